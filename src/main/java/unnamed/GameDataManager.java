/*
 * Holds the shared game state and fills the static game tables from a stored binary blob.
 * loadGameData reads one TaggedValue stream strictly in sequence: counted record arrays first,
 * then the read* helpers for tiles, maps, monsters, item groups, skills, layer sets, animations,
 * servers and the int, long and string tables, so every read must match the blob's layout byte for
 * byte. Many readers assign their field only while it is null or empty, so the first successful
 * load is kept, whereas parseServerData overwrites action entries, field records and item types
 * from a network packet. Other methods record the screen size and platform, build the handshake
 * packet, swap the active screen, start the network threads and pick a detail tier for an asset
 * name. One shared instance comes from getInstance, and the static fields, such as lock and
 * usedIds, are visible to all callers.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class GameDataManager
{
    /**
     * Created lazily by getInstance; the constructor does not store itself here, so an object made
     * with new elsewhere is separate from the shared one.
     */
    public static GameDataManager instance;
    public static boolean ready;
    /**
     * Set back to 0 by resetData when a reset starts.
     */
    public static int resetStage;
    /**
     * Chosen by configure; true selects the sandbox patch host and turns on the SDK's sandbox
     * mode.
     */
    public static boolean isTest;
    public static int tickCounter;
    /**
     * Counts calls to startWorkers for the life of the process.
     */
    public static int startCount = 0;
    /**
     * Set by configure in both modes, so it only says that configure has run at least once.
     */
    public static boolean isConfigured;
    /**
     * Monitor used by setScreen, which calls notify on it each time the screen changes, waking at
     * most one waiting thread.
     */
    public static Object lock = new Object();
    /**
     * Distinct Short ids gathered by addUsedId while animations, item groups and map tiles are
     * read; it is never cleared here, so repeated loads only add ids not already present.
     */
    public static Vector usedIds = new Vector();

    /**
     * Active screen; setScreen replaces it after releasing the old one, while setScreenSize puts a
     * LoadingScreen here directly without that release.
     */
    public GameContext gameContext;
    /**
     * Filled by loadGameData; readAnimations later attaches size, origin, sprites and frames to
     * each entry whose index matches an animation record.
     */
    public FrameData[] frameData;
    /**
     * Rows of 14 shorts from readTable, kept from the first non-empty load.
     */
    public short[][] tables;
    public ShortHolder[] shortHolders;
    public Animation2[] animations;
    public Animation3[] animationNames;
    public NameEntry[] nameEntries;
    public LevelValue[] levelValues;
    public ConfigRecord[] configRecords;
    public ItemType[] itemTypes;
    public StageProgress[] stageProgresses;
    public Animation3[] animationSets;
    /**
     * Filled by loadGameData; readAnimations then attaches metrics and glyphs to each table whose
     * ascent equals an animation record's position.
     */
    public GlyphTable[] glyphTables;
    public RecordEntry[] recordEntries;
    public ActionEntry[] actionEntries;
    public PacketHeader[] packetHeaders;
    public FieldRecord[] fieldRecords;
    public byte[][] byteTables;
    /**
     * Skill states from readSkills, kept from the first non-empty load.
     */
    public Animation3[] packedStates;
    public ValueEntry[] valueEntries;
    public Cooldown[] cooldowns;
    public ItemData[] itemData;
    public NamedEntries[] serverGroups;
    /**
     * Map parts from readMaps, replaced on every load.
     */
    public Part[] parts;
    /**
     * Short lists from readMaps, one per group.
     */
    public TaggedValue[] shortGroups;
    /**
     * Triples of short lists parsed from comma-separated strings in readMaps.
     */
    public TaggedValue[] itemPatterns;
    /**
     * Unit definitions from readMonsters, kept from the first non-empty load.
     */
    public UnitType[] unitTypes;
    /**
     * Set in loadGameData's finally block even when reading failed or nothing was stored, so it
     * marks that a load was tried; isReady also needs dataLoaded.
     */
    public boolean gameDataLoaded;
    public boolean dataLoaded;
    public boolean connecting;
    /**
     * The server chosen by setServer; parseVersion writes into this object, so it must already be
     * set before that call.
     */
    public ErrorInfo currentServer;
    public ErrorInfo pinnedServer;
    public ErrorInfo spareErrorInfo;
    public Cursor2 cursor;
    /** Added to the HUD groups' positions when they are drawn; (0, 0) unless something shifts the HUD. */
    public Point3 screenOffset = new Point3();
    /** Set just before a deliberate disconnect (server switch, disconnect button), so the lost-connection path is skipped. */
    public boolean reconnecting;
    /** The player has touched the login screen, so it stops logging in by itself. */
    public boolean userInteracted;
    /** The gap around a label (LabelMeasure), in game units. */
    public int padding = 4;
    /** The folder of the zoomed images on the patch host, set when the server list loads. */
    public String zoomPath;
    public Overlay overlay = new Overlay();
    /** The scale tier of the screen size, before the detail setting lowers scaleFactor. */
    public int baseScale;
    /**
     * LayerSet objects keyed by their boxed short id, from readLayerSets.
     */
    public Hashtable layerSetTable;
    /**
     * True only while loadGameData retries after downloading a fresh blob, which limits the retry
     * to one nested call.
     */
    private boolean refetching;

    public int resData;
    public int platformId;
    public int viewWidth;
    public int viewHeight;
    public int screenWidth;
    public int screenHeight;
    public int screenScaleMode;
    /**
     * Scale tier sent in the handshake header and used by getTerrainCode.
     */
    public int scaleFactor;
    /**
     * The last byte of the stored blob, sent back in the handshake header.
     */
    public int serverVersion;
    public int spareIndex;
    public int spareCounter;
    public int spareOffset;
    public int extraCount;
    public int readyCount;
    public int pendingCount;
    public int spareNumber;
    public int screenWidthMode;
    public boolean extraFlag;
    public boolean screenReady;
    public boolean serverValid;
    public boolean resetRequested;
    public boolean resetPending;

    /**
     * These int and long tables are read in a fixed sequence near the end of loadGameData;
     * swapping any two reads shifts every later value.
     */
    public int[] idCosts;
    public int[] targetValues;
    public int[] altMergeCosts;
    public int[] altTargetValues;
    public int[] tierCosts;
    public long[] levelExperience;
    public long[] longTableB;
    public long[] longTableC;
    public long[] longTableD;
    public long[] longTableE;
    /**
     * The other per-level int tables, by k: 0 thirdMergeCosts, 1 thirdTargetValues, 2 itemValues
     * (by type), 3 basicCosts, 4 basicValues, 5 specialCosts, 6 specialValues, 7 premiumCosts,
     * 8 premiumValues, 9 levelCosts (by rank), 10 costTable, 11 bundleThresholds, 12 bundleRewards.
     */
    public int[][] intTables;

    /**
     * Copied from the chosen server entry's text by setServer and parseVersion; startWorkers hands
     * it and clientBuild to the connection task.
     */
    public String clientVersion = "";
    public int clientBuild = 0;
    public String clientName = "";
    public int platformType = 0;
    /**
     * Extra item entries from the optional trailing section of the blob, cleared and rebuilt on
     * each load.
     */
    public Vector bundleList = new Vector();
    /**
     * Distinct ids seen by readAnimations in first-seen order, cleared at the start of each call.
     */
    public Vector shortIdList = new Vector();
    /**
     * Distinct ids from readItemGroups, replaced only when animationSets is first assigned.
     */
    public Vector tableIdList = new Vector();

    /**
     * Short id to SpriteInfo, replaced by readHashtable on load; loadClientIcons reads the type of
     * each entry.
     */
    public Hashtable itemTable;
    public Hashtable skillTable;
    public Hashtable effectTable;
    /**
     * Two slots, filled by the two string arrays read near the end of loadGameData.
     */
    public String[][] stringTables;
    public String baseUrl;
    /**
     * Built from baseUrl with the three check addresses appended to it, so changing baseUrl alone
     * does not update them; the constructor and configure both rebuild all four.
     */
    public String newUrl;
    public String pcCheckUrl;
    public String androidCheckUrl;
    public String iosCheckUrl;
    public String pendingText;

    /**
     * Records the mode, picks the host, rebuilds the derived addresses and starts a PollingWorker
     * thread, returning the flag it was given; each call starts another worker thread.
     */
    public boolean configure(boolean _isTest)
    {
        isConfigured = true;
        isTest = _isTest;
        if (isTest)
        {
            baseUrl = "https://cdn.game.example:5443/SANDBOX_PATH/";
            MainGame.getInstance().sdkListener.enableSandbox();
        }
        else
        {
            baseUrl = "https://patch.game.example/narnew/";
        }
        // newUrl must be built before the check addresses, since each of them appends a file name
        // to it.
        this.newUrl = new StringBuilder().append(baseUrl).append("new/").toString();
        this.pcCheckUrl = new StringBuilder().append(this.newUrl).append("checkpc.txt").toString();
        this.androidCheckUrl = new StringBuilder().append(this.newUrl).append("checkandroid.txt").toString();
        this.iosCheckUrl = new StringBuilder().append(this.newUrl).append("checkios.txt").toString();

        new Thread(new PollingWorker(MainGame.getInstance())).start();

        return isTest;
    }

    /**
     * Starts with the production host and empty lookup tables; the game tables stay null until
     * loadGameData runs.
     */
    public GameDataManager()
    {
        itemTable = new Hashtable();
        skillTable = new Hashtable();
        effectTable = new Hashtable();
        stringTables = new String[2][];
        baseUrl = "https://patch.game.example/narnew/";
        this.newUrl = new StringBuilder().append(baseUrl).append("new/").toString();
        this.pcCheckUrl = new StringBuilder().append(this.newUrl).append("checkpc.txt").toString();
        this.androidCheckUrl = new StringBuilder().append(this.newUrl).append("checkandroid.txt").toString();
        this.iosCheckUrl = new StringBuilder().append(this.newUrl).append("checkios.txt").toString();
        pendingText = "";
    }

    /**
     * Creates the shared instance on the first call, without any locking.
     */
    public static GameDataManager getInstance()
    {
        if (instance == null)
        {
            instance = new GameDataManager();
        }
        return instance;
    }

    /**
     * Wraps each row of tables in a raw Vector without copying the rows; it throws
     * NullPointerException if tables has not been loaded yet.
     */
    public static Vector toVector()
    {
        Vector v = new Vector();
        for (int i = 0; i < getInstance().tables.length; i++)
        {
            v.add(getInstance().tables[i]);
        }
        return v;
    }

    /**
     * Builds a packet of type -113 holding platform, platform type, view size, scale, setting byte
     * 2, fixed constants, serverVersion, four zero ints and a trailing 2; the write order is the
     * wire layout, so fields can't be reordered.
     */
    public NetPacket createHeader()
    {
        NetPacket p = new NetPacket((byte) -113);
        p.writeByte2(platformId);
        p.writeByte2(platformType);
        p.writeShort3(viewWidth);
        p.writeShort3(viewHeight);
        p.writeByte2(scaleFactor);
        p.writeByte2(Settings.getInstance().getByte(2));
        p.writeShort3(5);
        p.writeShort3(15);
        p.writeByte2(serverVersion);
        p.writeInt3(0);
        p.writeInt3(0);
        p.writeInt3(0);
        p.writeInt3(0);
        p.writeShort3(2);
        return p;
    }

    /**
     * Stores the platform and view size, maps the runtime to platformType 0 for Android, 1 for iOS
     * and 2 for anything else, and switches to a LoadingScreen.
     */
    public void setScreenSize(int platformId, int w, int h)
    {
        this.platformId = platformId;

        if (Gdx.app.getType() == Application.ApplicationType.Android)
        {
            platformType = 0;
        }
        else if (Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            platformType = 1;
        }
        else
        {
            platformType = 2;
        }
        this.viewWidth = w;
        this.viewHeight = h;
        // Assigned directly rather than through setScreen, so the previous context is not released
        // and no waiter on lock is notified.
        gameContext = new LoadingScreen();

        // Integer division gives game units; with a view width of 1281 and a unit of 2 the result
        // is 640.
        GameDataManager.getInstance().screenWidth = w / Graphics.unit();
        GameDataManager.getInstance().screenHeight = h / Graphics.unit();

        screenReady = false;

        // The cursor is created only once and survives later size changes.
        if (cursor == null)
        {
            cursor = new Cursor2(1);
        }


        // The loader task starts only while RunState reports inactive.
        if(!RunState.isActive())
            ( new Thread(new WorkerTask(1)) ).start();
    }

    /**
     * Replaces MainGame.gameScreen with image "a", then fills SpriteRenderer.clientCache with
     * stored icons for items of type 0 or 1 that are not cached yet.
     */
    public void loadClientIcons()
    {
        try
        {
            PixmapImage current = MainGame.gameScreen;
            PixmapImage loaded = PixmapHelper.loadImage("a");
            // The new image is loaded before the old one is disposed, so a failed load leaves the
            // old image in place, since the exception is swallowed.
            if (current != null)
                current.dispose();
            MainGame.gameScreen = loaded;
        }
        catch (Exception e) {}

        // Keys are boxed Shorts put there by readHashtable; the key array is a snapshot taken
        // before any cache changes.
        Object[] ks = getInstance().itemTable.keySet().toArray();
        for (int i = 0; i < ks.length; i++)
        {
            if (((SpriteInfo) getInstance().itemTable.get((Short)ks[i])).type <= 1)
            {
                PixmapImage ics = (PixmapImage) SpriteRenderer.clientCache.get((Short)ks[i]);
                if (ics != null)
                {
                    continue;
                }

                // The id is widened to int so it prints as a number, giving for example
                // client_icon_42; a missing file leaves the entry uncached.
                ics = Prefs.readImage(new StringBuilder().append("client_icon_").append((int) (Short)ks[i]).toString());
                if (ics != null)
                {
                    SpriteRenderer.clientCache.put((Short) ks[i], ics);
                }
            }
        }
    }

    /**
     * Reads an int count, then that many longs straight from the DataInputStream held in r.value;
     * a count of 0 gives an empty array and a negative count throws NegativeArraySizeException.
     */
    public final long[] readLongArray(TaggedValue r) throws IOException
    {
        int n2 = r.readInt3();
        long[] arrlg = new long[n2];
        for (int a = 0; a < n2; a++)
        {
            arrlg[a] = ((DataInputStream) r.value).readLong();
        }
        return arrlg;
    }

    /**
     * Resets the session flags, clears its queue and starts four threads (heartbeat writer,
     * polling writer, init task, reader), then waits while the session stays paused and ready.
     */
    public void startWorkers()
    {
        NetworkSession netSession = NetworkSession.getInstance();
        // Copied before the threads start, so the init task uses the values as they stood at this
        // call.
        String clientVersion = this.clientVersion;
        int clientBuild = this.clientBuild;

        try
        {
            int cnt = 0;
            netSession.isReady = true;
            netSession.paused = true;
            startCount++;
            MiscUtils.currentTime();
            netSession.isRunning = true;
            netSession.closing = true;
            netSession.queue.removeAllElements();
            netSession.heartbeatThread = new Thread(new StreamWriter(netSession, 1));
            netSession.heartbeatThread.start();
            netSession.writerThread = new PollingThread(netSession);
            netSession.writerThread.start();
            netSession.initThread = new Thread(new TaskRunnable3(netSession, clientVersion, clientBuild));
            netSession.initThread.start();
            netSession.readerThread = new Thread(new StreamWriter(netSession, 0));
            netSession.readerThread.start();

            // Waits at most 50 polls of 100 ms, about 5 seconds, and returns sooner once another
            // thread clears paused or isReady; a timeout is not reported.
            while ((cnt < 50) && netSession.paused && netSession.isReady)
            {
                try
                {
                    Thread.sleep(100L);
                }
                catch (InterruptedException ie)
                {
                }
                cnt++;
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Releases the old context only when it is a GameScreenBase, wakes one waiter on lock, then
     * stores the new context.
     */
    public void setScreen(GameContext gs)
    {
        if (this.gameContext != null)
        {
            if (this.gameContext instanceof GameScreenBase)
            {

                GameScreenBase gs2 = (GameScreenBase) this.gameContext;
                gs2.release();
            }
        }
        synchronized (lock)
        {
            lock.notify();
        }
        this.gameContext = gs;
    }

    public GameContext getGameContext()
    {
        return gameContext;
    }

    /**
     * Reads a short row count, then 14 shorts per row; the stream stores slots 10 and 11 right
     * after slot 4, so the stored order is 0 to 4, 10, 11, 5 to 9, 12, 13.
     */
    public final void readTable(TaggedValue r) throws IOException
    {
        short n = r.readShort2();
        short[][] a = new short[n][14];
        for (int i = 0; i < a.length; i++)
        {
            a[i][0] = r.readShort2();
            a[i][1] = r.readShort2();
            a[i][2] = r.readShort2();
            a[i][3] = r.readShort2();
            a[i][4] = r.readShort2();
            a[i][10] = r.readShort2();
            a[i][11] = r.readShort2();
            a[i][5] = r.readShort2();
            a[i][6] = r.readShort2();
            a[i][7] = r.readShort2();
            a[i][8] = r.readShort2();
            a[i][9] = r.readShort2();
            a[i][12] = r.readShort2();
            a[i][13] = r.readShort2();
        }
        // A later load is parsed so the stream stays aligned, but it only replaces an absent or
        // empty table.
        if ((this.tables == null) || (this.tables.length == 0))
        {
            this.tables = a;
        }
    }

    /**
     * Builds a table of LayerSets, each holding rows of LayerEntries whose code byte says which
     * optional value and extra groups follow it.
     */
    public final void readLayerSets(TaggedValue r) throws IOException
    {
        Hashtable table = new Hashtable();
        short n = r.readShort2();
        for (int i = 0; i < n; i++)
        {
            LayerSet set = new LayerSet();
            set.id = r.readShort2();
            set.kind = r.readShort2();
            set.count = r.readByte2();
            // Row and entry counts are unsigned bytes, so each holds 0 to 255.
            set.layers = new LayerEntry[r.readUnsignedByte2()][];
            for (int a = 0; a < set.layers.length; a++)
            {
                set.layers[a] = new LayerEntry[r.readUnsignedByte2()];
                for (int b = 0; b < set.layers[a].length; b++)
                {
                    set.layers[a][b] = new LayerEntry();
                    set.layers[a][b].slot = r.readByte2();
                    set.layers[a][b].code = r.readByte2();
                    // the code carries flags for which optional values follow
                    if (set.layers[a][b].code >= 30)
                    {
                        // For example, code 35 reads both the value group and the extra group and
                        // leaves code 5; code 25 reads only the extra group and leaves 5; code 15
                        // reads only the value group; codes below 10 read nothing more.
                        set.layers[a][b].code -= 30;
                        set.layers[a][b].value = r.readShort2();
                        set.layers[a][b].valueX = r.readByte2();
                        set.layers[a][b].valueY = r.readByte2();
                        set.layers[a][b].extra = r.readShort2();
                        set.layers[a][b].extraX = r.readByte2();
                        set.layers[a][b].extraY = r.readByte2();
                    }
                    else if (set.layers[a][b].code >= 20)
                    {
                        set.layers[a][b].code -= 20;
                        set.layers[a][b].extra = r.readShort2();
                        set.layers[a][b].extraX = r.readByte2();
                        set.layers[a][b].extraY = r.readByte2();
                    }
                    else if (set.layers[a][b].code >= 10)
                    {
                        set.layers[a][b].code -= 10;
                        set.layers[a][b].value = r.readShort2();
                        set.layers[a][b].valueX = r.readByte2();
                        set.layers[a][b].valueY = r.readByte2();
                    }
                }
            }
            // A repeated id replaces the earlier set in the table, since the key is the boxed
            // short id.
            table.put(set.id, set);
        }
        if ((this.layerSetTable == null) || (this.layerSetTable.size() == 0))
        {
            this.layerSetTable = table;
        }
    }

    /**
     * Parses the stored blob section by section in a fixed order; any failure jumps to the catch,
     * which may download a fresh blob and retry once.
     */
    public void loadGameData(boolean download)
    {
        TaggedValue r = null;
        try
        {
            // A null result means nothing is stored, and then only the finally block runs.
            r = Prefs.readTagged("arr_data_game");
            if (r != null)
            {
                // Counts read as signed bytes; a stored value above 127 becomes negative, the
                // allocation throws, and the refetch path runs.
                this.shortHolders = new ShortHolder[r.readByte2()];
                for (int c = 0; c < this.shortHolders.length; c++)
                {
                    this.shortHolders[c] = new ShortHolder(c);
                    this.shortHolders[c].shortValue = r.readShort2();
                }

                this.animationNames = new Animation3[r.readByte2()];
                for (int i = 0; i < this.animationNames.length; i++)
                {
                    this.animationNames[i] = new Animation3(i);
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    this.animationNames[i].data = name;
                }

                this.nameEntries = new NameEntry[r.readByte2()];
                for (int i = 0; i < this.nameEntries.length; i++)
                {
                    this.nameEntries[i] = new NameEntry(i);
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    this.nameEntries[i].name = name;
                    // The byte and short after each name are read only to keep the stream aligned.
                    r.readByte2();
                    r.readShort2();
                }

                // Unsigned count, 0 to 255 records.
                this.configRecords = new ConfigRecord[r.readUnsignedByte2()];
                for (int i = 0; i < this.configRecords.length; i++)
                {
                    this.configRecords[i] = new ConfigRecord();
                    // A leading byte per record is read and dropped.
                    r.readByte2();
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    this.configRecords[i].name = name;
                    this.configRecords[i].valueA = r.readInt3();
                    this.configRecords[i].valueB = r.readInt3();
                    this.configRecords[i].valueC = r.readInt3();
                    this.configRecords[i].valueD = r.readInt3();
                    this.configRecords[i].valueE = r.readInt3();
                    this.configRecords[i].label = r.readString();
                }

                this.stageProgresses = new StageProgress[r.readShort2()];
                for (int i = 0; i < this.stageProgresses.length; i++)
                {
                    this.stageProgresses[i] = new StageProgress();
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    this.stageProgresses[i].name = name;
                    this.stageProgresses[i].count = r.readShort2();
                    this.stageProgresses[i].level = r.readShort2();
                    this.stageProgresses[i].flags = r.readShort2();
                    this.stageProgresses[i].rank = r.readShort2();
                    this.stageProgresses[i].width = r.readShort2();
                    this.stageProgresses[i].descText = r.readString();
                    this.stageProgresses[i].titleText = r.readString();
                    this.stageProgresses[i].subtitle = r.readString();
                    this.stageProgresses[i].goldCost = r.readInt3();
                    this.stageProgresses[i].sizeLevel = r.readInt3();
                    this.stageProgresses[i].offsetY = r.readInt3();
                    this.stageProgresses[i].height = r.readInt3();
                    this.stageProgresses[i].label = r.readString();
                    // Each stage's actions are appended to its stages Vector in stream order.
                    byte n4 = r.readByte2();
                    for (int a4 = 0; a4 < n4; a4++)
                    {
                        Action act = new Action();
                        act.actionType = r.readByte2();
                        String label = r.readString();
                        GameTextStrings.echo(label);
                        act.label = label;
                        act.setAmount(r.readShort2());
                        act.templateId = r.readShort2();
                        act.slot = r.readShort2();
                        act.index = r.readShort2();
                        act.iconId = r.readShort2();
                        act.targetX = r.readShort2();
                        act.targetY = r.readShort2();
                        act.note = r.readString();
                        act.extra = r.readString();
                        this.stageProgresses[i].stages.addElement(act);
                    }
                }

                this.valueEntries = new ValueEntry[r.readUnsignedByte2()];
                for (int i = 0; i < this.valueEntries.length; i++)
                {
                    // Every ValueEntry is built with 0, whatever its position.
                    this.valueEntries[i] = new ValueEntry(0);
                    this.valueEntries[i].kind = r.readByte2();
                    String text = r.readString();
                    GameTextStrings.echo(text);
                    this.valueEntries[i].text = text;
                    this.valueEntries[i].value = r.readShort2();
                }

                // Assigned unconditionally once parsed, unlike the action entries, field records
                // and item types after it, which keep a previous non-empty array.
                PacketHeader[] packetHeaders = new PacketHeader[r.readShort2()];
                for (int i = 0; i < packetHeaders.length; i++)
                {
                    packetHeaders[i] = new PacketHeader(i);
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    packetHeaders[i].name = name;
                    packetHeaders[i].flags = r.readUnsignedByte2();
                    packetHeaders[i].type = r.readByte2();
                }
                this.packetHeaders = packetHeaders;

                ActionEntry[] m = new ActionEntry[r.readShort2()];
                for (int i = 0; i < m.length; i++)
                {
                    m[i] = new ActionEntry(i);
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    m[i].name = name;
                    m[i].groupId = r.readByte2();
                    m[i].level = r.readByte2();
                    m[i].description = r.readString();
                }
                // Keeps an earlier non-empty array; parseServerData overwrites this field without
                // that check.
                if ((this.actionEntries == null) || (this.actionEntries.length == 0))
                {
                    this.actionEntries = m;
                }

                FieldRecord[] m2 = new FieldRecord[r.readByte2()];
                for (int i = 0; i < m2.length; i++)
                {
                    m2[i] = new FieldRecord(i);
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    m2[i].name = name;
                    m2[i].label = r.readString();
                    m2[i].width = r.readUnsignedByte2();
                    m2[i].depth = r.readShort2();
                    m2[i].height = r.readShort2();
                }
                if ((this.fieldRecords == null) || (this.fieldRecords.length == 0))
                {
                    this.fieldRecords = m2;
                }

                ItemType[] m3 = new ItemType[r.readShort2()];
                for (int i = 0; i < m3.length; i++)
                {
                    m3[i] = new ItemType(i);
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    m3[i].name = name;
                    m3[i].text = r.readString();
                    m3[i].enabled = r.readBoolean2();
                    m3[i].tier = r.readByte2();
                    m3[i].kind = r.readByte2();
                    m3[i].amount = r.readByte2();
                    m3[i].cost = r.readShort2();
                    m3[i].weight = r.readUnsignedByte2();
                    m3[i].price = r.readLength();
                    m3[i].code = r.readShort2();
                    m3[i].typeId = r.readShort2();
                }
                if ((itemTypes == null) || (itemTypes.length == 0))
                {
                    itemTypes = m3;
                }

                this.frameData = new FrameData[r.readShort2()];
                for (int i = 0; i < this.frameData.length; i++)
                {
                    this.frameData[i] = new FrameData(i);
                    // A short before each frame name is read and dropped.
                    r.readShort2();
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    this.frameData[i].name = name;
                    this.frameData[i].secondaryName = r.readString();
                    this.frameData[i].count = r.readUnsignedByte2();
                    this.frameData[i].stateKind = r.readByte2();
                    this.frameData[i].level = r.readByte2();
                    this.frameData[i].moveSpeed = r.readByte2();
                    this.frameData[i].index = r.readShort2();
                    this.frameData[i].halfSize = r.readShort2();
                    this.frameData[i].setOffsets(r.readString(), r.readString());
                }

                this.glyphTables = new GlyphTable[r.readShort2()];
                for (int i = 0; i < this.glyphTables.length; i++)
                {
                    this.glyphTables[i] = new GlyphTable(i);
                    String fontName = r.readString();
                    GameTextStrings.echo(fontName);
                    this.glyphTables[i].fontName = fontName;
                    this.glyphTables[i].styleName = r.readString();
                    this.glyphTables[i].ascent = r.readShort2();
                    this.glyphTables[i].kerning = r.readInt3();
                    this.glyphTables[i].dataOffset = r.readInt3();
                    // Trailing short of each glyph record, read only for alignment.
                    r.readShort2();
                }

                this.recordEntries = new RecordEntry[r.readShort2()];
                for (int i = 0; i < this.recordEntries.length; i++)
                {
                    this.recordEntries[i] = new RecordEntry(i);
                    String name = r.readString();
                    GameTextStrings.echo(name);
                    this.recordEntries[i].name = name;
                    this.recordEntries[i].text = r.readString();
                    this.recordEntries[i].code = r.readShort2();
                    this.recordEntries[i].countA = r.readByte2();
                    this.recordEntries[i].countB = r.readByte2();
                    this.recordEntries[i].countC = r.readByte2();
                    this.recordEntries[i].extraShort = r.readShort2();
                }

                // Each Cooldown is stored at its own id rather than the loop position, so ids must
                // lie in 0 to count minus 1; a larger id throws and triggers the refetch path, and
                // slots no record names stay null.
                this.cooldowns = new Cooldown[r.readShort2()];
                for (short ccc = 0; ccc < this.cooldowns.length; ccc++)
                {
                    Cooldown abc = new Cooldown();
                    abc.id = r.readShort2();
                    abc.duration = r.readShort2();
                    abc.recovery = r.readByte2();
                    abc.rate = r.readUnsignedByte2();
                    abc.maxCount = r.readShort2();
                    abc.baseTime = r.readInt3();
                    abc.setRecovery(r.readShort2());
                    abc.setRate(r.readShort2());
                    abc.flag = r.readByte2();
                    abc.label = r.readString();
                    this.cooldowns[abc.id] = abc;
                }

                this.itemData = new ItemData[r.readUnsignedByte2()];
                // Here typeCode is the loop position, unlike the bundle section below, which reads
                // it from the stream.
                for (short ccc = 0; ccc < this.itemData.length; ccc++)
                {
                    ItemData cde = new ItemData();
                    cde.typeCode = ccc;
                    String itemName = r.readString();
                    GameTextStrings.echo(itemName);
                    cde.itemName = itemName;
                    cde.iconName = r.readString();
                    cde.level = r.readUnsignedByte2();
                    cde.effects = r.readString();
                    cde.power = r.readShort2();
                    cde.rarity = r.readInt3();
                    this.itemData[ccc] = cde;
                }

                this.levelValues = new LevelValue[r.readByte2()];
                for (int i = 0; i < this.levelValues.length; i++)
                {
                    // Only the level is read from the stream; the other LevelValue fields come
                    // from the constructor arguments.
                    this.levelValues[i] = new LevelValue(1, null);
                    this.levelValues[i].level = r.readByte2();
                }

                // The helpers must run in this exact order; readAnimations in particular writes
                // into frameData and glyphTables, so those must be filled by the loops above
                // first.
                this.itemTable = readHashtable(r);
                // This first short map is parsed only to advance the stream; its result is not
                // kept.
                readShortMap(r);
                this.skillTable = readHashtable(r);
                this.effectTable = readShortMap(r);
                readTiles(r);
                readByteTable(r);
                readMaps(r);
                readMonsters(r);
                readItemGroups(r);
                readSkills(r);
                readLayerSets(r);
                readTable(r);
                readAnimations(r);
                readServers(r);
                // Parsed only to advance the stream; the result is not kept.
                readIntArray2(r);
                this.idCosts = readIntArray(r);
                this.targetValues = readIntArray(r);
                this.altMergeCosts = readIntArray(r);
                this.altTargetValues = readIntArray(r);
                this.levelExperience = readLongArray(r);
                this.longTableB = readLongArray(r);
                this.longTableC = readLongArray(r);
                this.longTableD = readLongArray(r);
                this.tierCosts = readIntArray(r);
                this.stringTables[0] = readStringArray(r);
                this.stringTables[1] = readStringArray(r);
                this.longTableE = readLongArray(r);
                // The number of extra int tables is a signed byte; intTables' field comment lists
                // what each position holds.
                this.intTables = new int[r.readByte2()][];
                for (int i = 0; i < this.intTables.length; i++)
                {
                    this.intTables[i] = readIntArray(r);
                }
                // Cleared first, so a failure inside the optional section leaves only the entries
                // read so far.
                this.bundleList.clear();

                // A failure inside this section is swallowed, but the serverVersion read after it
                // must still succeed or the outer handler runs.
                try
                {
                    byte num = r.readByte2();
                    for (byte i = 0; i < num; i = (byte) (i + 1))
                    {
                        ItemData itemData = new ItemData();
                        itemData.typeCode = r.readByte2();
                        String itemName = r.readString();
                        GameTextStrings.echo(itemName);
                        itemData.itemName = itemName;
                        itemData.iconName = r.readString();
                        itemData.level = r.readUnsignedByte2();
                        itemData.effects = r.readString();
                        itemData.power = r.readShort2();
                        this.bundleList.add(itemData);
                    }
                }
                catch (Exception e) { }

                // The last value in the blob; the handshake header sends it back.
                this.serverVersion = r.readByte2();
            }
        }
        catch (Exception e)
        {
            // local data missing or broken: fetch it again and retry
            if (!refetching && MainGame.getInstance().isLoggedIn())
            {
                // Retries only when no retry is already running and the player is logged in; the
                // fresh blob is saved under the same name, and the nested call sees refetching
                // set, so a second failure does not download again.
                byte[] dt = Prefs.fetchBytes(new StringBuilder().append(getInstance().newUrl).append("arr_data_game.bin").toString(), null, null, new int[1], new int[1], 2);
                if (dt != null)
                {
                    Prefs.saveBytes("arr_data_game", dt);
                    refetching = true;
                    try
                    {
                        loadGameData(download);
                    }
                    finally
                    {
                        refetching = false;
                    }
                }
            }
        }
        finally
        {
            // Runs for both the outer and the nested call, closing each stream; fields assigned
            // before a failure keep their new values.
            if (r != null)
            {
                r.closeStream();
            }
            this.gameDataLoaded = true;
        }
    }

    /**
     * Keeps only the part before the first "@", hashes it with MiscUtils.md5Hex and compares it
     * with one fixed hex digest; a null key returns false.
     */
    public boolean isAdminKey(String key)
    {
        if (key != null)
        {
            if (key.contains("@"))
            {
                try
                {
                    key = key.split("@")[0];
                }
                catch (Exception e) { }
            }
            String utn2 = null;

            if (key != null)
            {
                utn2 = MiscUtils.md5Hex(key);
                if (utn2.equals("112246a1a984f3f6a0d2239be249d085"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads an int count, then that many ints; a negative count throws NegativeArraySizeException.
     */
    public final int[] readIntArray(TaggedValue r) throws IOException
    {
        int n3 = r.readInt3();
        int[] arr = new int[n3];
        for (int l = 0; l < n3; l++)
        {
            arr[l] = r.readInt3();
        }
        return arr;
    }

    /**
     * Reads an int count, then that many strings in stream order.
     */
    public final String[] readStringArray(TaggedValue r) throws IOException
    {
        int n2 = r.readInt3();
        String[] arrs = new String[n2];
        for (int a = 0; a < n2; a++)
        {
            arrs[a] = r.readString();
        }
        return arrs;
    }

    /**
     * Stores the server, saves "text:level" under arr_server (for example "a:7"), copies text and
     * level into clientVersion and clientBuild, and sets the entry's suffix from a reachability
     * check of those two values.
     */
    public void setServer(ErrorInfo zq)
    {
        this.currentServer = zq;
        Prefs.putString("arr_server", new StringBuilder().append(this.currentServer.text).append(":").append(this.currentServer.level).toString());
        this.clientVersion = this.currentServer.text;
        this.clientBuild = this.currentServer.level;
        this.currentServer.suffix = (MiscUtils.isReachable(this.clientVersion, this.clientBuild) ? GameTextStrings.connectedLabel : GameTextStrings.disconnectedLabel);
    }

    /**
     * Layout: a byte group count; per group a name and a byte entry count; per entry a short code,
     * name, text, short level and short subCode.
     */
    public final void readServers(TaggedValue r) throws IOException
    {
        byte n2 = r.readByte2();
        NamedEntries[] m = new NamedEntries[n2];
        for (int q = 0; q < n2; q++)
        {
            m[q] = new NamedEntries();
            String name = r.readString();
            m[q].name = name;
            m[q].entries = new ErrorInfo[r.readByte2()];
            byte a = 0;
            while (a < m[q].entries.length)
            {
                m[q].entries[a] = new ErrorInfo();
                m[q].entries[a].code = r.readShort2();
                m[q].entries[a].name = r.readString();
                m[q].entries[a].text = r.readString();
                m[q].entries[a].level = r.readShort2();
                m[q].entries[a].subCode = r.readShort2();
                a = (byte) (a + 1);
            }
        }
    }

    /**
     * For record i it reads three shorts, two bytes, a list of byte arrays and a list of
     * Animation2 groups, then attaches them to every glyph table whose ascent is i and every frame
     * whose index is i.
     */
    public final void readAnimations(TaggedValue r) throws IOException
    {
        short n = r.readShort2();
        this.shortIdList.clear();
        for (short i = 0; i < n; i = (short) (i + 1))
        {
            short a = r.readShort2();
            short b = r.readShort2();
            short c = r.readShort2();
            byte d = r.readByte2();
            byte e = r.readByte2();
            byte n3 = r.readByte2();
            byte[][] b2 = new byte[n3][];
            for (int i3 = 0; i3 < n3; i3++)
            {
                b2[i3] = new byte[r.readByte2()];
                for (int j = 0; j < b2[i3].length; j++)
                {
                    b2[i3][j] = r.readByte2();
                }
                // List 3 with one or two bytes becomes six copies of its first byte, and list 1
                // becomes three copies; for example {7, 9} in list 3 turns into {7, 7, 7, 7, 7,
                // 7}, dropping the 9.
                if ((i3 == 3) && (b2[i3].length > 0) && (b2[i3].length < 3))
                {
                    b2[i3] = new byte[]
                    {
                        b2[i3][0], b2[i3][0], b2[i3][0], b2[i3][0], b2[i3][0], b2[i3][0]
                    };
                }
                else if ((i3 == 1) && (b2[i3].length > 0) && (b2[i3].length < 3))
                {
                    b2[i3] = new byte[]
                    {
                        b2[i3][0], b2[i3][0], b2[i3][0]
                    };
                }
            }
            byte n4 = r.readByte2();
            TaggedValue[] arr = new TaggedValue[n4];
            for (int jj = 0; jj < n4; jj++)
            {
                // Each group is a TaggedValue with tag 19 whose value is an Animation2 array sized
                // by the next byte.
                arr[jj] = new TaggedValue(19);
                arr[jj].value = new Animation2[r.readByte2()];
                for (int ja = 0; ja < ((Animation2[]) arr[jj].value).length; ja++)
                {
                    ((Animation2[]) arr[jj].value)[ja] = new Animation2(1);
                    ((Animation2[]) arr[jj].value)[ja].id = r.readShort2();
                    addUsedId(((Animation2[]) arr[jj].value)[ja].id);
                    // Vector.contains compares boxed Shorts by value, so each id appears once in
                    // shortIdList.
                    if (!this.shortIdList.contains(((Animation2[]) arr[jj].value)[ja].id))
                    {
                        this.shortIdList.add(((Animation2[]) arr[jj].value)[ja].id);
                    }
                    ((Animation2[]) arr[jj].value)[ja].code = r.readByte2();
                    // Same flag scheme as layer entries, but only the value and extra shorts
                    // follow: 30 or above reads both, the 20s read extra, the 10s read value, and
                    // the remainder stays in code.
                    if (((Animation2[]) arr[jj].value)[ja].code >= 30)
                    {
                        ((Animation2[]) arr[jj].value)[ja].code -= 30;
                        ((Animation2[]) arr[jj].value)[ja].value = r.readShort2();
                        ((Animation2[]) arr[jj].value)[ja].extra = r.readShort2();
                    }
                    else if (((Animation2[]) arr[jj].value)[ja].code >= 20)
                    {
                        ((Animation2[]) arr[jj].value)[ja].code -= 20;
                        ((Animation2[]) arr[jj].value)[ja].extra = r.readShort2();
                    }
                    else if (((Animation2[]) arr[jj].value)[ja].code >= 10)
                    {
                        ((Animation2[]) arr[jj].value)[ja].code -= 10;
                        ((Animation2[]) arr[jj].value)[ja].value = r.readShort2();
                    }
                }
            }
            // A record with no matching glyph table or frame is parsed and then discarded; the
            // byte e is added to the height in both targets.
            for (int jj = 0; jj < this.glyphTables.length; jj++)
            {
                if (this.glyphTables[jj].ascent == i)
                {
                    this.glyphTables[jj].glyphWidth = a;
                    this.glyphTables[jj].glyphHeight = b;
                    this.glyphTables[jj].glyphCount = c;
                    this.glyphTables[jj].flags = (short) d;
                    this.glyphTables[jj].glyphs = arr;
                    this.glyphTables[jj].glyphBitmaps = b2;
                    this.glyphTables[jj].glyphHeight += e;
                }
            }
            // Here d becomes originY and height ends up as b plus e, so with b 40 and e 3 the
            // frame's height is 43.
            for (int jj = 0; jj < this.frameData.length; jj++)
            {
                if (this.frameData[jj].index == i)
                {
                    this.frameData[jj].width = a;
                    this.frameData[jj].height = b;
                    this.frameData[jj].originX = c;
                    this.frameData[jj].originY = (short) d;
                    this.frameData[jj].height = (short) (this.frameData[jj].height + e);
                    this.frameData[jj].sprites = arr;
                    this.frameData[jj].frames = b2;
                }
            }
        }
    }

    /**
     * Reads an int count, then that many shorts widened to int.
     */
    public final int[] readIntArray2(TaggedValue r) throws IOException
    {
        int n2 = r.readInt3();
        int[] arr = new int[n2];
        for (int q = 0; q < n2; q++)
        {
            arr[q] = r.readShort2();
        }
        return arr;
    }

    /**
     * A linear search on a Vector, so each add costs time in proportion to the number of ids
     * already gathered.
     */
    public void addUsedId(short str)
    {
        if (!usedIds.contains(str))
        {
            usedIds.addElement(str);
        }
    }

    /**
     * The outer loop index becomes each SpriteInfo's group number; Java evaluates arguments left
     * to right, so each entry reads key, two unsigned bytes, then two shorts, and a repeated key
     * replaces the earlier entry.
     */
    public Hashtable readHashtable(TaggedValue r) throws IOException
    {
        Hashtable a2 = new Hashtable();
        short n2 = r.readShort2();
        for (short a = 0; a < n2; a++)
        {
            short n3 = r.readShort2();
            for (short b = 0; b < n3; b++)
            {
                a2.put(new Short(r.readShort2()), new SpriteInfo(a, r.readUnsignedByte2(), r.readUnsignedByte2(), r.readShort2(), r.readShort2()));
            }
        }
        return a2;
    }

    /**
     * Table and row counts are signed bytes; kept only while byteTables is absent or empty.
     */
    public final void readByteTable(TaggedValue r) throws IOException
    {
        byte n = r.readByte2();
        byte[][] arr = new byte[n][];
        for (int c = 0; c < n; c++)
        {
            arr[c] = new byte[r.readByte2()];
            for (int i = 0; i < arr[c].length; i++)
            {
                arr[c][i] = r.readByte2();
            }
        }
        if ((this.byteTables == null) || (this.byteTables.length == 0))
        {
            this.byteTables = arr;
        }
    }

    /**
     * Reads item groups with the same flag scheme as readAnimations and collects their distinct
     * ids in first-seen order.
     */
    public final void readItemGroups(TaggedValue r) throws IOException
    {
        Vector<Short> temp = new Vector<Short>();
        short n2 = r.readShort2();
        Animation3[] manager = new Animation3[n2];
        for (int i = 0; i < manager.length; i++)
        {
            manager[i] = new Animation3(0,null);
            manager[i].kind = r.readByte2();
            manager[i].data = new Animation2[r.readUnsignedByte2()];
            for (short o = 0; o < ((Animation2[]) manager[i].data).length; o++)
            {
                ((Animation2[]) manager[i].data)[o] = new Animation2(0);
                ((Animation2[]) manager[i].data)[o].id = r.readShort2();
                if (!temp.contains(((Animation2[]) manager[i].data)[o].id))
                {
                    temp.add(Short.valueOf(((Animation2[]) manager[i].data)[o].id));
                }
                addUsedId(((Animation2[]) manager[i].data)[o].id);
                ((Animation2[]) manager[i].data)[o].code = r.readByte2();
                if (((Animation2[]) manager[i].data)[o].code >= 30)
                {
                    ((Animation2[]) manager[i].data)[o].code -= 30;
                    ((Animation2[]) manager[i].data)[o].value = r.readShort2();
                    ((Animation2[]) manager[i].data)[o].extra = r.readShort2();
                }
                else if (((Animation2[]) manager[i].data)[o].code >= 20)
                {
                    ((Animation2[]) manager[i].data)[o].code -= 20;
                    ((Animation2[]) manager[i].data)[o].extra = r.readShort2();
                }
                else if (((Animation2[]) manager[i].data)[o].code >= 10)
                {
                    ((Animation2[]) manager[i].data)[o].code -= 10;
                    ((Animation2[]) manager[i].data)[o].value = r.readShort2();
                }
            }
        }
        // The id list is replaced together with the groups, so both come from the same load.
        if ((this.animationSets == null) || (this.animationSets.length == 0))
        {
            this.animationSets = manager;
            tableIdList.clear();
            tableIdList.addAll(temp);
        }
    }

    /**
     * A flat map with one key and two shorts per entry; each SpriteInfo gets group -1 and zero
     * bytes.
     */
    public Hashtable readShortMap(TaggedValue r) throws IOException
    {
        Hashtable a2 = new Hashtable();
        short n2 = r.readShort2();
        for (short a = 0; a < n2; a++)
        {
            a2.put(new Short(r.readShort2()), new SpriteInfo((short) -1, (short) 0, (short) 0, r.readShort2(), r.readShort2()));
        }
        return a2;
    }

    /**
     * Each state's flag byte adds optional fields: 30 or above reads level and flags, the 20s read
     * flags, the 10s read level, and a nonzero remainder sets active; for example 21 reads flags
     * and is active, while 30 reads both and is inactive.
     */
    public final void readSkills(TaggedValue r) throws IOException
    {
        short n = r.readShort2();
        Animation3[] manager = new Animation3[n];
        for (int c = 0; c < manager.length; c++)
        {
            manager[c] = new Animation3(1,null);
            manager[c].kind = r.readByte2();
            manager[c].data = new PackedState[r.readUnsignedByte2()];
            for (int i = 0; i < ((PackedState[]) manager[c].data).length; i++)
            {
                ((PackedState[]) manager[c].data)[i] = new PackedState();
                ((PackedState[]) manager[c].data)[i].count = r.readShort2();
                ((PackedState[]) manager[c].data)[i].phase = r.readByte2();
                byte b = r.readByte2();
                if (b >= 30)
                {
                    b = (byte) (b - 30);
                    ((PackedState[]) manager[c].data)[i].level = r.readByte2();
                    ((PackedState[]) manager[c].data)[i].flags = r.readByte2();
                }
                else if (b >= 20)
                {
                    b = (byte) (b - 20);
                    ((PackedState[]) manager[c].data)[i].flags = r.readByte2();
                }
                else if (b >= 10)
                {
                    b = (byte) (b - 10);
                    ((PackedState[]) manager[c].data)[i].level = r.readByte2();
                }
                ((PackedState[]) manager[c].data)[i].active = (b != 0);
            }
        }
        if ((this.packedStates == null) || (this.packedStates.length == 0))
        {
            this.packedStates = manager;
        }
    }

    /**
     * Picks a detail tier from scaleFactor minus 1, capped at 3, and setting byte 2, with special
     * cases for names containing "char" or "tree"; for example scaleFactor 4, setting 2 and
     * "char_x" fall through every case and return 3.
     */
    public int getTerrainCode(String n)
    {
        // Lower-casing first lets "Tree" and "CHAR" match; a null name throws
        // NullPointerException.
        n = n.toLowerCase();
        byte b = Settings.getInstance().getByte(2);
        int a = GameDataManager.getInstance().scaleFactor - 1;
        if (a > 3)
        {
            a = 3;
        }
        // Returns right away for scaleFactor 1; a scaleFactor of 0 gives -1, which no branch
        // catches, so -1 is returned.
        if (a == 0)
        {
            return 0;
        }
        // Tier 2 with setting 0 or 3 gives 1, except names containing "tree" with setting 3, which
        // get 0.
        if ((a == 2) && ((b == 0) || (b == 3)))
        {
            if (n.contains("tree") && (b == 3))
            {
                return 0;
            }
            return 1;
        }
        else if ((a == 3) && (b == 0))
        {
            return 2;
        }
        else
        {
            // On this branch tier 2 arrives only with settings other than 0 and 3, and tier 3 only
            // with settings other than 0, so the "char" checks map them to 1 and 2 unless the
            // setting is 2.
            if (n.contains("char"))
            {
                if ((a == 1) && ((b == 0) || (b == 2)))
                {
                    return 0;
                }
                if ((a == 2) && (b != 2))
                {
                    return 1;
                }
                if ((a == 3) && (b != 2))
                {
                    return 2;
                }
                return a;
            }
            if (n.contains("tree") && (a == 1) && (b == 2))
            {
                return 0;
            }
        }
        return a;
    }

    /**
     * Goes through the shared instance rather than this object, so it answers for the singleton.
     */
    public boolean isReady()
    {
        return (getInstance().gameDataLoaded && getInstance().dataLoaded);
    }

    /**
     * Unsigned byte count; each tile reads id, value and extra shorts, then a code byte, and
     * replaces animations on every load.
     */
    public final void readTiles(TaggedValue r) throws IOException
    {
        short n = r.readUnsignedByte2();
        Animation2[] arr = new Animation2[n];
        for (int i = 0; i < arr.length; i++)
        {
            arr[i] = new Animation2(2);
            arr[i].id = r.readShort2();
            arr[i].value = r.readShort2();
            arr[i].extra = r.readShort2();
            arr[i].code = r.readByte2();
        }
        this.animations = arr;
    }

    /**
     * Reads action entries, field records and item types in the same layouts as the blob and
     * assigns each as soon as it is parsed; a failure midway keeps the arrays already replaced,
     * and the packet streams are closed in every case.
     */
    public void parseServerData(NetPacket packet)
    {
        try
        {
            short n = packet.readShort();
            ActionEntry[] m = new ActionEntry[n];
            for (int c = 0; c < n; c++)
            {
                m[c] = new ActionEntry(c);
                String name = packet.readString();
                m[c].name = name;
                m[c].groupId = packet.readByte();
                m[c].level = packet.readByte();
                m[c].description = packet.readString();
            }
            actionEntries = m;

            byte n2 = packet.readByte();
            FieldRecord[] m2 = new FieldRecord[n2];
            for (int d = 0; d < n2; d++)
            {
                m2[d] = new FieldRecord(d);
                String name = packet.readString();
                m2[d].name = name;
                m2[d].label = packet.readString();
                m2[d].width = packet.readUnsignedByte();
                m2[d].depth = packet.readShort();
                m2[d].height = packet.readShort();
            }
            fieldRecords = m2;

            short n3 = packet.readShort();
            ItemType[] m3 = new ItemType[n3];
            for (int e = 0; e < n3; e++)
            {
                m3[e] = new ItemType(e);
                String name = packet.readString();
                m3[e].name = name;
                m3[e].text = packet.readString();
                m3[e].enabled = packet.readBoolean();
                m3[e].tier = packet.readByte();
                m3[e].kind = packet.readByte();
                m3[e].amount = packet.readByte();
                m3[e].cost = packet.readShort();
                m3[e].weight = packet.readUnsignedByte();
                m3[e].price = packet.readLength();
                m3[e].code = packet.readShort();
                m3[e].typeId = packet.readShort();
            }
            itemTypes = m3;
        }
        catch (Exception e)
        {
        }
        finally {
            packet.closeStreams();
        }
    }

    /**
     * Parses the second CRLF line of MainGame.serverConfig as "name = code : text : build"; for
     * "Main = 3 : abc : 9" it sets name Main, code 3, text abc and build 9. Fewer than two lines,
     * a missing part or a non-numeric code throws.
     */
    public void parseVersion()
    {
        String[] b = MainGame.serverConfig.split("\\r\\n")[1].split("=");
        this.currentServer.name = b[0].trim();
        String[] c = b[1].split(":");
        this.currentServer.code = Short.parseShort(c[0].trim());
        // The text also becomes clientVersion, and it must not contain a colon, since the build is
        // taken from the third colon-separated part.
        getInstance().clientVersion = this.currentServer.text = c[1].trim();
        getInstance().clientBuild = this.currentServer.level = Short.parseShort(c[2].trim());
    }

    public final void readMaps(TaggedValue r) throws IOException
    {
        // The tile count per part comes first as an unsigned byte, then the part count as a short.
        short n2 = r.readUnsignedByte2();
        short n3 = r.readShort2();
        Part[] m = new Part[n3];
        for (int q = 0; q < n3; q++)
        {
            m[q] = new Part();
            m[q].index = q;
            m[q].code = r.readByte2();
            m[q].tiles = new TileState[n2];
            for (int a2 = 0; a2 < n2; a2++)
            {
                m[q].tiles[a2] = new TileState(r.readShort2());
                // A zero weight means an empty tile with no further bytes; any other weight reads
                // five more fields and is recorded in usedIds.
                if (m[q].tiles[a2].weight != 0)
                {
                    m[q].tiles[a2].kind = r.readByte2();
                    m[q].tiles[a2].index = r.readShort2();
                    m[q].tiles[a2].score = r.readShort2();
                    m[q].tiles[a2].count = r.readShort2();
                    m[q].tiles[a2].revealed = r.readBoolean2();
                    addUsedId(m[q].tiles[a2].weight);
                }
            }
        }
        this.parts = m;

        // Each short group is a TaggedValue with tag 22 holding a short array sized by a signed
        // byte.
        short n4 = r.readShort2();
        TaggedValue[] arr2 = new TaggedValue[n4];
        for (int k = 0; k < n4; k++)
        {
            arr2[k] = new TaggedValue(22);
            byte n5 = r.readByte2();
            arr2[k].value = new short[n5];
            for (int i2 = 0; i2 < n5; i2++)
            {
                ((short[]) arr2[k].value)[i2] = r.readShort2();
            }
        }
        this.shortGroups = arr2;

        // Each pattern's value is cast to short[][] and rows 0 to 2 are written, so a TaggedValue
        // built with 21 must already hold such an array.
        short n6 = r.readShort2();
        TaggedValue[] arr3 = new TaggedValue[n6];
        for (int j = 0; j < n6; j++)
        {
            arr3[j] = new TaggedValue(21);
            // An entry that is not a valid short becomes 0, so "4,x,7" gives {4, 0, 7}.
            String[] a3 = r.readString().split(",");
            ((short[][]) arr3[j].value)[0] = new short[a3.length];
            for (int i3 = 0; i3 < a3.length; i3++)
            {
                try
                {
                    ((short[][]) arr3[j].value)[0][i3] = Short.parseShort(a3[i3]);
                }
                catch (Exception e)
                {
                    ((short[][]) arr3[j].value)[0][i3] = 0;
                }
            }
            a3 = r.readString().split(",");
            ((short[][]) arr3[j].value)[1] = new short[a3.length];
            for (int i3 = 0; i3 < a3.length; i3++)
            {
                try
                {
                    ((short[][]) arr3[j].value)[1][i3] = Short.parseShort(a3[i3]);
                }
                catch (Exception e)
                {
                    ((short[][]) arr3[j].value)[1][i3] = 0;
                }
            }
            a3 = r.readString().split(",");
            ((short[][]) arr3[j].value)[2] = new short[a3.length];
            for (int i3 = 0; i3 < a3.length; i3++)
            {
                try
                {
                    ((short[][]) arr3[j].value)[2][i3] = Short.parseShort(a3[i3]);
                }
                catch (Exception e)
                {
                    ((short[][]) arr3[j].value)[2][i3] = 0;
                }
            }
        }
        this.itemPatterns = arr3;
    }

    /**
     * Marks a reset as requested, deletes the stored reset file, restarts the stage counter, sends
     * packet -126 if connected and tells the current screen; an exception stops the remaining
     * steps silently, leaving earlier ones done.
     */
    public void resetData()
    {
        try
        {
            getInstance().resetRequested = true;
            Prefs.removeFile("arr_reset.bin");
            resetStage = 0;
            resetPending = true;
            NetPacket.createWithByteD((byte) -126).sendIfConnected();
            gameContext.onReset();
        }
        catch (Exception e) { }
    }

    /**
     * Reads unit definitions, each with fixed fields followed by two nested short tables, frames
     * and sprites, whose counts are signed bytes.
     */
    public final void readMonsters(TaggedValue r) throws IOException
    {
        short n2 = r.readShort2();
        UnitType[] m = new UnitType[n2];
        for (int e = 0; e < n2; e++)
        {
            m[e] = new UnitType();
            m[e].behavior = r.readByte2();
            m[e].spinRate = r.readByte2();
            m[e].interval = r.readByte2();
            m[e].baseStep = r.readByte2();
            m[e].radius = r.readShort2();
            m[e].useOwnAngle = r.readBoolean2();
            m[e].useCounterAngle = r.readBoolean2();
            m[e].amount = r.readShort2();
            m[e].startDelay = r.readShort2();
            m[e].spawnTypeId = r.readShort2();
            m[e].hitRadius = r.readShort2();
            // A hit radius under 25 is raised to 25, so a stored 10 becomes 25.
            if (m[e].hitRadius < 25)
            {
                m[e].hitRadius = 25;
            }
            m[e].frames = new short[r.readByte2()][];
            String l = "";
            for (int c = 0; c < m[e].frames.length; c++)
            {
                m[e].frames[c] = new short[r.readByte2()];
                for (int x = 0; x < m[e].frames[c].length; x++)
                {
                    m[e].frames[c][x] = r.readShort2();
                    l = new StringBuilder().append(l).append(m[e].frames[c][x]).append(", ").toString();
                }
                l += "; ";
            }
            m[e].sprites = new short[r.readByte2()][];
            for (int d = 0; d < m[e].sprites.length; d++)
            {
                m[e].sprites[d] = new short[r.readByte2()];
                for (int z = 0; z < m[e].sprites[d].length; z++)
                {
                    m[e].sprites[d][z] = r.readShort2();
                }
            }
        }
        // Kept only while unitTypes is absent or empty, so the first non-empty load wins.
        if ((this.unitTypes == null) || (this.unitTypes.length == 0))
        {
            this.unitTypes = m;
        }
    }
}
