/*
 * Builds a small game dialog whose variant, fixed at construction, picks a numeric or free-text
 * input, and sends the entered value over the network when the confirm control fires. The
 * constructor creates the input, stores it in content and sets the size; draw renders the
 * variant's prompt and player stats; onChildEvent reads content back and writes it into a
 * NetPacket. Every method switches on variant, but not in the same way: the constructor's default
 * branch handles variant 0, while draw and onChildEvent handle 0 explicitly and send 2 to their
 * default branch, so a new variant means checking every switch.
 */
package unnamed;

import java.util.Vector;

public class CustomDialogView extends BaseScreen2
{

    /**
     * Chooses the branch in every switch below; being final, one dialog instance never changes
     * layout, drawing or packet type.
     */
    public final int variant;
    /**
     * Holds the input built by the constructor; onChildEvent casts it to NumberInput for variants
     * 0 and 1 and to TextField otherwise.
     */
    public Object content;

    public CustomDialogView(GameContext context, int variant)
    {
        this.variant = variant;
        // Variants 1 and 2 have their own layout; every other value builds the number dialog.
        switch (variant)
        {
            default:

                kind = 2;
                this.owner = context;
                setSize(220, 125);
                // The number dialog's input is declared as a TextField, so NumberInput must be a
                // TextField subtype, which the default branch of onChildEvent relies on when it
                // casts content.
                TextField input = new NumberInput(85, 40, 100, "", this, 0, 2, 0);
                content = input;
                input.maxLength = 12;
                register(input);
                addLeftLabel(GameTextStrings.confirmLabel, 100);
                break;
            case 2:

                kind = 2;
                this.owner = context;
                setSize(220, 125);
                TextField input2 = createNote(10, 40, 170, "", this, 3);
                content = input2;
                // The text variant allows up to 200 characters against 12 for the number dialog;
                // unlike the numeric inputs, this one is not passed to register.
                input2.maxLength = 200;
                addLeftLabel(GameTextStrings.confirmLabel, 100);
                break;
            case 1:

                kind = 2;
                this.owner = context;
                // Taller than the other variants (140 against 125) to leave room for the extra
                // current-strength line drawn in draw.
                setSize(220, 140);
                NumberInput input3 = new NumberInput(110, 45, 100, "", this, 0, 2, 2);
                content = input3;
                register(input3);
                addLeftLabel(GameTextStrings.confirmLabel, 100);
                break;
        }

    }

    @Override
    public void onLayout() {

    }

    @Override
    public void draw(Graphics g)
    {
        switch (variant){
            case 0:
                drawSpriteFixed(g, 0, 0, width, height, 80, 55, 56);
                // Shows the local player's intelligence wrapped in prefix and suffix strings, so
                // draw reads live player state on each call rather than a value captured at
                // construction.
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.intelligencePrefix+MiscUtils.formatNumber(Player.getLocalPlayer().intelligence)+GameTextStrings.intelligenceSuffix, 10, 28, 0, -459530, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.intelligenceHint, 10, 50, 0, -459530, -16777216);
                break;
            case 1:

                drawSpriteFixed(g, 0, 0, width, height, 80, 55, 56);
                TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.strengthTitle, 9, 32, 0, -459530, -16777216);
                TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.strengthInputLabel, 104, 54, 1, -459530, -16777216);
                TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.strengthCurrentLabel, 104, 94, 1, -459530, -16777216);
                // Drawn at x 109, just right of the label at 104, so the current strength value
                // follows its label on the same row.
                TextDrawer.drawReturningHeight(TextDrawer.instance0, g, MiscUtils.formatNumber(Player.getLocalPlayer().strength)+ GameTextStrings.strengthSuffix, 109, 94, 0, -459530, -16777216);
                break;
            default:
                drawSpriteFixed(g, 0, 0, width, height, 80, 55, 56);
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.textPrompt, 10, 28, 0, -459530, -16777216);
                break;
        }
    }

    @Override
    public void onChildEvent(Event event, int type, int api)
    {
        switch (variant) {
            case 0:
                try {
                    // The 100 matches the id given to addLeftLabel with the confirm label, so only
                    // the confirm control triggers a send; other child events fall through.
                    if (event.id == 100) {
                        try {
                            NetPacket packet = NetPacket.createWithByteD((byte)-95);
                            // getIntValue can throw inside the inner try, in which case nothing is
                            // sent and the intelligence error message is shown instead.
                            packet.writeInt3(((NumberInput)content).getIntValue());
                            packet.sendIfConnected();
                        } catch (Exception e) {
                            GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.intelligenceError, -459530);
                        }
                    }
                    break;
                } catch (Exception ignored) {
                    break;
                }
            case 1:
                if (event.id == 100) {
                    try {
                        NetPacket packet2 = NetPacket.createWithByteD((byte)-88);
                        packet2.writeInt3(((NumberInput)content).getIntValue());
                        packet2.sendIfConnected();
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                try {
                    if (event.id == 100) {
                        try {
                            NetPacket packet3 = NetPacket.createWithByteD((byte)-93);
                            String text = ((TextField)content).text;
                            // Sends the raw text, and any exception during build or send shows the
                            // text error message.
                            packet3.outBuffer.writeString(text);
                            packet3.sendIfConnected();
                        } catch (Exception e) {
                            GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.textError, -459530);
                        }
                    }
                    break;
                } catch (Exception ignored) {
                    break;
                }
        }

    }

    @Override
    public void send(int type, Object data, UiElement sender) {

    }

    /**
     * Every variant returns a single Event with id 0 spanning the whole dialog; the superclass
     * call runs first but its result is not used.
     */
    @Override
    public Vector getChildren()
    {
        switch (variant) {
            case 0:
                super.getChildren();
                Vector vector = new Vector();
                vector.addElement(new Event(0, 0, 0, width, height, null, this));
                return vector;
            case 1:
                super.getChildren();
                Vector vector0 = new Vector();
                vector0.addElement(new Event(0, 0, 0, width, height, null, this));
                return vector0;
            default:
                super.getChildren();
                Vector vector1 = new Vector();
                vector1.addElement(new Event(0, 0, 0, width, height, null, this));
                return vector1;
        }
    }

}
