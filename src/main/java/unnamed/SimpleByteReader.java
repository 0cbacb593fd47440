/*
 * A final ByteReader subclass that adds no members of its own.
 */
package unnamed;

public final class SimpleByteReader extends ByteReader {}
