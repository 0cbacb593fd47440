package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The text field's rules as the player types into it: the password mask and the digits-only field;
 * and the game's text as the panels draw it: its tags and its sizes.
 */
public class TextFieldTest {
    @BeforeClass
    public static void fontsWithoutAWindow() {
        // The field measures its text with the game's fonts; a GL that does nothing is enough for that.
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.graphics = new MockGraphics();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? Integer.valueOf(1)
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        GameDataManager.getInstance().scaleFactor = 1;
        TextDrawer.disposeAll();
    }

    static void type(TextField field, String typed) {
        for (char c : typed.toCharArray()) {
            UiElement.keys.type(c);
            field.handleKeyPress();
        }
    }

    @Test
    public void aPasswordShowsStarsUntilItsToggleIsTapped() {
        TextField password = new TextField(10, 10, 200, "Mật khẩu", null, -11, 1);
        type(password, "abc1");
        assertEquals("abc1", password.text);
        assertTrue(password.isMaskedMode());
        assertEquals("****", password.displayText);

        // the strip at the right end is the show/hide toggle
        Event toggle = (Event) password.getChildren().firstElement();
        assertEquals(-1000, toggle.id);
        password.onChildEvent(toggle, 195, 5);
        assertFalse(password.isMaskedMode());
        assertEquals("abc1", password.displayText);

        type(password, "\b");
        assertEquals("abc", password.text);
    }

    @Test
    public void aNumberFieldTakesDigitsOnly() {
        TextField amount = new TextField(10, 10, 100, "Số lượng", null, -11, 2);
        type(amount, "1a2-3 ");
        assertEquals("123", amount.text);
        assertEquals(123, amount.getIntValue());
        assertFalse(amount.isMaskedMode());

        amount.setTextAtEnd("0042");
        assertEquals("42", amount.text);
        amount.setTextAtEnd("4x");
        assertEquals("", amount.text);
        assertEquals(0, amount.getIntValue());

        amount.maxLength = 3;
        type(amount, "98765");
        assertEquals("987", amount.text);
        // a digit after a leading zero: the number is read again, and the cursor stays at its end
        amount.setTextAtEnd("");
        type(amount, "05");
        assertEquals("5", amount.text);
        type(amount, "6");
        assertEquals("56", amount.text);
    }

    /** The text that a panel hands the screen, piece by piece: the text, where, its colour and font. */
    static class DrawnText extends Graphics {
        final List<Object[]> pieces = new ArrayList<>();

        DrawnText() {
            super(null);
        }

        @Override
        public void initRenderer() {
        }

        @Override
        public void drawText(int fontIndex, BitmapFont font, String text, int x, int y, int anchor, int argb, float scale) {
            this.pieces.add(new Object[] {text, x, argb, font});
        }
    }

    @Test
    public void aPanelsTagsColourItsTextAndAreNotShown() {
        DrawnText g = new DrawnText();
        // the creature info's element line (InfoPanel3) and an NPC menu's entry after its icon (OptionMenu2)
        TextDrawer.drawAt(TextDrawer.instance0, g, "c#whiteHệ : c#mocMộc", 10, 10, 0, -1, 0);
        TextDrawer.drawAt(TextDrawer.instance0, g, ":-chatCửa hàng", 10, 30, 0, -1, 0);
        assertEquals(3, g.pieces.size());
        assertArrayEquals(new Object[] {"Hệ : ", 10, 0xFFFFFFFF}, java.util.Arrays.copyOf(g.pieces.get(0), 3));
        assertEquals("Mộc", g.pieces.get(1)[0]);
        assertEquals(0xFF5AD25A, g.pieces.get(1)[2]);
        assertArrayEquals(new Object[] {"Cửa hàng", 20, -1}, java.util.Arrays.copyOf(g.pieces.get(2), 3));
        // a right-aligned or centred label is measured without its tags
        assertEquals(TextDrawer.countLines(TextDrawer.instance0, "- Làng"), TextDrawer.countLines(TextDrawer.instance0, "c#cyan- Làng"));
    }

    @Test
    public void theHudsHealthValueFitsItsBar() {
        // RadialMenu: "100/100" in font 78, centred on the health bar, 66 wide from x 30
        DrawnText g = new DrawnText();
        TextDrawer.drawWithFont(Graphics.getFont(78), g, "100/100", 63, 9, 2, -459530, 0);
        Object[] value = g.pieces.get(0);
        float width = Graphics.measure(0, (BitmapFont) value[3], "100/100").width;
        assertTrue((int) value[1] >= 30 && (int) value[1] + width <= 96);
    }
}
