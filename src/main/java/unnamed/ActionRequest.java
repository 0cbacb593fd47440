/*
 * Holds one request made of a type code, a key, a value and optional extra text, and marks it
 * special when the type is 0 or the key equals the local player's name.
 */
package unnamed;

public class ActionRequest {
    public String extra = "";
    public int type;
    public boolean isSpecial;
    public String key;
    public String value;
    public RecordEntry owner;

    public ActionRequest(int type, String key, String value) {

        this.type = type;
        this.key = key;
        this.value = value;
        // The key must be non-null here, because equals is called on it.
        if (type == 0 || key.equals(Player.getLocalPlayer().name))
            isSpecial = true;
    }

    public ActionRequest(int type, String key, String value, String extra) {

        this.type = type;
        this.key = key;
        this.value = value;
        this.extra = extra;
        // The four-argument form also counts an empty extra string as special, and extra must be
        // non-null for its length check.
        if (type == 0 || extra.length() == 0 || key.equals(Player.getLocalPlayer().name))
            isSpecial = true;
    }
}
