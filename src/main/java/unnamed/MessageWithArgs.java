/*
 * Pairs a BackgroundTask value with the argument array passed alongside it.
 */
package unnamed;

public class MessageWithArgs {
    public final BackgroundTask type;
    public final Object[] args;

    public MessageWithArgs(BackgroundTask type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
