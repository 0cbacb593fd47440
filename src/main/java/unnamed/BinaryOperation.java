/*
 * Declares a two-argument operation over untyped objects that returns one result.
 */
package unnamed;

public interface BinaryOperation {
    Object invoke(Object obj, Object obj2);
}
