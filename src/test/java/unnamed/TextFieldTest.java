package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import org.junit.BeforeClass;
import org.junit.Test;

/** The text field's rules as the player types into it: the password mask and the digits-only field. */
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
    }
}
