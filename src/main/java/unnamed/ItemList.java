package unnamed;

/**
 * Growable list of objects. Slots of items past size are null, so a loop over items may stop at
 * the first null.
 */
public final class ItemList {

  /**
   * The entries, from index 0 up to size.
   */
  public Object[] items;

  /**
   * The number of entries.
   */
  public int size;

  public ItemList() {
    this.items = new Object[8];
  }

  public final void add(Object item) {
    insert(this.size, item);
  }

  /**
   * Inserts item at index; the entries from index on move up by one.
   */
  public final void insert(int index, Object item) {
    if (this.size == this.items.length) {
      Object[] grown = new Object[this.size * 2 + 1];
      System.arraycopy(this.items, 0, grown, 0, this.size);
      this.items = grown;
    }
    System.arraycopy(this.items, index, this.items, index + 1, this.size - index);
    this.items[index] = item;
    this.size++;
  }

  public final Object get(int index) {
    if (index >= this.size) {
      throw new ArrayIndexOutOfBoundsException(index);
    }
    return this.items[index];
  }

  /**
   * Returns the index of the first entry equal to item, or -1.
   */
  public final int indexOf(Object item) {
    for (int i = 0; i < this.size; i++) {
      if (this.items[i].equals(item)) {
        return i;
      }
    }
    return -1;
  }

  public final boolean contains(Object item) {
    return indexOf(item) != -1;
  }

  /**
   * Removes the first entry equal to item and tells whether there was one.
   */
  public final boolean remove(Object item) {
    int index = indexOf(item);
    if (index == -1) {
      return false;
    }
    removeAt(index);
    return true;
  }

  /**
   * Removes the entry at index and returns it.
   */
  public final Object removeAt(int index) {
    Object item = get(index);
    System.arraycopy(this.items, index + 1, this.items, index, this.size - index - 1);
    this.items[--this.size] = null;
    return item;
  }

  /**
   * Copies the entries into target, which must hold size entries, and returns it.
   */
  public final Object[] toArray(Object[] target) {
    System.arraycopy(this.items, 0, target, 0, this.size);
    return target;
  }

  public final void clear() {
    for (int i = 0; i < this.items.length; i++) {
      this.items[i] = null;
    }
    this.size = 0;
  }
}
