/*
 * Boots a libGDX activity whose application class comes at runtime from a native library, and is
 * the bridge that class gets back into the platform through. Class initialisation fills the static
 * string and long tables and loads the native library. decodeInt turns literal pairs into ints
 * through the long table, so decodeInt calls and strings[] lookups need that initialisation to
 * have finished. onCreate builds a byte table and passes it to getIMC with random bytes, the
 * version code and a first-run flag. It then instantiates the returned class, registers this
 * activity on it under three listener types and starts libGDX with it. Listener calls are
 * forwarded to native methods, the payment/login SDK, permission dialogs and file helpers; SDK
 * answers return through relay classes to callbacks stored in this object's fields.
 */
package com.obtevia.mocdiep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.melsano.sdk.PrivateSDK;

import dalvik.system.DexFile;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Random;

import md.boot.AppEventListener;
import md.boot.DellAccCallback;
import md.boot.DialogTextListener;
import md.boot.LoginCallback;
import md.boot.LogoutCallback;
import md.boot.PaymentCallback;
import md.boot.SDKEventListener;
import md.boot.VoiceRecordPermissionCallback;

/**
 * The three interfaces are the types under which onCreate passes this activity to the loaded class
 * through reflective setter calls.
 */
public class AndroidLauncher extends AndroidApplication implements DialogTextListener, SDKEventListener, AppEventListener {
    public static boolean ready;
    /**
     * Set to this activity at the start of onCreate and read by static helpers and by the dialog
     * and keyboard runnables; it is null until then, so those paths must not run before onCreate.
     */
    private static Activity activity = null ;
    /**
     * Class returned by getIMC and the object created from it through its no-argument constructor;
     * invokeMethodByName works on this pair and quietly does nothing while they are unset.
     */
    private static Class<?> launchedClass;
    private static Object launchedInstance;
    /**
     * Instance field, so it is evaluated at construction, after the static block has filled longs;
     * decodeInt would fail on an empty table.
     */
    private final int key = decodeInt(26262, 4727674299075589917L);
    /**
     * Static initialisers run in textual order, so these three arrays exist before the static
     * block below writes into them.
     */
    private final static long[] longs = new long[228];
    /**
     * Sixteen slots filled by the static block. strings[15] names the native library, and the
     * other entries serve as bundle keys, file names, a log tag, permission names, installer
     * names, an intent action, a URI scheme and reflective method names below.
     */
    private final static String[] strings = new String[16];
    /**
     * Filled lazily by decodeInt with one slot per long-table index, so each long is turned into
     * an int at most once.
     */
    private final static Integer[] intCache = new Integer[228];
    /**
     * Built on first use by PermissionDialogRunnable and reused after that, whereas
     * textInputDialog is replaced every time TextInputRunnable runs.
     */
    private AlertDialog permissionDialog;
    private AlertDialog textInputDialog;
    /**
     * The delete-account, login and logout callbacks are stored by the matching call methods
     * before the SDK is asked to act, so the relay classes can find them when the answer arrives.
     */
    private DellAccCallback dellAccCallback;
    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    private PaymentCallback paymentCallback;
    private PrivateSDK sdk;
    /**
     * Reset to false at the start of every permission result with request code 1925, then set if
     * any result is a denial.
     */
    private boolean permissionDenied;
    private VoiceRecordPermissionCallback recordPermissionCallback;
    /**
     * Built per instance from the string table, which the static block has already filled by then;
     * requested by requestRecordPermission and RequestPermissionClick and indexed by
     * onRequestPermissionsResult.
     */
    private String[] permissions = new String[]{strings[10]};
    /**
     * Returned by getSafeAreaInsetsMargin; nothing in this class assigns it, so it stays 0.
     */
    private int safeAreaInsetsMargin = 0;

    static {
        // Any failure here, including a missing native library, is rethrown unchanged, so class
        // initialisation fails and later uses of the class throw NoClassDefFoundError.
        try {
            // Decode the string table: length-prefixed chunks, each XORed with a 7-byte key.
            String obfuscatedString = "";
            // length marks where the first segment of chunk data ends; chunk lengths are read as
            // char values.
            int length = 286;
            int chunkLength = 9;
            int charIndex = 0;
            int off = -1;
            decodeStrings:
            while (true) {
                // The first chunk starts at index 0 with its length, 9, set above rather than
                // stored in the data; later chunks are each preceded by one char holding their
                // length, and off points at that char.
                int start = off + 1;
                String chunk = obfuscatedString.substring(start, start + chunkLength);
                int state = -1;
                while (true) {
                    char[] charArray = chunk.toCharArray();
                    for (int i = 0; i < charArray.length; i++) {
                        // The key position restarts at 0 for each chunk, and applying the same XOR
                        // again would restore the input.
                        int positionModSeven = i % 7;
                        int xorKey;
                        switch (positionModSeven) {
                            case 0:
                                xorKey = 21;
                                break;
                            case 1:
                                xorKey = 32;
                                break;
                            case 2:
                                xorKey = 43;
                                break;
                            case 3:
                                xorKey = 119;
                                break;
                            case 4:
                                xorKey = 17;
                                break;
                            case 5:
                                xorKey = 33;
                                break;
                            default:
                                xorKey = 60;
                                break;
                        }
                        charArray[i] = (char) (charArray[i] ^ xorKey);
                    }
                    // intern() returns the pooled instance, so a decoded value equal to a string
                    // literal is the same object as that literal.
                    String decoded = new String(charArray).intern();
                    int next;
                    // state -1 reads the first segment until off reaches length, then the code
                    // switches to a second segment with its own end (15) and first chunk length
                    // (10); state 0 reads that segment until next reaches its end, which leaves
                    // both loops.
                    if (state != 0) {
                        strings[charIndex++] = decoded;
                        off = start + chunkLength;
                        if (off < length) {
                            // The char right after a chunk gives the next chunk's length as its
                            // numeric value.
                            chunkLength = obfuscatedString.charAt(off);
                            break;
                        }
                        obfuscatedString = "";
                        chunkLength = 10;
                        length = 15;
                        next = -1;
                    } else {
                        strings[charIndex++] = decoded;
                        next = start + chunkLength;
                        if (next >= length) {
                            break decodeStrings;
                        }
                        chunkLength = obfuscatedString.charAt(next);
                    }
                    start = next + 1;
                    chunk = obfuscatedString.substring(start, start + chunkLength);
                    state = 0;
                }
            }

            // Decode the key table: big-endian 8-byte words XORed with a fixed mask.
            obfuscatedString = "";
            // Same two-segment scheme as the string table: 1808 bytes give 1808 / 8 = 226 words
            // and the second segment's 16 bytes give 2 more, filling all 228 slots of longs.
            int end = 1808;
            int offset = 0;
            int wordIndex = 0;
            decodeLongs:
            while (true) {
                int stop = offset + 8;
                byte[] bytes = obfuscatedString.substring(offset, stop).getBytes("");
                int nextWordIndex = wordIndex + 1;
                // Masking each byte with 0xffL before shifting stops a negative byte from
                // sign-extending into the higher bits.
                long word = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48 | (bytes[2] & 0xffL) << 40
                        | (bytes[3] & 0xffL) << 32 | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
                        | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
                offset = stop;
                int state = -1;
                while (true) {
                    // decodeInt later XORs these words once more with its own long argument to
                    // produce the ints used across this class.
                    long decodedWord = word ^ 0xd10d4821e88b22L;
                    if (state != 0) {
                        longs[wordIndex] = decodedWord;
                        if (offset < end) {
                            wordIndex = nextWordIndex;
                            break;
                        }
                        obfuscatedString = "";
                        end = 16;
                        offset = 0;
                    } else {
                        longs[wordIndex] = decodedWord;
                        if (offset >= end) {
                            break decodeLongs;
                        }
                    }
                    int nextStop = offset + 8;
                    bytes = obfuscatedString.substring(offset, nextStop).getBytes("");
                    word = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48 | (bytes[2] & 0xffL) << 40
                            | (bytes[3] & 0xffL) << 32 | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
                            | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
                    offset = nextStop;
                    state = 0;
                    wordIndex = nextWordIndex++;
                }
            }
            // Loaded last because its name comes from the table just filled; the native methods of
            // this class bind to it.
            System.loadLibrary(strings[15]);
        } catch (Throwable thrown) {
            Throwable t = thrown;
            throw sneakyThrow(t);
        }
    }

    /**
     * Computes a slot d = i ^ (l & 32767) ^ 4436 and returns the low 32 bits of l ^ longs[d]. For
     * example, i = 4436 with the low 15 bits of l all zero gives d = 0. d has to fall in 0..227 or
     * the array reads throw ArrayIndexOutOfBoundsException.
     */
    private static int decodeInt(int i, long l) {
        int a = (int) i;
        long b = (long) 32767 & l;
        int c = (int) b;
        int d = a ^ c ^ 4436;
        Integer obj = intCache[d];
        // The cache is keyed by d alone, so the first call for a slot fixes the value that later
        // calls with the same slot get, whatever l they pass.
        if (obj == null) {
            int result = (int) (l ^ longs[d]);
            intCache[d] = result;
        }

        return intCache[d];
    }

    /**
     * Implemented in the library loaded by the static block; onCreate uses the returned Class as
     * the libGDX application and stops setting up when it is null.
     */
    public static native Class<?> getIMC(Context context, byte[] randomBytes, byte[] scriptBytes, int versionCode, boolean firstRun);

    /**
     * Package-level access to the private dialog field: TextInputRunnable stores each new dialog
     * here and closeInput reads it to dismiss it.
     */
    static AlertDialog getTextInputDialog(AndroidLauncher launcher) {
        return launcher.textInputDialog;
    }

    /**
     * Returns its argument, so a caller can store and use the dialog in one expression.
     */
    static AlertDialog setTextInputDialog(AndroidLauncher launcher, AlertDialog dialog) {
        launcher.textInputDialog = dialog;
        return dialog;
    }

    /**
     * Lets LogoutListenerRelay reach the private reflective call on the loaded instance.
     */
    static void invokeLauncherMethod(String methodName) {
        invokeMethodByName(methodName);
    }

    /**
     * Uses getLongVersionCode, truncated to int, when SDK_INT reaches a threshold from decodeInt,
     * and the deprecated versionCode field below it; returns -1 when the package manager cannot
     * find this package.
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= decodeInt(20311, 6017703889268661860L) ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The activity stored by onCreate, or null before it has run.
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * Package-level access used by PermissionDialogRunnable to build the permission dialog once
     * and reshow it.
     */
    static AlertDialog getPermissionDialog(AndroidLauncher launcher) {
        return launcher.permissionDialog;
    }

    static AlertDialog setPermissionDialog(AndroidLauncher launcher, AlertDialog dialog) {
        launcher.permissionDialog = dialog;
        return dialog;
    }

    /**
     * Writes the buffer's bytes from position 0 to its limit into a file named strings[2] in the
     * code cache directory, replacing any existing file, and returns that file; the buffer's
     * position is left at its limit.
     */
    public static File writeToCodeCache(Context context, ByteBuffer collPath) throws IOException {
        boolean log = TextInputRunnable.sharedFlag;
        File src = new File(context.getCodeCacheDir(), strings[2]);
        ((Buffer) collPath).rewind();
        FileOutputStream result = new FileOutputStream(src);

        try {
            byte[] bytes = new byte[collPath.remaining()];
            collPath.get(bytes);
            result.write(bytes);
        } catch (Throwable e) {
            // On a write failure the stream is still closed, and a failure while closing is
            // attached as suppressed before the original exception propagates, as
            // try-with-resources would do.
            try {
                result.close();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }

            throw e;
        }

        result.close();
        if (ready) {
            TextInputRunnable.sharedFlag = !log;
        }

        return src;
    }

    /**
     * Scans requested in order and returns the first entry that checkSelfPermission does not
     * report as granted (0 is PERMISSION_GRANTED); returns null when the scan finds none or either
     * argument is null. The Context parameter keeps the name permissions.
     */
    public static String findUngrantedPermission(Context permissions, String[] requested) {
        boolean log = TextInputRunnable.sharedFlag;
        if (permissions != null && requested != null) {
            String[] result = requested;
            int length = requested.length;

            for (int i = 0; i < length; ++i) {
                String permission = result[i];
                if (ActivityCompat.checkSelfPermission(permissions, permission) != 0) {
                    return permission;
                }

                if (log) {
                    break;
                }
            }

        }
        return null;
    }

    /**
     * XORs the bytes of data with the low byte of one decodeInt value and builds the String with
     * the platform default charset; a null array throws.
     */
    public static String decodeString(byte[] data) {
        byte[] result = new byte[data.length];
        boolean log = TextInputRunnable.sharedFlag;
        int i = 0;

        while (i < data.length) {
            result[i] = (byte) (data[i] ^ decodeInt(4482, 1192322578764169383L));
            i++;
            if (log) {
                break;
            }
        }
        return new String(result);
    }

    public static DellAccCallback getDellAccCallback(AndroidLauncher launcher) {
        return launcher.dellAccCallback;
    }

    public static LoginCallback getLoginCallback(AndroidLauncher launcher) {
        return launcher.loginCallback;
    }

    public static LogoutCallback getLogoutCallback(AndroidLauncher launcher) {
        return launcher.logoutCallback;
    }

    public static String[] getPermissions(AndroidLauncher launcher) {
        return launcher.permissions;
    }

    public static VoiceRecordPermissionCallback getRecordPermissionCallback(AndroidLauncher launcher) {
        return launcher.recordPermissionCallback;
    }

    /**
     * Reads a big-endian int from the file named strings[3] in the files directory and returns
     * true when it equals 1. A missing or unreadable file also returns true. Needs activity to be
     * set, which onCreate does before calling it.
     */
    private static boolean isFirstRun() {
        try {
            File file = new File(activity.getFilesDir(), strings[3]);
            FileInputStream fileStream = new FileInputStream(file);
            DataInputStream dataStream = new DataInputStream(fileStream);
            int value = dataStream.readInt();
            dataStream.close();
            fileStream.close();
            return value == 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    /**
     * Looks up a public no-argument method by name on launchedClass and calls it on
     * launchedInstance. Any Exception is swallowed, including the NullPointerException raised
     * before onCreate has set the class, so callers get no sign of failure.
     */
    private static void invokeMethodByName(String methodName) {
        try {
            Method method = launchedClass.getMethod(methodName);
            method.invoke(launchedInstance);
        } catch (Exception e) {
        }
    }

    /**
     * Sizes the array from available(), reads into it and wraps the bytes in a ByteBuffer whose
     * position is 0 and whose limit is the array length.
     */
    public static ByteBuffer readAsset(Context context, String fileName) throws IOException {
        InputStream inputStream = context.getAssets().open(fileName);
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        return ByteBuffer.wrap(buffer);
    }

    /**
     * Array length, the two seed bounds and the mask all come from decodeInt. The first two bytes
     * are random values below their bounds. Later bytes are the sum of the two before it plus a
     * random offset minus 3, masked and moved into signed byte range. A length below 2 throws at
     * bytes[0] or bytes[1].
     */
    public static byte[] generateRandomBytes() {
        boolean log = TextInputRunnable.sharedFlag;
        int size = decodeInt(29852, 3900589524184262043L);
        byte[] bytes = new byte[size];
        Random random = new Random();
        byte prev = (byte) random.nextInt(decodeInt(15780, 3769755874391829614L));
        bytes[0] = prev;
        prev = (byte) random.nextInt(decodeInt(26881, 8936416266106960016L));
        bytes[1] = prev;
        int i = 2;

        while (i < size) {
            // Java bytes are signed, so bytes[i - 1] + bytes[i - 2] ranges from -256 to 254 before
            // the random term; & binds looser than + and -, so the mask applies to the whole sum.
            int value = bytes[i - 1] + bytes[i - 2] + random.nextInt(decodeInt(6910, 3257211417444125447L)) - 3 & decodeInt(10208, 6408543336844408530L);
            // A value above the decoded limit has 256 taken off, so it is stored as the negative
            // byte with the same low eight bits.
            bytes[i] = (byte) (value > decodeInt(9193, 4816384948487172611L) ? value - 256 : value);

            i++;
            if (log) {
                break;
            }
        }
        return bytes;
    }

    /**
     * Debug log under the tag in strings[8], the same tag logDexEntries uses.
     */
    static void log(String message) {
        Log.d(strings[8], message);
    }

    /**
     * Opens the file with the deprecated DexFile API and logs the class names it lists under the
     * strings[8] tag.
     */
    public static void logDexEntries(File file) throws IOException {
        boolean log = TextInputRunnable.sharedFlag;

        DexFile dexFile = new DexFile(file);
        Enumeration<String> entries = dexFile.entries();
        while (entries.hasMoreElements()) {
            String className = entries.nextElement();
            Log.d(strings[8], className);
            if (log) {
                break;
            }
        }

    }

    /**
     * The unchecked cast to the inferred T lets a checked Throwable leave a method that declares
     * none, as the static block needs. The RuntimeException return type is never produced; it only
     * lets callers write throw sneakyThrow(t) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Empty body; showPermissionDialog calls it before checking permissions.
     */
    private void resetState() {
    }

    /**
     * Below a decoded SDK threshold nothing happens. At or above it, PermissionDialogRunnable is
     * posted to the UI thread if any entry of permissions is not granted.
     */
    private void showPermissionDialog() {
        if (Build.VERSION.SDK_INT >= decodeInt(13659, 6923277523191440598L)) {
            resetState();
            if (findUngrantedPermission(activity, this.permissions) != null) {
                activity.runOnUiThread(new PermissionDialogRunnable(this));
            }

        }
    }

    /**
     * Copies the asset into a growing byte array in chunks of a decoded size and returns it, or
     * null after printing an IOException.
     */
    private byte[] readAssetBytes(Context context, String fileName) {
        boolean log = TextInputRunnable.sharedFlag;

        try {
            InputStream input = context.getAssets().open(fileName);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[decodeInt(26816, 6455760902991706553L)];

            while (true) {
                int read = input.read(buffer, 0, decodeInt(26816, 6455760902991706553L));
                // read returns -1 at end of stream; a zero-length read just loops again.
                if (read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
                if (log) {
                    break;
                }
            }
            output.flush();
            input.close();
            return output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Native methods bound by name to the library loaded in the static block; the listener
     * overrides below forward to them.
     */
    public static native byte[] sp(String name);

    public native byte[] z(byte[] data, byte[] secret, int counter, boolean flag);

    public native byte[] dpi(Context context, byte[] data, int value, boolean flag);

    public native byte[] gss(byte value);

    public native byte[] cData1(int value, short code);

    public native byte[] dData1(byte[] data, int value);

    public native void s1(byte[] data, String name, int first, int second, int third);

    /**
     * MultiDex.install must run here, before classes from secondary dex files load, and after
     * super so the base context exists.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public byte[] dp(byte[] data, int value, boolean flag) {
        // Passes the static activity rather than this; both are the same object once onCreate has
        // run.
        return this.dpi(activity, data, value, flag);
    }

    @Override
    public byte[] getGSS(byte value) {
        return this.gss(value);
    }

    @Override
    public void s(byte[] data, String name, int first, int second, int third) {
        this.s1(data, name, first, second, third);
    }

    @Override
    public byte[] cData(int value, short code) {
        return this.cData1(value, code);
    }

    @Override
    public byte[] dData(byte[] data, int unused, int value) {
        // The middle argument is dropped; only data and value reach the native method.
        return this.dData1(data, value);
    }

    @Override
    public void callCapcha(String url, String realm) {
        PrivateSDK.callCapCha(url, realm);
    }

    @Override
    public void callDellAcc(DellAccCallback callback) {
        // Stored before calling the SDK so DelAccListenerRelay can reach it; a later call replaces
        // it.
        dellAccCallback = callback;
        PrivateSDK.callDelAcc();
    }

    @Override
    public void callLogIn(LoginCallback callback) {
        this.loginCallback = callback;
        // runOnUiThread runs LoginRunnable at once on the UI thread and queues it otherwise; the
        // outcome returns through LoginListenerRelay to the callback stored here.
        this.runOnUiThread(new LoginRunnable(this));
    }

    @Override
    public void callLogOut(LogoutCallback callback) {
        // Once stored, the callback is not cleared anywhere in this class, so later SDK logouts
        // also reach it instead of the doLogoutSDK path in LogoutListenerRelay.
        this.logoutCallback = callback;
        this.runOnUiThread(new LogoutRunnable(this));
    }

    @Override
    public void callPayment(String arg1, String arg2, PaymentCallback arg3) {
        // The SDK's payment events go to PaymentListenerNoop, which is registered in onCreate.
        this.paymentCallback = arg3;
        PrivateSDK.callPayment(arg1, arg2);
    }

    /**
     * Has no effect.
     */
    @Override
    public void enableSandbox() {
    }

    @Override
    public int getSafeAreaInsetsMargin() {
        return this.safeAreaInsetsMargin;
    }

    /**
     * Reads the installer package name, via getInstallSourceInfo at or above a decoded SDK
     * threshold and getInstallerPackageName below it. Any exception counts as no installer.
     * Returns true when the name equals either of two string-table entries.
     */
    @Override
    public boolean isFromStore() {
        String installerPackageName;
        try {
            if (Build.VERSION.SDK_INT >= decodeInt(1016, 4540843455267705353L)) {
                installerPackageName = activity.getPackageManager().getInstallSourceInfo(activity.getPackageName()).getInstallingPackageName();
            }else {
                installerPackageName = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            installerPackageName = null;
        }
        return TextUtils.equals(installerPackageName, strings[4]) || TextUtils.equals(installerPackageName, strings[13]);
    }

    @Override
    public boolean isMinimize() {
        return false;
    }

    /**
     * Checks the permission in strings[9], while the dialog opened on a miss requests the
     * permissions array built from strings[10]. Returns false at once and does not wait for the
     * user's answer.
     */
    @Override
    public boolean isRecordPermissionAllowed() {
        boolean allowed = true;
        if (findUngrantedPermission(activity, new String[]{strings[9]}) != null) {
            allowed = false;
        }

        if (!allowed) {
            this.showPermissionDialog();
        }

        return allowed;
    }

    /**
     * sdk is null when onCreate stopped early or took the restored-state branch, so forwarding is
     * skipped then.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.sdk != null) {
            this.sdk.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Set first because isFirstRun, getVersionCode and the dialog code read the static
            // reference.
            activity = this;
            // ToastUncaughtHandler captures the current default handler when constructed, which
            // happens here before this call replaces it.
            Thread.setDefaultUncaughtExceptionHandler(new ToastUncaughtHandler(this));
            // Length, indexes and most values come from decodeInt; an index outside the length
            // throws ArrayIndexOutOfBoundsException, which the catch below handles, and startup
            // stops before getIMC. Slots left unassigned keep 0.
            byte[] scriptBytes = new byte[decodeInt(12313, 2648947687316988268L)];
            scriptBytes[0] = (byte) decodeInt(13904, 4070777891256969030L);
            scriptBytes[1] = (byte) decodeInt(15601, 4026878185175526704L);
            scriptBytes[2] = (byte) decodeInt(31133, 3075240833199794179L);
            scriptBytes[3] = (byte) decodeInt(29134, 88828526093361336L);
            scriptBytes[4] = (byte) decodeInt(3975, 6687242074159914637L);
            scriptBytes[5] = (byte) decodeInt(22040, 2617777738181691196L);
            scriptBytes[decodeInt(16185, 779490686333562443L)] = (byte) decodeInt(4002, 7631151997787745L);
            scriptBytes[decodeInt(3551, 3882008967239998664L)] = (byte) decodeInt(4343, 1574208928887341551L);
            scriptBytes[decodeInt(1063, 7377313315794458034L)] = (byte) decodeInt(27573, 4854609666412051022L);
            scriptBytes[decodeInt(5917, 4700925809914938944L)] = (byte) decodeInt(8440, 2127669085107925381L);
            scriptBytes[decodeInt(18895, 8346775454835497032L)] = (byte) decodeInt(1064, 3487263239212340500L);
            scriptBytes[decodeInt(26805, 7201130738116491761L)] = (byte) decodeInt(10355, 9176858561719548401L);
            scriptBytes[decodeInt(18849, 5808544121805592615L)] = (byte) decodeInt(25147, 8582387848248423237L);
            scriptBytes[decodeInt(5498, 4232972594444239987L)] = (byte) decodeInt(14362, 4734466245015742974L);
            scriptBytes[decodeInt(19085, 5155918648578104260L)] = (byte) decodeInt(14399, 6993248541503498721L);
            scriptBytes[decodeInt(30400, 7788676794968991517L)] = (byte) decodeInt(2321, 132605294595610836L);
            scriptBytes[decodeInt(29080, 1482069610036617244L)] = (byte) decodeInt(22405, 1944697322558408386L);
            scriptBytes[decodeInt(2926, 5927002811904006726L)] = (byte) decodeInt(4561, 2415799447984799792L);
            scriptBytes[decodeInt(7599, 7401395295035624684L)] = (byte) decodeInt(9152, 8881287338237670041L);
            scriptBytes[decodeInt(6193, 2142902544509700545L)] = (byte) decodeInt(23666, 5074107431920127381L);
            scriptBytes[decodeInt(1265, 5302179077644129678L)] = (byte) decodeInt(29363, 7201316083204645767L);
            scriptBytes[decodeInt(6553, 8012721724644002017L)] = (byte) decodeInt(26542, 8222390800636802603L);
            scriptBytes[decodeInt(28239, 384036121659146192L)] = (byte) decodeInt(8809, 6795263093581329307L);
            scriptBytes[decodeInt(13659, 6923277523191440598L)] = (byte) decodeInt(11504, 5254023593534930247L);
            scriptBytes[decodeInt(16857, 3190266274932871235L)] = 4;
            scriptBytes[decodeInt(8754, 894846284835599328L)] = (byte) decodeInt(2905, 3305327680726637132L);
            scriptBytes[decodeInt(3813, 1487190728427872115L)] = (byte) decodeInt(11598, 6555481431913151552L);
            scriptBytes[decodeInt(27857, 372809873048796623L)] = (byte) decodeInt(3935, 8565789449382632981L);
            scriptBytes[decodeInt(9765, 8187424637833033661L)] = (byte) decodeInt(13476, 2919629801926075814L);
            scriptBytes[decodeInt(179, 4193477699943371165L)] = (byte) decodeInt(4289, 2369685866957078810L);
            scriptBytes[decodeInt(14645, 3449278753552148691L)] = (byte) decodeInt(27164, 2805296179625622277L);
            scriptBytes[decodeInt(18978, 3592474052995079151L)] = (byte) decodeInt(12119, 4280231272040513078L);
            scriptBytes[decodeInt(2349, 4245579774788212975L)] = (byte) decodeInt(22389, 5886406234300859988L);
            scriptBytes[decodeInt(4435, 4827287307586273447L)] = (byte) decodeInt(15486, 8314866348593786273L);
            scriptBytes[decodeInt(21562, 6423011016451474867L)] = (byte) decodeInt(2679, 1568447380063427456L);
            // (byte) 255 stores -1, the same eight bits.
            scriptBytes[decodeInt(18189, 4419691035718735605L)] = (byte) 255;
            scriptBytes[decodeInt(21248, 6530352704925844108L)] = (byte) decodeInt(21865, 1376231697372300375L);
            scriptBytes[decodeInt(651, 3047512992794940399L)] = (byte) decodeInt(18540, 3437463506005252456L);
            scriptBytes[decodeInt(26048, 2981379217373983763L)] = (byte) decodeInt(8675, 6637316291438850146L);
            scriptBytes[decodeInt(19833, 2270612817016478864L)] = (byte) decodeInt(13448, 7504820242249426315L);
            scriptBytes[decodeInt(9818, 6164978725600933658L)] = (byte) decodeInt(21788, 3695867561406252107L);
            scriptBytes[decodeInt(9936, 2805019471138371428L)] = (byte) decodeInt(10824, 7494935816280914717L);
            scriptBytes[decodeInt(530, 8879130017691276126L)] = (byte) decodeInt(22301, 1391001620693567047L);
            scriptBytes[decodeInt(25361, 4032764916672295533L)] = (byte) decodeInt(4227, 704441653245673951L);
            scriptBytes[decodeInt(32458, 4879263391184744240L)] = (byte) decodeInt(248, 8157283663976534349L);
            scriptBytes[decodeInt(28913, 5942860239818678739L)] = (byte) decodeInt(11504, 5254023593534930247L);
            scriptBytes[decodeInt(8677, 4322285525956112565L)] = (byte) decodeInt(4085, 1717783280656359151L);
            scriptBytes[decodeInt(3504, 1110936230286466237L)] = (byte) decodeInt(6342, 3890958083717663107L);
            scriptBytes[decodeInt(7246, 1557017606090624434L)] = (byte) decodeInt(18159, 1339071472007239479L);
            scriptBytes[decodeInt(5739, 1215215914096461621L)] = (byte) decodeInt(15806, 6763671392175598806L);
            scriptBytes[decodeInt(10471, 6798193169951701387L)] = (byte) decodeInt(16369, 7197309619094433445L);
            scriptBytes[decodeInt(8924, 6939863321399112453L)] = (byte) decodeInt(3580, 445996212479532063L);
            scriptBytes[decodeInt(10675, 3275419535273408766L)] = (byte) decodeInt(25925, 3102253119055230026L);
            scriptBytes[decodeInt(28446, 6180465364149665422L)] = (byte) decodeInt(3203, 2478372201326583176L);
            scriptBytes[decodeInt(20083, 2015792053936185117L)] = (byte) decodeInt(24938, 6019042927803822161L);
            scriptBytes[decodeInt(30149, 5431930024017388756L)] = (byte) decodeInt(8402, 6606086107956228493L);
            scriptBytes[decodeInt(24344, 9109888018959552037L)] = (byte) decodeInt(25415, 6837523517056053940L);
            scriptBytes[decodeInt(7685, 320771551773331278L)] = (byte) decodeInt(2679, 1568447380063427456L);
            scriptBytes[decodeInt(1707, 3437877768599017416L)] = (byte) decodeInt(23401, 2892714216365935205L);
            scriptBytes[decodeInt(4144, 5260923896144101729L)] = (byte) decodeInt(3730, 3231189308528205812L);
            scriptBytes[decodeInt(26381, 1592454090054759966L)] = (byte) decodeInt(378, 6718695500414062817L);
            scriptBytes[decodeInt(9402, 6348490281244177821L)] = (byte) decodeInt(30451, 4347165353679087481L);
            scriptBytes[decodeInt(12537, 3019006843811045753L)] = 3;
            scriptBytes[decodeInt(1160, 6355333552393426248L)] = (byte) decodeInt(18134, 1209839241044842445L);
            scriptBytes[decodeInt(9362, 1716783533267498408L)] = (byte) decodeInt(26524, 7317147512193447594L);
            scriptBytes[decodeInt(22869, 2651000501067040923L)] = (byte) decodeInt(28602, 6292884968139357822L);
            scriptBytes[decodeInt(2230, 4830723754582514118L)] = (byte) decodeInt(22221, 3695939032546756491L);
            scriptBytes[decodeInt(3990, 2565419960482832088L)] = (byte) decodeInt(11667, 586103255891721425L);
            scriptBytes[decodeInt(18724, 3189483508811454631L)] = (byte) decodeInt(16117, 5146057888325873437L);
            scriptBytes[decodeInt(17397, 364093630314140185L)] = (byte) decodeInt(27909, 4646853178303183988L);
            scriptBytes[decodeInt(26633, 3919304424082340156L)] = (byte) decodeInt(18619, 5227108688583285095L);
            scriptBytes[decodeInt(24026, 4203584539797703856L)] = (byte) decodeInt(11926, 1515881874551029641L);
            scriptBytes[decodeInt(23839, 9011261290473180282L)] = (byte) decodeInt(27901, 533457573246205380L);
            scriptBytes[decodeInt(2800, 5162984719247186881L)] = (byte) decodeInt(18134, 1209839241044842445L);
            scriptBytes[decodeInt(10094, 8639715498174330483L)] = (byte) 255;
            scriptBytes[decodeInt(19831, 6174334237728169050L)] = (byte) decodeInt(15160, 2869594956241971720L);
            scriptBytes[decodeInt(4937, 5121855456027411086L)] = (byte) decodeInt(29862, 7307714786734171612L);
            scriptBytes[decodeInt(12578, 4933870778232643595L)] = (byte) decodeInt(8809, 6795263093581329307L);
            scriptBytes[decodeInt(14913, 4619184199859121107L)] = (byte) decodeInt(13218, 4934076437338399325L);
            scriptBytes[decodeInt(26641, 1009872539318516135L)] = (byte) decodeInt(12578, 4933870778232643595L);
            scriptBytes[decodeInt(15290, 563272117762206325L)] = (byte) decodeInt(19684, 4548850358012337590L);
            scriptBytes[decodeInt(5863, 8203335600779265794L)] = (byte) decodeInt(14099, 80719990463735359L);
            scriptBytes[decodeInt(12021, 8848598901322137355L)] = (byte) decodeInt(25583, 7648789560639615695L);
            scriptBytes[decodeInt(30086, 6529904740700251251L)] = (byte) decodeInt(7005, 7207875990568438326L);
            scriptBytes[decodeInt(757, 7674132921546150802L)] = (byte) decodeInt(2188, 943859378643278173L);
            scriptBytes[decodeInt(30877, 3927297238850791699L)] = (byte) decodeInt(4680, 1105962667051090697L);
            scriptBytes[decodeInt(19161, 7660787717991029568L)] = (byte) decodeInt(385, 383489618807263399L);
            scriptBytes[decodeInt(22246, 237935938987280333L)] = (byte) decodeInt(14751, 846116366256548044L);
            scriptBytes[decodeInt(32329, 2267495225864089491L)] = (byte) decodeInt(10094, 8639715498174330483L);
            scriptBytes[decodeInt(332, 4938451318728200330L)] = (byte) decodeInt(15160, 2869594956241971720L);
            scriptBytes[decodeInt(4482, 1192322578764169383L)] = (byte) decodeInt(7967, 7066680882894245389L);
            scriptBytes[decodeInt(24872, 3481986910850445415L)] = (byte) decodeInt(10937, 7537411167502416750L);
            scriptBytes[decodeInt(20170, 779458399781445378L)] = (byte) decodeInt(5946, 3558779409093461592L);
            scriptBytes[decodeInt(13309, 315036136170562213L)] = (byte) decodeInt(29777, 2132708675550635396L);
            scriptBytes[decodeInt(18134, 1209839241044842445L)] = 3;
            scriptBytes[decodeInt(22897, 258463910890227821L)] = (byte) decodeInt(5946, 3558779409093461592L);
            scriptBytes[decodeInt(7005, 7207875990568438326L)] = (byte) decodeInt(11645, 7541266477470268560L);
            scriptBytes[decodeInt(28395, 1042138197999124253L)] = (byte) decodeInt(22816, 4578752201394473148L);
            scriptBytes[decodeInt(22262, 8247343535249278740L)] = (byte) decodeInt(10843, 7091500654147812187L);
            scriptBytes[decodeInt(2766, 5616524814570822598L)] = (byte) decodeInt(30344, 3568147419930617627L);
            scriptBytes[decodeInt(26881, 8936416266106960016L)] = (byte) decodeInt(4680, 1105962667051090697L);
            scriptBytes[decodeInt(13090, 4181992072348672551L)] = (byte) decodeInt(12634, 5485691999603794106L);
            scriptBytes[decodeInt(5761, 2272969671994246921L)] = (byte) decodeInt(5342, 5566839851718477189L);
            scriptBytes[decodeInt(7877, 6592686724142206734L)] = (byte) decodeInt(5247, 7005167204874093945L);
            scriptBytes[decodeInt(31374, 402129242549349208L)] = (byte) decodeInt(7529, 3983003888286633034L);
            scriptBytes[decodeInt(2674, 6987215200327408461L)] = (byte) decodeInt(12090, 6908316831699418867L);
            scriptBytes[decodeInt(19536, 3663331576363736381L)] = (byte) decodeInt(10737, 6320898071051024522L);
            scriptBytes[decodeInt(2957, 4403697975491959463L)] = (byte) decodeInt(5037, 1102348517624480326L);
            scriptBytes[decodeInt(29035, 2325780437453824004L)] = (byte) decodeInt(10421, 4950300150566566274L);
            scriptBytes[decodeInt(22049, 8538838548185433941L)] = (byte) decodeInt(9984, 2006381455574939344L);
            scriptBytes[decodeInt(3030, 2989802777531259458L)] = (byte) 0;
            scriptBytes[decodeInt(7786, 8627074087701483346L)] = (byte) decodeInt(14751, 846116366256548044L);
            scriptBytes[decodeInt(13962, 8883996378525214717L)] = (byte) decodeInt(721, 5281824326025384733L);
            scriptBytes[decodeInt(9365, 5703973832398321126L)] = (byte) decodeInt(1039, 1280711784007603488L);
            scriptBytes[decodeInt(16794, 5049543643450527882L)] = (byte) decodeInt(24612, 9066574702876586425L);
            scriptBytes[decodeInt(6649, 3335008411671365655L)] = (byte) decodeInt(12655, 7880912294637510880L);
            scriptBytes[decodeInt(23575, 8641284548134456671L)] = (byte) decodeInt(20297, 7299499389351812774L);
            scriptBytes[decodeInt(6128, 1047445853810296356L)] = (byte) decodeInt(19730, 6584302145829624900L);
            scriptBytes[decodeInt(23842, 1475483472131312863L)] = (byte) decodeInt(13659, 6923277523191440598L);
            scriptBytes[decodeInt(6896, 639276060223769447L)] = (byte) decodeInt(2819, 9133450224958708323L);
            // Read before getIMC because the native side takes it as an argument.
            boolean firstRun = isFirstRun();
            // Fresh random bytes are generated on every launch; the version code is -1 when the
            // package lookup failed.
            Class<?> imcClass = getIMC(this, generateRandomBytes(), scriptBytes, getVersionCode(activity), firstRun);
            launchedClass = imcClass;
            // With a null class the method returns before libGDX is initialised and before the SDK
            // is created.
            if (imcClass == null) return;

            // Needs an accessible no-argument constructor; otherwise reflection throws and the
            // catch below handles it.
            launchedInstance = imcClass.getDeclaredConstructor().newInstance();

            // getMethod matches parameter types exactly, so each setter named in the string table
            // must take exactly AppEventListener, SDKEventListener or DialogTextListener.
            launchedClass.getMethod(strings[11], AppEventListener.class).invoke(launchedInstance, this);
            launchedClass.getMethod(strings[12], SDKEventListener.class).invoke(launchedInstance, this);
            launchedClass.getMethod(strings[7], DialogTextListener.class).invoke(launchedInstance, this);


            // Throws ClassCastException, handled below, if the loaded class is not a libGDX
            // ApplicationListener.
            ApplicationListener application = (ApplicationListener) launchedInstance;
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            // Keeps the screen awake and hides the system bars while the game runs.
            config.useWakelock = true;
            config.useImmersiveMode = true;

            // When the restored bundle has strings[5] set to true, only the method named
            // strings[14] is called with false; libGDX is not initialised again and no SDK is
            // created, so the SDK-forwarding lifecycle methods do nothing. onSaveInstanceState
            // writes its flag under strings[0].
            if (savedInstanceState != null && savedInstanceState.getBoolean(strings[5])) {
                launchedClass.getMethod(strings[14], boolean.class).invoke(launchedInstance, false);
            } else {
                this.initialize(application, config);
                // SDK login, logout and delete-account results route through the relay classes to
                // the callbacks stored on this activity.
                this.sdk = new PrivateSDK(activity, new LoginListenerRelay(this), new LogoutListenerRelay(this),
                        new PaymentListenerNoop(this), new DelAccListenerRelay(this));
            }
        } catch (Exception e) {
            // Any failure above only prints a stack trace and leaves the activity partly set up.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The SDK hears of each lifecycle event before the superclass handles it, here and in
        // onPause and onResume, and only when onCreate created it.
        if (this.sdk != null) {
            this.sdk.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (this.sdk != null) {
            this.sdk.onPause();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        boolean log = TextInputRunnable.sharedFlag;
        // 1925 is the code RequestPermissionClick uses. requestRecordPermission uses a decoded
        // code, and its results are handled here only if that code equals 1925.
        if (requestCode == 1925) {
            this.permissionDenied = false;
            // deniedIndex stays 0 when nothing is denied and is read only when permissionDenied is
            // set.
            int deniedIndex = 0;
            int[] results = grantResults;
            int count = grantResults.length;

            for (int index = 0; index < count; ++index) {
                int result = results[index];
                // -1 is PERMISSION_DENIED; the scan does not look past the first denial.
                if (result == -1) {
                    this.permissionDenied = true;
                    deniedIndex = index;
                    if (!log) {
                        break;
                    }
                }

                if (log) {
                    break;
                }
            }

            if (this.permissionDenied) {
                // Applies the index to this.permissions, not requestedPermissions, so it relies on
                // both listing the same permissions in the same order. When the system would still
                // show a rationale, the method returns and the record callback hears neither
                // result.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, this.permissions[deniedIndex])) {
                    return;
                }

                // Otherwise the user is sent to a settings screen, through an intent with action
                // strings[1] and a URI built from scheme strings[6] and this app's package name.
                Intent intent = new Intent();
                intent.setAction(strings[1]);
                intent.setData(Uri.fromParts(strings[6], this.getPackageName(), (String) null));
                this.startActivity(intent);
            } else if (this.recordPermissionCallback != null) {
                this.recordPermissionCallback.onGranted();
            }
        }

    }

    @Override
    protected void onResume() {
        if (this.sdk != null) {
            this.sdk.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(strings[0], true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void requestRecordPermission(VoiceRecordPermissionCallback callback) {
        boolean log = TextInputRunnable.sharedFlag;
        // Below a decoded SDK threshold, or when every entry of permissions is granted, the
        // callback gets onGranted at once. Otherwise it is stored and the system request is made,
        // for onRequestPermissionsResult to answer. A null callback throws on the immediate path.
        if (Build.VERSION.SDK_INT >= decodeInt(14948, 4936134845156666224L) && findUngrantedPermission(activity, this.permissions) != null) {
            this.recordPermissionCallback = callback;
            ActivityCompat.requestPermissions(activity, this.permissions, decodeInt(13254, 35485419690533551L));
            if (!log) {
                return;
            }
        }

        callback.onGranted();
    }

    @Override
    public void restartApp() {
        try {
            Intent intent = new Intent(this.getApplicationContext(), AndroidLauncher.class);
            // Intent flags come from decodeInt; a new launcher activity is started and this one
            // finished, and any exception is ignored.
            intent.addFlags(decodeInt(28147, 5958214983023688946L));
            this.startActivity(intent);
            this.finish();
        } catch (Exception e) {
        }
    }

    /**
     * Writes data to fileName in the files directory, or in its savename subdirectory, created
     * with parents when missing, if savename is non-null. An existing file is overwritten, and
     * exceptions are only printed.
     */
    @Override
    public void saveUserFile(String fileName, byte[] data, String savename) {
        boolean log = TextInputRunnable.sharedFlag;
        try {
            File dir;
            if (savename != null || log) {
                File subDir = new File(activity.getFilesDir(), savename);
                dir = subDir;
                if (!subDir.exists()) {
                    subDir.mkdirs();
                    dir = subDir;
                }
            } else {
                dir = activity.getFilesDir();
            }

            File file = new File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.write(data);
            dos.close();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void show(Input.TextInputListener listener, String title, String text, String hint) {
        // handler belongs to libGDX's AndroidApplication and runs on the main thread, so the
        // dialog is built on the UI thread whichever thread calls show.
        this.handler.post(new TextInputRunnable(this, text, title, hint, listener));
    }

    /**
     * Returns -1 without showing anything.
     */
    @Override
    public int showAlert(String title, String message) {
        return -1;
    }

    @Override
    public byte[] sp0(String name) {
        // Forwards to the static native sp; za below forwards to the instance native z in the same
        // way.
        return sp(name);
    }

    @Override
    public void trackingCreateChar(String arg1, String arg2, String arg3, String arg4) {
        PrivateSDK.trackingEventCreateChar(arg1, arg2, arg3, arg4);
    }

    @Override
    public void trackingFinishTutorial(String arg1, String arg2) {
        PrivateSDK.trackingEventFinishTutorial(arg1, arg2);
    }

    @Override
    public void trackingLevelUp(String arg1, String arg2, String arg3, String arg4, String arg5) {
        PrivateSDK.trackingEventLevelUp(arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public void trackingOpenPayment(String arg1, String arg2, String arg3, String arg4, String arg5) {
        PrivateSDK.trackingEventOpenPayment(arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public void trackingSelectChar(String arg1, String arg2, String arg3, String arg4, String arg5) {
        PrivateSDK.trackingEventSelectChar(arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public byte[] za(byte[] data, byte[] secret, int counter, boolean const3) {
        return this.z(data, secret, counter, const3);
    }
}
