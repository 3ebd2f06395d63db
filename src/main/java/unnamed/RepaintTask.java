package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

  private final ShowController owner;

  RepaintTask(ShowController owner) {
    this.owner = owner;
  }

  /**
   * Runs on the Timer thread and passes key code 0 to splash.
   */
  public final void run() {
    this.owner.splash.onKeyPressed(0);
  }

}
