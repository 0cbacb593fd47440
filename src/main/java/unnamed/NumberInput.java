package unnamed;

/**
 * A text field that starts with a number in it (the amount fields of the clan, mail and trade
 * dialogs); inputType 2 takes digits only, as in TextField.
 */
public class NumberInput extends TextField {
    public NumberInput(int x, int y, int width, String label, SchedulerBase listener, int actionCode, int inputType, int value) {
        super(x, y, width, label, listener, actionCode, inputType);
        this.setNumber(value);
    }
}
