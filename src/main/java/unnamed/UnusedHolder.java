/*
 * Declares a final class with no fields, constructors or methods.
 */
package unnamed;

final public class UnusedHolder {}
