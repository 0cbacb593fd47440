/*
 * Runs one deferred action, picked by taskType, on whatever thread executes it. The actions are:
 * delivering an activity result or an IntentSender failure to an ActivityResultRegistry, reporting
 * permission grants, reporting a font request failure, reporting EmojiCompat init outcomes,
 * exchanging a login token, or opening a NetworkSession connection. Each constructor sets taskType
 * and packs that action's inputs into target, argument and payload, whose meaning differs per
 * type, and run casts them back.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/** Runs one of several deferred tasks, chosen by taskType. */
public class TaskRunnable3 implements Runnable {
    /**
     * These fields are reused per type; for type 6, target holds the failure Throwable and payload
     * holds the callback list.
     */
    public final Object target, payload;
    public final int argument;
    /**
     * run treats any value without its own case, including 8, as the network connect action.
     */
    public int taskType;

    /**
     * Type 1 delivers the synchronous result's value under requestCode.
     */
    public TaskRunnable3(ActivityResultRegistry target, int requestCode, ActivityResultContract.SynchronousResult syncResult) {
        this.taskType= 1;
         this.target= target;
        	this.argument = requestCode;
            	this.payload = syncResult;
    }

    /**
     * Type 2 turns a failed IntentSender launch into a cancelled result that carries the
     * exception.
     */
    public TaskRunnable3(ActivityResultRegistry target, int requestCode, IntentSender.SendIntentException
                               sendIntentException) {
        this.taskType = 2;
        this.target = target;
        this.argument = requestCode;
        this.payload = sendIntentException;
    }

     public TaskRunnable3(EmojiCompat.InitCallback callback, int result) {
         this(Arrays.asList(new EmojiCompat.InitCallback[]{callback}), result, null);
    }
     public TaskRunnable3(Collection<EmojiCompat.InitCallback> callbacks, int result) {
         this(callbacks, result, null);
    }

    /**
     * The callbacks are copied into a new list, so later changes to the caller's collection do not
     * reach run. A result of 1 means success; any other value means failure, reported with error,
     * which may be null.
     */
    public  TaskRunnable3( Collection<EmojiCompat.InitCallback> callbacks, int result, Throwable error) {
        	taskType = 6;
        	Preconditions.checkNotNull(callbacks, "initCallbacks cannot be null");
 		ArrayList<EmojiCompat.InitCallback> callbackList = new ArrayList<>();
 		callbackList.addAll(callbacks);
 		this.payload = callbackList;
 		this.argument = result;
 		this.target = error;
	}
    /**
     * Type 7 exchanges otherToken for a login through the dialog, with typeLogin as the argument.
     */
    public TaskRunnable3(LoginWebDialog callback, int typeLogin,String otherToken) {
    	this.taskType = 7;
        this.target= callback;
    	this.argument = typeLogin;
        	this.payload = otherToken;
	}
    /**
     * Type 5 uses only the callback and the port; run never reads the socket.
     */
    public TaskRunnable3(TaggedHolder socket,FontsContractCompat.FontRequestCallback innerAddress,int port) {
    	this.taskType = 5;
        this.target= socket;
    	this.argument = port;
        	this.payload = innerAddress;
	}
	 /**
	  * Type 8 falls into run's default branch, which connects to streamPath on port.
	  */
	 public TaskRunnable3(NetworkSession networkSession, String streamPath, int port) {
		this.taskType = 8;
		this.target= networkSession;
        	this.payload = streamPath;
    	this.argument = port;
	}
	 @SuppressWarnings("unchecked")
		@Override
	    public void run() {
	        switch (taskType) {
				case 0:
					((android.os.ResultReceiver)target).send(argument, (Bundle)payload);
					break;
				case 1: {
					// A result reaches the callback only if its key is registered, has a callback,
					// and is still in mLaunchedKeys. Removing the key makes delivery happen at
					// most once per launch.
					// With a callback present but the key not launched, the result is
					// dropped rather than parked.
					// With no callback registered yet, the result is parked in
					// mParsedPendingResults under its key for later pickup.
					((ActivityResultRegistry)target).dispatchResult(argument, ((ActivityResultContract.SynchronousResult)payload).getValue());
					break;
				}
				// Result code 0 is Activity.RESULT_CANCELED; the exception travels in an extra of
				// an IntentSender-request intent, so the receiver can read the failure.
				case 2:
					((ActivityResultRegistry)target).dispatchResult(argument, 0,
							new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
							.putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
							(IntentSender.SendIntentException)payload));
					break;
				case 3: {
					Objects.requireNonNull(target);
					Bundle bundle = (Bundle) payload;
					throw null;
				}
					// Grant states are read fresh from the PackageManager for each requested
					// permission, so target must be both an Activity and a permissions callback.
					// For example, two permissions give a two-entry array, each entry either
					// PERMISSION_GRANTED or PERMISSION_DENIED.
					case 4:
						int[] grantResults = new int[((String[])payload).length];
						PackageManager packageManager = ((Activity)target).getPackageManager();
						String packageName = ((Activity)target).getPackageName();
						final int permissionCount = ((String[])payload).length;
						for (int i = 0; i < permissionCount; i++) {
							grantResults[i] = packageManager.checkPermission(((String[])payload)[i], packageName);
						}
						((ActivityCompat.OnRequestPermissionsResultCallback)target).onRequestPermissionsResult(argument, ((String[])payload), grantResults);
						break;
					// argument is passed through as the failure reason code.
					case 5:
						((FontsContractCompat.FontRequestCallback) payload).onTypefaceRequestFailed(argument);
						break;
					case 6:
						List<EmojiCompat.InitCallback> callbackList = (List<EmojiCompat.InitCallback>)payload;
						final int callbackCount = callbackList.size();
						// Only result 1 counts as success; every other value fails all callbacks
						// with the stored Throwable.
						if (argument != 1) {
							for (int i = 0; i < callbackCount; i++) {
								EmojiCompat.InitCallback callback = callbackList.get(i);
								Throwable error = (Throwable)target;
								Objects.requireNonNull(callback);
								callback.onFailed(error);
							}
						} else {
							for (int i = 0; i < callbackCount; i++) {
								callbackList.get(i).onInitialized();
							}
						}
						break;
					case 7:
						// fb stays null unless the login type is 2 and the profile lookup
						// succeeds. A lookup failure is swallowed, so the login continues with an
						// empty user_id.
						JSONObject fb = null;
						try {
						String url = "https://graph.facebook.com/me";
						if (argument == 2) {
							try {
							String otherToken  = (String)payload;
							LinkedHashMap<String, String> facebookParam = new LinkedHashMap<String, String>();
							facebookParam.put("access_token", otherToken);
							fb = SdkRequestUtils.getJson(url, facebookParam);
							} catch (Exception e) {
							}
						}
						// The device params get the login type, the token and the user id, and
						// signParams runs only after every field has been added.
						LinkedHashMap<String, String> mapParam = SdkRequestUtils.buildDeviceParams(LoginWebDialog.activity);
						mapParam.put("type_login", String.valueOf(argument));
						mapParam.put("other_token", (String)payload);
						// A profile without an id makes getString throw, which lands in the outer
						// catch as a failed login.
						mapParam.put("user_id",fb != null ? fb.getString("id") : "");
						SdkRequestUtils.signParams(mapParam);
						String url1= "https://login.example/api/loginother";
						JSONObject jsonObject =SdkRequestUtils.postJson(url1, mapParam);
						((LoginWebDialog)target).tokenRequestInFlight = false;
						// The response is handed to SdkResponseTask on the UI thread. An exception
						// anywhere earlier resets requesting and hands on no response, a failed login.
						LoginWebDialog.activity.runOnUiThread(new SdkResponseTask(this, jsonObject));
						} catch (Exception e) {
							((LoginWebDialog)target).tokenRequestInFlight = false;
							LoginWebDialog.activity.runOnUiThread(new SdkResponseTask(this, (JSONObject) null));
						}

						break;
				// The connect sequence opens the connection from payload and port and wraps its
				// streams. If the session is still running, it then waits for the worker threads,
				// sends a storage path, sends the header and marks the network connected;
				// otherwise it disconnects.
				default:
								try {
									((NetworkSession)target).outConnection = new TaggedHolder((String)payload, argument);
									((NetworkSession)target).inConnection = new TaggedHolder(((NetworkSession)target).outConnection.openOutputStream());
									((NetworkSession)target).dataInput =new TaggedValue( ((NetworkSession)target).outConnection.openInputStream());
									if (((NetworkSession)target).isRunning) {
										// Polls every 100 ms, with no time limit, until both the
										// heartbeat and writer threads exist and are alive;
										// interrupts are ignored.
										while (((NetworkSession)target).heartbeatThread == null || !((NetworkSession)target).heartbeatThread.isAlive() || ((NetworkSession)target).writerThread == null || !((NetworkSession)target).writerThread.isAlive()) {
											try {
												Thread.sleep(100);
											} catch (InterruptedException e) {
												// Ignore
											}
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											// Ignore
										}
										((NetworkSession)target).closing = false;
										// notify must run while holding readLock's monitor, or it
										// throws IllegalMonitorStateException; it wakes one thread
										// waiting on that lock.
										synchronized (((NetworkSession)target).readLock) {
											((NetworkSession)target).readLock.notify();
										}
										// Path choice: on desktop with external storage, the
										// external path plus the local path plus a saved id; with
										// external storage elsewhere, just the external path; with
										// no external storage, the local path.
										if(Gdx.files.isExternalStorageAvailable()){
											if(Gdx.app.getType() == ApplicationType.Desktop){
												String pathSendSession = Prefs.getString("arr_binary");
												// The 15-character id, each character drawn from 62
												// letters and digits, is created once and kept in
												// Prefs, so later sessions send the same path.
												if(pathSendSession == null || pathSendSession.length() == 0) {
													com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(15);
													for (int i = 0; i < 15; i++) {
														builder.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(MiscUtils.randomInt(62)));
													}
													pathSendSession = builder.toString();
													Prefs.putString("arr_binary", pathSendSession);
												}
												NetworkSession.sendPriorityText((NetworkSession)target, Gdx.files.getExternalStoragePath() + Gdx.files.getLocalStoragePath() + pathSendSession);
											}else {
												NetworkSession.sendPriorityText((NetworkSession)target,Gdx.files.getExternalStoragePath());
											}
										}else {
											NetworkSession.sendPriorityText((NetworkSession)target,Gdx.files.getLocalStoragePath());
										}
										((NetworkSession)target).send(GameDataManager.getInstance().createHeader());
										// A missing messageHandler throws here, and the catch
										// below then disconnects.
										Objects.requireNonNull(((NetworkSession)target).messageHandler);
										NetworkState.connected = true;
										if (GameDataManager.ready) {
											GameDataManager.ready = false;
										}
									 } else
										((NetworkSession)target).disconnect();
								} catch (Exception e) {
									((NetworkSession)target).disconnect();
									// Any failure above disconnects the session and sets the
									// current thread's interrupt flag.
									Thread.currentThread().interrupt();
								}
						break;
				}

	    }
}
