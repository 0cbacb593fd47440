package unnamed;

/**
 * One mail of the inbox (GameSession.buttonsList; InboxWindow, UnitDetailView): its id, sender,
 * subject and text, the two header values shown in its view, when it expires, and what is
 * attached - an item (itemId), four amounts and a long one (durationLeft). serverId is the id
 * sent back to take the attachments.
 */
public class ItemEntry {
    public int id;
    public int serverId;
    public String sender = "";
    public String subject = "";
    public String description = "";
    public String levelValue = "";
    public String statValue = "";
    public long expiresAt;
    public boolean opened;
    public Item itemId;
    public int attackBonus;
    public int defenseBonus;
    public int speedBonus;
    public int luckBonus;
    public long durationLeft;

    /** Whether something is still attached. */
    public boolean hasExtras() {
        return this.itemId != null || this.attackBonus > 0 || this.defenseBonus > 0 || this.speedBonus > 0 || this.luckBonus > 0 || this.durationLeft > 0L;
    }

    /** A mail is done with once its attachments have been taken. */
    public boolean isRead() {
        return !this.hasExtras();
    }
}
