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
		final LaserDisplay laser = canvas;
		laser.phaseA++;
		laser.phaseB++;
		laser.frame++;
		// nextInt can be negative and % keeps the sign, so abs gives 0 to 254 here.
		laser.posX = Math.abs(laser.random.nextInt()%255); 
		laser.posY = Math.abs(laser.random.nextInt()%255);
		laser.scale = Math.abs(laser.random.nextInt()%255); 
		// screenWidth and screenHeight must be nonzero, or the remainder throws
		// ArithmeticException out of run().
		laser.width = Math.abs(laser.random.nextInt()%laser.screenWidth);
		laser.height = Math.abs(laser.random.nextInt()%laser.screenHeight);
		LaserDisplay.repaintCurrent();
	}
}
