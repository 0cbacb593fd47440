/*
 * Draws item slots, tiled boxes and dialog frames, places popups next to an anchor inside the
 * screen, and loads FileEntry images. Slot drawing goes through drawItemSlot, which the
 * drawSlot-style wrappers call with fixed arguments. Box drawing runs drawSprite, then
 * drawTiledBox, then drawRoundedBox or SpriteRenderer.drawPanel. Each popup factory builds its
 * view, clamps x and y against the screen size less the scheduler's position, then registers it.
 * Loading shares static queues: processLoads drains loadQueue through tryLoadCached, whose misses
 * go to retryQueue, which the same call then drains through loadMapTile before notifying workLock.
 */
package unnamed;

import java.util.Vector;

/**
 * Shared drawing and popup-placement helpers, plus the background loaders that fill FileEntry
 * images from local storage or the network.
 */
public class UiRenderer extends Point3 {

    /**
     * Set by startWorkers before any thread starts; processLoads starts the workers itself only
     * while this is false and RunState is not active.
     */
    public static boolean workersStarted;
    /**
     * processLoads calls notify on this monitor after each pass, which wakes one thread waiting on
     * it, if any.
     */
    public static Object workLock = new Object();
    public static Object idleLock = new Object();
    public static Vector requestQueue = new Vector();
    /**
     * Entries waiting for a local read; processLoads hands each to tryLoadCached, removing it from
     * the front first.
     */
    public static Vector loadQueue = new Vector();
    /**
     * Entries whose local read returned no image; processLoads fetches each over the network
     * through loadMapTile.
     */
    public static Vector retryQueue = new Vector();
    /**
     * Stored as short by setSize, so sizes above 32767 wrap.
     */
    public short width;
    public short height;

    static {
        // The three loader threads start as soon as this class is first initialised, not on the
        // first processLoads call.
        startWorkers();
    }

    /**
     * Draws one slot: the background, a placeholder icon or hint when empty, the item with its
     * effect sprites, its minimum level, a flag mark, a label, then the frame on top. SpriteRenderer also
     * rewrites itemObj.level and the item's cached sprites.
     */
    public static void drawItemSlot(Graphics graphics, int x, int y, Item itemObj, boolean mod, int first, String hint) {
        //set cell bg
        SpriteRenderer.drawAnimated(graphics, 53, 0, x, y, 0);
        // The placeholder icon shows only in an empty slot and only for a non-negative sprite id;
        // every wrapper except drawSlotWithBadge passes -1, so they never draw it.
        if (first >= 0 && itemObj == null) {
            SpriteRenderer.drawAnimated(graphics, first, 0, x + 14, y + 14, 3);
        }

        if (itemObj == null && hint != null) {
            // The hint is split on spaces and at most its first two words are drawn; "Main hand"
            // puts "Main" at y + 10 and "hand" at y + 18, while a one-word hint is centred at y +
            // 14.
            String[] strings = MiscUtils.splitString(hint, " ");
            if (strings.length >= 2) {
                TextDrawer.drawWithOffset(TextDrawer.instance5, graphics, strings[0], x + 14, y + 10, 2, -459530, -10275328);
                TextDrawer.drawWithOffset(TextDrawer.instance5, graphics, strings[1], x + 14, y + 18, 2, -459530, -10275328);
            } else {
                TextDrawer.drawWithOffset(TextDrawer.instance5, graphics, strings[0], x + 14, y + 14, 2, -459530, -10275328);
            }
        }

        // The current translation is saved here and restored after the item and its effect sprites
        // are drawn, since those are drawn relative to a moved origin.
        int cacheKey = graphics.translateX;
        int key = graphics.translateY;
        if (itemObj != null) {
            int spriteid = 0;
            // The y term reduces to y + 15, because -key and key cancel.
            graphics.translate(IntMath.sum(-cacheKey, cacheKey, x, 14), -key + key + y + 15);
            // This chain writes itemObj.level from the item's type, so the level used for the
            // effect sprites below is recomputed on every draw; kind-12 types not listed keep
            // their current level.
            if (itemObj.getType() != null) {
                spriteid = itemObj.getType().code;
                byte halfcode = 12;
                if (itemObj.getType().kind == 12) {
                    if (itemObj.typeId == 345) {
                        itemObj.level = 19;
                    } else if (itemObj.typeId == 535) {
                        itemObj.level = 17;
                    } else if (itemObj.typeId == 124) {
                        itemObj.level = 18;
                    } else if (itemObj.typeId == 125) {
                        itemObj.level = 2;
                    } else if (itemObj.typeId == 126) {
                        itemObj.level = 3;
                    } else if (itemObj.typeId == 127 || itemObj.typeId == 130) {
                        itemObj.level = 10;
                    } else if (itemObj.typeId == 128) {
                        itemObj.level = 5;
                    } else if (itemObj.typeId == 129) {
                        itemObj.level = 8;
                    } else if (itemObj.typeId == 131) {
                        // halfcode still holds 12 on this path, so typeId 131 gets level 12.
                        itemObj.level = halfcode;
                    } else if (itemObj.typeId == 132) {
                        itemObj.level = 14;
                    } else if (itemObj.typeId == 133) {
                        itemObj.level = 16;
                    }
                } else if (itemObj.getType().kind == 13) {
                    // Both parts are read in the loop below, so a non-null result must have at
                    // least two entries.
                    ActionCode[] parts = itemObj.parseParts();
                    int total = 0;
                    if (parts != null) {
                        // Item 811 switches to sprite 1095 when its first part's limit is 1600 or
                        // more.
                        if (itemObj.typeId == 811 && parts[0].getLimit() >= 1600) {
                            spriteid = 1095;
                        }

                        for (int pair = 0; pair < 2; ++pair) {
                            total += parts[pair].getValue();
                        }
                    }

                    // The level is the sum of the two part values over 200, e.g. 900 + 700 = 1600
                    // gives 8; with no parts the total stays 0, giving level 0. The byte cast
                    // wraps large totals: 30000 gives 150, stored as -106.
                    halfcode = (byte) (total / 200);
                    itemObj.level = halfcode;
                } else if (itemObj.getType().code == 570) {
                    halfcode = 4;
                    itemObj.level = halfcode;
                } else if (itemObj.getType().code == 237) {
                    halfcode = 8;
                    itemObj.level = halfcode;
                } else if (itemObj.getType().code != 703) {
                    if (itemObj.getType().code == 284 || itemObj.getType().code == 871) {
                        itemObj.level = 16;
                    }
                } else {
                    // Only code 703 reaches here, and halfcode is still 12, so it gets level 12.
                    itemObj.level = halfcode;
                }
            }

            //item bg
            PixmapHelper.drawTileScaled(graphics, -5, 0, -12, -13, 25, 25);
            // The second effect sprite is drawn before the item, so it sits behind it; the first
            // is drawn after the item, so it lies on top.
            if (itemObj.cachedNext != null) {
                (itemObj.cachedNext).advanceFrame();
                (itemObj.cachedNext).drawBody(graphics);
            }
            if (itemObj.getType() != null) {
                // Sprite overrides for typeIds 435 and 48 depend on the level just written above,
                // so they must come after the level chain.
                if (itemObj.typeId == 435 && itemObj.level == 18) {
                    spriteid = 1021;
                } else if (itemObj.typeId == 435 && itemObj.level == 17) {
                    spriteid = 964;
                } else if (itemObj.typeId == 48 && itemObj.level >= 8) {
                    spriteid = 100;
                } else {
                }

                SpriteRenderer.drawAnimated(graphics, spriteid, 0, 0, 0, 3);
            }

            // The two effect sprites are made once per item and then kept on it; the angles set
            // here are overwritten by the switch below on the same draw.
            if (itemObj.cachedPair == null) {
                (itemObj).cachedPair = new AnimatedSprite(0, 1, -1, -1);
                (itemObj).cachedNext = new AnimatedSprite(0, 1, -1, -1);
                if ((itemObj).level >= 4) {
                    (itemObj).cachedPair.levelIndex = 10;
                    (itemObj).cachedNext.levelIndex = 9;
                    switch ((itemObj).level) {
                        case 17:
                            (itemObj).cachedPair.angle = -140;
                            (itemObj).cachedNext.angle = -140;
                            break;
                        case 19:
                            (itemObj).cachedPair.angle = 130;
                            (itemObj).cachedNext.angle = 130;
                            break;
                        case 8:
                        case 9:
                            (itemObj).cachedPair.angle = -25;
                            (itemObj).cachedNext.angle = -25;
                            break;
                        case 10:
                        case 11:
                            (itemObj).cachedPair.angle = -75;
                            (itemObj).cachedNext.angle = -75;
                            break;
                        case 12:
                        case 13:
                            (itemObj).cachedPair.angle = 40;
                            (itemObj).cachedNext.angle = 40;
                            break;
                        case 14:
                        case 15:
                            (itemObj).cachedPair.angle = 30;
                            (itemObj).cachedNext.angle = 30;
                    }
                }

                // start both sprites at a random frame
                int count = MiscUtils.randomInt(36);

                int frame;
                for (frame = 0; frame < count; ++frame) {
                    (itemObj).cachedPair.advanceFrame();
                }

                count = MiscUtils.randomInt(36);

                for (frame = 0; frame < count; ++frame) {
                    (itemObj).cachedNext.advanceFrame();
                }
            }

            // Each draw re-applies levelIndex and angle from the current level; below level 4 both
            // sprites are dropped, so they are rebuilt at a fresh random frame on the next draw
            // with level 4 or more.
            if ((itemObj).level >= 4) {
                (itemObj).cachedPair.levelIndex = 10;
                (itemObj).cachedNext.levelIndex = 9;
                switch ((itemObj).level) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        (itemObj).cachedPair.angle = -5455694;
                        (itemObj).cachedNext.angle = -9525634;
                        break;
                    case 8:
                    case 9:
                        (itemObj).cachedPair.angle = -25;
                        (itemObj).cachedNext.angle = -25;
                        break;
                    case 10:
                    case 11:
                        (itemObj).cachedPair.angle = -75;
                        (itemObj).cachedNext.angle = -75;
                        break;
                    case 12:
                    case 13:
                        (itemObj).cachedPair.angle = 40;
                        (itemObj).cachedNext.angle = 40;
                        break;
                    case 14:
                    case 15:
                        (itemObj).cachedPair.angle = 30;
                        (itemObj).cachedNext.angle = 30;
                        break;
                    case 16:
                    // Level 16 and levels above 19 keep whatever angle the sprites already have.
                    default:
                        break;
                    case 17:
                        (itemObj).cachedPair.angle = -140;
                        (itemObj).cachedNext.angle = -140;
                        break;
                    // Level 18 is the only case that gives the two sprites different angles.
                    case 18:
                        (itemObj).cachedPair.angle = -70;
                        (itemObj).cachedNext.angle = -8254463;
                        break;
                    case 19:
                        (itemObj).cachedPair.angle = 130;
                        (itemObj).cachedNext.angle = 130;
                }
            } else {
                (itemObj).cachedPair = null;
                (itemObj).cachedNext = null;
            }

            if ((itemObj).cachedPair != null) {
                (itemObj).cachedPair.advanceFrame();
                (itemObj).cachedPair.drawBody(graphics);
            }
        }

        // The offset is the saved translation minus the current one, so this relative translate
        // returns to the origin saved before drawing the item.
        graphics.translate(-graphics.translateX + cacheKey, -graphics.translateY + key);
        if (itemObj != null) {
            int minlvl = itemObj.getMinLevel();
            if (minlvl > 1) {
                String s;
                // Large levels are shortened: 2,500,000 becomes formatNumber(2500) + "K", and
                // values from 1,000,000,000 up are divided by 1,000,000 and get "M"; values of 1
                // or less draw nothing.
                if (minlvl >= 1000000000) {
                    s = MiscUtils.formatNumber(minlvl / 1000000) + "M";
                } else if (minlvl < 1000000) {
                    s = MiscUtils.formatNumber(minlvl);
                } else {
                    s = MiscUtils.formatNumber(minlvl / 1000) + "K";
                }
                TextDrawer.drawReturningWidth(TextDrawer.instance5, graphics, s, x + 27, y + 23, 1, -459530, -10275328);
            }

            if ((itemObj).flagged) {
                PixmapHelper.drawTileScaled(graphics, 44, 0, x + 3, y + 3, 6, 7);
            }
            // getType() may be null here, as the checks above allow, so any exception from these
            // labels is dropped and the frame is still drawn.
            try {
                // Codes 388 to 390 and 319 show LevelPrefix with the type's amount cast to int;
                // typeIds 501 to 510 show the type's text instead.
                if ((itemObj).getType().code >= 388 && (itemObj).getType().code <= 390 || (itemObj).getType().code == 319) {
                    TextDrawer.drawReturningWidth(TextDrawer.instance5, graphics, GameTextStrings.LevelPrefix + (int) (itemObj).getType().amount, x + 17, y + 4, 2, -6488, -10275328);
                } else if ((itemObj).typeId >= 501 && (itemObj).typeId <= 510) {
                    TextDrawer.drawReturningWidth(TextDrawer.instance5, graphics, (itemObj).getType().text, x + 17, y + 4, 2, -6488, -10275328);
                }
            } catch (Exception ignored) {
            }
        }

        //frame
        if (mod) {
            // The frame sprite is drawn last so it covers the slot's contents; drawn only when mod
            // is true.
            SpriteRenderer.drawAnimated(graphics, 40, 0, x, y, 0);
        }

    }

    /**
     * Fetches one entry from the network and stores the bytes under entry.label, then acts by
     * label prefix. When the data manager is not ready, or on a null fetch or any exception,
     * nothing happens and the entry is not queued again.
     */
    public static void loadMapTile(FileEntry entry) {
        PixmapImage image = null;

        try {
            if (GameDataManager.getInstance().isReady()) {
                // The URL is baseUrl, pendingText, the entry's terrain code plus one, a slash and
                // the path; terrain code 0 gives folder "1".
                byte[] data = Prefs.fetchBytes(GameDataManager.getInstance().baseUrl + GameDataManager.getInstance().pendingText + (GameDataManager.getInstance().getTerrainCode(entry.path) + 1) + "/" + entry.path, null, null, new int[1], new int[1], 2);
                if (data == null) {
                    return;
                }

                Prefs.saveBytes(entry.label, data);
                if (entry.label.startsWith("mapscale_")) {
                    // A scale map triggers a reload of the board layout for the current classId
                    // instead of making an image.
                    GameSession.getInstance().boardLayout.reload(GameSession.getInstance().classId);
                } else if (entry.label.startsWith("mapsmall_") && GameSession.getInstance().currentScreen instanceof MapScreen2) {
                    MapScreen2 mapScreen = (MapScreen2) GameSession.getInstance().currentScreen;
                    // A small map only resets the open MapScreen2's mode and first map sprite;
                    // when another screen is open nothing further happens after the save.
                    mapScreen.pendingMode = 0;
                    mapScreen.mapSprites[0] = null;
                } else {
                    // Only other entries are decoded; the header is reversed before decoding, and
                    // the image is stored under the entry's posX key.
                    MiscUtils.reverseHeader(data);
                    image = PixmapImage.fromBytes(data);
                    entry.properties.put(entry.posX, image);
                }

                return;
            }
        } catch (Exception ignored) {
            return;
        } finally {
            // Runs on every exit, including the early returns, but adds only an image that was
            // decoded.
            if (image != null) {
                GameSession.getInstance().deferredTasks.add(image);
            }

        }

    }

    /**
     * With height under 30 and the default corner 84 and edge 5, a flat panel is drawn instead of
     * a sprite box. Otherwise some sprite sets are remapped first: corner 55 with edge 56 becomes
     * corner 84 and edge 5 with insets 1, and fill -11 with corner 22, edge 23 and insets 1
     * becomes fill 61 on those same defaults.
     */
    public void drawTiledBox(Graphics graphics, int x, int y, int width, int height, int fillSprite, int cornerSprite, int edgeSprite, int insetX, int insetY, boolean closed) {
        int corner = 84;
        if (height >= 30 || cornerSprite != 84 || edgeSprite != 5) {
            int verticalInset = 1;
            if (cornerSprite == 55 && edgeSprite == 56) {
                edgeSprite = 5;
                insetX = 1;
            } else if (fillSprite == -11 && cornerSprite == 22 && edgeSprite == 23 && insetX == 1 && insetY == 1) {
                edgeSprite = 5;
                insetX = 1;
                fillSprite = 61;
            } else if (fillSprite == 61 && cornerSprite == 22 && edgeSprite == 23 && insetX == 1 && insetY == 1) {
                // This set keeps corner 22 and is drawn 2 pixels taller, skipping the remapping
                // below.
                drawRoundedBox(graphics, x, y, width, height + 2, 61, cornerSprite, edgeSprite, insetX, insetY, 0);
                return;
            } else {
                corner = cornerSprite;
                verticalInset = insetY;
            }

            // corner and verticalInset keep 84 and 1 unless the last branch copied the caller's
            // values.
            drawRoundedBox(graphics, x, y, width, height, fillSprite, corner, edgeSprite, insetX, verticalInset, 0);
        } else {
            SpriteRenderer.drawPanel(graphics, x, y, width, height, closed, 0);
        }

    }

    /**
     * Draws the frame relative to x and y, then restores the caller's translation. The box goes
     * through drawTiledBox with corner 22 and zero insets, so drawRoundedBox starts the frame 24
     * pixels down: h = 100 gives a box 105 high, drawn 81 high from y 24.
     */
    public void drawDialog(Graphics graphics, int x, int y, int w, int h, String caption, byte title, boolean kind) {
        int lastx = graphics.translateX;
        int lasty = graphics.translateY;
        resetAndMove(graphics, x, y);
        byte borderPadding = 5;
        try {
            drawSprite(graphics, 0, 0, w, h + borderPadding, 61, 22, 23, 0, 0);
        } catch (Exception ignored) {
            // plain fallback frame when the sprites can't be drawn
            graphics.setColor(-8044263);
            graphics.fillRect(0, 0, w, h);
            graphics.setColor(-10275328);
            graphics.fillRect(1, 1, w - 2, h - 2);
            graphics.setColor(-4101081);
            graphics.fillRect(2, 2, w - 4, h - 4);
            graphics.setColor(-2200046);
            graphics.fillRect(2, 2, w - 4, 25);
            graphics.setColor(-199529);
            graphics.fillRect(2, 26, w - 4, 1);
            if (!kind) {
                SpriteRenderer.drawAnimated(graphics, 24, 0, -1, -1, 0);
            }

            graphics.resetClip();
        }

        // The title banner is 78 wide and centred: w = 200 gives halfW 100 and a banner from 61 to
        // 139, with the caption centred at 100.
        if (title == 2 && caption.length() > 0) {
            int halfW = w / 2;
            PixmapHelper.drawTileScaled(graphics, 78, 0, halfW - 39, 3, 78, 20);
            TextDrawer.drawWithOffset(TextDrawer.instance2, graphics, caption, halfW, 13, 2, -8765942, 0);
        }

        graphics.resetClip();
        // resetAndMove clears the transform before translating, so passing the saved translation
        // puts the origin back where it was.
        resetAndMove(graphics, lastx, lasty);
    }

    /**
     * Fills the rectangle, then outlines it 2 pixels inside: width 50 gives an outline 45 wide
     * starting at x + 2.
     */
    public void fillBorderedRect(Graphics graphics, int x, int y, int width, int height, int fillColor, int borderColor) {
        graphics.color = fillColor;
        graphics.fillRect(x, y, width, height);
        // ORing in -16777216, which is 0xFF000000, always sets the top eight bits of the border
        // colour, whatever the caller passes.
        graphics.color = -16777216 | borderColor;
        graphics.drawRect(x + 2, y + 2, width - 5, height - 5);
    }

    /**
     * Draws the fill, four edges and four corners around the given area, with sizes taken from the
     * sprites' widths divided by the scale factor. Nothing is drawn when either size is zero.
     */
    public void drawRoundedBox(Graphics graphics, int x, int y, int width, int height, int fillSprite, int cornerSprite, int edgeSprite, int insetX, int insetY, int fillRotation) {
        int overlap;
        if (cornerSprite == 22) {
            // Corner 22 moves the box down 24 pixels, shrinks it by 24 and lets edges and corners
            // reach 4 pixels past the box.
            y += 24;
            overlap = 4;
            height -= 24;
        } else if (cornerSprite == 84) {
            overlap = 0;
            insetX++;
        } else {
            overlap = 0;
        }

        if (fillSprite == 61) {
            // Fill 61 is always drawn as sprite 643, which gets the larger fill area below.
            fillSprite = 643;
        }

        int cornerSize = SpriteRenderer.getSprite(cornerSprite).width / GameDataManager.getInstance().scaleFactor;
        int edgeSize;
        if (SpriteRenderer.isSpecialId(edgeSprite)) {
            edgeSize = cornerSize;
        } else {
            edgeSize = SpriteRenderer.getSprite(edgeSprite).width / GameDataManager.getInstance().scaleFactor;
        }

        if (cornerSize != 0 && edgeSize != 0) {
            int lastX = graphics.translateX;
            int lastY = graphics.translateY;
            graphics.translate(x, y);
            int fillWidth;
            int fillInsetY;
            int fillHeight;
            if (fillSprite == 643) {
                // Fill 643 grows by one pixel on each side: width 100 with insetX 1 gives a fill
                // 100 wide starting at x 0.
                fillWidth = width - insetX * 2 + 2;
                fillInsetY = insetY - 1;
                fillHeight = height - insetY * 2 + 2;
                insetX--;
            } else {
                fillInsetY = insetY;
                fillWidth = width - insetX * 2;
                fillHeight = height - insetY * 2;
            }

            PixmapHelper.drawTileScaled(graphics, fillSprite, fillRotation, insetX, fillInsetY, fillWidth, fillHeight);
            int edgeStart = cornerSize - overlap;
            int outer = -overlap;
            // With width 200, corner size 20 and overlap 4, the top edge starts at 16 and runs
            // 168, to 184; the corners sit at -4 and 204.
            int horizontalLength = width - cornerSize * 2 + overlap * 2;
            PixmapHelper.drawTileScaled(graphics, edgeSprite, 0, edgeStart, outer, horizontalLength, edgeSize);
            PixmapHelper.drawTileScaled(graphics, edgeSprite, 180, edgeStart, height - edgeSize + overlap, horizontalLength, edgeSize);
            int verticalLength = height - cornerSize * 2 + overlap * 2;
            PixmapHelper.drawTileScaled(graphics, edgeSprite, -90, outer, edgeStart, edgeSize, verticalLength);
            PixmapHelper.drawTileScaled(graphics, edgeSprite, 90, width - edgeSize + overlap, edgeStart, edgeSize, verticalLength);
            // Corners are drawn after the edges, so they cover the edges' ends.
            SpriteRenderer.drawAnimated(graphics, cornerSprite, 0, outer, outer, 20);
            int right = width + overlap;
            SpriteRenderer.drawAnimated(graphics, cornerSprite, -360, right, outer, 24);
            int bottom = height + overlap;
            SpriteRenderer.drawAnimated(graphics, cornerSprite, -180, outer, bottom, 36);
            SpriteRenderer.drawAnimated(graphics, cornerSprite, 180, right, bottom, 40);
            // Restores the translation saved before the box was drawn.
            resetAndMove(graphics, lastX, lastY);
        }

    }

    /**
     * Reads the entry's image from local storage. On a hit it is stored under posX and added to
     * deferredTasks. On a null result the entry goes to retryQueue for a network fetch, and an
     * exception drops the entry.
     */
    public static void tryLoadCached(FileEntry entry) {
        PixmapImage image = null;
        try {
            image = Prefs.readImage(entry.label);
            if (image != null) {
                entry.properties.put(entry.posX, image);
            } else {
                retryQueue.add(entry);
            }
        } catch (Exception ignored) {
        } finally {
            if (image != null) {
                GameSession.getInstance().deferredTasks.add(image);
            }

        }

    }

    /**
     * Opens a context menu for a record next to an anchor point, kept inside the screen.
     *
     * @param windowManager scheduler the menu is registered with
     * @param closeCallback anchor x
     * @param spriteId      anchor y
     * @param cellSize      size of the anchoring cell
     * @param labelId       record shown in the card
     * @return the registered context menu, or null without a record
     */
    public static ContextMenuView createListWindow(SchedulerBase windowManager, int closeCallback, int spriteId, int cellSize, RecordEntry labelId) {
        if (labelId == null) return null;
        CardView2 itemCardView = new CardView2(closeCallback, spriteId, 1044, windowManager, labelId);

        // The card lies in its window: the screen's edges are measured from the window's x, y and offset.
        //Bound to the right screen edge
        if (itemCardView.x > GameDataManager.getInstance().screenWidth - itemCardView.width - windowManager.x - windowManager.offsetX) {
            itemCardView.x = (short) (GameDataManager.getInstance().screenWidth - itemCardView.width - windowManager.x - windowManager.offsetX);
        }

        // A card that would start left of the anchor's half-cell mark flips to end 3 pixels left
        // of the anchor.
        if (itemCardView.x < closeCallback - cellSize / 2) {
            itemCardView.x = (short) (closeCallback - (itemCardView.width + 3));
        }
        // This left clamp runs after the flip, so a flipped card never starts off the screen's
        // left side.
        if (itemCardView.x < -windowManager.x - windowManager.offsetX)
            itemCardView.x = (short) (-windowManager.x - windowManager.offsetX);
        if (itemCardView.y > GameDataManager.getInstance().screenHeight - itemCardView.height - windowManager.y - windowManager.offsetY)
            itemCardView.y = (short) (GameDataManager.getInstance().screenHeight - itemCardView.height - windowManager.y - windowManager.offsetY);
        // The menu wrapping the card is placed 32 left of and 32 below the anchor.
        ContextMenuView itemListView = new ContextMenuView(closeCallback - 32, spriteId + 32, itemCardView);
        windowManager.register(itemListView);
        return itemListView;
    }

    public static void drawLabeledSlot(Graphics graphics, int x, int y, Item label, boolean value, String n) {
        drawItemSlot(graphics, x, y, label, value, -1, n);
    }

    public static Dialog2 createMessageWindow(SchedulerBase windowManager, int closeCallback, int spriteId, Message labelId) {
        Dialog2 popupWindow2 = new Dialog2(closeCallback, spriteId, windowManager, labelId);
        // The menu lies in its window: the screen's edges are measured from the window's x, y and offset.
        if (popupWindow2.x > GameDataManager.getInstance().screenWidth - popupWindow2.width - windowManager.x - windowManager.offsetX)
            popupWindow2.x = (short) (GameDataManager.getInstance().screenWidth - popupWindow2.width - windowManager.x - windowManager.offsetX);
        if (popupWindow2.x < -windowManager.x - windowManager.offsetX)
            popupWindow2.x = (short) (-windowManager.x - windowManager.offsetX);
        if (popupWindow2.y > GameDataManager.getInstance().screenHeight - popupWindow2.height - windowManager.y - windowManager.offsetY)
            popupWindow2.y = (short) (GameDataManager.getInstance().screenHeight - popupWindow2.height - windowManager.y - windowManager.offsetY);
        windowManager.register(popupWindow2);
        return popupWindow2;
    }

    public static LabelPopup createLabelWindow(String text, SchedulerBase closeCallback, int spriteId, int labelId, int size) {
        LabelPopup label = new LabelPopup(spriteId, labelId, closeCallback, text);
        // The popup lies in its window: the screen's edges are measured from the window's x, y and offset.
        if (label.x > GameDataManager.getInstance().screenWidth - label.width - closeCallback.x - closeCallback.offsetX) {
            label.x = (short) (GameDataManager.getInstance().screenWidth - label.width - closeCallback.x - closeCallback.offsetX);
        }

        // The flip here puts the popup's right edge size + 3 pixels left of the anchor x, the
        // spriteId argument.
        if (label.x < spriteId - size / 2) {
            label.x = (short) (spriteId - (size + 3 + label.width));
        }

        if (label.x < -closeCallback.x - closeCallback.offsetX) {
            label.x = (short) (-closeCallback.x - closeCallback.offsetX);
        }

        if (label.y > GameDataManager.getInstance().screenHeight - label.height - closeCallback.y - closeCallback.offsetY) {
            label.y = (short) (GameDataManager.getInstance().screenHeight - label.height - closeCallback.y - closeCallback.offsetY);
        }

        closeCallback.register(label);
        return label;
    }

    public static void drawSlot(Graphics graphics, int label, int itemSprite, Item x, boolean selected) {
        drawItemSlot(graphics, label, itemSprite, x, selected, -1, null);
    }

    public static void drawNamedSlot(Graphics graphics, int label, int itemSprite, Item x, boolean selected, String icon) {
        drawItemSlot(graphics, label, itemSprite, x, selected, -1, icon);
    }

    /**
     * Opens a context menu for an item next to its slot, kept inside the screen.
     *
     * @param wm          Scheduler for window management
     * @param cellCode    Coordinate X of the slot
     * @param itemTypeId  Coordinate Y of the slot
     * @param contentView Size of the slot
     * @param itemObj     Item object to bind to the window
     * @return the slot detail panel, or null
     */
    public static ContextMenuView createSlotWindow(SchedulerBase wm, int cellCode, int itemTypeId, int contentView, Item itemObj) {
        if (itemObj == null) {
            return null;
        }

        CardView2 itemCardView = new CardView2(cellCode, itemTypeId, 1044, wm, itemObj);

        // The card lies in its window: the screen's edges are measured from the window's x, y and offset.
        // No room on the right: place left of the slot
        if (itemCardView.x > GameDataManager.getInstance().screenWidth - itemCardView.width - wm.x - wm.offsetX) {
            itemCardView.x = (short) (cellCode - contentView - 3 - itemCardView.width);
        } else
            if (itemCardView.x < cellCode - (contentView / 2)) {
                itemCardView.x = (short) (cellCode - (itemCardView.width + 3));
            }

        if (itemCardView.x < -wm.x - wm.offsetX)
            itemCardView.x = (short) (-wm.x - wm.offsetX);
        if (itemCardView.y > GameDataManager.getInstance().screenHeight - itemCardView.height - wm.y - wm.offsetY)
            itemCardView.y = (short) (GameDataManager.getInstance().screenHeight - itemCardView.height - wm.y - wm.offsetY);
        ContextMenuView itemListView = new ContextMenuView(cellCode - 32, itemTypeId + 32, itemCardView);
        wm.register(itemListView);
        return itemListView;
    }

    public static void drawSlotBare(Graphics graphics, int label, int itemSprite, Item x, boolean selected) {
        drawItemSlot(graphics, label, itemSprite, x, selected, -1, null);
    }

    public static ContextMenuView createGridCellWindow(Event event, SchedulerBase wm, Item itemObj) {
        if (itemObj == null) return null;
        // The event source must be a Panel; a negative selectedIndex means nothing is selected and
        // returns null.
        Panel panel = (Panel) event.source;
        if (panel.selectedIndex >= 0) {
            // The panel is refreshed before its layout fields are read.
            panel.refresh();
            int gc = panel.columns;
            // With 4 columns, selection 6 and no scroll, the cell is column 2, row 1; a negative
            // scrollIndex counts as 0.
            int idxLayoutMode = panel.selectedIndex % gc;
            int idxLogic = panel.selectedIndex / gc;
            int scroll = panel.scrollIndex >= 0 ? panel.scrollIndex : 0;
            int idxScroll = idxLogic - scroll;
            // With orientation 0 the index is split by rows, and the scroll is taken off the first
            // coordinate rather than the second.
            if (panel.orientation == 0) {
                gc = panel.rows;
                idxLayoutMode = panel.selectedIndex % gc;
                idxLogic = panel.selectedIndex / gc;
                idxLayoutMode -= panel.scrollIndex >= 0 ? panel.scrollIndex : 0;
                idxScroll = idxLogic;
            }
            // x adds one cell so the anchor is the cell's right edge: cell size 40 at column 2,
            // row 1 gives x 120 and y 40, relative to the panel.
            int x = idxLayoutMode * panel.cellSize + panel.cellSize;
            int y = idxScroll * panel.cellSize;

            return UiRenderer.createSlotWindow(wm, panel.x + x, y + panel.y, panel.cellSize, itemObj);
        } else {
            return null;
        }
    }

    public static void drawSlotWithBadge(Graphics graphics, int label, int itemSprite, Item itemObject, boolean idx, int container) {
        drawItemSlot(graphics, label, itemSprite, itemObject, idx, container, null);
    }

    public static LabelPopup createTextButton(String text, SchedulerBase windowManager, int x, int y, int size) {
        LabelPopup popup = new LabelPopup(x, y, size, windowManager, text);
        // These text popups are clamped against the scheduler's offset only, not its x and y.
        if (popup.x > GameDataManager.getInstance().screenWidth - popup.width - windowManager.offsetX) {
            popup.x = (short) (GameDataManager.getInstance().screenWidth - popup.width - windowManager.offsetX);
        }

        // A popup starting left of the anchor x flips to end 3 pixels left of it.
        if (popup.x < x) {
            popup.x = (short) (x - (popup.width + 3));
        }

        if (popup.x < -windowManager.offsetX) {
            popup.x = (short) (-windowManager.offsetX);
        }

        if (popup.y > GameDataManager.getInstance().screenHeight - popup.height - windowManager.offsetY) {
            popup.y = (short) (GameDataManager.getInstance().screenHeight - popup.height - windowManager.offsetY);
        }

        windowManager.register(popup);
        return popup;
    }

    public static void drawLabelIcon(Graphics graphics, int x, int y, String label, byte iconStyle) {
        // x moves past the label by TextDrawer.countLines's result for it plus 5, so the icon
        // follows the text.
        x = TextDrawer.countLines(TextDrawer.instance0, label) + x + 5;
        // Styles 0 to 6 pick the icon sprite in pairs; other values draw nothing.
        switch (iconStyle) {
            case 0:
            case 1:
                SpriteRenderer.drawAnimated(graphics, 35, 0, x + 1, y - 7, 0);
                break;
            case 2:
            case 3:
                SpriteRenderer.drawAnimated(graphics, 25, 0, x, y - 6, 0);
                break;
            case 4:
            case 5:
                SpriteRenderer.drawAnimated(graphics, 234, 0, x - 3, y - 6, 0);
                break;
            case 6:
                SpriteRenderer.drawAnimated(graphics, 377, 0, x - 3, y - 6, 0);
        }

        // The odd styles 1, 3 and 5 add sprite 44 over the icon; style 3 draws it one pixel
        // higher.
        switch (iconStyle) {
            case 1:
            case 5:
                SpriteRenderer.drawAnimated(graphics, 44, 0, x + 10, y, 0);
                break;
            case 3:
                SpriteRenderer.drawAnimated(graphics, 44, 0, x + 10, y - 1, 0);
        }

    }

    /**
     * Each call empties both queues when RunState is active. loadQueue is drained first, so
     * entries it pushes to retryQueue are fetched in the same call.
     */
    public static void processLoads() {
        if (RunState.isActive()) {
            while (loadQueue.size() > 0) {
                tryLoadCached((FileEntry) loadQueue.remove(0));
            }

            while (retryQueue.size() > 0) {
                loadMapTile((FileEntry) retryQueue.remove(0));
            }
        } else if (!workersStarted) {
            startWorkers();
        }

        // notify needs the monitor held, hence the synchronized block.
        synchronized (workLock) {
            workLock.notify();
        }
    }

    public static void startWorkers() {
        // The flag is set before the threads start, so a processLoads call during start-up does
        // not start a second set.
        workersStarted = true;
        new Thread(new WorkerTask(6)).start();
        new Thread(new BackgroundTask2(4)).start();
        new Thread(new WorkerTask(7)).start();
    }

    public static ContextMenuView createBoundedCellWindow(Event event, SchedulerBase wm, Item itemObj) {
        if (itemObj == null)
            return null;

        Panel panel = (Panel) event.source;
        // Unlike createGridCellWindow, a selection beyond rows times columns also returns null.
        if (panel.selectedIndex >= 0 && panel.selectedIndex < panel.rows * panel.columns) {
            panel.refresh();
            int gc = panel.columns;
            int idxLayoutMode = panel.selectedIndex % gc;
            int idxLogic = panel.selectedIndex / gc;
            int idxScroll = idxLogic - (panel.scrollIndex >= 0 ? panel.scrollIndex : 0);
            if (panel.orientation == 0) {
                gc = panel.rows;
                idxLayoutMode = panel.selectedIndex % gc;
                idxLogic = panel.selectedIndex / gc;
                idxLayoutMode -= panel.scrollIndex >= 0 ? panel.scrollIndex : 0;
                idxScroll = idxLogic;
            }
            int x = idxLayoutMode * panel.cellSize + panel.cellSize;
            int y = idxScroll * panel.cellSize;

            return UiRenderer.createSlotWindow(wm, panel.x + x, y + panel.y, panel.cellSize, itemObj);
        } else {
            return null;
        }
    }

    /**
     * Placed like createTextButton: right and bottom clamp against the offset only, with a flip
     * left of the anchor x.
     */
    public static MessageDialogView createTextWindow(String text, SchedulerBase windowManager, int x, int y, int size, boolean first, boolean second, boolean third) {
        MessageDialogView dialog = new MessageDialogView(x, y, size, windowManager, text, first, second, third);
        if (dialog.x > GameDataManager.getInstance().screenWidth - dialog.width - windowManager.offsetX) {
            dialog.x = (short) (GameDataManager.getInstance().screenWidth - dialog.width - windowManager.offsetX);
        }

        if (dialog.x < x) {
            dialog.x = (short) (x - (dialog.width + 3));
        }

        if (dialog.x < -windowManager.offsetX) {
            dialog.x = (short) (-windowManager.offsetX);
        }

        if (dialog.y > GameDataManager.getInstance().screenHeight - dialog.height - windowManager.offsetY) {
            dialog.y = (short) (GameDataManager.getInstance().screenHeight - dialog.height - windowManager.offsetY);
        }

        windowManager.register(dialog);
        return dialog;
    }

    public static UnitDetailView createUniqueWindow(SchedulerBase wm, int x, int y, int size, ItemEntry record) {
        UnitDetailView view = new UnitDetailView(x, y, size, wm, record);
        if (view.x > GameDataManager.getInstance().screenWidth - view.width - wm.offsetX) {
            view.x = (short) (GameDataManager.getInstance().screenWidth - view.width - wm.offsetX);
        }

        // No flip here; the view is only kept inside the screen.
        if (view.x < -wm.offsetX) {
            view.x = (short) -wm.offsetX;
        }

        if (view.y > GameDataManager.getInstance().screenHeight - view.height - wm.offsetY) {
            view.y = (short) (GameDataManager.getInstance().screenHeight - view.height - wm.offsetY);
        }

        // only one detail view may be open at a time
        int index = wm.items.size();

        // The loop walks from the end, so when unregister takes an entry out of items, the ones
        // still to check don't shift.
        while (--index >= 0) {
            Component2 component = (Component2) wm.items.get(index);
            if (component instanceof UnitDetailView) {
                wm.unregister(component);
            }
        }

        wm.register(view);
        return view;
    }

    public void onUpdate() {
    }

    /**
     * Values are narrowed to short, so 40000 is stored as -25536.
     */
    public void setSize(int width, int height) {
        this.width = (short) width;
        this.height = (short) height;
    }

    /**
     * Uses fixed insets of 3 on both axes.
     */
    public void drawSpriteFixed(Graphics graphics, int x, int y, int width, int height, int fillSprite, int cornerSprite, int edgeSprite) {
        this.drawSprite(graphics, x, y, width, height, fillSprite, cornerSprite, edgeSprite, 3, 3);
    }

    /**
     * Sets an absolute position: the transform is cleared first, so earlier translations don't add
     * up.
     */
    public void resetAndMove(Graphics graphics, int x, int y) {
        graphics.resetTransform();
        graphics.translate(x, y);
    }

    /**
     * The alpha is set only for this box; the clip is reset after it.
     */
    public void drawTintedSprite(Graphics graphics, int x, int y, int width, int height, int alpha) {
        graphics.setAlpha(alpha);
        this.drawSpriteFixed(graphics, x, y, width, height, -12, 380, -12);
        graphics.resetClip();
    }

    /**
     * Always passes closed as false, so a small default box drawn this way gets an open panel.
     */
    public void drawSprite(Graphics graphics, int x, int y, int width, int height, int fillSprite, int cornerSprite, int edgeSprite, int insetX, int insetY) {
        this.drawTiledBox(graphics, x, y, width, height, fillSprite, cornerSprite, edgeSprite, insetX, insetY, false);
    }
}
