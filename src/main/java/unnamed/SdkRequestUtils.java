/*
 * Builds parameter maps for SDK server requests, signs them with an MD5 hash of their values,
 * sends them by GET or form POST and parses the reply as JSON, and keeps tokens in the private
 * preferences file RMS_PRIVATESDK. A caller builds a map with a build method, may pass it to
 * signParams, then hands it to getJson or postJson. The maps are LinkedHashMaps, so insertion
 * order decides both the hashed string and the order of the query. Tokens read by the build
 * methods come from getPreference, so a token takes part only once putPreference has saved it.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SdkRequestUtils {

    // Generate an MD5 signature for the given parameters
    public static LinkedHashMap signParams(LinkedHashMap parameters) {
        // Only values are hashed, not keys, in insertion order, and a null value becomes the text
        // null. Call this after every other entry is added: sign is put last and is not part of
        // its own hash, unless a sign entry already exists, in which case its old value is hashed
        // and then replaced in place.
        StringBuilder raw = new StringBuilder();
        Iterator i = parameters.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry pairs = (Map.Entry)i.next();
            raw.append(String.format("%s", pairs.getValue()));
        }
        String hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII values are hashed in that
            // encoding.
            md.update(raw.toString().getBytes());
            byte[] bytes = md.digest();
            StringBuilder hexHash = new StringBuilder();
            byte[] arr = bytes;
            int length = bytes.length;
            for (int j = 0; j < length; j++) {
                int aByte = arr[j];
                // Masking with 255 turns a signed byte into 0 to 255 and the loop pads to two
                // digits, e.g. byte -1 gives ff and byte 10 gives 0a, so the 16-byte digest yields
                // 32 lowercase hex characters.
                String hex = Integer.toHexString(aByte & 255);
                while (hex.length() < 2) hex = "0" + hex;
                hexHash.append(hex);
            }
            hash = hexHash.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without MD5 the map still gets a sign entry, holding an empty string.
            hash = "";
        }
        // The same map is changed and returned, so the caller's map gains the sign entry.
        parameters.put("sign", hash);
        return parameters;
    }

    public static LinkedHashMap buildRefreshParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.appId);
        // A missing refresh token is sent as an empty string, since getPreference returns that
        // when the key is absent.
        params.put("refresh_token", SdkRequestUtils.getRefreshToken(context));
        return params;
    }

    public static LinkedHashMap buildPayParams(Context context, int type_pay) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.appId);
        params.put("access_token", SdkRequestUtils.getAccessToken(context));
        // type_pay is stored as text so every value in the map is a String.
        params.put("type_pay", String.valueOf(type_pay));
        return params;
    }

    public static LinkedHashMap buildDeviceParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.appId);
        params.put("device_id", SdkRequestUtils.getDeviceId());
        params.put("device_os", "0");
        // access_token is added only when a token is stored; each check and each put reads the
        // preferences again.
        if (!SdkRequestUtils.getAccessToken(context).equals("")) {
            params.put("access_token", SdkRequestUtils.getAccessToken(context));
        }
        return params;
    }

    public static LinkedHashMap buildAuthParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.appId);
        if (!SdkRequestUtils.getAccessToken(context).equals("")) {
            params.put("access_token", SdkRequestUtils.getAccessToken(context));
        }
        return params;
    }

    public static String getDeviceId() {
        String id = "";
        try {
            // Each of nine build fields contributes only its length; a null or empty field counts
            // as 0 and is skipped below, so the prefix has at most nine characters.
            int[] imeiOutput = new int[] {
                TextUtils.isEmpty(Build.BOARD) ? 0 : Build.BOARD.length(),
                TextUtils.isEmpty(Build.BRAND) ? 0 : Build.BRAND.length(),
                TextUtils.isEmpty(Build.DISPLAY) ? 0 : Build.DISPLAY.length(),
                TextUtils.isEmpty(Build.DEVICE) ? 0 : Build.DEVICE.length(),
                TextUtils.isEmpty(Build.MANUFACTURER) ? 0 : Build.MANUFACTURER.length(),
                TextUtils.isEmpty(Build.MODEL) ? 0 : Build.MODEL.length(),
                TextUtils.isEmpty(Build.PRODUCT) ? 0 : Build.PRODUCT.length(),
                TextUtils.isEmpty(Build.TYPE) ? 0 : Build.TYPE.length(),
                TextUtils.isEmpty(Build.USER) ? 0 : Build.USER.length(),
            };
            StringBuilder finalOutput = new StringBuilder();
            for (int i = 0; i < imeiOutput.length; i++) {
                if (imeiOutput[i] > 0) {
                    // A length maps to the character with code length mod 100 plus 65, e.g. a
                    // MODEL of length 7 gives 72, H, and a length of 30 gives 95, an underscore;
                    // lengths 100 and 200 both give A.
                    finalOutput.append((char)((imeiOutput[i] % 100) + 65));
                }
            }
            String mac = getMacAddress("wlan0");
            // When no wlan0 address is found only the prefix is returned, with no dash.
            if (!TextUtils.isEmpty(mac)) {
                mac = mac.replaceAll(":", "");
                finalOutput.append("-");
                finalOutput.append(mac);
            }
            id = finalOutput.toString();
        } catch (Exception e) {}
        return id;
    }

    public static LinkedHashMap buildLocaleParams(Context context) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", ClientConfig.appId);
        params.put("device_id", SdkRequestUtils.getDeviceId());
        params.put("device_os", "0");
        // langId is 1 only when the default language code contains en and
        // ClientConfig.autoLanguage is set; every other case sends 0.
        if (Locale.getDefault().getLanguage().contains("en") && ClientConfig.autoLanguage) {
            params.put("langId", "1");
        } else {
            params.put("langId", "0");
        }
        if (!SdkRequestUtils.getAccessToken(context).equals("")) {
            params.put("access_token", SdkRequestUtils.getAccessToken(context));
        }
        return params;
    }

    public static String joinParams(Map params, String separator) {
        StringBuilder url = new StringBuilder();
        // Each entry becomes key=value joined by separator in the map's iteration order; values go
        // through String.valueOf, so null becomes the text null, and an empty map gives an empty
        // string.
        for (Object object : params.entrySet()) {
            Map.Entry entry = (Map.Entry)object;
            if (url.length() > 0) {
                url.append(separator);
            }
            url.append(String.format("%s=%s", entry.getKey().toString(), String.valueOf(entry.getValue())));
        }
        return url.toString();
    }

    public static JSONObject getJson(String url, LinkedHashMap params) {
        BufferedReader br = null;
        HttpURLConnection urlConnection = null;
        JSONObject returnedJSON = null;
        try {
            // Parameters go into the query string; an empty map still leaves a trailing question
            // mark.
            String str = url + "?" + SdkRequestUtils.joinParams(params, "&");
            url = str;
            URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            // Both timeouts are 3000 ms, so a slow server ends in the catch with a null result.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            urlConnection.setRequestMethod("GET");
            // Any status other than 200, any exception and any reply that is not a JSON object all
            // return null, so callers must check for it.
            if (urlConnection.getResponseCode() == 200) {
                String line;
                br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF8"));
                StringBuffer test = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    test.append(line);
                }
                br.close();
                urlConnection.disconnect();
                returnedJSON = new JSONObject(test.toString());
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {}
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return returnedJSON;
    }

    public static void logAppSignatures(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each signing certificate is hashed separately with SHA; a lookup or digest error
                // is printed and ends the method.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // The encoded digest is computed but not used.
                Base64.encodeToString(md.digest(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String getMacAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Names are compared ignoring case, and the first matching interface decides the
                // result even when it has no hardware address.
                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte prints as two uppercase hex digits and a colon, and the last colon is
                // removed, e.g. bytes 0x0A and 0xFF give 0A:FF.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { }
        // Also reached when no interface matches or listing the interfaces fails.
        return "";
    }

    public static JSONObject postJson(String url, Map params) {
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        BufferedReader br = null;
        JSONObject returnedJSON = null;
        try {
            URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            OutputStream os = urlConnection.getOutputStream();
            // The body uses the same key=value form as the query in getJson, written as UTF-8
            // bytes and flushed before the response code is read, which sends the request.
            String urlParams = SdkRequestUtils.joinParams(params, "&");
            os.write(urlParams.getBytes("UTF8"));
            os.flush();
            if (urlConnection.getResponseCode() == 200) {
                is = urlConnection.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                StringBuilder test = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    test.append(line);
                }
                returnedJSON = new JSONObject(test.toString());
            }
        } catch (Exception e) {
        } finally {
            try {
                // Wrapped in its own try because urlConnection is still null when the URL or the
                // connection could not be created.
                urlConnection.disconnect();
            } catch (Exception e) {
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return returnedJSON;
    }

    public static String getPreference(Context context, String name) {
        // A missing key yields an empty string, which the build methods treat as no token.
        return context.getSharedPreferences("RMS_PRIVATESDK", Context.MODE_PRIVATE).getString(name, "");
    }

    public static void putPreference(Context context, String name, String value) {
        SharedPreferences prefs = context.getSharedPreferences("RMS_PRIVATESDK", Context.MODE_PRIVATE);
        // apply writes to disk in the background, though a later getPreference in the same process
        // already sees the new value.
        prefs.edit().putString(name, value).apply();
    }

    public static String getRefreshToken(Context context) {
        return SdkRequestUtils.getPreference(context, "ps_refresh_token");
    }

    public static String getAccessToken(Context context) {
        return SdkRequestUtils.getPreference(context, "ps_access_token");
    }

}
