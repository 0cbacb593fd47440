/*
 * Holds an image as a libGDX Pixmap and turns it into a Texture when needed. fromBytes decodes
 * encoded image bytes and create makes a blank RGBA8888 pixmap; both cache width and height, so
 * getWidth and getHeight keep working after the pixmap is freed. rotated builds a new image by
 * copying a region pixel by pixel under a flip or quarter turn. obtainTexture builds the texture
 * lazily and keeps the pixmap, toTexture builds it and frees the pixmap, and dispose frees the
 * pixmap and queues the texture on TextureRegistry.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;


// Image backed by a Pixmap that is turned into a Texture on demand.
public class PixmapImage {

    // Copies the region (x, y, w, h) of src, mirrored or rotated according to angle.
    // Returns null for an angle that has no branch.
    public static PixmapImage rotated(PixmapImage src, int x, int y, int w, int h, int angle) {
        PixmapImage out;
        // Blending.None writes source pixels, alpha included, over the blank target instead of
        // blending them.
        if (angle == 0) {
            out = PixmapImage.create(w, h);
            PixmapHelper.drawPixmapRegion(out.pixmap, src.pixmap, 0, 0, x, y, w, h, Blending.None);
            return out;
        }
        // Mirrors left to right: output column dstX reads source column w-1-dstX, so with w 4,
        // column 0 reads source column 3.
        if (angle == -360) {
            out = PixmapImage.create(w, h);
            int dstY = 0;
            for (int sy = 0; sy < h; dstY++, sy++) {
                int dstX = 0;
                int sx = w - 1;
                while (sx >= 0) {
                    PixmapHelper.drawPixel(out, dstX, dstY, src.pixmap.getPixel(x + sx, y + sy));
                    sx--;
                    dstX++;
                }
            }
            return out;
        }
        // Flips top to bottom: output row dstY reads source row h-1-dstY.
        if (angle == -180) {
            out = PixmapImage.create(w, h);
            int dstY = 0;
            for (int sy = 0; sy < h; dstY++, sy++) {
                int dstX = 0;
                for (int sx = 0; sx < w; sx++, dstX++) {
                    PixmapHelper.drawPixel(out, dstX, dstY, src.pixmap.getPixel(x + sx, y + h - 1 - sy));
                }
            }
            return out;
        }
        // Reverses both axes, a half turn.
        if (angle == 180) {
            out = PixmapImage.create(w, h);
            int dstY = 0;
            for (int sy = 0; sy < h; dstY++, sy++) {
                int dstX = 0;
                for (int sx = 0; sx < w; sx++, dstX++) {
                    PixmapHelper.drawPixel(out, dstX, dstY, src.pixmap.getPixel(x + w - 1 - sx, y + h - 1 - sy));
                }
            }
            return out;
        }
        // From here the output is h wide and w tall. Output (dstX, dstY) reads source (w-1-dstY,
        // dstX), so row 0 is the last source column read downward; w 3 and h 2 give a 2 by 3 image
        // whose (0, 0) is source (2, 0).
        if (angle == 270) {
            out = PixmapImage.create(h, w);
            int dstY = 0;
            for (int sy = 0; sy < w; dstY++, sy++) {
                int dstX = 0;
                for (int sx = 0; sx < h; sx++, dstX++) {
                    PixmapHelper.drawPixel(out, dstX, dstY, src.pixmap.getPixel(x + w - 1 - sy, y + sx));
                }
            }
            return out;
        }
        // Reads source (w-1-dstY, h-1-dstX), a reflection across the anti-diagonal.
        if (angle == -270) {
            out = PixmapImage.create(h, w);
            int dstY = 0;
            for (int sy = 0; sy < w; dstY++, sy++) {
                int dstX = 0;
                for (int sx = 0; sx < h; sx++, dstX++) {
                    PixmapHelper.drawPixel(out, dstX, dstY, src.pixmap.getPixel(x + w - 1 - sy, y + h - 1 - sx));
                }
            }
            return out;
        }
        // Reads source (dstY, h-1-dstX): output row 0 is the first source column read from the
        // bottom up.
        if (angle == 90) {
            out = PixmapImage.create(h, w);
            int dstY = 0;
            for (int sy = 0; sy < w; dstY++, sy++) {
                int dstX = 0;
                for (int sx = 0; sx < h; sx++, dstX++) {
                    PixmapHelper.drawPixel(out, dstX, dstY, src.pixmap.getPixel(x + sy, y + h - 1 - sx));
                }
            }
            return out;
        }
        if (angle == -270) {
            out = PixmapImage.create(h, w);
            int dstY = 0;
            for (int sy = 0; sy < w; dstY++, sy++) {
                int dstX = 0;
                for (int sx = 0; sx < h; sx++, dstX++) {
                    PixmapHelper.drawPixel(out, dstX, dstY, src.pixmap.getPixel(x + sy, y + h - 1 - sx));
                }
            }
            return out;
        }
        // Reads source (dstY, dstX), a plain transpose.
        if (angle == -90) {
            out = PixmapImage.create(h, w);
            int dstY = 0;
            for (int sy = 0; sy < w; dstY++, sy++) {
                int dstX = 0;
                for (int sx = 0; sx < h; sx++, dstX++) {
                    PixmapHelper.drawPixel(out, dstX, dstY, src.pixmap.getPixel(x + sy, y + sx));
                }
            }
            return out;
        }
        return null;
    }

    /**
     * Pixmap decodes an encoded image file from the array; any decoding error returns null.
     */
    public static PixmapImage fromBytes(byte[] bytes) {
        PixmapImage result;
        try {
            result = new PixmapImage();
            result.pixmap = new Pixmap(bytes, 0, bytes.length);
            result.updateDimensions();
        }
        catch (Exception ignored) {
            return null;
        }
        return result;
    }

    /**
     * Returns null if allocating the pixmap throws.
     */
    public static PixmapImage create(int w, int h) {
        PixmapImage result;
        try {
            result = new PixmapImage();
            result.pixmap = new Pixmap(w, h, Format.RGBA8888);
            result.updateDimensions();
        }
        catch (Exception ignored) {
            return null;
        }
        return result;
    }

    // Uploads the pixmap into a texture (if not done yet) and frees the pixmap.
    public void toTexture() {
        try {
            // The shared empty sprite is never converted or freed.
            if (this.equals(SpriteRenderer.emptySprite)) return;
            if (this.pixmap == null) return;
            // An existing texture, such as one made earlier by obtainTexture, is reused, and only
            // the pixmap is freed.
            if (this.texture == null) {
                this.texture = new Texture(this.pixmap);
            }
            this.pixmap.dispose();
            this.pixmap = null;
        }
        catch (Exception exception) {
        }
    }

    /**
     * Must run while pixmap is non-null; the cached sizes outlive it.
     */
    public final void updateDimensions() {
        this.width = this.pixmap.getWidth();
        this.height = this.pixmap.getHeight();
    }

    public int getWidth() {
        return this.width;
    }

    public Texture obtainTexture() {
        try {
            // When Settings byte 18 is above 1, no texture is created or returned and lastUsedTime
            // is left as it was.
            if (Settings.getInstance().getByte(18) > 1) {
                return null;
            }
            if (this.texture == null) {
                this.texture = new Texture(this.pixmap);
                // Registered once, when the texture is first built, since later calls find it
                // already set.
                TextureRegistry.pendingDisposals.add(this);
            }
            // Stamped in milliseconds since the epoch on every call that returns a texture.
            this.lastUsedTime = System.currentTimeMillis();
            return this.texture;
        }
        catch (Exception ignored) {
            return null;
        }
    }

    public void dispose() {
        try {
            if (this.equals(SpriteRenderer.emptySprite)) return;
            if (this.pixmap != null) {
                this.pixmap.dispose();
                this.pixmap = null;
            }
            if (this.texture != null) {
                // The texture is queued instead of being disposed here, and the field is cleared.
                TextureRegistry.texturesToDispose.addElement(this.texture);
                this.texture = null;
            }
        }
        catch (Exception exception) {
            return;
        }
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Null after toTexture or dispose.
     */
    public Pixmap pixmap;
    public Texture texture;
    public long lastUsedTime;
    public int width;
    public int height;
}
