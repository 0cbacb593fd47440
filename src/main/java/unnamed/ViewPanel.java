/*
 * A PuzzleScreen built from a context and a number, with null as the third argument.
 */
package unnamed;

public class ViewPanel extends PuzzleScreen {
    public ViewPanel(GameContext content, int n) {
        super(content, n, null);
    }
}
