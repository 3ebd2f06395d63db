/*
 * Full-screen splash that paints a centered image on black; any key press cancels the owner's
 * splash timer, if one is still set, and switches the MIDlet to the laser canvas.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashScreen extends Screen{
	private Image splashImage;
	
	private final int screenWidth;
	private final int screenHeight;
	
	private final ShowController owner;
	
	
	public SplashScreen(ShowController owner) {
		this.owner = owner;
		
		try{
			// On IOException the trace is printed and splashImage stays null.
			splashImage = Image.createImage("/ssc.png");
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		setFullScreen(true);
		
		screenWidth = AppDisplay.screenWidth();
		// No commands exist yet, so getHeight returns the full screen height here.
		screenHeight = getHeight();
	}

	@Override
	public final void paintScreen(Graphics graphics) {
		graphics.setColor(0,0,0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.drawImage(splashImage, AppDisplay.screenWidth()/2, getHeight()/2 , Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	protected final void onKeyPressed(int keyCode) {
		// Timer transition; cancel timer
		if ( owner.splashTimer != null ) {		    
			owner.splashTimer.cancel();
		}
		
		owner.splashTimer = null;
		owner.laserShow.showScreen(0);
		splashImage = null;
	}

}
