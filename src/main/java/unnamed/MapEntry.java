package unnamed;

/**
 * One key and value of a HashMap bucket chain.
 */
public final class MapEntry {

  public final Object key;

  public Object value;

  /**
   * The next entry in the same bucket, or null.
   */
  public MapEntry next;

  MapEntry(Object key, Object value, MapEntry next) {
    this.key = key;
    this.value = value;
    this.next = next;
  }
}
