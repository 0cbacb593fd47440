package unnamed;

/**
 * Helper for building text from several parts.
 */
public final class TextBuilder {

  /**
   * Concatenates the parts into a new StringBuilder.
   */
  public static StringBuilder build(String prefix, int first, String separator,
                                    int second, String suffix) {
    // For example, ("(", 3, "/", 5, ")") gives "(3/5)".
    return new StringBuilder()
        .append(prefix)
        .append(first)
        .append(separator)
        .append(second)
        .append(suffix);
  }
}
