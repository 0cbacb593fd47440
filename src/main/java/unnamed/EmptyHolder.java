/*
 * Declares an empty final class that has no members or state.
 */
package unnamed;

public final class EmptyHolder {}
