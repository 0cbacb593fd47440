/*
 * Shared constants: five TaggedValue instances, each labelled with a job-completion state name,
 * and one BooleanMarker holding true, for other code to pass around and compare against.
 */
package unnamed;

public final class JobState {
    public static final TaggedValue completingAlready = new TaggedValue("COMPLETING_ALREADY");
    public static final TaggedValue completingWaitingChildren = new TaggedValue("COMPLETING_WAITING_CHILDREN");
    public static final TaggedValue completingRetry = new TaggedValue("COMPLETING_RETRY");
    public static final TaggedValue tooLateToCancel = new TaggedValue("TOO_LATE_TO_CANCEL");
    public static final TaggedValue sealedState = new TaggedValue("SEALED");
    public static final BooleanMarker trueMarker = new BooleanMarker(true);
}
