/*
 * Modal message box that shows multi-line text with OK and Exit choices. showText must be called
 * before draw, because it unregisters the context's current element and the scheduler's current
 * element, resets the context, sizes the box and splits the text into lines. onChildEvent handles
 * the two choices.
 */
package unnamed;

public class TextScreen extends BaseWidget {
    public String[] lines;
    public String title = GameTextStrings.ReminderTitle;

    @Override
    public void draw(Graphics graphics) {
        drawDialog(graphics, this.x, this.y, this.width, this.height, this.title, (byte) 2, false);
        resetAndMove(graphics, this.x + 4, this.y + 29);
        int i = 0;
        while (true) {
            String[] strArr = this.lines;
            if (i < strArr.length) {
                // Lines sit 12 pixels apart and are shifted up by 6 per line to centre the block.
                // With a height of 140 and two lines, the offsets are 53-6-12 = 35 and 47, and x
                // is (200-8)/2 = 96.
                TextDrawer.drawPlain(graphics, strArr[i], (this.width - 8) / 2, (((((this.height - 33) / 2) - 6) + (i * 12)) - (this.lines.length * 6)) + 0, 2, -459530);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public void send(int i, Object obj, UiElement actionData) {
    }

    @Override
    public void onChildEvent(Event event, int i, int i2) {
        int i3 = event.id;
        if (i3 == 1001) {
            refreshLayout();
            // OK starts the workers while the current context is a LoadingScreen; otherwise it
            // moves to the screen chosen by AccountScreen.nextScreen.
            if (GameDataManager.getInstance().gameContext instanceof LoadingScreen) {
                GameDataManager.getInstance().startWorkers();
            } else {
                boolean checked = LoadingScreen.networkChecked;
                boolean checkedAgain = LoadingScreen.networkChecked;
                GameDataManager.getInstance().setScreen(AccountScreen.nextScreen());
            }
        } else if (i3 == 1002) {
            refreshLayout();
            MainGame.getInstance().exitApp();
        }
    }

    @Override
    public void onDetached() {
    }

    public void showText(String str, GameContext gameContext) {
        gameContext.unregister(gameContext.current);
        SchedulerBase schedulerBase = gameContext.scheduler;
        // The scheduler may be absent, so it is unregistered only when present.
        if (schedulerBase != null) {
            schedulerBase.unregister(schedulerBase.current);
        }
        gameContext.resetState();
        this.kind = 4;
        this.owner = gameContext;
        setSize(200, 140);
        this.items.clear();
        // Text with no newline becomes a single line, and trailing empty lines are dropped by
        // split.
        this.lines = str.split("\n");
        addLabel(GameTextStrings.OkLabel, 1001);
        addCenterLabel(GameTextStrings.ExitLabel, 1002);
    }
}
