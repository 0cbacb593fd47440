/*
 * Handles the voice-recording permission result. On grant, it starts recording on the shared
 * VoiceRecorder unless that is already recording, and hands polling to a new thread. On denial, it
 * shows a message and disposes the recorder passed at construction.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import md.boot.VoiceRecordPermissionCallback;

public class VoiceRecordPermission implements VoiceRecordPermissionCallback {

  public final Object recorder;
  public boolean recordEnabled;

  public VoiceRecordPermission(VoiceRecorder recorder, boolean recordEnabled) {
    this.recorder = recorder;
    this.recordEnabled = recordEnabled;
  }

  @Override
  public void onGranted() {
    VoiceRecorder voiceRecorder = VoiceRecorder.getInstance();
    TaggedValue listener = new TaggedValue(this);
    if (!voiceRecorder.recording) {
      // Mono input at 8000 Hz; recording is set before the worker thread starts.
      voiceRecorder.recorder = Gdx.audio.newAudioRecorder(8000, true);
      voiceRecorder.callback = listener;
      voiceRecorder.recording = true;
      Thread thread = new Thread(new PollingWorker(voiceRecorder));
      thread.start();
    }
  }

  @Override
  public void onDenied() {
    GameSession.getInstance().showMessage(GameTextStrings.voicePermissionDenied, -2560);
    VoiceRecorder voiceRecorder = (VoiceRecorder)recorder;
    voiceRecorder.dispose();
  }
}
