/*
 * Holds a circular array of objects whose grow method doubles the storage and unrolls it so the
 * slot at head becomes index zero. The other constructors store an owner object and two ints in
 * the same three fields.
 */
package unnamed;

import android.widget.EditText;
import androidx.core.util.Preconditions;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

public class RingBuffer {
  public Object elements;
  public int head;
  public int capacity;

  public RingBuffer() {
    elements = new Object[16];
  }

  public RingBuffer(TowerDefensePanel image, int centerX, int centerY) {
    elements = image;
    head = centerX;
    capacity = centerY;
  }

  public RingBuffer(WheelScreen wheelScreen, int headIndex, int count) {
    elements = wheelScreen;
    head = headIndex;
    capacity = count;
  }

  public RingBuffer(AlarmScreen list, int headIndex, int width) {
    this.elements = list;
    this.head = headIndex;
    this.capacity = width;
  }

  public RingBuffer(EditText editText, boolean enabled) {
    head = Integer.MAX_VALUE;
    capacity = 0;
    Preconditions.checkNotNull(editText, "editText cannot be null");
    elements = new EmojiEditTextHelper(editText, enabled);
  }

  /**
   * Requires elements to be an Object array, as the no-argument constructor builds. For example,
   * length 16 with head 5 copies slots 5..15 to 0..10 and slots 0..4 to 11..15 of a 32-slot array,
   * then sets capacity to 16.
   */
  public void grow() {
    Object[] oldElements = (Object[])this.elements;
    int oldLength = oldElements.length;
    Object[] elements = new Object[oldLength << 1];
    System.arraycopy(oldElements, this.head, elements, 0, oldLength - this.head);
    System.arraycopy(oldElements, 0, elements, oldLength - this.head, this.head);
    this.elements = elements;
    this.head = 0;
    this.capacity = oldLength;
  }
}
