package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The network session against the stand-in game server, on the one window, jobs in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkSessionJobsTest extends InGameTestBase {
    @Test
    public void job2ChoosingEntersTheMap() throws Exception {
        sent("-122/-127");
        assertSame(session(), screen());
        assertEquals("Làng Khởi Đầu", session().mapName);
        assertEquals(CHARACTER, Player.getLocalPlayer().name);
        assertEquals(1, session().edgeList.size());
    }
}
