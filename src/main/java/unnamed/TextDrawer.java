/*
 * Static text-drawing and measuring helpers built over fifteen font slots, each pairing a
 * TextDrawer with a FontMetrics at the same index. A drawer's fontIndex stays -1 until disposeAll
 * releases and successfully reloads that slot, and getFontState maps the index back to its
 * metrics. Draw paths check shouldSkipDraw and then render through FontMetrics or Graphics. The
 * measuring and wrapping helpers convert pixel widths into units of GameDataManager's scaleFactor.
 * Two Hashtables, the shared measureCache and each FontMetrics' widthCache, are emptied whenever
 * they pass 500 entries.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Hashtable;
import java.util.Vector;

public class TextDrawer {
	/**
	 * Shared by all drawers and keyed by fontIndex + "#" + text; drawMarquee stores each text's
	 * summed per-character advance here and reads it back as the width for centring.
	 */
	public static Hashtable measureCache = new Hashtable();

	/**
	 * One metrics object per slot, built in the static block with its own index; getFontState
	 * indexes this array.
	 */
	public static FontMetrics[] fontStates = new FontMetrics[15];

	/**
	 * Every drawer starts with fontIndex -1, so getFontState returns null for it until disposeAll
	 * loads its slot.
	 */
	public static TextDrawer[] instances = new TextDrawer[15];
	/**
	 * Holds instances 8 through 14 at positions 0 through 6, as the same objects that are in
	 * instances.
	 */
	public static TextDrawer[] extraInstances = new TextDrawer[7];
	/**
	 * instance0 to instance7 refer to the same objects as instances[0] to instances[7].
	 */
	public static TextDrawer instance0;
	public static TextDrawer instance1;
	public static TextDrawer instance2;
	public static TextDrawer instance3;
	public static TextDrawer instance4;
	public static TextDrawer instance5;
	public static TextDrawer instance6;
	public static TextDrawer instance7;

	public Hashtable textCache = new Hashtable();
	
	/**
	 * Index into fontStates, or -1 while the slot is not loaded; disposeAll sets it.
	 */
	public byte fontIndex;

	static {
		// Builds all 15 slots in one pass; the switch only publishes aliases of the same drawer,
		// so a change made through an alias is seen through instances too.
		int i = 0;

		while (i < instances.length) {
			instances[i] = new TextDrawer((byte) -1);

			switch (i) {
			case 0:
				instance0 = instances[i];

				break;

			case 1:
				instance1 = instances[i];

				break;

			case 2:
				instance2 = instances[i];

				break;

			case 3:
				instance3 = instances[i];

				break;

			case 4:
				instance4 = instances[i];

				break;

			case 5:
				instance5 = instances[i];

				break;

			case 6:
				instance6 = instances[i];

				break;

			case 7:
				instance7 = instances[i];

				break;

			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				extraInstances[i - 8] = instances[i];

				break;
			}

			fontStates[i] = new FontMetrics(i);
			++i;
		}
	}

	/**
	 * Returns true to suppress drawing when settings byte 18 is above 1 or the app listener
	 * reports it is minimized. Inside a GameSession it returns Graphics.cachedSkip, and outside
	 * one it clears cachedSkip. Any exception raised during these checks is swallowed and means
	 * draw.
	 */
	public static boolean shouldSkipDraw() {
		if (Settings.getInstance().getByte(18) > 1) {
			return true;
		} else {
			try {
				if (MainGame.getInstance().appListener.isMinimize()) {
					return true;
				}

				if (GameDataManager.getInstance().gameContext instanceof GameSession) {
					return Graphics.cachedSkip;
				} else {
					Graphics.cachedSkip = false;
				}
			} catch (Exception e) {
			}

			return false;
		}
	}

	/**
	 * Draws text with count characters highlighted, the highlight moving over time as
	 * screenWidthMode grows. text must be non-empty and speed non-zero because both are divisors
	 * below. Mode 0 highlights start and the characters before it, and any other mode highlights
	 * start and those after it.
	 */
	public static void drawMarquee(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color,
			int speed, int offsetY, int mode, int count, int highlightColor) {
		if (!shouldSkipDraw()) {
            // Example: screenWidthMode 23, speed 2 and 5 characters give 11 % 5 = 1.
            int start = GameDataManager.getInstance().screenWidthMode / speed % text.length();
            if (mode == 1) {
                // bounce back and forth instead of wrapping around
                start = GameDataManager.getInstance().screenWidthMode / speed % (text.length() * 2) % text.length();
                // The cycle is twice the length: with screenWidthMode 16, speed 2 and 5 characters
                // the phase is 8 and start is 3, and since 8 >= 5 it runs backwards to 5 - 1 - 3 =
                // 1.
                if (GameDataManager.getInstance().screenWidthMode / speed % (text.length() * 2) >= text.length()) {
                    start = text.length() - 1 - start;
                }
            }

            BitmapFont font = Graphics.fontOf(drawer.fontIndex);
            // Without a BitmapFont for this slot, the whole text is drawn through FontMetrics
            // first, then each highlighted character is drawn on top as a glyph image.
            if (font == null) {
                drawer.getFontState().fillBackground(color, 0, g, text, x, y, anchor);

                for (int n = 0; n < count; ++n) {
                    FontMetrics metrics = drawer.getFontState();
                    int charPos;
                    if (mode == 0) {
                        charPos = start - n;
                    } else {
                        charPos = start + n;
                    }

                    // Positions outside the text are skipped, so start 0 in mode 0 with count 3
                    // draws only position 0.
                    if (!metrics.isBlank(text) && charPos >= 0 && charPos < text.length()) {
                        PixmapImage glyph = metrics.getGlyph(-459530, 0, "" + text.charAt(charPos));
                        int textWidth = metrics.measureWidth(text);
                        // The glyph offset starts from the anchor: 1 shifts left by the full text
                        // width and 2 by half. The loop then adds the advances of the characters
                        // before charPos, and characters with an index below 0 add nothing.
                        int glyphX = 0;
                        if (anchor == 1) {
                            glyphX = -textWidth;
                        } else if (anchor == 2) {
                            glyphX = -textWidth / 2;
                        }

                        for (int pos = 0; pos < text.length(); ++pos) {
                            int index = metrics.charIndex(text.charAt(pos));
                            if (pos == charPos) {
                                break;
                            }

                            if (index < 0) {
                                glyphX += 0;
                            } else {
                                glyphX += metrics.advanceOf(index) + 0;
                            }
                        }

                        // The caller's translation is saved, then the offset is moved to the draw
                        // origin, zeroed, and the saved value is reapplied, so later drawing keeps
                        // the caller's offset.
                        int savedX = g.translateX;
                        int savedY = g.translateY;
                        g.translate(x, y);
                        g.setColor(-459530);
                        g.drawPixmap(glyph, 0, 0, glyph.width, glyph.height, 0, glyphX, 0, 6);
                        g.restore();
                        g.translate(-g.translateX, -g.translateY);
                        g.translate(savedX, savedY);
                    }
                }
            } else {
                // advance sums per-character widths in scaleFactor units as characters are drawn
                // left to right; highlighted holds the count positions that are raised by offsetY
                // and painted in highlightColor.
                int advance = 0;
                int[] highlighted = new int[count];

                for (int n = 0; n < count; ++n) {
                    if (mode == 0) {
                        highlighted[n] = start - n;
                    } else {
                        highlighted[n] = start + n;
                    }
                }

                String cacheKey = drawer.fontIndex + "#" + text;
                MeasureEntry entry = (MeasureEntry) measureCache.get(cacheKey);

                // Anchor 2 centres on x, using the cached total advance if this text was drawn
                // before with this font, or else a fresh countLines measure.
                if (anchor == 2) {
                    int width;
                    if (entry != null) {
                        width = (int) entry.code;
                    } else {
                        width = countLines(drawer, text);
                    }

                    x -= width / 2;
                }

                for (int pos = 0; pos < text.length(); ++pos) {
                    String ch = text.substring(pos, pos + 1);
                    boolean drawn = false;

                    for (int n = 0; n < count; ++n) {
                        if (pos == highlighted[n]) {
                            g.drawText(drawer.fontIndex, font, ch, x + advance, y + offsetY, 0, highlightColor, 0.0F);
                            drawn = true;
                        }
                    }

                    if (!drawn) {
                        g.drawText(drawer.fontIndex, font, ch, x + advance, y, 0, color, 0.0F);
                    }

                    // advance grows after each draw, so character pos sits at x plus the widths of
                    // all characters before it.
                    advance += countLines(drawer, ch);
                }

                // An existing entry is kept as it is, so the cached width is the one recorded on
                // the first draw of this key.
                if (entry == null) {
                    entry = new MeasureEntry(drawer.fontIndex, cacheKey, advance);
                }

                // Once past 500 keys the whole cache is dropped rather than trimmed.
                if (measureCache.size() > 500) {
                    measureCache.clear();
                }

                measureCache.put(entry.key, entry);
            }

		}
	}

	/**
	 * Delegates wrapping to FontMetrics.wrapLines for this drawer's slot and copies the resulting
	 * Vector into an array.
	 */
	public static String[] splitLines(TextDrawer drawer, String text, int width) {
		Vector lines = drawer.getFontState().wrapLines(text, width);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Releases each slot's resources and glyph cache, clears lastText and reloads the slot. A slot
	 * whose reload throws gets fontIndex -1, and a successful one gets its own index. getFontState
	 * returns non-null only after this has succeeded for that slot, and failures never propagate.
	 */
	public static void disposeAll() {
        try {
            for (int i = 0; i < fontStates.length; ++i) {
                FontMetrics metrics = fontStates[i];
                boolean loaded;

                try {
                    metrics.lastText = "";
                    ResourceUtil.release(metrics.resource);
                    ResourceUtil.release(metrics.glyphResource);
                    metrics.glyphCache.clear();
                    metrics.load();
                    loaded = true;
                } catch (Exception e) {
                    loaded = false;
                }

                if (loaded) {
                    instances[i].fontIndex = (byte) i;
                } else {
                    instances[i].fontIndex = (byte) -1;
                }
            }
        } catch (Exception e) {
        }

    }

	/**
	 * Pixel widths are cached per font, but only when positive, so zero-width text is measured
	 * each time. The result is in units of scaleFactor, rounded up.
	 */
	public static int measureColumns(TextDrawer drawer, String text) {
		FontMetrics metrics = drawer.getFontState();
		int width;
		Object cached = metrics.widthCache.get(text);
		if (cached != null) {
			width = (Integer) metrics.widthCache.get(text);
		} else {
            int measured = Graphics.measureText(metrics.index, text);
            width = measured + 0;
            if (text.length() > 1) {
                width += 0;
            }

			// The cache is cleared before the insert, so it never holds more than 501 entries.
			if (metrics.widthCache.size() > 500) {
                metrics.widthCache.clear();
            }

			if (measured > 0) {
				metrics.widthCache.put(text, width);
			}
		}

		// Example: width 25, scaleFactor 8 gives 3 + 1 = 4.
		return width / GameDataManager.getInstance().scaleFactor + (width % GameDataManager.getInstance().scaleFactor == 0 ? 0 : 1);
	}

	/**
	 * Breaks text into lines no wider than columns * scaleFactor. Both real newlines and the literal
	 * two-character "\n" end a line, and tags still open are carried to the next line.
	 */
	public static Vector wrapText(TextDrawer drawer, String text, int columns) {
		FontMetrics metrics = drawer.getFontState();
        // The regex matches real newline characters, and each one becomes a newline padded with
        // spaces so that it splits off as its own token.
        String spaced = text.replaceAll("\\n", " \n ");
        String joined = "";
        String unescaped = "";

        // turn literal "\n" sequences into standalone newline tokens
        for (int pos = 0; pos < spaced.length(); ++pos) {
            // A two-character backslash-n sequence gets the same padding; ++pos skips the n.
            if (spaced.charAt(pos) == '\\' && pos + 1 < spaced.length() && spaced.charAt(pos + 1) == 'n') {
                unescaped = StringUtil.concat(unescaped, " \n ");
                ++pos;
            } else {
                unescaped = StringBuilderFactory.newBuilder(unescaped).append(spaced.charAt(pos)).toString();
            }
        }

        // maxWidth is in pixels, while columns is in scaleFactor units.
        int maxWidth = GameDataManager.getInstance().scaleFactor * columns;
        Vector lines = new Vector();
        String[] words = MiscUtils.splitString(unescaped, " ");
        Vector pieces = new Vector();

        // break words that are wider than a line into smaller pieces
        for (int w = 0; w < words.length; ++w) {
            String word = words[w];
            // A word as wide as the line or wider is cut. Example with 8-pixel characters and
            // maxWidth 20: abcdef becomes ab, cd, ef, because each third character reaches 24 and
            // is carried into the next piece.
            if (metrics.measureWidth(word) >= maxWidth) {
                String piece = "";

                for (int c = 0; c < word.length(); ++c) {
                    piece = StringBuilderFactory.newBuilder(piece).append(word.charAt(c)).toString();
                    if (metrics.measureWidth(piece) >= maxWidth) {
                        if (piece.length() > 1) {
                            pieces.add(piece.substring(0, piece.length() - 1));
                            piece = "" + word.charAt(c);
                        } else {
                            pieces.add(piece);
                            piece = "";
                        }
                    }
                }

                if (piece.length() > 0) {
                    pieces.add(piece);
                }
            } else {
                pieces.add(word);
            }
        }

        String[] tokens = new String[pieces.size()];

        // joined holds the pieces separated by single spaces; cursor and lineStart below are
        // offsets into it, and each token runs from its start to the next space.
        for (int p = 0; p < pieces.size(); ++p) {
            tokens[p] = (String) pieces.get(p);
            joined = StringBuilderFactory.newBuilder(joined).append((String) pieces.get(p)).toString();
            if (p < pieces.size() - 1) {
                joined = StringUtil.concat(joined, " ");
            }
        }

        // lineStart marks where the current line begins in joined, cursor is the scan position and
        // lineWidth is the pixel width so far. tokenOffset counts the characters of the current
        // token already taken by tags, and pendingTag is a tag to re-insert at the start of the
        // next line.
        int lineStart = 0;
        boolean trimLine = false;
        TextTag pendingTag = null;
        boolean trimNext = true;
        int lineWidth = 0;
        int tokenOffset = 0;
        int cursor = 0;
        int tokenIndex = 0;

        while (tokenIndex < tokens.length) {
            // A line ends before a newline token or before a token that would push it past
            // maxWidth; the line runs from lineStart to cursor.
            if (tokens[tokenIndex].equals("\n") || metrics.measureWidth(tokens[tokenIndex]) + lineWidth > maxWidth) {
                String line = joined.substring(lineStart, cursor);
                // A line that follows a newline is trimmed at both ends to drop the padding space,
                // while a width-wrapped line only loses trailing spaces.
                if (trimLine) {
                    lines.addElement(line.trim());
                    trimLine = false;
                } else {
                    lines.addElement(MiscUtils.trimTrailing(line));
                }

                // carry an open tag over to the start of the next line
                if (pendingTag != null) {
                    if (tokens[tokenIndex].equals("\n")) {
                        // For a newline token the tag text replaces the space after the newline.
                        // tokens is then rebuilt from joined so that it stays in step with the
                        // edited text.
                        joined = joined.substring(0, cursor) + joined.substring(cursor, cursor + 1) + pendingTag.text + joined.substring(cursor + 2, joined.length());
                    } else {
                        joined = joined.substring(0, cursor) + pendingTag.text + joined.substring(cursor, joined.length());
                    }

                    tokens = MiscUtils.splitString(joined, " ");
                    pendingTag = null;
                }

                // On a width break trimLine is already false here, so the next line gets only a
                // trailing trim. After a newline, trimNext is still true from the previous token,
                // so the next line is trimmed fully.
                if (!tokens[tokenIndex].startsWith("\n")) {
                    trimNext = trimLine;
                }

                lineWidth = 0;
                lineStart = cursor;
                trimLine = trimNext;
            }

            while (true) {
                // A token made up only of tag text ends here, once tags have used up all of its
                // characters.
                if (tokenOffset >= tokens[tokenIndex].length()) {
                    tokenOffset = 0;
                    break;
                }

                // A tag at the cursor is stepped over, and IntMath.linearIndex folds its width
                // into lineWidth. A tag whose width is not positive is kept as pendingTag.
                TextTag tag = FontMetrics.searchMatch(joined.substring(cursor));
                if (tag != null) {
                    lineWidth = IntMath.linearIndex(tag.width, GameDataManager.getInstance().scaleFactor, 0, lineWidth);
                    int nextOffset = tag.text.length() - 1 + tokenOffset;
                    int nextCursor = tag.text.length() - 1 + cursor;
                    if (tag.width <= 0) {
                        pendingTag = tag;
                    }

                    cursor = nextCursor + 1;
                    tokenOffset = nextOffset + 1;
                    continue;
                }

                // Otherwise, a match in the rest of this line of joined marks that tag as pending.
                // Then the rest of the token plus one space is measured and the cursor moves to
                // the token's end.
                int[] found = FontMetrics.match(joined.substring(cursor).split("\n")[0]);
                if (found != null) {
                    pendingTag = TextTag.tags[found[0]];
                }

                int tokenEnd = tokens[tokenIndex].length() + cursor - tokenOffset;
                lineWidth += metrics.measureWidth(joined.substring(cursor, tokenEnd) + " ");
                tokenOffset = 0;
                cursor = tokenEnd;
                break;
            }

            lineWidth += 0;
            // Skips the separating space. After the last token, the rest of joined from lineStart
            // becomes the final line, so an empty token array yields no lines.
            ++cursor;
            if (tokenIndex == tokens.length - 1) {
                lines.addElement(MiscUtils.trimTrailing(joined.substring(lineStart, joined.length())));
            }

            ++tokenIndex;
            trimNext = true;
        }

		return lines;
	}
	
	/**
	 * Measured width divided by scaleFactor, rounded up. For example, 16 pixels with scaleFactor 8 gives
	 * 2.
	 */
	public static int countLines(TextDrawer drawer, String text) {
		int width = drawer.getFontState().measureWidth(text);
		return width / GameDataManager.getInstance().scaleFactor + (width % GameDataManager.getInstance().scaleFactor != 0 ? 1 : 0);
	}
                 
	/**
	 * Line height in scaleFactor units, truncated rather than rounded up as countLines does; 20
	 * pixels with scaleFactor 8 gives 2.
	 */
	public static int getLineCapacity(TextDrawer drawer) {
		return drawer.getFontState().lineHeight / GameDataManager.getInstance().scaleFactor;
	}
	
	public TextDrawer(byte index) {
		this.fontIndex = index;
	}

	/**
	 * Uses instance5's metrics whatever font is passed in, so instance5's slot must be loaded.
	 */
	public static void drawWithFont(BitmapFont font, Graphics g, String text, int x, int y, int anchor, int color, int shadowColor) {
		if (!shouldSkipDraw()) {
			instance5.getFontState().drawFont(font, color, shadowColor, g, text, x, y, anchor);
		}
	}

	/**
	 * Splits text at spaces into words, then fills the parts in order with words.size() / parts
	 * words each. Any words left over after the last part is reached are added to that part. parts
	 * of 1 or less returns the text unchanged in a one-element array.
	 */
	public static String[] splitColumns(String text, int parts) {
		if (parts <= 1) {
			return new String[] { text };
		} else {
			Vector words = new Vector();

			// After each space the consumed prefix is dropped and pos reset to 0, so the loop
			// resumes just past that space; runs of spaces produce empty words.
			for (int pos = 0; pos < text.length(); ++pos) {
                if (text.charAt(pos) == ' ') {
                    words.addElement(text.substring(0, pos).trim());
                    text = text.substring(pos);
                    pos = 0;
                }
            }

			words.addElement(text.trim());
			String[] result = new String[parts];
			int part = 0;
			int wordsInPart = 0;

			for (int w = 0; w < words.size(); ++w) {
                if (result[part] == null) {
                    result[part] = "";
                }

                result[part] += words.elementAt(w).toString() + " ";
                ++wordsInPart;
                // Example: 7 words into 3 parts gives words 0-1, 2-3 and 4-6. With fewer words
                // than parts the quota is 0 and is never reached, so every word lands in part 0
                // and the other entries stay null.
                if (wordsInPart == words.size() / parts) {
                    result[part] = result[part].trim();
                    ++part;
                    if (part >= parts) {
                        part = parts - 1;
                        result[part] = StringAppender.appendBoth(new StringBuilder(), result[part], " ");
                    }

                    wordsInPart = 0;
                }
            }

			return result;
		}
	}

	/**
	 * Alternates between two colors over time: with period 10, counter values 5 to 9 of each cycle
	 * use color and 0 to 4 use altColor. period must be non-zero.
	 */
	public static void drawJittered(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color, int altColor, int shadowColor, int period) {
		if (!shouldSkipDraw()) {
			if (MiscUtils.abs(GameDataManager.getInstance().screenWidthMode % period) >= period / 2) {
				drawer.getFontState().drawFont(Graphics.fontOf(drawer.fontIndex), color, shadowColor, g, text, x, y, anchor);
			} else {
				drawer.getFontState().drawFont(Graphics.fontOf(drawer.fontIndex), altColor, shadowColor, g, text, x, y, anchor);
			}

		}
	}

	/**
	 * Draws with font slot 0 straight through Graphics, without a TextDrawer.
	 */
	public static void drawPlain(Graphics g, String text, int x, int y, int anchor, int color) {
		if (!shouldSkipDraw()) {
			g.drawText(0, Graphics.fontOf(0), text, x, y, anchor, color, 0.0F);
		}
	}

	/**
	 * Same rounding-up computation as countLines.
	 */
	public static int countWrappedLines(TextDrawer drawer, String text) {
		int width = drawer.getFontState().measureWidth(text);
		return width / GameDataManager.getInstance().scaleFactor + (width % GameDataManager.getInstance().scaleFactor != 0 ? 1 : 0);
	}

	public static void drawAligned(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color) {
		if (!shouldSkipDraw()) {
			drawer.getFontState().drawFont(Graphics.fontOf(drawer.fontIndex), color, 0, g, text, x, y, anchor);
		}
	}

	/**
	 * Draws with Graphics.getFont(75) rather than the drawer's own font and returns
	 * drawAndMeasure's result, or 0 when drawing is skipped.
	 */
	public static int drawReturningWidth(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color, int shadowColor) {
		return !shouldSkipDraw() ? drawer.getFontState().drawAndMeasure(drawer, Graphics.getFont(75), color, shadowColor, g, text, x, y, anchor) : 0;
	}

	public static void drawAt(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color, int shadowColor) {
		if (!shouldSkipDraw()) {
			drawer.getFontState().drawFont(Graphics.fontOf(drawer.fontIndex), color, shadowColor, g, text, x, y, anchor);
		}
	}

	/**
	 * Null when the slot is unloaded (-1) or out of range, so each caller in this class needs a
	 * loaded slot.
	 */
	public final FontMetrics getFontState() {
		return this.fontIndex >= 0 && this.fontIndex < fontStates.length ? fontStates[this.fontIndex] : null;
	}

	/**
	 * Mode 0 marquee with a single highlighted character in the default highlight color.
	 */
	public static void drawSimple(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color, int speed, int offsetY) {
		if (!shouldSkipDraw()) {
			drawMarqueeDefault(drawer, g, text, x, y, anchor, color, speed, offsetY, 0, 1);
		}
	}

	/**
	 * Like drawSimple, but with count highlighted characters.
	 */
	public static void drawWithMode(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color, int speed, int offsetY, int count) {
		if (!shouldSkipDraw()) {
			drawMarqueeDefault(drawer, g, text, x, y, anchor, color, speed, offsetY, 0, count);
		}
	}

	public static void drawWithOffset(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color, int shadowColor) {
		if (!shouldSkipDraw()) {
			drawer.getFontState().drawFont(Graphics.fontOf(drawer.fontIndex), color, shadowColor, g, text, x, y, anchor);
		}
	}

	/**
	 * y2, fontH and direction are passed on as drawMarquee's speed, offsetY and mode.
	 * highlightColor is fixed to -459530, the color drawMarquee's glyph path also uses.
	 */
	public static void drawMarqueeDefault(TextDrawer ctx, Graphics g, String text, int x, int y, int anchor, int color, int y2, int fontH, int direction, int count) {
		drawMarquee(ctx, g, text, x, y, anchor, color, y2, fontH, direction, count, -459530);
	}

	/**
	 * Same as drawReturningWidth but with the drawer's own font; returns 0 when drawing is
	 * skipped.
	 */
	public static int drawReturningHeight(TextDrawer drawer, Graphics g, String text, int x, int y, int anchor, int color, int shadowColor) {
		return !shouldSkipDraw() ? drawer.getFontState().drawAndMeasure(drawer, Graphics.fontOf(drawer.fontIndex), color, shadowColor, g, text, x, y, anchor) : 0;
	}
}
