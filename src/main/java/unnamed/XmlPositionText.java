/*
 * Appends the parser's position description and a suffix, returning the builder's whole contents.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class XmlPositionText {
  public static String describePosition(XmlPullParser xmlPullParser, StringBuilder builder, String suffix) {
    builder.append(xmlPullParser.getPositionDescription());
    builder.append(suffix);
    return builder.toString();
  }
}
