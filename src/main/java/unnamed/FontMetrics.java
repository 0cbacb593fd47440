package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The measures and glyphs of one TextDrawer's font. Widths are in pixels; TextDrawer divides them
 * by the scale factor into game units. Inline tags (TextTag) are looked up here too.
 */
public class FontMetrics {
    public int index;
    public int lineHeight;
    public Hashtable widthCache = new Hashtable();
    public Hashtable glyphCache = new Hashtable();
    public String lastText = "";
    public int lastWidth;
    /** The font's glyph page, from which getGlyph copies glyphs. */
    public Pixmap resource;
    public Pixmap glyphResource;
    public GlyphLayout layout = new GlyphLayout();

    public FontMetrics(int index) {
        this.index = index;
    }

    public BitmapFont font() {
        return Graphics.fontOf(this.index);
    }

    public void load() {
        BitmapFont font = this.font();
        this.lineHeight = (int) Math.ceil(font.getLineHeight() * Graphics.unit());
        TextureData data = font.getRegion().getTexture().getTextureData();
        if (!data.isPrepared()) {
            data.prepare();
        }
        // A copy: the drawers share the one face, and each releases its own page.
        Pixmap page = data.consumePixmap();
        this.resource = new Pixmap(page.getWidth(), page.getHeight(), page.getFormat());
        this.resource.drawPixmap(page, 0, 0);
        if (data.disposePixmap()) {
            page.dispose();
        }
    }

    public boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public int measureWidth(String text) {
        if (text.equals(this.lastText)) {
            return this.lastWidth;
        }
        this.lastText = text;
        this.lastWidth = (int) Math.ceil(this.walk(this.font(), null, text, 0, 0, 0, 0) * Graphics.unit());
        return this.lastWidth;
    }

    /**
     * Goes through text from left (game units) and returns its width: its tags (TextTag.tags) are not
     * drawn, a colour tag paints what follows it in its colour and an icon tag leaves its width (an
     * emoticon's sprite shows there). With
     * g, each piece between tags is drawn at y, with its shadow when shadowColor has alpha.
     */
    public float walk(BitmapFont font, Graphics g, String text, float left, int y, int color, int shadowColor) {
        float x = left;
        for (int at = 0; text != null && at < text.length(); ) {
            TextTag tag = searchMatch(text.substring(at));
            if (tag != null) {
                color = tag.width <= 0 ? tag.color : color;
                if (g != null && tag.frame != 0) {
                    SpriteRenderer.drawAnimated(g, tag.frame, 0, Math.round(x), y - 2, 20);
                }
                x += Math.max(tag.width, 0);
                at += tag.text.length();
                continue;
            }
            int[] next = match(text.substring(at));
            String piece = text.substring(at, next == null ? text.length() : at + next[1]);
            if (g != null && (shadowColor >>> 24) != 0) {
                g.drawText(this.index, font, piece, Math.round(x) + 1, y + 1, 0, shadowColor, 0.0F);
            }
            if (g != null) {
                g.drawText(this.index, font, piece, Math.round(x), y, 0, color, 0.0F);
            }
            this.layout.setText(font, piece);
            x += this.layout.width;
            at += piece.length();
        }
        return x - left;
    }

    /** The glyph index of c, or -1 when the font has none. */
    public int charIndex(char c) {
        return this.font().getData().getGlyph(c) != null ? c : -1;
    }

    public int advanceOf(int index) {
        BitmapFont.Glyph glyph = this.font().getData().getGlyph((char) index);
        return glyph == null ? 0 : (int) Math.ceil(glyph.xadvance * this.font().getData().scaleX * Graphics.unit());
    }

    /** The glyph of the one-character text in color, copied from the font's page. */
    public PixmapImage getGlyph(int color, int shadowColor, String ch) {
        String key = color + "#" + ch;
        PixmapImage image = (PixmapImage) this.glyphCache.get(key);
        BitmapFont.Glyph glyph = this.font().getData().getGlyph(ch.charAt(0));
        if (image == null && glyph != null && this.resource != null) {
            image = PixmapImage.create(Math.max(1, glyph.width), Math.max(1, glyph.height));
            Color tint = new Color();
            Color.argb8888ToColor(tint, color);
            for (int y = 0; y < glyph.height; y++) {
                for (int x = 0; x < glyph.width; x++) {
                    Color pixel = new Color(this.resource.getPixel(glyph.srcX + x, glyph.srcY + y));
                    image.pixmap.drawPixel(x, y, Color.rgba8888(tint.r, tint.g, tint.b, pixel.a));
                }
            }
            this.glyphCache.put(key, image);
        }
        return image;
    }

    /** Draws text at (x, y), anchor 0 left, 1 right, 2 centred, without its tags (walk). */
    public void drawFont(BitmapFont font, int color, int shadowColor, Graphics g, String text, int x, int y, int anchor) {
        float width = anchor == 1 || anchor == 2 ? this.walk(font, null, text, 0, 0, 0, 0) : 0;
        this.walk(font, g, text, x - (anchor == 1 ? width : width / 2), y, color, shadowColor);
    }

    /** Draws like drawFont and returns the width drawn, in game units. */
    public int drawAndMeasure(TextDrawer drawer, BitmapFont font, int color, int shadowColor, Graphics g, String text, int x, int y, int anchor) {
        this.drawFont(font, color, shadowColor, g, text, x, y, anchor);
        return TextDrawer.countLines(drawer, text);
    }

    /** Draws the whole text in color, under glyphs drawn over it one by one. */
    public void fillBackground(int color, int shadowColor, Graphics g, String text, int x, int y, int anchor) {
        this.drawFont(this.font(), color, shadowColor, g, text, x, y, anchor);
    }

    public Vector wrapLines(String text, int width) {
        return TextDrawer.wrapText(TextDrawer.instances[this.index], text, width);
    }

    /** The tag that text starts with, or null. */
    public static TextTag searchMatch(String text) {
        for (int i = 0; i < TextTag.tags.length; i++) {
            if (text.startsWith(TextTag.tags[i].text)) {
                return TextTag.tags[i];
            }
        }
        return null;
    }

    /** {tag index, position} of the first tag inside text, or null. */
    public static int[] match(String text) {
        int[] found = null;
        for (int i = 0; i < TextTag.tags.length; i++) {
            int at = text.indexOf(TextTag.tags[i].text);
            if (at >= 0 && (found == null || at < found[1])) {
                found = new int[] { i, at };
            }
        }
        return found;
    }
}
