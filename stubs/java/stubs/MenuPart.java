// Stand-in game server's part for the NPC menus and the prompts: it sends an NPC's
// menu (53), a -2 kind menu (5), the prompts (-125, -89, 7, 84, 85, 86, the -123/-111 form) when a
// test asks through its methods, and takes the answers the client's windows send: the menu
// choices (53, -25, 5), the prompts' answers (-125, -123/-111, -123/-110, -123/-28, -89, 7, 86), the
// settings' -15, the side menu's -95 and the player menu's requests (55, 32, 19, -123/-104,
// -123/-105). Each answer is kept, per client, as one line of text.
package stubs;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuPart {
    private MenuPart() {
    }

    static void register(GameServer server) {
        server.on(53, (client, in) -> {
            int code = in.readShort();
            int first = in.readByte();
            // A sub-menu's choice carries the parent row before the row.
            boolean sub = in.available() > 0;
            int row = sub ? in.readByte() : first;
            String[] rows = (String[]) client.state.get("menu" + code);
            String label = "";
            if (rows != null && first < rows.length) {
                String[] parts = rows[first].split(",");
                label = sub ? (row + 1 < parts.length ? parts[row + 1] : "") : parts[0];
            }
            answer(client, "53 " + code + (sub ? " " + first : "") + " " + row + " " + label);
            // The NPC answers the choice in a text window.
            if (label.length() > 0) {
                textWindow(client, label, 1);
            }
        });
        server.on(-25, (client, in) -> {
            int item = in.readShort();
            int first = in.readByte();
            answer(client, "-25 " + item + " " + first + (in.available() > 0 ? " " + in.readByte() : ""));
        });
        server.on(5, (client, in) -> answer(client, "5 " + in.readByte()));
        server.on(-125, (client, in) -> {
            int choice = in.readByte();
            String text = in.readString();
            answer(client, "-125 " + (choice == -128 ? "yes" : "no") + " " + text);
            // A text prompt answered yes with nothing in it is asked again.
            Object[] asked = (Object[]) client.state.get("prompt");
            if (asked != null && (int) asked[2] == 2 && choice == -128 && text.trim().isEmpty()) {
                prompt(client, (String) asked[0], (int) asked[1], 2);
            }
        });
        server.on(-123, -111, (client, in) -> answer(client, "-111 " + in.readShort() + " " + in.readString() + " " + in.readString()));
        server.on(-123, -110, (client, in) -> answer(client, "-110 " + in.readString()));
        server.on(-123, -28, (client, in) -> answer(client, "-28 " + in.readByte() + " " + in.readBoolean()));
        server.on(-89, (client, in) -> answer(client, "-89"));
        server.on(7, (client, in) -> {
            answer(client, "7");
            // A tap ends the wait.
            GameServer.Out out = new GameServer.Out(7);
            out.writeInt(0);
            client.send(out);
        });
        server.on(86, (client, in) -> answer(client, "86 " + in.readShort() + " " + in.readByte()));
        server.on(-15, (client, in) -> answer(client, "-15 " + in.readByte()));
        server.on(-95, (client, in) -> answer(client, "-95"));
        server.on(55, (client, in) -> answer(client, "55 " + in.readByte() + " " + in.readString()));
        server.on(32, (client, in) -> answer(client, "32 " + in.readString()));
        server.on(19, (client, in) -> answer(client, "19 " + in.readString()));
        server.on(-123, -104, (client, in) -> answer(client, "-104 " + in.readString()));
        server.on(-123, -105, (client, in) -> answer(client, "-105 " + in.readString()));
    }

    /** The answers this client sent, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> answers(GameServer.Client client) {
        return (List<String>) client.state.computeIfAbsent("menu.answers", key -> new CopyOnWriteArrayList<String>());
    }

    private static void answer(GameServer.Client client, String line) {
        answers(client).add(line);
    }

    /** An NPC's menu: rows "a,b,c" open a sub-menu of b and c on the client. */
    public static void npcMenu(GameServer.Client client, int code, String description, String... rows) throws IOException {
        client.state.put("menu" + code, rows);
        GameServer.Out out = new GameServer.Out(53).string(description);
        rows(out, rows);
        out.writeShort(code);
        client.send(out);
    }

    /** A menu whose choice comes back as 5 {row}. */
    public static void choiceMenu(GameServer.Client client, String description, String... rows) throws IOException {
        GameServer.Out out = new GameServer.Out(5).string(description);
        rows(out, rows);
        client.send(out);
    }

    private static void rows(GameServer.Out out, String[] rows) throws IOException {
        out.writeByte(rows.length);
        for (String row : rows) {
            out.string(row);
        }
    }

    /** A prompt (TaggedValue.readPrompt) of kind 0 notice, 1 yes/no or 2 text; modes 3 and 4 count 30 s down. */
    public static void prompt(GameServer.Client client, String text, int mode, int kind) throws IOException {
        client.state.put("prompt", new Object[] {text, mode, kind});
        GameServer.Out out = new GameServer.Out(-125).string(text);
        out.writeByte(mode);
        out.writeByte(kind);
        if (mode == 3 || mode == 4) {
            out.writeInt(30);
        }
        out.writeInt(0);
        client.send(out);
    }

    /** A form of kinds (InfoPanel2) answered by -123/-111 {id, name, value}. */
    public static void form(GameServer.Client client, String[] labels, int[] ids) throws IOException {
        GameServer.Out out = new GameServer.Out(-123);
        out.writeByte(-111);
        out.writeByte(labels.length);
        for (int i = 0; i < labels.length; i++) {
            out.string(labels[i]);
            out.writeShort(ids[i]);
        }
        client.send(out);
    }

    /** A text window (TextPanel); variant 0 reports its closing (-89). */
    public static void textWindow(GameServer.Client client, String text, int variant) throws IOException {
        GameServer.Out out = new GameServer.Out(-89).string(text);
        out.writeByte(variant);
        client.send(out);
    }

    /** A wait bar of ms (ProgressWidget); a tap on it sends 7. */
    public static void progress(GameServer.Client client, int ms, String title) throws IOException {
        GameServer.Out out = new GameServer.Out(7);
        out.writeInt(ms);
        out.string(title).writeByte(0);
        client.send(out);
    }

    /** A list to pick from (LevelSelectScreen): picked on a tap, or on its confirm button. */
    public static void list(GameServer.Client client, int id, boolean onTap, String... rows) throws IOException {
        GameServer.Out out = new GameServer.Out(86);
        out.writeByte(2);
        out.writeBoolean(onTap);
        out.writeShort(id);
        rows(out, rows);
        client.send(out);
    }

    /** The menu panel (MenuPanel), or an item's two-way choice (ConfirmItemView, -123/-28). */
    public static void panel(GameServer.Client client, int type, int... bytes) throws IOException {
        GameServer.Out out = new GameServer.Out(type);
        for (int b : bytes) {
            out.writeByte(b);
        }
        client.send(out);
    }
}
