/*
 * Runs startup when drawn: marks loading as in progress, clears sprite caches, disposes any
 * existing game and menu screens and asks the main game to refresh server state.
 */
package unnamed;


public class SdkStartupTask extends GameScreenBase {
    @Override
    public void draw(Graphics g) {
        try {
            LoadingScreen.inProgress = true;
            SpriteRenderer.clearCaches();
            if (MainGame.gameScreen != null)
                MainGame.gameScreen.dispose();
            if (MainGame.mainMenuScreen != null)
                MainGame.mainMenuScreen.dispose();

            MainGame.getInstance().refreshServerState();

            // A missing network session is turned into an exception so the catch clears
            // inProgress.
            if (NetworkSession.getInstance() == null)
                throw new NullPointerException();
        } catch (Exception e) {
            LoadingScreen.inProgress = false;
            e.printStackTrace();
        }

    }
}
