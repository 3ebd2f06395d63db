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
	private AppDisplay display;

	/**
	 * The first screen, handed to the display.
	 */
	protected SplashScreen splash;

	public ShowController(Lasershow laserShow) {
		this.laserShow = laserShow;
	}

	Timer splashTimer = null;

	public final void start() {
		this.display = AppDisplay.of(this.laserShow);

		this.splash = new SplashScreen(this);
		// splash is set before the timer is scheduled, so RepaintTask never reads a null field.
		this.display.setScreen(this.splash);

		// after 5 seconds, send key 0 to the first screen
		RepaintTask task = new RepaintTask(this);
		this.splashTimer = new Timer();
		// One-shot: fires once after 5000 ms on the Timer's own thread.
		this.splashTimer.schedule(task, 5000);
	}

}
