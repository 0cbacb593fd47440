package unnamed;

import java.io.IOException;
import java.util.Vector;

public class Player extends SelectableEntity {
    /** The local player: the character chosen on CharacterSelectScreen. */
    public static Player instance;

    public byte type;
    public short flags;
    public String name;
    public short length;

    public int id;
    public int playerId;
    public int accountId;
    public String playerName = "";
    public String authToken = "";
    public String label = "";
    public String title = "";
    public String guild;

    // Looks: the class (skillLevel, 0..9: the class is skillLevel % 5), the sprite frame and the
    // facing (2 right, 3 left).
    public byte skillLevel;
    public int classIndex;
    public int teamId;
    public byte appearance;
    public byte appearanceColor;
    public byte displayMode;
    public byte spriteFrame;
    public byte facing = 2;
    public byte dir;
    public int dirY;
    public int animFrame;
    public boolean invisible;
    public Effect specialEffect;
    public Vector hitEffects = new Vector();
    public Vector visualEffects = new Vector();
    public Vector activeEffects = new Vector();

    // Stats.
    public int level = 1;
    public long experience;
    public int health = 1;
    public int maxHealth = 1;
    public int mana = 1;
    public int maxMana = 1;
    public int strength;
    public int dexterity;
    public int vitality;
    public int intelligence;
    public int stamina;
    public long gold;
    public int progress;
    public int serverTick;
    public int pendingRewards;
    public int bubbleTicks;
    public int tickCounter;
    public int mapWidth;
    public int boundaryY;
    public int posX;
    public int posY;

    // Bags: the bag (inventory, also items), the worn pieces (equipSlots, 16), the second set
    // (secondarySlots), the looks (cosmeticSlots), the spare bag (auxSlots) and the quick slots.
    public Item[] inventory = new Item[36];
    public Item[] items = this.inventory;
    public Item[] equipSlots = new Item[16];
    public Item[] secondarySlots = new Item[16];
    public Item[] cosmeticSlots = new Item[8];
    public Item[] auxSlots = new Item[36];
    public Item[] quickSlots = new Item[5];

    // Walking: speed in pixels a tick, and the point the player walks to.
    public int speed = 4;
    public short speed3 = 4;
    public PhysicsBody moveTarget;
    /** The walk target last told to the server. */
    public PhysicsBody sentTarget;

    public Player() {
    }

    /**
     * The cast keeps only the low 16 bits of length.
     */
    public Player(int length) {
        this.length = (short)length;
        this.id = length;
    }

    /**
     * True only when type is 2.
     */
    public boolean isType()
    {
        return type == 2;
    }

    public static Player getLocalPlayer() {
        if (instance == null) {
            instance = new Player();
            instance.name = "";
        }
        return instance;
    }

    public boolean isLocalPlayer() {
        return this == instance;
    }

    /** Body sprite of a map tile part id: parts are numbered from 1, sprites from 0. */
    public static int mapTileToSprite(short id) {
        return id - 1;
    }

    /**
     * What a character list entry or a map entity carries: name, class, team, level, health, mana and
     * the worn pieces (slot byte and item type short each, ended by slot -1), then x and y.
     */
    public void readPartialState(NetPacket p) throws IOException {
        this.name = p.readString();
        this.label = this.name;
        this.skillLevel = p.readByte();
        this.teamId = p.readByte();
        this.level = p.readByte();
        this.health = p.readInt2();
        this.maxHealth = p.readInt2();
        this.mana = p.readInt2();
        this.maxMana = p.readInt2();
        for (byte slot = p.readByte(); slot >= 0; slot = p.readByte()) {
            this.equipSlots[slot] = new Item(p.readShort());
        }
        this.x = p.readShort();
        this.y = p.readShort();
    }

    /** The local player's own state: the entity part, then gold, stats, its tier and the bag. */
    public void readFullState(NetPacket p) throws IOException {
        this.id = p.readInt2();
        this.readPartialState(p);
        this.experience = p.readLong2();
        this.gold = p.readLong2();
        this.strength = p.readUnsignedByte();
        this.dexterity = p.readUnsignedByte();
        this.vitality = p.readUnsignedByte();
        this.intelligence = p.readUnsignedByte();
        // the tier that the game menu's gift rows and MainMenuScreen's tier buttons need
        this.bubbleTicks = p.readByte();
        for (byte slot = p.readByte(); slot >= 0; slot = p.readByte()) {
            this.inventory[slot] = new Item(p.readShort());
            // an item's place in its container, as the item windows and the card send it
            this.inventory[slot].linkCount = slot;
        }
    }

    public int computeLevel() {
        return this.level;
    }

    public int getLevel() {
        return this.level;
    }

    public String getHealthText() {
        return this.health + "/" + this.maxHealth;
    }

    public String getManaText() {
        return this.mana + "/" + this.maxMana;
    }

    public int scaleHealthBar(int width) {
        return this.maxHealth <= 0 ? 0 : (int) ((long) width * this.health / this.maxHealth);
    }

    public int scaleManaBar(int width) {
        return this.maxMana <= 0 ? 0 : (int) ((long) width * this.mana / this.maxMana);
    }

    public boolean hasSpecialEffect() {
        return this.specialEffect != null;
    }

    public boolean isBusy() {
        return this.moveTarget != null || RoutePlanner.hasPending();
    }

    // ------------------------------------------------------------------------------------
    // Bags.
    // ------------------------------------------------------------------------------------

    /**
     * The containers as the item windows number them (GameBoardPanel.assignTileImages): 0 the bag,
     * 2 the worn pieces, 3 the second set, 1 the looks, else the spare bag.
     */
    public Item[] getSlotArray(int kind) {
        switch (kind) {
            case 0:
                return this.inventory;
            case 1:
                return this.cosmeticSlots;
            case 2:
                return this.equipSlots;
            case 3:
                return this.secondarySlots;
            default:
                return this.auxSlots;
        }
    }

    public int countItemsOfType(int typeId) {
        int count = 0;
        for (int i = 0; i < this.inventory.length; i++) {
            if (this.inventory[i] != null && this.inventory[i].typeId == typeId) {
                count++;
            }
        }
        return count;
    }

    /** {kind, index} of the first item of typeId in the bag, then the worn pieces; null if none. */
    public int[] findSlotPosition(int typeId) {
        for (int kind = 0; kind <= 2; kind += 2) {
            Item[] slots = this.getSlotArray(kind);
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null && slots[i].typeId == typeId) {
                    return new int[]{kind, i};
                }
            }
        }
        return null;
    }

    public Item getQuickSlot(int index) {
        return this.quickSlots[index];
    }

    public Item findQuickSlotItem() {
        for (int i = 0; i < this.quickSlots.length; i++) {
            if (this.quickSlots[i] != null && this.countItemsOfType(this.quickSlots[i].typeId) > 0) {
                return this.quickSlots[i];
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------
    // Walking.
    // ------------------------------------------------------------------------------------

    public void setPosition(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
    }

    /** A position from the server: walk there (walk true), or stand there at once. */
    public void setPosition(int x, int y, boolean walk) {
        if (walk) {
            this.moveTarget = new PhysicsBody((short) x, (short) y, this.speed3, this.speed3);
            this.updateFacing(this.moveTarget);
        } else {
            this.moveTarget = null;
            this.setPosition(x, y);
        }
    }

    public void updateFacing(Point3 to) {
        if (to.x != this.x) {
            this.facing = to.x > this.x ? (byte) 2 : (byte) 3;
        }
    }

    public void setTargetPixel(int x, int y) {
        GameSession.getInstance().walkTo(x, y);
    }

    /** Walks straight to (x, y) facing dir, when nothing stands between. */
    public void tryMoveTo(int x, int y, byte dir) {
        Point3 to = Point3.of(x, y);
        if (!GameSession.getInstance().hasPath(this, to)) {
            this.setPosition(x, y, true);
            this.dir = dir;
        }
    }

    public void stopMovement() {
        RoutePlanner.stop();
        this.moveTarget = null;
    }

    /** One step towards moveTarget; the local player tells the server each point it reaches. */
    public void update() {
        for (int i = 0; i < this.hitEffects.size(); i++) {
            ((HitEffect) this.hitEffects.elementAt(i)).show();
        }
        this.hitEffects.removeAllElements();
        if (this.moveTarget == null) {
            return;
        }
        if (this.isLocalPlayer() && this.sentTarget != this.moveTarget) {
            // -84: the point the player walks to, as the server echoes it to the others.
            this.sentTarget = this.moveTarget;
            NetworkSession.getInstance().setMousePosition(this.moveTarget.x, this.moveTarget.y);
        }
        int dx = this.moveTarget.x - this.x;
        int dy = this.moveTarget.y - this.y;
        int step = Math.max(1, this.speed);
        if (Math.abs(dx) <= step && Math.abs(dy) <= step) {
            this.setPosition(this.moveTarget.x, this.moveTarget.y);
            this.moveTarget = null;
            if (this.isLocalPlayer()) {
                this.sendPosition();
            }
        } else {
            int distance = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
            this.setPosition(this.x + dx * step / distance, this.y + dy * step / distance);
        }
        this.animFrame++;
        this.spriteFrame = (byte) (this.animFrame / 4 % 2);
    }

    /** 123: where the player stands once a walk ends. */
    public void sendPosition() {
        NetworkSession.getInstance().setMouseWorldPosition(this.x, this.y);
    }

    // ------------------------------------------------------------------------------------
    // Drawing.
    // ------------------------------------------------------------------------------------

    /**
     * The layers a character is drawn with (drawLayersSimple): its body, the class's character
     * sprite. A worn piece in items adds none, as its type id names no character sprite of its own
     * (the sword's and the armour's, 0 and 1, are the first classes' bodies; 36 and 40, weapons of
     * the character screen's preview, are the loop board marker's frames).
     */
    public Vector collectEffects(Item[] items, boolean cosmetic) {
        Vector layers = new Vector();
        layers.addElement(Integer.valueOf(this.skillLevel));
        return layers;
    }

    public Vector getVisibleEffects() {
        return this.collectEffects(this.equipSlots, true);
    }

    /**
     * Draws the layers (character sprites, as a creature's parts are drawn: body, then each worn
     * piece) standing at x, y (the feet), frame picking the step and flip mirroring them.
     */
    public void drawLayersSimple(Graphics g, int x, int y, Vector layers, int frame, int animFrame, boolean flip) {
        for (int i = 0; i < layers.size(); i++) {
            int sprite = ((Integer) layers.elementAt(i)).intValue();
            SpriteRenderer.drawCharFast(g, sprite, flip ? -360 : 0, x, y - frame % 2, 33);
        }
    }

    /** A small health bar at x, y, w by h (a list row's status). */
    public void drawStatusBar(Graphics g, int x, int y, int w, int h) {
        g.setColor(-12566464);
        g.fillRect(x, y, w, h);
        g.setColor(-3407872);
        g.fillRect(x, y, this.scaleHealthBar(w), h);
    }

    public void drawName(Graphics g, int x, int y, int anchor) {
        TextDrawer.drawPlain(g, this.name == null ? "" : this.name, x, y, anchor, this.isLocalPlayer() ? -2560 : -1);
    }

    @Override
    public void drawShadow(Graphics g) {
        g.setColor(1140850688);
        g.fillRect(this.x - 10, this.y - 3, 20, 6);
    }

    @Override
    public void drawBody(Graphics g) {
        if (this.invisible && !this.isLocalPlayer()) {
            return;
        }
        this.drawLayersSimple(g, this.x, this.y, this.getVisibleEffects(), this.spriteFrame, this.animFrame, this.facing == 3);
        this.drawName(g, this.x, this.y - 50, 2);
    }

    @Override
    public String getDisplayName() {
        return this.name;
    }

    @Override
    public int getX() {
        return this.x - 12;
    }

    @Override
    public int getY() {
        return this.y - 48;
    }

    @Override
    public int getWidth() {
        return this.x + 12;
    }

    @Override
    public int getHeight() {
        return this.y;
    }

    @Override
    public int getSize() {
        return 1;
    }

    /** The texts under the target frame's bars (RadialMenu): health, then mana. */
    @Override
    public String getLabel() {
        return this.getHealthText();
    }

    @Override
    public String getTooltip() {
        return this.getManaText();
    }
}
