/*
 * A map unit drawn from a shared glyph table chosen by typeId. update advances its animation frame
 * for the current state, clears a reached task and steps attached creatures toward it. drawShadow
 * stacks name labels above its top edge, and drawBody builds the current frame from sprite parts.
 * Its x and y are a bottom-centre anchor from which the bounds getters derive edges. State 6 hides
 * the unit: update skips animation and drawBody draws nothing. Type 72 takes its name and glyph
 * set from the game session instead of its own table.
 */
package unnamed;

import java.util.Vector;

public class BattleUnit extends SelectableEntity {
    public short typeId;
    public DisplayName nextTask;
    /**
     * Creatures stepped toward this unit on each update; a creature is dropped once it reports
     * dead.
     */
    public Vector listeners = new Vector();
    public byte frameIndex;

    @Override
    public int getX() {
        return this.x - this.width / 2;
    }

    @Override
    public int getY() {
        return this.y - this.height;
    }

    @Override
    public int getWidth() {
        return this.x + this.width / 2;
    }

    @Override
    public int getHeight() {
        return this.y;
    }

    public BattleUnit(byte state, int typeId, int centerX, int bottom) {
        this.state = state;
        this.typeId = (short) typeId;
        this.x = (short) centerX;
        this.y = (short) bottom;
        this.setSize(this.getData().glyphHeight, this.getData().glyphWidth);
        // Picks a random facing, direction 3 or 2, with even odds.
        this.direction = MiscUtils.randomInt(2) == 0 ? (byte) 3 : (byte) 2;
    }

    @Override
    public String getDisplayName() {
        return this.typeId == 72 ? GameSession.getInstance().mapName : this.getData().fontName;
    }

    @Override
    public String getTooltip() {
        return this.getData().dataOffset + "/" + this.getData().dataOffset;
    }

    @Override
    public String getLabel() {
        return this.getData().kerning + "/" + this.getData().kerning;
    }

    /**
     * Looks up the shared table on every call, so writes to it, as in update, affect every unit of
     * this type.
     */
    public GlyphTable getData() {
        return GameDataManager.getInstance().glyphTables[this.typeId];
    }

    @Override
    public int getSize() {
        return 3;
    }

    public void syncPosition() {
        byte state = this.state;
        this.set(this.x, this.y);
    }

    public int getRightX() {
        return this.y + this.height;
    }

    public void update() {
        try {
            if (this.typeId == 72) {
                // Type 72 is shown only while the session map name is non-empty; otherwise it
                // enters the hidden state 6.
                if (GameSession.getInstance().mapName.length() > 0) {
                    this.state = 0;
                } else {
                    this.state = 6;
                }
            }

            // Zero or negative values are replaced by 100 in the shared table itself, not in a
            // per-unit copy.
            if (this.getData().kerning <= 0) {
                this.getData().kerning = 100;
            }

            if (this.getData().dataOffset <= 0) {
                this.getData().dataOffset = 100;
            }

            if (this.state != 6) {
                if (this.nextTask != null && this.nextTask.arrivedAt(this.getCenteredX(), this.y - this.height + 2)) {
                    this.nextTask = null;
                }

                // stateTimer wraps at the length of the current state's frame row: with 4 frames,
                // 3 advances to 4 and resets to 0, and frameIndex then reads entry 0.
                if (++this.stateTimer >= this.getData().glyphBitmaps[this.state].length) {
                    this.stateTimer = 0;
                }

                this.frameIndex = this.getData().glyphBitmaps[this.state][this.stateTimer];

                // Walks backwards so that removing a dead creature does not shift an unvisited one
                // past the loop index.
                for(int i = this.listeners.size() - 1; i >= 0; --i) {
                    Creature creature = (Creature)this.listeners.elementAt(i);
                    creature.stepTowards(this);
                    if (creature.isDead()) {
                        this.listeners.removeElement(creature);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void drawShadow(Graphics graphics) {
        // Labels are skipped for ascent 235, for a non-zero session bufferSize and in states 4 and
        // 6.
        if (this.getData().ascent != 235 && GameSession.getInstance().bufferSize == 0 && this.state != 4 && this.state != 6) {
            // textY starts 2 px below the top edge and each label moves it up 10, with type 72
            // moving 20 after the map name. With y=100 and height=40, type 72 puts the map name at
            // 52, the font name at 42 and the target marker at 32.
            int textY = this.y - this.height + 2;
            // Types 0 and 1 get no name labels, only the target marker and task.
            if (this.typeId >= 2) {
                if (this.typeId == 72) {
                    TextDrawer.drawPlain(graphics, GameSession.getInstance().mapName, this.x, textY - 10, 2, -459530);
                    textY -= 20;
                    TextDrawer.drawSimple(TextDrawer.instance4, graphics, this.getData().fontName, this.x, textY, 2, -16648198, 3, 0);
                } else {
                    TextDrawer.drawPlain(graphics, this.getData().fontName, this.x, textY -= 10, 2, -459530);
                    if (this.getData().styleName.length() > 0) {
                        TextDrawer.drawPlain(graphics, this.getData().styleName, this.x, textY -= 10, 2, -2560);
                    }
                }
            }

            if (GameSession.getInstance().target != null && GameSession.getInstance().target.equals(this)) {
                GameSession.getInstance().itemStore.set(this.x, textY -= 10);
                GameSession.getInstance().itemStore.drawBody(graphics);
            }

            if (this.nextTask != null) {
                this.nextTask.draw(graphics);
            }

        }
    }

    @Override
    public void drawBody(Graphics graphics) {
        try {
            if (this.state == 6) {
                return;
            }

            if (MiscUtils.hasSpecialState()) {
                return;
            }

            // While gameIndex counts down, every even value squashes the drawing to 1.2 by 0.5, so
            // the unit flickers for that many frames.
            if (this.gameIndex > 0) {
                if (this.gameIndex % 2 == 0) {
                    graphics.scale(1.2F, 0.5F);
                }

                --this.gameIndex;
            }

            TaggedValue glyph = this.getData().glyphs[this.frameIndex];
            if (this.typeId == 72) {
                // Type 72 uses the glyph set of the table indexed by the session rowCount, at the
                // same frame index.
                glyph = GameDataManager.getInstance().glyphTables[GameSession.getInstance().rowCount].glyphs[this.frameIndex];
            }

            int partIndex = 0;

            int spriteId;
            // Each part is a sprite placed at the anchor plus its horizontal value and its
            // vertical extra offset.
            while(partIndex < ((Animation2[]) glyph.value).length) {
                spriteId = Player.mapTileToSprite(((Animation2[]) glyph.value)[partIndex].id);
                short rotation;
                int x;
                if (this.typeId == 72) {
                    rotation = MiscUtils.rotationFromCode(((Animation2[]) glyph.value)[partIndex].code);
                    x = this.x + ((Animation2[]) glyph.value)[partIndex].value;
                } else if (!this.isFlipped() && this.getData().ascent != 235 && this.typeId != 72) {
                    rotation = MiscUtils.rotationFromCode(((Animation2[]) glyph.value)[partIndex].code);
                    x = this.x + ((Animation2[]) glyph.value)[partIndex].value;
                } else {
                    // Mirrored: offsets are applied to the left of the anchor
                    rotation = MiscUtils.angleFromCode(((Animation2[]) glyph.value)[partIndex].code);
                    x = this.x - ((Animation2[]) glyph.value)[partIndex].value;
                }

                SpriteRenderer.drawCharFast(graphics, spriteId, rotation, x, this.y + ((Animation2[]) glyph.value)[partIndex].extra, 33);
                ++partIndex;
            }

            if (this.typeId == 47) {
                SpriteRenderer.drawCharFast(graphics, 4139, 0, this.x + 30, this.y, 33);
            } else if (this.typeId == 28) {
                // Cycles through the four sprites 4405 to 4408: screenWidthMode 7 gives 7/3=2,
                // then 2%4=2, so sprite 4407.
                spriteId = GameDataManager.getInstance().screenWidthMode / 3 % 4 + 4405;
                SpriteRenderer.drawCharFast(graphics, spriteId, 0, this.x + 30, this.y, 33);
            }

            graphics.restore();
        } catch (Exception e) {
        }
    }
}
