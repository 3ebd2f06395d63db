/*
 * MIDlet entry point: the constructor builds the display wrapper and laser canvas and starts the
 * animation timer, startApp hands control to a new ShowController, and destroyApp stops the timer.
 */
package com.syrafen.lasershow;

import java.util.Timer;

import javax.microedition.midlet.MIDlet;

import unnamed.AnimationTask;
import unnamed.AppDisplay;
import unnamed.LaserDisplay;
import unnamed.ShowController;

public class Lasershow extends MIDlet {
	private final AppDisplay display;

	/**
	 * The canvas that renders the laser show
	 */
	private final LaserDisplay canvas;

	/**
	 * RepaintTimer
	 */
	private final Timer timer;

	/**
	 * The animation handler to get into the loop
	 */
	private final AnimationTask animation;

	public Lasershow()  {
		display = AppDisplay.of(this);
		canvas = new LaserDisplay(this);
		timer = new Timer();
		animation = new AnimationTask(canvas);
    
		// Delay 0, period 20 ms: ticks start at once, about 50 per second, before startApp is
		// called.
		timer.schedule(animation, 0, 20);
	}
	
	public void startApp() {
		final ShowController controller = new ShowController(this);
		controller.start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		timer.cancel();
	}

	public void exitMIDlet() {
		destroyApp(true);
		notifyDestroyed();
	}
	
	/**
	 * The type is ignored; every call shows the canvas.
	 */
	public void showScreen(int type){
		display.setScreen(canvas);
	}
}
