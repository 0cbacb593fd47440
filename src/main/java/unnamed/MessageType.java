package unnamed;

/** How MessageDispatcher shows a notice: DEFAULT is the plain notice over the screen. */
public enum MessageType {
    DEFAULT
}
