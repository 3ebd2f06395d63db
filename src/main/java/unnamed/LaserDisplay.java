/*
 * Full-screen laser animation driven by a stage counter and the frame field. The constructor
 * builds five ShapeRenderer beams spread across the screen width. The first two paintScreen calls
 * black out the screen and reset the counters. After that, the value of frame picks which shapes
 * and trails are drawn. Drawing uses the colour held in red, green and blue and aims at targetX
 * and targetY. The command and key handlers end the MIDlet through the Lasershow passed to the
 * constructor.
 */
package unnamed;

import com.syrafen.lasershow.Lasershow;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LaserDisplay extends Screen implements CommandListener {

	/**
	 * Used only to exit the MIDlet, from onCommand and onKeyPressed.
	 */
	private final Lasershow laserShow;

	public int phaseA;

	public int phaseB;

	public int frame;

	public int red;

	public int green;

	public int blue;

	public int targetX;

	public int targetY;
	/**
	 * First of five beams built in the constructor; their horizontal positions step across the
	 * width.
	 */
	private final ShapeRenderer beamOne;

	private final ShapeRenderer beamTwo;

	private final ShapeRenderer beamThree;

	private final ShapeRenderer beamFour;

	private final ShapeRenderer beamFive;

	final Random random;

	public LaserDisplay(Lasershow laserShow) {
		// A failing image load only prints a stack trace, and construction goes on.
		try {
			Image.createImage("/hlp.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setFullScreen(true);

		this.screenWidth = AppDisplay.screenWidth();
		this.screenHeight = getHeight();

		// A minimum of 100 keeps screenWidth / 100 above zero, so every beam position is a
		// positive multiple of it; for a width of 250 the factor is 2, giving 40, 80, 120, 160 and
		// 200.
		if (this.screenWidth < 100) {
			this.screenWidth = 100;

		}

		// Starting at 98, the first paintScreen call moves stage to 99 and clears the screen; the
		// second call moves it to 100 and drawing starts.
		stage = 98;

		beamOne = new ShapeRenderer(this.screenWidth, this.screenHeight, this.screenWidth / 100 * 20, this.screenHeight,
				20, 20, this.screenWidth, 150);

		beamTwo = new ShapeRenderer(this.screenWidth, this.screenHeight, this.screenWidth / 100 * 40, this.screenHeight,
				120, 120, 0, 10);

		beamThree = new ShapeRenderer(this.screenWidth, this.screenHeight, this.screenWidth / 100 * 60,
				this.screenHeight, 30, 40, 100, 150);

		beamFour = new ShapeRenderer(this.screenWidth, this.screenHeight, this.screenWidth / 100 * 80,
				this.screenHeight, 0, 120, 0, this.screenHeight);

		beamFive = new ShapeRenderer(this.screenWidth, this.screenHeight, this.screenWidth / 100 * 100,
				this.screenHeight, 120, 60, 60, 10);

		// Supplies the random trail targets used while frame is between 2000 and 3000.
		random = new Random();

		this.laserShow = laserShow;

		try {
			Image.createImage("/ssc.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private int stage;

	/**
	 * Initial values only: the constructor body runs after these field initializers and assigns
	 * both again.
	 */
	public int screenWidth = AppDisplay.screenWidth();

	public int screenHeight = getHeight();

	/**
	 * Set by the first paintScreen call, so this full black fill happens once; later clears come
	 * from stage 99 and the frame ranges.
	 */
	private boolean cleared = false;

	protected final void paintScreen(Graphics g) {
		// The size is read again on each call, without the 100 minimum applied in the constructor.
		this.screenWidth = AppDisplay.screenWidth();
		this.screenHeight = getHeight();

		if (cleared == false) {
			g.setColor(0x000000);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			cleared = true;
		}

		// Stage stops at 100, so the stage 99 reset runs only once.
		if (this.stage < 100)
			this.stage++;

		if (this.stage == 99) {
			g.setColor(0x000000);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);

			this.frame = 0;
			this.phaseA = 0;
			this.phaseB = 0;
		}

		// Each block below covers an open range of frame values, and most of them set to zero the
		// phase value they do not draw with.
		if (this.stage == 100) {

			// 100
			if (frame < 100) {
				beamOne.drawDot(g, red, green, blue, phaseA);
				beamOne.drawTrail(g, red, green, blue, targetX, targetY);
				phaseB = 0;
			}

			// 100
			if (frame > 100 & frame < 200) {
				// The same dot is drawn with colour 0, 0, 0 (black) at phaseB.
				beamOne.drawDot(g, 0, 0, 0, phaseB);
				beamOne.drawTrail(g, red, green, blue, targetX, targetY);
				phaseA = 0;
			}

			// 100
			if (frame > 200 & frame < 300) {
				beamOne.drawSquare(g, red, green, blue, phaseA);
				beamOne.drawTrail(g, red, green, blue, targetX, targetY);
				phaseB = 0;
			}

			// 100
			if (frame > 300 & frame < 400) {
				beamOne.drawSquare(g, 0, 0, 0, phaseB);
				beamOne.drawTrail(g, red, green, blue, targetX, targetY);
				phaseA = 0;
			}

			// 200
			if (frame > 400 & frame < 600) {
				beamOne.drawHalfDot(g, red, green, blue, phaseA);
				beamOne.drawTrail(g, red, green, blue, targetX, targetY);
				phaseB = 0;
			}

			// 10
			if (frame > 600 & frame < 610) {
				// A plain black fill for frame values 601 to 609.
				g.setColor(0x000000);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				phaseA = 0;
			}

			// 190
			if (frame > 610 & frame < 800) {
				beamOne.drawRoundSquare(g, red, green, blue, phaseA);
				beamOne.drawHalfDot(g, red, green, blue, phaseA);
				beamOne.drawTrail(g, red, green, blue, targetX, targetY);
				phaseB = 0;
			}

			// 200
			if (frame > 800 & frame < 1000) {
				beamOne.drawRoundSquare(g, 0, 0, 0, phaseB);
				beamOne.drawTrail(g, red, green, blue, targetX, targetY);
				phaseA = 0;
			}

			// 400
			if (frame > 1000 & frame < 1400) {
				// All five trails aim at the fixed point 50, 50.
				beamOne.drawTrail(g, red, green, blue, 50, 50);
				beamTwo.drawTrail(g, red, green, blue, 50, 50);
				beamThree.drawTrail(g, red, green, blue, 50, 50);
				beamFour.drawTrail(g, red, green, blue, 50, 50);
				beamFive.drawTrail(g, red, green, blue, 50, 50);
				phaseB = 0;
			}

			// 600
			if (frame > 1400 & frame < 2000) {
				beamOne.drawTrail(g, red, green, blue, targetX, targetY);
				beamTwo.drawTrail(g, red, green, blue, targetX, targetY);
				beamThree.drawTrail(g, red, green, blue, targetX, targetY);
				beamFour.drawTrail(g, red, green, blue, targetX, targetY);
				beamFive.drawTrail(g, red, green, blue, targetX, targetY);

				// The round square is added only for frame values 1401 to 1599.
				if (frame < 1600)
					beamOne.drawRoundSquare(g, red, green, blue, phaseB);
			}

			// 1000
			if (frame > 2000 & frame < 3000) {
				// The remainder of nextInt has a magnitude below the divisor, so after Math.abs, x
				// lies in 0 to screenWidth - 1 and y in 0 to screenHeight - 1.
				beamOne.drawTrail(g, red, green, blue,
						Math.abs(random.nextInt() % this.screenWidth), Math.abs(random.nextInt()
								% this.screenHeight));
				beamTwo.drawTrail(g, red, green, blue, Math.abs(random.nextInt() % this.screenWidth),
						Math.abs(random.nextInt() % this.screenHeight));
				beamThree.drawTrail(g, red, green, blue, Math.abs(random.nextInt() % this.screenWidth),
						Math.abs(random.nextInt() % this.screenHeight));
				beamFour.drawTrail(g, red, green, blue, Math.abs(random.nextInt() % this.screenWidth),
						Math.abs(random.nextInt() % this.screenHeight));
				beamFive.drawTrail(g, red, green, blue, Math.abs(random.nextInt() % this.screenWidth),
						Math.abs(random.nextInt() % this.screenHeight));
				phaseB = 0;
			}

			// Past 3000 the cycle starts again: frame and both phases are reset and the screen is
			// cleared.
			if (frame > 3000) {
				this.frame = 0;
				this.phaseA = 0;
				this.phaseB = 0;
				g.setColor(0x000000);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			}

		}

	}

	/**
	 * Only a null command ends the MIDlet; any real command is ignored.
	 */
	public final void onCommand(LabeledCommand cmd) {
		if (cmd == null)
			this.laserShow.exitMIDlet();
	}

	protected final void onKeyPressed(int keyCode) {

		switch (keyCode) {

		// '#' exits the MIDlet.
		case Canvas.KEY_POUND:
			this.laserShow.exitMIDlet();
			break;

		// Every other key is ignored.
		default:
			break;
		}

	}
}
