package unnamed;

/**
 * Implemented by the entries of RefreshThread.listeners; called on that thread.
 */
public interface TickListener {

  /**
   * Called on each tick of the refresh loop.
   * 
   * @param currentTimeMillis Current time in millis.
   * @param redraw A region that should be repainted after the tick is done.
   */
  void onTick(long currentTimeMillis, DirtyRegion redraw);

}
