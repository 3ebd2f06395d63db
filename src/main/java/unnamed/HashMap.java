package unnamed;

/**
 * Small chained hash map; keys are compared with equals.
 */
public final class HashMap {

  /**
   * Chains of entries, by key hash.
   */
  public final MapEntry[] buckets = new MapEntry[16];

  /**
   * The number of entries.
   */
  public int size;

  private int bucketOf(Object key) {
    return (key.hashCode() & 0x7fffffff) % this.buckets.length;
  }

  /**
   * Maps key to value and returns the value it replaced, or null.
   */
  public final Object put(Object key, Object value) {
    int bucket = bucketOf(key);
    for (MapEntry e = this.buckets[bucket]; e != null; e = e.next) {
      if (e.key.equals(key)) {
        Object old = e.value;
        e.value = value;
        return old;
      }
    }
    this.buckets[bucket] = new MapEntry(key, value, this.buckets[bucket]);
    this.size++;
    return null;
  }

  public final Object get(Object key) {
    for (MapEntry e = this.buckets[bucketOf(key)]; e != null; e = e.next) {
      if (e.key.equals(key)) {
        return e.value;
      }
    }
    return null;
  }

  /**
   * Removes the entry of key and returns its value, or null.
   */
  public final Object remove(Object key) {
    int bucket = bucketOf(key);
    MapEntry previous = null;
    for (MapEntry e = this.buckets[bucket]; e != null; previous = e, e = e.next) {
      if (e.key.equals(key)) {
        if (previous == null) {
          this.buckets[bucket] = e.next;
        } else {
          previous.next = e.next;
        }
        this.size--;
        return e.value;
      }
    }
    return null;
  }
}
