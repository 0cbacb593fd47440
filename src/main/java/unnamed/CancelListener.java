/*
 * Single-method callback interface: implementers supply onCancel, which takes no arguments and
 * returns nothing.
 */
package unnamed;

public interface CancelListener {
   void onCancel();
}
