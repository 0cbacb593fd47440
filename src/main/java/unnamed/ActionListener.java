/*
 * Deprecated callback pair with separate open and close notifications.
 */
package unnamed;

@Deprecated
public interface ActionListener {
  void onOpen();
  void onClose();
}
