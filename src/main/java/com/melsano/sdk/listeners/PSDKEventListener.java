/*
 * Groups the callback interfaces that report payment, login, account deletion and logout results
 * to the caller.
 */
package com.melsano.sdk.listeners;

public interface PSDKEventListener
{

	public interface OnPaymentListener
	{

		void onSuccessful();

		void onDismiss();

	}


	public interface OnLoginListener
	{

		/**
		 * On success, passes back the user id, name and access token.
		 */
		void onLoginSuccessful(String userId, String userName, String accessToken);

		void onLoginFailed(String message);
	}

	public interface OnDelAccListener {
		void onSuccessful();
	}

	public interface OnLogoutListener
	{

		void onLogoutSuccessful();
	}



}
