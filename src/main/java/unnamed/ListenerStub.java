/*
 * Failure handler whose handle method ignores every error it receives.
 */
package unnamed;

public class ListenerStub {

    public ListenerStub() {}

    public void handle(Failure error) {}
}
