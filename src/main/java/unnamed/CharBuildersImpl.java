/*
 * Makes a libGDX StringBuilder of the given capacity that already holds leadChar as its first
 * character.
 */
package unnamed;

public final class CharBuildersImpl
{
    public static com.badlogic.gdx.utils.StringBuilder createStringBuilder(int capacity, char leadChar) {
    com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder(capacity);
    sb.append(leadChar);
    return sb;
    }

}
