package unnamed;

import java.util.Vector;

/** The local player's party: its members as PartyMember, leader first. */
public class Party {
    public Vector members = new Vector();
}
