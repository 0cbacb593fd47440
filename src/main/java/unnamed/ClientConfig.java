/*
 * Reads the client.properties asset into static fields that the getters below return; load must
 * run before any getter, otherwise every String getter returns null and the flags keep their
 * defaults.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public abstract class ClientConfig {
  public static boolean autoLanguage = true;
  public static String appsFlyerKey;
  public static String appId;
  public static String googleClientId;
  public static String facebookAppId;
  public static String facebookClientToken;
  public static String tiktokClientKey;
  public static String tiktokClientSecret;
  public static byte is18Flag;

  public static void load(Context context) {
    Properties properties = new Properties();
    try {
      // If the asset cannot be opened or parsed, the outer catch skips every read, so all fields
      // stay at their defaults (autoLanguage true, is18Flag 0).
      try (InputStream in = context.getAssets().open("client.properties")) {
        properties.load(in);
      }
      appId = properties.getProperty("app_id");
      try {
        googleClientId = properties.getProperty("google_client_id");
      } catch (Exception ignored) {
      }
      try {
        facebookAppId = properties.getProperty("facebook_app_id");
        facebookClientToken = properties.getProperty("facebook_client_token");
      } catch (Exception ignored) {
      }
      try {
        tiktokClientKey = properties.getProperty("tiktok_client_key");
        tiktokClientSecret = properties.getProperty("tiktok_client_secret");
      } catch (Exception ignored) {
      }

      try {
        // A missing key makes trim throw, and a non-numeric or out-of-range value makes parseByte
        // throw; both leave is18Flag unchanged. Example: a value of "-1 " trims to -1, so isNot18
        // returns true.
        is18Flag = Byte.parseByte(properties.getProperty("is18").trim());
      } catch (Exception ignored) {
      }

      try {
        // parseBoolean never throws and returns false for a missing key, so once the file loads,
        // autoLanguage is true only when the value is "true" in any letter case.
        autoLanguage = Boolean.parseBoolean(properties.getProperty("auto_language"));
      } catch (Exception ignored) {
      }

      appsFlyerKey = properties.getProperty("appflyer_key");

    } catch (Exception ignored) {
    }
  }

  public static String getAppsFlyerKey() {
    return appsFlyerKey;
  }

  public static String getFacebookAppId() {
    return facebookAppId;
  }

  public static String getFacebookClientToken() {
    return facebookClientToken;
  }

  public static String getGoogleClientId() {
    return googleClientId;
  }

  /**
   * Tri-state flag: 1 makes is18 true, -1 makes isNot18 true, and 0 (never set) makes both return
   * false.
   */
  public static boolean is18() {
    return is18Flag == 1;
  }

  public static boolean isNot18() {
    return is18Flag == -1;
  }

  public static boolean isAutoLanguage() {
    return autoLanguage;
  }

  public static String getAppId() {
    return appId;
  }
}
