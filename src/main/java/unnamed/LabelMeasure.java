/*
 * Holds a label's text, colour, id and width; a spacer is (extra + 2) padding units wide, e.g.
 * extra 1 with padding 4 gives 12, and text is its measured width plus one padding.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class LabelMeasure
{
    public int id;
    public float width;
    public String text;
    public int color;
    
    public LabelMeasure(final int spacing, final int extra) {
        this.id = spacing;
        this.width = (extra + 2) * GameDataManager.getInstance().padding;
    }
    
    public LabelMeasure(final int style, final BitmapFont font, final String text, final int color) {
        this.text = text;
        this.color = color;
        this.width = Graphics.measure(style, font, text).width + GameDataManager.getInstance().padding;
    }
}
