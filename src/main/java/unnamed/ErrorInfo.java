/*
 * Holds one error's codes, level, flag and texts, with a field-by-field copy and a display name.
 */
package unnamed;

public class ErrorInfo {
    public short code;
    public boolean flag;
    public short level;
    public String name;
    public short subCode;
    public String suffix = "";
    public String detail = "";
    public String text;

    @Override
    public ErrorInfo clone() {
        ErrorInfo copy = new ErrorInfo();
        copy.code = code;
        copy.flag = flag;
        copy.name = name;
        copy.text = text;
        copy.level = level;
        copy.subCode = subCode;
        copy.suffix = suffix;
        copy.detail = detail;
        return copy;
    }

    public String getDisplayName() {
        // The display name is the trimmed name. A nonempty suffix is added after " (" together
        // with ")"; an empty suffix returns the trimmed name alone.
        String baseName = name.trim();
        if (suffix.length() > 0) {
            return StringAppender.appendBoth(StringBuilderFactory.newBuilder(baseName).append(" ("), suffix, ")");
        }
        return baseName;
    }
}
