/*
 * Appends both strings to the caller's builder and returns its full contents, including any
 * earlier text.
 */
package unnamed;

public final class StringAppender
{

  public static String appendBoth(final StringBuilder stringBuilder, final String userId,
      final String timestamp)
  {
    stringBuilder.append(userId);
    stringBuilder.append(timestamp);
    return stringBuilder.toString();
  }
}
