/*
 * Checks that Prefs keeps byte records, strings and booleans as files in external storage and
 * reads them back, with null or false for keys never written or since removed. It also checks that
 * the window size and key codes come from stored shorts or fall back to defaults, and that
 * Settings values outlive their singleton. The @Before method points Gdx.files.external at a fresh
 * temporary folder and drops the cached Settings, so each test starts from empty storage.
 */
package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrefsTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Before
    public void externalStorageInTempFolder() {
        // The records live on external storage; here that is a fresh folder for each test.
        Files files = new HeadlessFiles();
        // A dynamic proxy over Files sends each external(path) call to an absolute path inside the
        // temporary folder and hands every other call to the headless implementation unchanged.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[]{Files.class},
                (proxy, method, args) -> method.getName().equals("external")
                        ? files.absolute(home.getRoot() + "/" + args[0]) : method.invoke(files, args));
        // Without this, getInstance would return values cached by an earlier test instead of
        // loading from the new folder.
        Settings.instance = null;
    }

    @Test
    public void recordsAreWrittenAndReadBack() throws Exception {
        Prefs.saveBytes("arr_data_game", new byte[]{1, 2, 3});
        Prefs.putString("arr_server", "Làng 100:1");
        Prefs.putBoolean("clan7", true);
        // The record "arr_data_game" lands as "mocdiep/arr_data_game.bin": saveBytes adds that
        // folder and the .bin suffix to the key.
        assertTrue(Gdx.files.external("mocdiep/arr_data_game.bin").exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Prefs.load("arr_data_game"));
        assertEquals("Làng 100:1", Prefs.getString("arr_server"));
        assertTrue(Prefs.getBoolean("clan7"));
        assertFalse(Prefs.getBoolean("clan8"));
        assertNull(Prefs.getString("arr_binary"));

        // removeFile takes the file name with its suffix, while load takes the bare key.
        Prefs.removeFile("arr_data_game.bin");
        assertNull(Prefs.load("arr_data_game"));
        Prefs.clearAll();
        assertNull(Prefs.getString("arr_server"));
    }

    @Test
    public void windowSizeAndKeysAreReadAsShorts() throws Exception {
        // No "arr_sc" record exists yet, so the default 1024 by 600 comes back.
        assertArrayEquals(new short[]{1024, 600}, Prefs.getResolution());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Two big-endian shorts, width and then height, are the layout getResolution reads.
        out.writeShort(800);
        out.writeShort(480);
        Prefs.saveBytes("arr_sc", bytes.toByteArray());
        assertArrayEquals(new short[]{800, 480}, Prefs.getResolution());
        assertArrayEquals(Prefs.DEFAULT_KEY_CODES, Prefs.loadKeyCodes());
    }

    @Test
    public void settingsSurviveARestart() {
        Settings.getInstance().setByte(25, 3);
        Settings.getInstance().setFlag(1, false);
        // Nulling the singleton acts as a restart: the next getInstance must rebuild from storage.
        Settings.instance = null;
        assertEquals(3, Settings.getInstance().getByte(25));
        assertFalse(Settings.getInstance().getFlag(1));
        // Flag 0 was never set here yet reads true, so its default is on.
        assertTrue(Settings.getInstance().getFlag(0));
    }
}
