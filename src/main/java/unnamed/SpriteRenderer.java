/*
 * Draws game sprites from static Hashtable caches keyed by Short ids, and builds bars, framed
 * strips and panels from cap, fill, corner and edge sprites. On a cache miss, registerIcon stores
 * a 1×1 placeholder and queues a load entry, so later calls find the placeholder instead of
 * registering the id again. Logical sizes are raw pixel sizes divided by GameDataManager's
 * scaleFactor. Draw methods return the raw sprite width and height as shorts, {20,20} for special
 * ids, and {0,0} on most misses or swallowed exceptions. clearCaches and saveCaches dispose of the
 * cached images.
 */
package unnamed;

import java.util.Hashtable;

public class SpriteRenderer {
    /**
     * Shared state for the id 713 pulse: the offset moves in steps of 4 between 0 and 40, and
     * animReverse holds the direction.
     */
    public static boolean animReverse;
    public static int animOffset;
    /**
     * Placeholder stored by registerIcon and returned by getSprite on a miss. Callers treat a
     * sprite no larger than 1×1 as not loaded.
     */
    public static PixmapImage emptySprite;
    /**
     * Keys are Short objects. A Hashtable lookup with an Integer of the same value would not match
     * them.
     */
    public static Hashtable charCache;
    public static Hashtable unitCache;
    public static Hashtable effectCache;
    public static Hashtable clientCache;
    public static Hashtable treeCache;
    public static Hashtable charIconCache;
    public static Hashtable clientIconCache;

    static {
        SpriteRenderer.animReverse = false;
        SpriteRenderer.animOffset = 0;
        SpriteRenderer.emptySprite = PixmapImage.create(1, 1);
        SpriteRenderer.charCache = new Hashtable();
        SpriteRenderer.unitCache = new Hashtable();
        SpriteRenderer.effectCache = new Hashtable();
        SpriteRenderer.clientCache = new Hashtable();
        SpriteRenderer.treeCache = new Hashtable();
        SpriteRenderer.charIconCache = new Hashtable();
        SpriteRenderer.clientIconCache = new Hashtable();
    }

    // Ids that the graphics context draws itself instead of using a cached sprite.
    public static boolean isSpecialId(int id) {
        // The negative range covers -2 through -1999. For example, -1 and -2000 are not special.
        return id == 3 || id == 4 || id == 24 || id == 80 || (id <= -2 && id > -2000);
    }

    public static short[] drawIconScaled(Graphics g, int id, int rotation, int x, int y, int width, int height, int srcX, int srcY, int srcW, int srcH, int anchor) {
        // Special ids skip the cache and report a fixed 20×20 size.
        if (isSpecialId(id)) {
            g.drawSpecialIcon(id, x, y, width, height);
            return new short[]{ 20, 20 };
        }

        Hashtable cache = SpriteRenderer.clientCache;
        Hashtable itemTable = GameDataManager.getInstance().itemTable;
        try {
            Object o = cache.get(new Short((short) id));
            if (o != null) {
                PixmapImage image = (PixmapImage) o;
                // Ids 101 and 102 use the caller's source rectangle as given, even with zero
                // sizes.
                if (id == 101 || id == 102) {
                    PixmapHelper.drawImageScaled(g, image, srcX, srcY, srcW, srcH, 0, 0, rotation, x, y, width, height, anchor);
                } else {
                    // A zero source size means the whole image in logical units. A 64-pixel-wide
                    // image at scaleFactor 2 gives srcW 32.
                    srcW = ((srcW == 0) ? (image.width / GameDataManager.getInstance().scaleFactor) : srcW);
                    srcH = ((srcH == 0) ? (image.height / GameDataManager.getInstance().scaleFactor) : srcH);
                    PixmapHelper.drawImageScaled(g, image, srcX, srcY, srcW, srcH, 0, 0, rotation, x, y, width, height, anchor);
                }
                return new short[]{ (short) image.width, (short) image.height };
            }

            // After this, the placeholder sits in the cache, so the next call draws the 1×1 image
            // instead of registering again.
            registerIcon(id, "client", cache);
        } catch (Exception ex) {
        }
        // Reached after a miss, or after any swallowed exception such as a failed cast.
        return new short[]{ 0, 0 };
    }

    public static short[] drawScaled(Graphics g, int id, int rotation, int x, int y, int zoom, int anchor) {
        Hashtable cache = SpriteRenderer.clientCache;
        Hashtable itemTable = GameDataManager.getInstance().itemTable;
        try {
            Object ob = cache.get(new Short((short) id));
            if (ob != null) {
                PixmapImage img = (PixmapImage) ob;
                // The shadow flag is set only around this one draw.
                g.shadow = true;
                // The destination is zoom percent of the raw size, while the source spans the
                // logical size. A 40-pixel image at zoom 50 and scaleFactor 2 draws source width
                // 20 into width 20.
                PixmapHelper.drawImageScaled(g, img, 0, 0, img.width / GameDataManager.getInstance().scaleFactor, img.height / GameDataManager.getInstance().scaleFactor, 0, 0, rotation, x, y, img.width * zoom / 100, img.height * zoom / 100, anchor);
                g.shadow = false;
                return new short[]{ (short) img.width, (short) img.height };
            }
            registerIcon(id, "client", cache);
        } catch (Exception ex) {
        }
        return new short[]{ 0, 0 };
    }

    /**
     * Example: a raw height of 48 at scaleFactor 2 gives 24. A null image gives 0.
     */
    public static int getScaledHeight(final PixmapImage image) {
        if (image == null) {
            return 0;
        }
        return image.height / GameDataManager.getInstance().scaleFactor;
    }

    public static void drawBar(Graphics g, int capSprite, int fillSprite, int x, int y, int width, int height) {
        // getSprite returns the placeholder rather than null, so on a miss the cap width comes
        // from the placeholder's width of 1.
        final PixmapImage image = getSprite(capSprite);
        final int capWidth = (image != null) ? (image.width / GameDataManager.getInstance().scaleFactor) : 0;
        // The fill is tiled to the right of the cap. The cap is drawn afterwards at x with anchor
        // 20.
        PixmapHelper.drawTileScaled(g, fillSprite, 0, x + capWidth, y, width - capWidth, height);
        drawAnimated(g, capSprite, 0, x, y, 20);
    }

    public static short[] drawTree(Graphics g, int id, int rotation, int x, int y, int width, int height) {
        try {
            final Short key = new Short((short) id);
            final PixmapImage img = (PixmapImage) SpriteRenderer.treeCache.get(key);
            if (img != null) {
                // Bottom-centre placement: width 30 and height 50 at (100,200) start at (85,150).
                // The drawn size is width and height times scaleFactor.
                g.drawPixmap(img, 0, 0, img.width, img.height, rotation, x - width / 2, y - height, width * GameDataManager.getInstance().scaleFactor, height * GameDataManager.getInstance().scaleFactor, 20);
            } else {
                registerIcon(id, "tree", SpriteRenderer.treeCache);
            }
            return new short[]{ (short) img.width, (short) img.height };
        } catch (Exception ex) {
            return new short[]{ 0, 0 };
        }
    }

    public static void drawPanel(Graphics g, int x, int x2, int width, int height, boolean highlighted, int frameSprite) {
        // The first coordinate plus one is used horizontally (y), and x2 plus one vertically (x3).
        // x2 and width are then reused as the inner width and height, two less each: 100×50 gives
        // 98×48.
        final int x3 = x2 + 1;
        final int y = x + 1;
        x2 = width - 2;
        width = height - 2;
        // A frameSprite of 0 selects a solid colour fill. Otherwise the frame sprite is tiled over
        // the inner area, tinted when highlighted.
        if (frameSprite == 0) {
            int color;
            if (highlighted) {
                color = -478650;
            } else {
                color = -2187200;
            }

            g.setColor(color);
            // First the bottom strip and the body are filled, then the upper two-thirds of the
            // body and the top strip.
            g.fillRect(y + 2, x3 + width - 3, x2 - 4, 2);
            g.fillRect(y + 1, x3 + 2, x2 - 2, width - 4);
            g.setColor(color);
            g.fillRect(y + 1, x3 + 2, x2 - 2, (width - 4) / 3 * 2);
            g.fillRect(y + 2, x3 + 1, x2 - 4, 2);
            g.resetTint();
        } else if (!highlighted) {
            PixmapHelper.drawTileScaled(g, frameSprite, 0, y + 1, x3 + 1, x2 - 2, width - 2);
        } else {
            g.setTint(-2560);
            PixmapHelper.drawTileScaled(g, frameSprite, 0, y + 1, x3 + 1, x2 - 2, width - 2);
            g.resetTint();
        }
        final PixmapImage cornerSprite = getSprite(15);
        // A corner sprite of 1 pixel or less in either dimension is treated as not loaded, and a
        // plain outline is drawn instead.
        if (cornerSprite.width <= 1 || cornerSprite.height <= 1) {
            g.setColor(-6196140);
            g.drawRect(y, x3, x2 - 2, width - 2);
        } else {
            // Sprite 15 goes at the four corners with their own rotations: top-left anchor 20,
            // top-right 24, bottom-left 36, bottom-right 40.
            drawAnimated(g, 15, 0, y, x3, 20);
            drawAnimated(g, 15, -360, x2 + y, x3, 24);
            drawAnimated(g, 15, 270, y, x3 + width, 36);
            drawAnimated(g, 15, -270, x2 + y, x3 + width, 40);
            // The edges leave 6 pixels free at each corner, so they are 12 shorter: a 98-wide area
            // gets top and bottom edges 86 long, starting at y + 6.
            x2 -= 12;
            width -= 12;
            // Sprite 16 is tiled 6 pixels thick along the top, the bottom (rotation 180), the left
            // (270) and the right (-270).
            PixmapHelper.drawTileScaled(g, 16, 0, y + 6, x3, x2, 6);
            PixmapHelper.drawTileScaled(g, 16, 180, y + 6, x3 + width + 12 - 6, x2, 6);
            PixmapHelper.drawTileScaled(g, 16, 270, y, x3 + 6, 6, width);
            PixmapHelper.drawTileScaled(g, 16, -270, x2 + y + 12 - 6, x3 + 6, 6, width);
        }
    }

    public static void registerIcon(int iconId, final String type, final Hashtable cache) {
        final int entityIconId = iconId;
        // Ids outside the short range wrap, so 70000 becomes key 4464.
        final Short key = (short) entityIconId;
        // Placeholder until the real icon has been loaded.
        cache.put(key, SpriteRenderer.emptySprite);
        // With setting flag 18 on and a GameSession context, char and tree types never get queued
        // and keep the placeholder. The type match is case-insensitive.
        if (Settings.getInstance().getFlag(18) && GameDataManager.getInstance().gameContext instanceof GameSession && ((type.toLowerCase().contains("char") || type.toLowerCase().contains("tree"))? 1 : 0) != 0) {
            return;
        }
        // The entry carries the target cache and key along with the asset path and label.
        final FileEntry entry = new FileEntry();
        entry.properties = cache;
        entry.posX = key;
        // The first letter of type is upper-cased, so type must be non-empty. An empty type makes
        // substring throw after the placeholder is already stored. Example: client id 7 gives
        // "iconClient/7.png".
        entry.path = StringBuilderFactory.newBuilder("icon").append(type.substring(0, 1).toUpperCase()).append(type.substring(1, type.length())).append("/").append(entityIconId).append(".png").toString();
        final boolean isTree = type.toLowerCase().contains("tree");
        // Tree types get "tree_7", others get labels like "client_icon_7".
        entry.label = StringBuilderFactory.newBuilder(type).append(isTree ? "_" : "_icon_").append(entityIconId).toString();
        UiRenderer.loadQueue.add(entry);
        UiRenderer.processLoads();
    }

    /**
     * Example: a raw width of 64 at scaleFactor 2 gives 32. A null image gives 0.
     */
    public static int getScaledWidth(final PixmapImage image) {
        if (image == null) {
            return 0;
        }
        return image.width / GameDataManager.getInstance().scaleFactor;
    }

    public static void drawFramed(Graphics g, int capSprite, int fillSprite, int x, int y, int width, int height) {
        final PixmapImage cornerSprite = getSprite(capSprite);
        final int capWidth = (cornerSprite != null) ? (cornerSprite.width / GameDataManager.getInstance().scaleFactor) : 0;
        // The fill spans the width minus twice the cap width, leaving room for a cap at each end.
        PixmapHelper.drawTileScaled(g, fillSprite, 0, x + capWidth, y, width - capWidth * 2, height);
        // When cap and fill are the same sprite, only the fill is drawn.
        if (capSprite != fillSprite) {
            // Sprite 55 is tiled in 6-pixel strips at both ends. The right strip has rotation -360
            // and starts 6 before the right edge.
            if (capSprite == 55) {
                PixmapHelper.drawTileScaled(g, capSprite, 0, x, y, 6, height);
                PixmapHelper.drawTileScaled(g, capSprite, -360, x + width - 6, y, 6, height);
            } else {
                drawAnimated(g, capSprite, 0, x, y, 20);
                drawAnimated(g, capSprite, -360, x + width, y, 24);
            }
        }
    }

    public static void drawPlain(Graphics g, int capSprite, int fillSprite, int x, int y, int width, int height) {
        // On a miss the cap is still queued for loading, though only the fill is drawn, across the
        // full rectangle.
        final PixmapImage cornerSprite = getSprite(capSprite);
        if (cornerSprite != null) {
            final int capWidth = cornerSprite.width / GameDataManager.getInstance().scaleFactor;
        }
        PixmapHelper.drawTileScaled(g, fillSprite, 0, x, y, width, height);
    }

    /**
     * Shared lookup and draw for the char, client and tree types. For char, infoTable gives the
     * sprite's logical size.
     */
    public static short[] drawCached(final Graphics g, final int id, final int rotation, final int x, final int y, final int cropW, final int cropH, final int anchor, final String type, final Hashtable cache, final Hashtable infoTable) {
        try {
            final Short key = (short) id;
            PixmapImage sprite = (PixmapImage) cache.get(key);
            if (sprite == null) {
                // The sprite stays null after registering, so this call draws nothing and returns
                // {0,0}.
                registerIcon(id, type, cache);
            }
            if (g != null && sprite != null && (sprite.width > 1 || sprite.height > 1)) {
                switch (type) {
                    case "char": {
                        SpriteInfo info = (SpriteInfo) infoTable.get(key);
                        if (info == null) {
                            // If effectTable also lacks the key, reading info.width throws, and
                            // the outer catch returns {0,0}.
                            info = (SpriteInfo) GameDataManager.getInstance().effectTable.get(key);
                        }
                        final int panelWidth = info.width * GameDataManager.getInstance().scaleFactor;
                        final int panelHeight = info.height * GameDataManager.getInstance().scaleFactor;
                        // A shadow draw needs both the Graphics shadow flag and a negative
                        // rotation.
                        final boolean shadowed = g.shadow && rotation < 0;
                        // With no crop (both at most 0), or a crop larger than the logical size,
                        // the whole sprite is drawn at info size times scaleFactor.
                        if (cropW <= 0 && cropH <= 0 || cropW > info.width || cropH > info.height) {
                            if (shadowed) {
                                g.drawPixmapShadow(sprite, 0, 0, sprite.width, sprite.height, rotation, x, y, panelWidth, panelHeight, anchor);
                            } else {
                                g.drawPixmap(sprite, 0, 0, sprite.width, sprite.height, rotation, x, y, panelWidth, panelHeight, anchor);
                            }
                            break;
                        }
                        final int scaledCropW = cropW * GameDataManager.getInstance().scaleFactor;
                        final int scaledCropH = cropH * GameDataManager.getInstance().scaleFactor;
                        if (shadowed) {
                            // A crop keeps the bottom rows. With height 30, cropH 10 and
                            // scaleFactor 2, the source starts at y 40 and takes 20 rows.
                            g.drawPixmapShadow(sprite, 0, (info.height - cropH) * GameDataManager.getInstance().scaleFactor, sprite.width, scaledCropH, rotation, x, y, scaledCropW, scaledCropH, anchor);
                            break;
                        } else {
                            g.drawPixmap(sprite, 0, (info.height - cropH) * GameDataManager.getInstance().scaleFactor, sprite.width, scaledCropH, rotation, x, y, scaledCropW, scaledCropH, anchor);
                            break;
                        }
                    }
                    case "client": {
                        g.clientDraw = true;
                        g.drawPixmap(sprite, 0, 0, sprite.width, sprite.height, rotation, x, y, anchor);
                        g.clientDraw = false;
                        break;
                    }
                    case "tree": {
                        // Trees always use anchor 20 here, whatever anchor is passed.
                        g.drawPixmap(sprite, 0, 0, sprite.width, sprite.height, rotation, x, y, 20);
                        break;
                    }
                }
                // The switch is case-sensitive. Any other type draws nothing but still returns the
                // sprite size.
                return new short[]{ (short) sprite.width, (short) sprite.height };
            }
        } catch (Exception ex) {
        }
        return new short[]{ 0, 0 };
    }

    public static void clearCaches() {
        // clientIconCache is not among the caches disposed here.
        PixmapHelper.disposeAll(SpriteRenderer.charCache);
        PixmapHelper.disposeAll(SpriteRenderer.clientCache);
        PixmapHelper.disposeAll(SpriteRenderer.effectCache);
        PixmapHelper.disposeAll(SpriteRenderer.charIconCache);
        PixmapHelper.disposeAll(SpriteRenderer.unitCache);
        PixmapHelper.disposeAll(SpriteRenderer.treeCache);
    }

    public static void saveCaches() {
        try {
            // Blocks the caller, polling every 100 ms, until game data is loaded. An interrupt
            // exits through the catch and leaves dataLoaded unset.
            while (!GameDataManager.getInstance().gameDataLoaded) {
                Thread.sleep(100L);
            }
            // The file names come from the char cache keys, for example client_5.bin, and are read
            // before that cache is disposed.
            for (Object key : SpriteRenderer.charCache.keySet()) {
                Prefs.removeFile("client_" + key + ".bin");
            }
            PixmapHelper.disposeAll(SpriteRenderer.charCache);
            PixmapHelper.disposeAll(SpriteRenderer.clientCache);
            GameDataManager.getInstance().dataLoaded = true;
        } catch (Exception ex) {
        }
    }

    public static short[] drawAnimated(Graphics g, int id, int rotation, int x, int y, int anchor) {
        if (id == 713) {
            // Pulsing effect: the offset bounces between 0 and 40.
            if (GameDataManager.getInstance().screenWidthMode % 7 == 0) {
                SpriteRenderer.animOffset = (SpriteRenderer.animReverse ? (SpriteRenderer.animOffset - 4) : (SpriteRenderer.animOffset + 4));
                // Steps of 4 from 0 keep the offset a multiple of 4, so the checks for 0 and 40
                // are reached and the direction flips.
                if (SpriteRenderer.animOffset == 0) {
                    SpriteRenderer.animReverse = false;
                } else if (SpriteRenderer.animOffset == 40) {
                    SpriteRenderer.animReverse = true;
                }
            }
            // At offset 40 the alpha is 80 and the zoom 60 percent. At offset 0 both are 100.
            g.setAlpha(100 - SpriteRenderer.animOffset / 2);
            final int n = 100 - SpriteRenderer.animOffset;
            final int[] toneMarks = PixmapHelper.toneMarks;
            // drawScaled draws the pulse shifted by 4 with anchor 3, scaled to n percent.
            drawScaled(g, id, rotation, x + 4, y + 4, n, 3);
            g.zoom = 1.0f;
            g.setAlpha(100);
            return new short[]{ 0, 0 };
        }
        if (isSpecialId(id)) {
            // Special ids are drawn 20 logical units square, times scaleFactor.
            g.drawSpecialIcon(id, x, y, GameDataManager.getInstance().scaleFactor * 20, GameDataManager.getInstance().scaleFactor * 20);
            return new short[]{ 20, 20 };
        }
        // drawCached reads the info table only for char sprites, so itemTable is not consulted
        // here.
        return drawCached(g, id, rotation, x, y, 0, 0, anchor, "client", SpriteRenderer.clientCache, GameDataManager.getInstance().itemTable);
    }

    public static void drawLabeled(Graphics g, int capSprite, int fillSprite, int x, int y, int width, int height) {
        final PixmapImage image = getSprite(capSprite);
        final int capWidth = (image != null) ? (image.width / GameDataManager.getInstance().scaleFactor) : 0;
        // The fill starts at x and stops one cap width short. The cap is drawn at the right edge
        // with anchor 24.
        PixmapHelper.drawTileScaled(g, fillSprite, 0, x, y, width - capWidth, height);
        drawAnimated(g, capSprite, -360, x + width, y, 24);
    }

    public static short[] drawChar(Graphics g, int charId, int rotation, int x, int y, int cropW, int cropH, int anchor) {
        // The crop keeps the bottom cropH rows, using skillTable for the logical size.
        return drawCached(g, charId, rotation, x, y, cropW, cropH, anchor, "char", SpriteRenderer.charIconCache, GameDataManager.getInstance().skillTable);
    }

    public static short[] drawCharFast(Graphics g, int charId, int rotation, int x, int y, int anchor) {
        // Passes zero crops, so the whole sprite is drawn.
        return drawCached(g, charId, rotation, x, y, 0, 0, anchor, "char", SpriteRenderer.charIconCache, GameDataManager.getInstance().skillTable);
    }

    public static PixmapImage loadClientIcon(int id) {
        final short key = (short) id;
        PixmapImage sprite = (PixmapImage) SpriteRenderer.clientIconCache.get(key);
        if (sprite == null) {
            // Only a non-null image is cached, so a missing image is read again on every call.
            sprite = Prefs.readImage("client_icon_" + key);
            if (sprite != null) {
                SpriteRenderer.clientIconCache.put(key, sprite);
            }
        }
        return sprite;
    }

    public static void drawClientIcon(Graphics g, int x, int y, int width, int height) {
        // Draws an unhighlighted panel with no frame sprite, which takes the solid colour branch.
        drawPanel(g, x, y, width, height, false, 0);
    }

    public static PixmapImage getSprite(int id) {
        // Never returns null: on a miss the id is registered and the placeholder is returned.
        PixmapImage image = (PixmapImage) SpriteRenderer.clientCache.get((short) id);
        if (image == null) {
            registerIcon(id, "client", SpriteRenderer.clientCache);
            image = SpriteRenderer.emptySprite;
        }
        return image;
    }
}
