/*
 * Process-wide static settings; each starts null or zero except enabled, which starts true.
 */
package unnamed;

public class SharedSettings
{
    public static String userName;
    public static String serverUrl;
    public static boolean enabled;
    public static byte mode;
    public static String locale;
    public static String appVersion;
    
    static {
        SharedSettings.enabled = true;
    }
}
