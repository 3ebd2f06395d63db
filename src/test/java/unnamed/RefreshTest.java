/*
 * Exercises the refresh loop, the dirty-region box and the finished start-up of the display. The
 * first test swaps a RecordingScreen into StyleConstants.currentScreen and, through reflection,
 * puts its own listener list into RefreshThread's private static listeners field. It then restores
 * both in a finally block, so the other tests see the shared state as before. The loop is expected
 * to tick the screen, hand a DirtyRegion to each listener, and ask for one repaint of the union of
 * everything included.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class RefreshTest {

  /**
   * Records each tick it receives and each region it is asked to invalidate instead of repainting,
   * so the test sees exactly what the loop requested.
   */
  static class RecordingScreen extends KeyUtil {
    final List<Long> ticks = new Vector<Long>();
    final List<int[]> regions = new Vector<int[]>();

    public void dispatchCommand(LabeledCommand command) {
    }

    protected void paint(Graphics g) {
    }

    void onTick(long time, DirtyRegion area) {
      ticks.add(time);
      super.onTick(time, area);
    }

    void invalidateRegion(int x, int y, int width, int height) {
      regions.add(new int[] { x, y, width, height });
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    Emulator.start();
  }

  /**
   * Polls every 10 ms for up to 3 s until the list holds at least size entries, and fails with the
   * count reached if it never does.
   */
  private static void await(List<?> list, int size) throws InterruptedException {
    long end = System.currentTimeMillis() + 3000;
    while (list.size() < size && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    assertTrue("ticks: " + list.size(), list.size() >= size);
  }

  @Test
  public void refreshLoopTicksAndRepaintsOneUnionRectangle() throws Exception {
    final List<Long> ticks = new Vector<Long>();
    TickListener listener = new TickListener() {
      public void onTick(long time, DirtyRegion area) {
        // Only the first tick marks areas, so exactly one repaint request should follow.
        if (ticks.isEmpty()) {
          area.include(10, 20, 30, 40);
          area.include(50, 5, 10, 10);
        }
        ticks.add(time);
      }
    };
    ItemList listeners = new ItemList();
    listeners.add(listener);
    Field field = RefreshThread.class.getDeclaredField("listeners");
    field.setAccessible(true);
    KeyUtil previous = StyleConstants.currentScreen;
    RecordingScreen screen = new RecordingScreen();
    StyleConstants.currentScreen = screen;
    try {
      // A first tick on the new screen shows that the loop has picked it up before the listeners
      // go in.
      await(screen.ticks, 1);
      field.set(null, listeners);
      await(ticks, 4);
    } finally {
      field.set(null, null);
      StyleConstants.currentScreen = previous;
    }
    assertEquals(1, screen.regions.size());
    // Union of (10,20,30,40) and (50,5,10,10): x runs from 10 to 60 and y from 5 to 60, reported
    // as x 10, y 5, width 60-10+1 = 51 and height 60-5+1 = 56.
    assertArrayEquals(new int[] { 10, 5, 51, 56 }, screen.regions.get(0));
    assertTrue(screen.ticks.containsAll(ticks));
    for (int i = 1; i < ticks.size(); i++) {
      // Successive listener ticks must be at least 40 ms apart.
      assertTrue(ticks.toString(), ticks.get(i) - ticks.get(i - 1) >= 40);
    }
  }

  @Test
  public void includeGrowsTheBoxToTheRectangleEdges() {
    DirtyRegion region = new DirtyRegion();
    assertFalse(region.dirty);
    region.include(10, 20, 30, 40);
    // include keeps edges rather than sizes, so (10,20,30,40) gives maxX 10+30 = 40 and maxY 20+40
    // = 60.
    assertArrayEquals(new int[] { 10, 20, 40, 60 },
        new int[] { region.minX, region.minY, region.maxX, region.maxY });
    region.include(-5, 30, 10, 10);
    region.include(0, 0, 100, 1);
    // (-5,30,10,10) lowers minX to -5 but leaves maxX at 40; (0,0,100,1) lowers minY to 0 and
    // raises maxX to 100.
    assertArrayEquals(new int[] { -5, 0, 100, 60 },
        new int[] { region.minX, region.minY, region.maxX, region.maxY });
    assertTrue(region.dirty);
  }

  @Test
  public void displayStartedUpOnAStartupThread() throws Exception {
    AppDisplay display = AppDisplay.instance;
    // Waits up to 2 s, 100 rounds of 20 ms, for the display to stop running its start-up.
    for (int i = 0; i < 100 && display.running; i++) {
      Thread.sleep(20);
    }
    assertFalse(display.running);
    assertEquals(0, display.startupStep);
    assertTrue(display.flags.isSet(25));
    assertTrue(ScreenLock.canProceed(0));
    int refreshThreads = 0;
    // Start-up must leave no StartupThread alive and exactly one RefreshThread.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      assertFalse(thread instanceof StartupThread);
      refreshThreads += thread instanceof RefreshThread ? 1 : 0;
    }
    assertEquals(1, refreshThreads);
    assertArrayEquals(new int[] { display.getWidth(), display.getHeight() },
        new int[] { display.width, display.height });
  }
}
