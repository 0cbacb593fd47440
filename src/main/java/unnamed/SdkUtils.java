/*
 * Builds ordered parameter maps for SDK server calls, keeps tokens and flags in one private
 * SharedPreferences file, derives a device id and an MD5 request signature, and sends form POST or
 * query-string GET requests whose replies are parsed as JSON. The builders read the stored access
 * and refresh tokens through getPref, so those fields stay empty until the matching setters have
 * run. A request typically builds a map, optionally adds a "sign" entry with signParams, then
 * hands the map to postRequest or getRequest, which flatten it with toQueryString. Both network
 * helpers return null instead of throwing when anything fails.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declared abstract and holds only static members, so it is used through the class name and never
 * instantiated.
 */
public abstract class SdkUtils {
    /**
     * Public and not final, so reassigning it changes which stored boolean isUpdateWebviewEnabled
     * reads.
     */
    public static String updateWebviewKey = "isUpdateWebview";

    /**
     * LinkedHashMap keeps insertion order, which matters because signParams hashes the values in
     * that order; the access_token entry is added only when a non-empty token is stored.
     */
    public static LinkedHashMap buildSessionParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("device_id", getDeviceId());
        params.put("device_os", "0");

        // getPref returns "" for a missing key, so comparing with "" is how an absent token is
        // detected; the preference is read a second time to fetch the value.
        if (!SdkUtils.getAccessToken(context).equals(""))
            params.put("access_token", SdkUtils.getAccessToken(context));

        return params;
    }

    /**
     * Unlike buildSessionParams, access_token is always present here, as "" when no token is
     * stored.
     */
    public static LinkedHashMap buildAccessParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("access_token", SdkUtils.getAccessToken(context));
        params.put("device_os", "0");
        return params;
    }

    public static LinkedHashMap buildAppParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("device_os", "0");
        return params;
    }

    /**
     * Uses the same optional token rule as buildSessionParams but sends no device fields.
     */
    public static LinkedHashMap buildTokenParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        if (!SdkUtils.getAccessToken(context).equals(""))
            params.put("access_token", SdkUtils.getAccessToken(context));
        return params;
    }

    public static LinkedHashMap buildPushParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("device_os", "0");
        // Yields "" when no push token has been saved under this key.
        params.put("push_token", SdkUtils.getPref(context, "ps_push_token"));
        return params;
    }

    public static LinkedHashMap buildRefreshParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        // Yields "" until setRefreshToken has stored a value.
        params.put("refresh_token", SdkUtils.getRefreshToken(context));
        return params;
    }

    public static LinkedHashMap buildAccessTokenParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("access_token", SdkUtils.getAccessToken(context));
        params.put("device_os", "0");
        return params;
    }

    public static LinkedHashMap buildLocalizedParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("device_id", getDeviceId());
        params.put("device_os", "0");

        // Language
        if (Locale.getDefault().getLanguage().contains("en") && ClientConfig.isAutoLanguage()) {
            params.put("langId", "1");
        } else {
            params.put("langId", "0");
        }
        if (!SdkUtils.getAccessToken(context).equals(""))
            params.put("access_token", SdkUtils.getAccessToken(context));

        return params;
    }

    public static String getRefreshToken(Context context) {
        return getPref(context, "ps_refresh_token");
    }

    public static String getAccessToken(Context context) {
        return getPref(context, "ps_access_token");
    }

    public static boolean isAppInstalled(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; every preference helper in this class uses the same file
        // name, so they share one store.
        SharedPreferences pref = context.getSharedPreferences("RMS_PRIVATESDK", 0);
        return pref.getBoolean("ps_is_installed_app", false);
    }

    public static boolean isUpdateWebviewEnabled(Context context) {
        SharedPreferences pref = context.getSharedPreferences("RMS_PRIVATESDK", 0);
        // Defaults to true, so the feature counts as enabled until false is stored under
        // updateWebviewKey.
        return pref.getBoolean(updateWebviewKey, true);
    }

    public static LinkedHashMap buildUserParams(Context context, String username, String name) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("username", username);
        params.put("name", name);
        params.put("device_os", "0");
        return params;
    }

    public static void setAccessToken(Context context, String token) {
        saveString(context, "ps_access_token", token);
    }

    public static void setRefreshToken(Context context, String token) {
        saveString(context, "ps_refresh_token", token);
    }

    public static void setUserId(Context context, String userId) {
        saveString(context, "ps_user_id", userId);
    }

    public static void setUserName(Context context, String token) {
        saveString(context, "ps_user_name", token);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters, or "" if MD5 is unavailable.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0 to 255; for example byte -1 gives
                // "ff", and byte 10 gives "a", which the loop below pads to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static LinkedHashMap buildPayParams(Context context, int type) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("access_token", SdkUtils.getAccessToken(context));
        params.put("type_pay", String.valueOf(type));
        return params;
    }

    /**
     * With a name, returns the address of the first interface whose name matches ignoring case;
     * with null, returns the address of the first listed interface. Yields "" when nothing matches
     * or any exception occurs.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // Returns at once instead of trying later interfaces, so a matching interface
                // without a hardware address yields "".
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // For a Byte, %02X prints the unsigned value, so bytes {10, -1} give "0A:FF:"
                // before the trailing colon is removed.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public static LinkedHashMap buildPurchaseParams(Context context, int type, String productId, String purchaseToken, String characterId, String serverId) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.getAppId());
        params.put("access_token", SdkUtils.getAccessToken(context));
        params.put("type_pay", String.valueOf(type));
        params.put("product_id", productId);
        params.put("purchase_token", purchaseToken);
        params.put("char_id", characterId);
        params.put("server_id", serverId);
        return params;
    }

    /**
     * Builds one letter per non-empty Build field from its length, then appends "-" and the wlan0
     * MAC without colons when one is found. The result can be "" if every field is empty and no
     * MAC is available, or if an exception occurs.
     */
    public static String getDeviceId() {
        String devIdShort = "";
        try {
            final StringBuilder deviceId = new StringBuilder();
            int len[] = new int[9];
            int i = 0;
            len[i++] = !TextUtils.isEmpty(Build.BOARD) ? Build.BOARD.length() : 0;
            len[i++] = !TextUtils.isEmpty(Build.BRAND) ? Build.BRAND.length() : 0;
            len[i++] = !TextUtils.isEmpty(Build.DISPLAY) ? Build.DISPLAY.length() : 0;
            len[i++] = !TextUtils.isEmpty(Build.DEVICE) ? Build.DEVICE.length() : 0;
            len[i++] = !TextUtils.isEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER.length() : 0;
            len[i++] = !TextUtils.isEmpty(Build.MODEL) ? Build.MODEL.length() : 0;
            len[i++] = !TextUtils.isEmpty(Build.PRODUCT) ? Build.PRODUCT.length() : 0;
            len[i++] = !TextUtils.isEmpty(Build.TYPE) ? Build.TYPE.length() : 0;
            len[i++] = !TextUtils.isEmpty(Build.USER) ? Build.USER.length() : 0;
            for (int aLen : len) {
                if (aLen > 0) {
                    // Maps a length to a character: BRAND "google" has length 6, so 'A' + 6 = 'G'.
                    // Lengths of 26 or more go past 'Z', and lengths wrap every 100.
                    deviceId.append((char) ((aLen % 100) + 'A'));
                }
            }
            String mac = getMacAddress("wlan0");
            if (!TextUtils.isEmpty(mac)) {
                // An address such as "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                mac = mac.replaceAll(":", "");
                deviceId.append("-").append(mac);
            }
            devIdShort = deviceId.toString();
        } catch (Exception e) {
        }
        return devIdShort;
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // an immediate getPref sees the new value.
        context.getSharedPreferences("RMS_PRIVATESDK", 0).edit().putString(key, value).apply();
    }

    /**
     * Returns true only when the package manager finds the package; any other exception from the
     * lookup propagates to the caller.
     */
    public static boolean isPackageInstalled(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Concatenates values in map iteration order with no separator and ignores keys; a null value
     * becomes "null".
     */
    public static String joinValues(Map<?, ?> params) {
        StringBuilder build = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            build.append(String.format("%s", value));
        }
        return build.toString();
    }

    public static LinkedHashMap buildTokenMap(String accessToken) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("access_token", accessToken);
        return params;
    }

    public static LinkedHashMap signParams(LinkedHashMap params) {
        // The hash covers the entries already present, for example {app_id "5", access_token
        // "abc"} gives md5("5abc"). If "sign" already exists, its old value is included in the
        // hash and the entry keeps its position when it is overwritten.
        params.put("sign", md5(SdkUtils.joinValues(params)));
        return params;
    }

    public static String getPref(Context context, String key) {
        // The "" default lets callers compare with "" instead of checking for null.
        return context.getSharedPreferences("RMS_PRIVATESDK", 0).getString(key, "");
    }

    /**
     * Logs the Base64 of a SHA-1 digest of each signing certificate; Base64.DEFAULT adds a
     * trailing newline. Lookup and algorithm failures are only printed.
     */
    public static void printKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("FACEBOOK KEYHASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static void setInstalledApp(Context context, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("RMS_PRIVATESDK", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("ps_is_installed_app", value);
        // commit() writes synchronously on the calling thread, unlike the apply() in saveString.
        edit.commit();
    }

    public static String toQueryString(Map<?, ?> map) {
        // Uses "&" so the result has the a=1&b=2 form expected for a form body or URL query.
        return toQueryString(map, "&");
    }

    /**
     * Convert object map to query string
     *
     * @param map       input object map
     * @param separator separator placed between the key=value pairs
     */
    public static String toQueryString(Map<?, ?> map, String separator) {
        // Keys and values are written in their string forms, without escaping.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {

            // Adds the separator only after the first pair, so it never leads or trails.
            if (builder.length() > 0) {
                builder.append(separator);
            }

            // A null value prints as "null", while a null key makes toString throw.
            builder.append(String.format("%s=%s", entry.getKey().toString(), String.valueOf(entry.getValue())));

        }
        return builder.toString();
    }

    public static void handleException(Exception e) {
    }

    /**
     * Make POST Request to given url
     */
    public static JSONObject postRequest(String url, Map<?, ?> map) {
        // Sends the map as a form body and parses the whole reply as one JSON object. Any
        // exception, including a non-200 status, leaves json null.
        HttpURLConnection httpConnection = null;
        JSONObject json = null;
        InputStream is = null;
        BufferedReader in = null;
        try {
            final URL postUrl = new URL(url);
            httpConnection = (HttpURLConnection) postUrl.openConnection();
            // Connect and read each time out after 3000 ms, and the resulting exception ends in
            // the catch.
            httpConnection.setConnectTimeout(3000);
            httpConnection.setReadTimeout(3000);
            httpConnection.setRequestMethod("POST");
            httpConnection.setDoOutput(true);

            OutputStream osw = httpConnection.getOutputStream();
            if (map != null) {
                String queryString = toQueryString(map, "&");
                // The body is the "&"-joined query string encoded as UTF-8; a null map sends an
                // empty body.
                osw.write(queryString.getBytes("UTF8"));
            } else {
                osw.write("".getBytes("UTF8"));
            }
            osw.flush();

            // For a status other than 200, is stays null, so building the reader below throws and
            // the method returns null.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConnection.getInputStream();
            }

            in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, which JSON parsing does not need.
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            // JSONObject requires an object at the top level, so an array or an empty reply throws
            // and json stays null.
            json = new JSONObject(response.toString());
        } catch (Exception e) {
            SdkUtils.handleException(e);
        } finally {
            // Disconnects first and then closes the streams, each inside its own try, so one
            // failure does not skip the others.
            if (httpConnection != null)
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return json;
    }

    /**
     * Make http get request
     */
    public static JSONObject getRequest(final String strUrl, final LinkedHashMap<?, ?> params) {
        // Sends the parameters as a URL query and returns the parsed JSON object for a 200 reply,
        // or null for any other status or exception.
        HttpURLConnection uRLConnection = null;
        BufferedReader bufferedReader = null;
        JSONObject json = null;
        try {
            String urlString = strUrl;
            if (params != null) {
                // The query is appended after a "?", so the base URL is expected to carry no query
                // of its own.
                urlString += "?" + toQueryString(params, "&");
            }
            uRLConnection = (HttpURLConnection) new URL(urlString).openConnection();

            uRLConnection.setConnectTimeout(3000);
            uRLConnection.setReadTimeout(3000);
            uRLConnection.setRequestMethod("GET");

            if (uRLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Reads the reply as UTF-8 and only when the status is 200.
                bufferedReader = new BufferedReader(new InputStreamReader(uRLConnection.getInputStream(), "UTF8"));
                StringBuffer sbf = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sbf.append(line);
                }

                bufferedReader.close();
                uRLConnection.disconnect();
                // Returning here still runs the finally block, which closes the reader and
                // disconnects again.
                return new JSONObject(sbf.toString());
            }

        } catch (Exception e) {
            SdkUtils.handleException(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (uRLConnection != null) {
                uRLConnection.disconnect();
            }
        }
        // Reached only after a non-200 status or an exception, when json is still null.
        return json;
    }

}
