package unnamed;

/**
 * Runs {@link AppDisplay#initialize()} in its own thread and afterwards resets {@link AppDisplay#startupStep} and the
 * running flag.
 */
final class StartupThread extends Thread {

  private final AppDisplay host;

  /**
   * Creates a new startup thread object to run {@link AppDisplay#initialize()}.
   * 
   * @param display The display to initialize.
   */
  StartupThread(AppDisplay display) {
    this.host = display;
  }

  public final void run() {
    this.host.initialize();

    // Reached only if initialize returns normally; if it throws, startupStep and running keep
    // their values.
    this.host.startupStep = 0;

    this.host.running = false;
  }

}
