/*
 * Timer task that, on each tick, advances the canvas counters, picks a random color and target
 * point, and requests a repaint.
 */
package unnamed;

import java.util.TimerTask;

public final class AnimationTask extends TimerTask{
	/** The Canvas */
	private final LaserDisplay canvas;
	
	/**
	 * @param canvas
	 *            The canvas whose animation state is advanced.
	 */
	public AnimationTask(LaserDisplay canvas) {
		this.canvas=canvas;
	}

	@Override
	public final void run() {
		canvas.phaseA++;
		canvas.phaseB++;
		canvas.frame++;
		// Math.abs of a remainder by 255 gives 0..254; e.g. -300 % 255 = -45, giving 45.
		canvas.red = Math.abs(canvas.random.nextInt()%255); 
		canvas.green = Math.abs(canvas.random.nextInt()%255);
		canvas.blue = Math.abs(canvas.random.nextInt()%255); 
		canvas.targetX = Math.abs(canvas.random.nextInt()%canvas.screenWidth);
		canvas.targetY = Math.abs(canvas.random.nextInt()%canvas.screenHeight);
		LaserDisplay.repaintCurrent();
	}
}
