// Stand-in for the game's patch host (patch.game.example/narnew/new/): the check lists, the server list
// and the game data file, served by WebStandIn. The data file is the arr_data_game packed in the game's
// own asset 0a4aeb72d50aa4; the server list names the stand-in game server on 127.0.0.1:7011 (status
// port 7012).
package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.WebStandIn.Reply;

public final class PatchHost {
    static final String HOST = "patch.game.example";
    static final String PATH = "/narnew/new/";
    private static final PatchHost instance = new PatchHost();
    /** The data versions (Android;iOS;PC) that the check lists announce. */
    public String versions = "15;15;15";
    public String serverList = "id = Nhẫn Giả\r\nLàng 100 = 100:127.0.0.1:7011:7012";
    public byte[] gameData;

    public static PatchHost get() {
        return instance;
    }

    void addRoutes(WebStandIn web) throws IOException {
        gameData = packedGameData();
        for (String list : new String[] {"checkpc.txt", "checkandroid.txt", "checkios.txt"}) {
            web.route(HOST, PATH + list, (m, p) -> text(versions + "\r\n" + gameData.length + ";arr_data_game.bin;arr_data_game"));
        }
        web.route(HOST, PATH + "serverlist.txt", (m, p) -> text(serverList))
                .route(HOST, PATH + "arr_data_game.bin", (m, p) -> new Reply(200, "application/octet-stream", gameData));
    }

    private static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** arr_data_game out of the asset: each byte shifted back by the asset's length, then unzipped. */
    private static byte[] packedGameData() throws IOException {
        byte[] asset;
        try (InputStream in = PatchHost.class.getResourceAsStream("/0a4aeb72d50aa4")) {
            asset = in.readAllBytes();
        }
        byte shift = (byte) asset.length == 0 ? 100 : (byte) asset.length;
        for (int i = 0; i < asset.length; i++) {
            asset[i] -= shift;
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(asset))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().equals("arr_data_game")) {
                    return zip.readAllBytes();
                }
            }
        }
        throw new IOException("arr_data_game is not in the asset");
    }
}
