package unnamed;

/** A member of the local player's party, by name; the map finds the member's player by it. */
public class PartyMember {
    public String name;

    public PartyMember(String name) {
        this.name = name;
    }
}
