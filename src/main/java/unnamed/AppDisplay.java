package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet's one Canvas. It paints the current Screen with the soft-key bar over it, hands the
 * Screen the keys the bar leaves, and fires commands to the command handler.
 */
public final class AppDisplay extends KeyUtil {

  /**
   * The display, once created.
   */
  public static AppDisplay instance;

  /**
   * A full-screen canvas, never shown, that measures the full-screen size.
   */
  private static Canvas fullScreen;

  /**
   * The step that initialize() has reached, and whether start-up runs.
   */
  int startupStep;

  boolean running;

  /**
   * State flags; flag 25 is set once start-up is done.
   */
  final Flags flags = new Flags();

  /**
   * The screen shown.
   */
  Screen screen;

  private CommandListener commandHandler;

  private AppDisplay() {
  }

  /**
   * Creates the display once, makes it the MIDlet's current Displayable and starts it up.
   */
  public static synchronized AppDisplay of(MIDlet midlet) {
    if (instance == null) {
      AppDisplay display = new AppDisplay();
      StyleConstants.appDisplay = display;
      StyleConstants.currentScreen = display;
      StyleConstants.ROOT = display;
      instance = display;
      Display.getDisplay(midlet).setCurrent(display);
      display.running = true;
      new StartupThread(display).start();
    }
    return instance;
  }

  /**
   * The width and height of the full screen, also while the display is not full screen.
   */
  public static int screenWidth() {
    return fullScreen().getWidth();
  }

  public static int screenHeight() {
    return fullScreen().getHeight();
  }

  private static synchronized Canvas fullScreen() {
    if (fullScreen == null) {
      fullScreen = new EmptyCanvas();
      fullScreen.setFullScreenMode(true);
    }
    return fullScreen;
  }

  /**
   * Start-up work, run by StartupThread: starts the refresh loop, reads the screen size, then sets
   * flag 25.
   */
  void initialize() {
    this.startupStep = 1;
    new RefreshThread().start();
    this.startupStep = 2;
    this.width = getWidth();
    this.height = getHeight();
    this.startupStep = 3;
    this.flags.set(25);
  }

  /**
   * Hides the screen shown and shows next.
   */
  public void setScreen(Screen next) {
    Screen previous = this.screen;
    if (previous != null) {
      previous.hide();
    }
    this.screen = next;
    next.show();
    repaint();
  }

  /**
   * Sets who receives fired commands; with null, the shown Screen when it is a CommandListener.
   */
  public void setCommandHandler(CommandListener handler) {
    this.commandHandler = handler;
  }

  public void dispatchCommand(LabeledCommand command) {
    CommandListener handler = this.commandHandler;
    if (handler == null && this.screen instanceof CommandListener) {
      handler = (CommandListener) this.screen;
    }
    if (handler != null) {
      handler.onCommand(command);
    }
  }

  protected void paint(Graphics g) {
    Screen current = this.screen;
    if (current != null) {
      current.paintScreen(g);
    }
    paintBar(g);
  }

  protected void sizeChanged(int w, int h) {
    this.width = w;
    this.height = h;
    Screen current = this.screen;
    if (current != null) {
      current.sizeChanged(w, h);
    }
  }

  protected void keyPressed(int keyCode) {
    Screen current = this.screen;
    if (!takeKey(keyCode, true) && current != null) {
      current.onKeyPressed(keyCode);
    }
  }

  protected void keyReleased(int keyCode) {
    Screen current = this.screen;
    if (!takeKey(keyCode, false) && current != null) {
      current.onKeyReleased(keyCode);
    }
  }

  protected void keyRepeated(int keyCode) {
    Screen current = this.screen;
    if (current != null) {
      current.onKeyRepeated(keyCode);
    }
  }
}
