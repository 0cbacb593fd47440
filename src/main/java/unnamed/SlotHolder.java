/*
 * Mutable holder exposing a single public array of Slot objects, with no logic.
 */
package unnamed;

public class SlotHolder {
   public Slot[] slots;
}
