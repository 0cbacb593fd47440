/*
 * A final HolderBase subclass that adds no members of its own.
 */
package unnamed;

public final class ScheduleHolder extends HolderBase {}
