package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.Hashtable;

/**
 * The drawing context the screens paint on, over libGDX's SpriteBatch and ShapeRenderer. Callers
 * give positions and rectangles in game units, which are scaled by GameDataManager.scaleFactor;
 * image sizes are given in pixels. Anchors are the usual bits: 1 centre, 2 middle, 4 left,
 * 8 right, 16 top, 32 bottom. Colours are ARGB ints; a colour without alpha bits draws nothing.
 */
public class Graphics {
    /** Set by TextDrawer.shouldSkipDraw inside a game session. */
    public static boolean cachedSkip;
    public static Hashtable fonts = new Hashtable();
    public static GlyphLayout layout = new GlyphLayout();

    public TextureRegistry viewCamera;
    public SpriteBatch batch;
    public ShapeRenderer shapeRenderer;
    /** True between prepareFrame and the end of the frame, while the batch is begun. */
    public boolean drawing;
    public boolean clipped;
    public int translateX;
    public int translateY;
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public int viewWidth;
    public int viewHeight;
    public int color = -1;
    /** The opacity, 0 to 1 (1 opaque); setAlpha takes it in percent. */
    public float alpha = 1;
    public int tint = -1;
    /** Degrees and scale that the following images are turned and stretched by, about their centre. */
    public float rotation;
    public float scaleX = 1;
    public float scaleY = 1;
    public boolean shadow;
    public boolean clientDraw;
    /** While set, every sprite drawn is mirrored left to right. */
    public boolean mirrored;
    /** While set, sprites are drawn with additive blending (the glowing effect sprites). */
    public boolean specialDraw;
    /** While set, images are drawn smoothed (linear filtering): icons drawn at another scale, turning sprites. */
    public boolean batching;
    public float zoom = 1.0f;

    public Graphics(TextureRegistry viewCamera) {
        this.viewCamera = viewCamera;
        this.initRenderer();
    }

    public static void setupGl() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void initRenderer() {
        this.batch = new SpriteBatch();
        this.shapeRenderer = new ShapeRenderer();
        this.shapeRenderer.setAutoShapeType(true);
    }

    public SpriteBatch getBatch() {
        return this.batch;
    }

    /** Rebuilds the renderer and the fonts after the GL context was lost. */
    public void reload() {
        this.batch.dispose();
        this.shapeRenderer.dispose();
        for (Object font : fonts.values()) {
            ((BitmapFont) font).dispose();
        }
        this.initRenderer();
        refresh();
    }

    public boolean isSuspended() {
        return this.viewCamera != null && this.viewCamera.paused;
    }

    public boolean isClipped() {
        return this.clipped;
    }

    /** Starts a frame: the full view is the clip, and the frame's scissor is pushed. */
    public void prepareFrame() {
        this.drawing = true;
        this.resetTransform();
        this.restore();
        this.clipped = !ScissorStack.pushScissors(new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
    }

    public void setViewport(int x, int y, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.resetClip();
    }

    public static int unit() {
        int scale = GameDataManager.getInstance().scaleFactor;
        return scale < 1 ? 1 : scale;
    }

    // ---- state ----

    public void translate(int dx, int dy) {
        this.translateX += dx;
        this.translateY += dy;
    }

    /** Moves the drawing origin by a random amount of up to dx, dy game units: a shaking canvas. */
    public void shake(float dx, float dy) {
        this.translate(Math.round((MiscUtils.random.nextFloat() * 2 - 1) * dx), Math.round((MiscUtils.random.nextFloat() * 2 - 1) * dy));
    }

    public void setTranslation(int x, int y) {
        this.translateX = x;
        this.translateY = y;
    }

    public void resetTransform() {
        this.translateX = 0;
        this.translateY = 0;
    }

    public void setColor(int argb) {
        this.color = argb;
    }

    public void setAlpha(int percent) {
        this.alpha = (percent < 0 ? 0 : (percent > 100 ? 100 : percent)) / 100f;
    }

    public int getAlpha() {
        return Math.round(this.alpha * 100);
    }

    public void resetAlpha() {
        this.alpha = 1;
    }

    public void setTint(int argb) {
        this.tint = argb;
    }

    public int getTint() {
        return this.tint;
    }

    /** Darkens what follows by amount percent, as a pressed control shows. */
    public void applyTint(int amount) {
        int level = 255 * (100 - amount) / 100;
        this.tint = 0xFF000000 | level << 16 | level << 8 | level;
    }

    public void resetTint() {
        this.tint = -1;
    }

    /**
     * Draws what is queued, so that what follows starts a new section, from the screen's origin:
     * its callers (RadialMenu, SplashScreen) place what follows at absolute positions.
     */
    public void save() {
        this.flush();
        this.resetTransform();
    }

    public void rotate(float degrees) {
        this.rotation = degrees;
    }

    public void restoreRotation() {
        this.rotation = 0;
    }

    public void scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /** Puts the paint back: full alpha, no tint, no turn or stretch. */
    public void restore() {
        this.alpha = 1;
        this.tint = -1;
        this.rotation = 0;
        this.scaleX = 1;
        this.scaleY = 1;
    }

    public void flush() {
        if (this.drawing) {
            this.batch.flush();
            this.flushShapes();
        }
    }

    /** Draws the queued shapes, then puts the batch's shader back in use for the sprites and glyphs that follow. */
    private void flushShapes() {
        this.shapeRenderer.flush();
        this.batch.getShader().bind();
    }

    // ---- clip ----

    public int getClipX() {
        return this.clipX - this.translateX;
    }

    public int getClipY() {
        return this.clipY - this.translateY;
    }

    /** Clips to the given rectangle, relative to the translation. */
    public void setClip(int x, int y, int width, int height) {
        this.clipX = this.translateX + x;
        this.clipY = this.translateY + y;
        this.clipWidth = width;
        this.clipHeight = height;
        this.applyClip();
    }

    /** Narrows the clip to its overlap with the given rectangle. */
    public void clipRect(int x, int y, int width, int height) {
        int left = Math.max(this.clipX, this.translateX + x);
        int top = Math.max(this.clipY, this.translateY + y);
        int right = Math.min(this.clipX + this.clipWidth, this.translateX + x + width);
        int bottom = Math.min(this.clipY + this.clipHeight, this.translateY + y + height);
        this.clipX = left;
        this.clipY = top;
        this.clipWidth = Math.max(0, right - left);
        this.clipHeight = Math.max(0, bottom - top);
        this.applyClip();
    }

    /** Smooths the sprites drawn from here on (batching), for turned or rescaled ones. */
    public void setFiltering(boolean on) {
        this.batching = on;
    }

    public void resetClip() {
        this.clipX = 0;
        this.clipY = 0;
        this.clipWidth = this.viewWidth / unit() + 1;
        this.clipHeight = this.viewHeight / unit() + 1;
        this.applyClip();
    }

    private void applyClip() {
        if (!this.drawing) {
            return;
        }
        this.flush();
        int unit = unit();
        int screenHeight = Gdx.graphics.getHeight();
        Gdx.gl.glScissor(this.clipX * unit, screenHeight - (this.clipY + this.clipHeight) * unit, this.clipWidth * unit, this.clipHeight * unit);
    }

    // ---- shapes ----

    private boolean beginShape(ShapeRenderer.ShapeType type, int argb) {
        if (!this.drawing || (argb >>> 24) == 0) {
            return false;
        }
        this.batch.flush();
        this.shapeRenderer.set(type);
        Color c = new Color();
        Color.argb8888ToColor(c, argb);
        c.a = c.a * this.alpha;
        this.shapeRenderer.setColor(c);
        return true;
    }

    public void fillRect(int x, int y, int width, int height) {
        if (this.beginShape(ShapeRenderer.ShapeType.Filled, this.color)) {
            int unit = unit();
            this.shapeRenderer.rect((this.translateX + x) * unit, (this.translateY + y) * unit, width * unit, height * unit);
            this.flushShapes();
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        if (this.beginShape(ShapeRenderer.ShapeType.Line, this.color)) {
            int unit = unit();
            this.shapeRenderer.rect((this.translateX + x) * unit, (this.translateY + y) * unit, width * unit, height * unit);
            this.flushShapes();
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        if (this.beginShape(ShapeRenderer.ShapeType.Line, this.color)) {
            int unit = unit();
            this.shapeRenderer.line((this.translateX + x1) * unit, (this.translateY + y1) * unit, (this.translateX + x2) * unit, (this.translateY + y2) * unit);
            this.flushShapes();
        }
    }

    /**
     * The ids SpriteRenderer.isSpecialId names (fills such as a bar's backdrop, -9, or a pop-up's, -11)
     * are drawn over width x height pixels: the data's sprite of that id where it holds one, else a box
     * in the current colour.
     */
    public void drawSpecialIcon(int id, int x, int y, int width, int height) {
        PixmapImage image = SpriteRenderer.getSprite(id);
        if (image.width > 1 || image.height > 1) {
            this.drawPixmap(image, 0, 0, image.width, image.height, 0, x, y, width, height, 20);
            return;
        }
        int unit = unit();
        this.fillRect(x, y, width / unit, height / unit);
    }

    // ---- images ----

    public void drawImage(PixmapImage image, int x, int y) {
        this.drawPixmap(image, 0, 0, image.width, image.height, 0, x, y, image.width, image.height, 20);
    }

    public void drawPixmap(PixmapImage image, int srcX, int srcY, int srcWidth, int srcHeight, int rotation, int x, int y, int anchor) {
        boolean quarter = Math.abs(rotation) % 180 == 90;
        this.drawPixmap(image, srcX, srcY, srcWidth, srcHeight, rotation, x, y, quarter ? srcHeight : srcWidth, quarter ? srcWidth : srcHeight, anchor);
    }

    public void drawPixmapShadow(PixmapImage image, int srcX, int srcY, int srcWidth, int srcHeight, int rotation, int x, int y, int width, int height, int anchor) {
        int savedTint = this.tint;
        float savedAlpha = this.alpha;
        this.tint = 0xFF000000;
        this.alpha = savedAlpha / 2;
        this.drawPixmap(image, srcX, srcY, srcWidth, srcHeight, rotation, x + 1, y + 1, width, height, anchor);
        this.tint = savedTint;
        this.alpha = savedAlpha;
        this.drawPixmap(image, srcX, srcY, srcWidth, srcHeight, rotation, x, y, width, height, anchor);
    }

    /**
     * Draws the source rectangle of image at width x height pixels. A negative rotation mirrors
     * the image and turns it by the opposite angle, in degrees; turned by a quarter, it still fills
     * width x height (a window frame's side edges).
     */
    public void drawPixmap(PixmapImage image, int srcX, int srcY, int srcWidth, int srcHeight, int rotation, int x, int y, int width, int height, int anchor) {
        if (!this.drawing || image == null) {
            return;
        }
        Texture texture = image.obtainTexture();
        if (texture == null) {
            return;
        }
        int unit = unit();
        float left = (this.translateX + x) * unit;
        float top = (this.translateY + y) * unit;
        if ((anchor & 1) != 0) {
            left -= width / 2f;
        } else if ((anchor & 8) != 0) {
            left -= width;
        }
        if ((anchor & 2) != 0) {
            top -= height / 2f;
        } else if ((anchor & 32) != 0) {
            top -= height;
        }
        boolean mirrored = rotation < 0 != this.mirrored;
        int angle = Math.abs(rotation) % 360;
        this.flushShapes();
        Color c = new Color(1, 1, 1, 1);
        if (this.tint != -1) {
            Color.argb8888ToColor(c, this.tint);
            c.a = 1;
        }
        c.a = c.a * this.alpha;
        this.batch.setColor(c);
        // The camera's y grows downwards, so the texture is drawn flipped on y.
        if (this.specialDraw) {
            this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }
        Texture.TextureFilter filter = this.batching ? Texture.TextureFilter.Linear : Texture.TextureFilter.Nearest;
        if (texture.getMinFilter() != filter || texture.getMagFilter() != filter) {
            this.batch.flush();
            texture.setFilter(filter, filter);
        }
        if (angle % 180 == 90) {
            left += (width - height) / 2f;
            top += (height - width) / 2f;
            int across = width;
            width = height;
            height = across;
        }
        this.batch.draw(texture, left, top, width / 2f, height / 2f, width, height, this.scaleX, this.scaleY, angle + this.rotation, srcX, srcY, srcWidth, srcHeight, mirrored, true);
        if (this.specialDraw) {
            this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        this.batch.setColor(Color.WHITE);
    }

    // ---- text ----

    /** The game's font at size pixels high, per game unit. */
    public static BitmapFont getFont(float size) {
        BitmapFont font = (BitmapFont) fonts.get(size);
        if (font == null) {
            // The game's face, resource/font.ttf (a copy of DejaVu Sans, which covers the Vietnamese
            // of TaggedValue.CHARS), flipped for the y-down camera.
            FreeTypeFontGenerator.FreeTypeFontParameter face = new FreeTypeFontGenerator.FreeTypeFontParameter();
            face.size = 24;
            face.flip = true;
            StringBuilder characters = new StringBuilder();
            for (char c : (FreeTypeFontGenerator.DEFAULT_CHARS + TaggedValue.CHARS).toCharArray()) {
                if (characters.indexOf(String.valueOf(c)) < 0) {
                    characters.append(c);
                }
            }
            face.characters = characters.toString();
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("resource/font.ttf"));
            font = generator.generateFont(face);
            generator.dispose();
            font.getData().setScale(size / font.getLineHeight());
            font.setUseIntegerPositions(false);
            fonts.put(size, font);
        }
        return font;
    }

    public static BitmapFont getFont() {
        return getFont(12.0f);
    }

    /** The game's font at percent of its size: the HUD's bar values (78), the map's and the timetable's labels. */
    public static BitmapFont getFont(int percent) {
        return getFont(12.0f * percent / 100);
    }

    public static BitmapFont getBoldFont(float size) {
        return getFont(size);
    }

    /** The font of TextDrawer index; all drawers share the one face. */
    public static BitmapFont fontOf(int index) {
        return index < 0 ? null : getFont();
    }

    /** The laid-out size of text in font, or in the font of TextDrawer index style when font is null. */
    public static GlyphLayout measure(int style, BitmapFont font, String text) {
        GlyphLayout measured = new GlyphLayout();
        measured.setText(font != null ? font : fontOf(style), text);
        return measured;
    }

    /** Width of text in pixels, in the font of TextDrawer index. */
    public static int measureText(int index, String text) {
        BitmapFont font = fontOf(index);
        if (font == null) {
            return 0;
        }
        layout.setText(font, text);
        return (int) Math.ceil(layout.width * unit());
    }

    /** Drops the fonts, so they are made again at the current scale. */
    public static void refresh() {
        fonts.clear();
    }

    /**
     * Draws text in font at (x, y), anchor 0 left, 1 right, 2 centred, in the ARGB color. scale
     * 0 keeps the font's size.
     */
    public void drawText(int fontIndex, BitmapFont font, String text, int x, int y, int anchor, int argb, float scale) {
        if (!this.drawing || font == null || text == null || (argb >>> 24) == 0) {
            return;
        }
        int unit = unit();
        float oldScale = font.getData().scaleX;
        font.getData().setScale((scale == 0 ? oldScale : scale) * unit);
        layout.setText(font, text);
        float left = (this.translateX + x) * unit;
        if (anchor == 1) {
            left -= layout.width;
        } else if (anchor == 2) {
            left -= layout.width / 2;
        }
        Color c = new Color();
        Color.argb8888ToColor(c, argb);
        c.a = c.a * this.alpha;
        this.flushShapes();
        font.setColor(c);
        font.draw(this.batch, text, left, (this.translateY + y) * unit);
        font.getData().setScale(oldScale);
    }
}
