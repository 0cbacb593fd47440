/*
 * Handles the outcomes of login, account deletion and logout callbacks for a MainGame session.
 * Each failure dismisses the shared gameContext from GameDataManager and shows the message. A
 * successful login stores the access token on the session, parses the version for admin keys and
 * starts a background task on desktop. The other success callbacks end with session.doLogoutSDK.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import md.boot.DellAccCallback;
import md.boot.LoginCallback;
import md.boot.LogoutCallback;

  public class AuthCallbackHandler implements LoginCallback , DellAccCallback, LogoutCallback
  {
      public final int mode;
      public final MainGame session;

      public AuthCallbackHandler(MainGame session, int mode)
      {
          this.mode = mode;
          this.session = session;
      }

      @Override
      public void onLoginFailed(String message)
      {
          GameDataManager.getInstance().gameContext.dismiss();

          // A null or empty message only dismisses the dialog, and nothing is shown.
          if(message != null && !message.equals(""))
          {
              GameDataManager.getInstance().gameContext.showMessage(message, -2560);
          }
      }

      @Override
      public void onLoginSuccessful(String username, String name, String accessToken)
      {
          GameDataManager.getInstance().gameContext.dismiss();

          // Keys in the admin list skip the version check and parse the version directly
          if(GameDataManager.getInstance().isAdminKey(username))
          {
              GameDataManager.getInstance().parseVersion();
          }

          session.accessToken = accessToken;
          // The background task starts only on desktop, and other platforms skip it.
          if(Gdx.app.getType() == Application.ApplicationType.Desktop)
          {
              MainMenuScreen2.startBackgroundTask();
          }

          if(mode == 0)
          {
              // Reads the shared instance; the value is not used
          }
      }

      @Override
      public void onSuccessful()
      {
          // This success callback makes the same session.doLogoutSDK call as onLogoutSuccessful.
          session.doLogoutSDK();
      }

      @Override
      public void onLogoutFailed(String message)
      {
          GameDataManager.getInstance().gameContext.dismiss();
          // Unlike onLoginFailed, this passes the message to MessageDispatcher without checking
          // for null or empty.
          MessageDispatcher.getInstance().show(message, MessageType.DEFAULT, -2560);
      }

      @Override
      public void onLogoutSuccessful()
      {
          session.doLogoutSDK();
      }
  };
