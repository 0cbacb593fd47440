/*
 * Checks the shipped game data without a window. Gdx.files is replaced by a proxy over
 * HeadlessFiles that maps external paths into a temporary folder and internal paths into
 * src/main/assets. MainGame then unpacks its archive there, and a fresh GameDataManager loads the
 * result. The asserted names, item count, and the second item's kind and price show the file was
 * read field by field in step.
 */
package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import java.lang.reflect.Proxy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The game data file: the bundled archive unpacks it into the records and loadGameData reads it. */
public class GameDataTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void theShippedDataFileLoads() {
        Files files = new HeadlessFiles();
        // Every Files method other than external and internal passes through to the headless
        // instance unchanged.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[]{Files.class},
                (proxy, method, args) -> method.getName().equals("external") ? files.absolute(home.getRoot() + "/" + args[0])
                        : method.getName().equals("internal") ? files.internal("src/main/assets/" + args[0])
                        : method.invoke(files, args));
        // Clearing the cache keeps file handles made through an earlier Gdx.files from being
        // reused.
        MiscUtils.fileHandleCache.clear();

        new MainGame().extractDataArchive();
        assertTrue(Gdx.files.external("mocdiep/arr_data_game.bin").exists());

        // Nulling the singleton makes getInstance build a new manager, so state from other tests
        // does not carry over.
        GameDataManager.instance = null;
        GameDataManager data = GameDataManager.getInstance();
        data.loadGameData(false);
        assertTrue(data.gameDataLoaded);
        assertEquals("Làng Khởi Đầu", data.nameEntries[0].name);
        assertEquals("Kiếm khách", data.nameEntries[1].name);
        assertEquals(568, data.itemTypes.length);
        assertEquals("Kiếm gỗ", data.itemTypes[0].name);
        assertEquals("Áo vải", data.itemTypes[1].name);
        assertEquals(1, data.itemTypes[1].kind);
        assertEquals(40, data.itemTypes[1].price);
        assertEquals("Bình máu", data.itemTypes[2].name);
    }
}
