package unnamed;

import com.syrafen.lasershow.Lasershow;

import java.util.Timer;

public final class ShowController {

	/**
	 * The MIDlet.
	 */
	protected Lasershow laserShow;

	/**
	 * The display instance.
	 */
	private AppDisplay handle;

	/**
	 * The first screen, handed to the display.
	 */
	protected SplashScreen callback;

	public ShowController(Lasershow laserShow) {
		this.laserShow = laserShow;
	}

	Timer repaintTimer = null;

	public final void start() {
		this.handle = AppDisplay.of(this.laserShow);

		this.callback = new SplashScreen(this);
		// callback is set before the timer is scheduled, so RepaintTask never reads a null field.
		this.handle.setScreen(this.callback);

		// after 5 seconds, send key 0 to the first screen
		RepaintTask task = new RepaintTask(this);
		this.repaintTimer = new Timer();
		// One-shot: fires once after 5000 ms on the Timer's own thread.
		this.repaintTimer.schedule(task, 5000);
	}

}
