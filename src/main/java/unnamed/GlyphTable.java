package unnamed;

/**
 * A map unit's type (BattleUnit.getData): its size (glyphWidth, glyphHeight), its icon sprite
 * (glyphCount) and the icon's scale in percent (flags), as GameDataManager.readAnimations reads them.
 */
public class GlyphTable {

    public String styleName;
    public short glyphHeight;
    public short glyphWidth;
    public short glyphCount;
    public byte[][] glyphBitmaps;
    public String fontName;
    public short ascent;
    public int kerning;
    public TaggedValue[] glyphs;

    public short flags;
    public int dataOffset;

    /**
     * The argument is ignored, so every field starts at its default value.
     */
    public GlyphTable(int i) {
    }
}
