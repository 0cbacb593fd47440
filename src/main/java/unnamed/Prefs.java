package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The game's saved records, one file a key: Gdx.files.external("mocdiep/<key>.bin"), the path
 * PixmapHelper.soundPath gives. Also the HTTP downloads and the saved key codes.
 */
public class Prefs {
    public static final short[] DEFAULT_KEY_CODES = {45, 51, 33, 46, 48, 19, 20, 21, 22, 34};

    public static FileHandle record(String key) {
        return Gdx.files.external("mocdiep/" + key + ".bin");
    }

    /** The record's bytes, or null when there is none. */
    public static byte[] load(String key) {
        FileHandle file = record(key);
        return file.exists() ? file.readBytes() : null;
    }

    /** The record read through TaggedValue, or null when there is none. */
    public static TaggedValue readTagged(String key) {
        byte[] data = load(key);
        return data == null ? null : new TaggedValue(data);
    }

    /**
     * The image saved under key as it was downloaded (its header reversed, as the image files are),
     * or null when there is none or it doesn't decode.
     */
    public static PixmapImage readImage(String key) {
        byte[] data = load(key);
        return data == null ? null : PixmapImage.fromBytes(MiscUtils.reverseHeader(data));
    }

    /** Frees an image read by readImage; null is left alone. */
    public static void release(PixmapImage image) {
        if (image != null) {
            image.dispose();
        }
    }

    public static void saveBytes(String key, byte[] data) {
        record(key).writeBytes(data, false);
    }

    public static String getString(String key) {
        byte[] data = load(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static void putString(String key, String value) {
        saveBytes(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean getBoolean(String key) {
        byte[] data = load(key);
        return data != null && data.length > 0 && data[0] != 0;
    }

    public static void putBoolean(String key, boolean value) {
        saveBytes(key, new byte[]{(byte) (value ? 1 : 0)});
    }

    /** Deletes a file under mocdiep/; the name carries its own extension. */
    public static void removeFile(String name) {
        Gdx.files.external("mocdiep/" + name).delete();
    }

    /** Deletes every record. */
    public static void clearAll() {
        for (FileHandle file : Gdx.files.external("mocdiep").list(".bin")) {
            file.delete();
        }
    }

    /** The window size saved in "arr_sc" (width, then height), 1024x600 when none is saved. */
    public static short[] getResolution() {
        return readShorts("arr_sc", new short[]{1024, 600});
    }

    /** The ten key codes saved in "arr_keys", or the defaults. */
    public static short[] loadKeyCodes() {
        return readShorts("arr_keys", DEFAULT_KEY_CODES.clone());
    }

    static short[] readShorts(String key, short[] values) {
        byte[] data = load(key);
        if (data == null || data.length < values.length * 2) {
            return values;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            for (int i = 0; i < values.length; i++) {
                values[i] = in.readShort();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** The text at url, or null when every attempt fails. */
    public static String fetchText(String url, int attempts) {
        byte[] data = fetchBytes(url, null, null, new int[1], new int[1], attempts);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Downloads url: a GET, or a POST of body (as contentType) when body is given. status[0] gets
     * the HTTP code and length[0] the byte count. Returns null when every attempt fails.
     */
    public static byte[] fetchBytes(String url, byte[] body, String contentType, int[] status, int[] length, int attempts) {
        for (int i = 0; i < attempts; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    connection.getOutputStream().write(body);
                }
                status[0] = connection.getResponseCode();
                if (status[0] / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        byte[] data = in.readAllBytes();
                        length[0] = data.length;
                        return data;
                    }
                }
            } catch (Exception e) {
                status[0] = -1;
            }
        }
        return null;
    }
}
