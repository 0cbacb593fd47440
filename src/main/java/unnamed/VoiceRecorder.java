/*
 * Manages a single shared voice recorder instance. requestStart drops any previous instance, and
 * while a record press is active it asks the app listener for permission through a
 * VoiceRecordPermission wrapper. finishRecording trims the captured samples to the measured
 * duration and hands them to the callback, or disposes the recorder. handleRecordEnd measures the
 * press, discards presses under one second, and always clears the press time and flags the
 * dispatcher for a refresh.
 */
package unnamed;

import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.utils.Disposable;
import md.boot.VoiceRecordCallback;

import java.util.Arrays;

public class VoiceRecorder implements Disposable {
   public static int activeCount;
   public AudioRecorder recorder;
   public VoiceRecordCallback callback;
   public static String pendingPath = "";
   public boolean recording;
   public int durationSeconds;
   public static long recordStartMillis;
   public static VoiceRecorder instance;

   public static VoiceRecorder getInstance() {
      if (instance == null) {
         instance = new VoiceRecorder();
      }

      return instance;
   }

   public static void requestStart(boolean autoSend) {
      if (instance != null) {
         // dispose clears the static instance, so getInstance below creates a fresh recorder.
         instance.dispose();
      }

      VoiceRecorder target = getInstance();
      if (GameSession.getInstance().recordPressTime != 0L) {
         try {
            MainGame.getInstance().appListener.requestRecordPermission(new VoiceRecordPermission(target, autoSend));
         } catch (Exception e) {
            GameSession.getInstance().showMessage(GameTextStrings.recordError, -65536);
            target.dispose();
         }
      }
   }

   public static void finishRecording(VoiceRecorder target, short[] samples, boolean success) {
      try {
         if (success) {
            target.recording = false;
            // Keeps 8000 samples per second of duration; Arrays.copyOf truncates or pads with
            // zeros, so 3 seconds gives 24000 samples.
            short[] trimmed = Arrays.copyOf(samples, target.durationSeconds * 8000);
            if (target.callback != null) {
               target.callback.onCompleted(trimmed);
               // Returning here skips dispose, so the instance stays in place after a successful
               // delivery.
               return;
            }
         }

         target.dispose();
      } catch (Exception e) {
      }
   }

   public void handleRecordEnd() {
      boolean captured = false;
      try {
         if (GameSession.getInstance().recordPressTime > 0L) {
            // Presses under 1000 ms return early, but the finally block still runs and stops the
            // recorder with zero duration.
            if (MiscUtils.currentTime() - GameSession.getInstance().recordPressTime < 1000L) {
               if (pendingPath.length() > 0 && MainGame.getInstance().appListener.isRecordPermissionAllowed()) {
                  GameSession.getInstance().showMessage(GameTextStrings.recordTooShort, -459530);
               }

               return;
            }

            captured = true;
            // Whole elapsed seconds plus two: a 2.5 second press gives 2 + 2 = 4, which
            // finishRecording uses to size the copy.
            this.durationSeconds = (int)((MiscUtils.currentTime() - GameSession.getInstance().recordPressTime) / 1000L) + 2;
            this.stop();
         }
      } catch (Exception e) {
      } finally {
         // too short or failed presses are discarded
         if (!captured) {
            this.durationSeconds = 0;
            this.stop();
         }

         GameSession.getInstance().recordPressTime = 0L;
         MessageDispatcher.getInstance().needsRefresh = true;
      }
   }

   public final void stop() {
      try {
         this.recording = false;
         if (this.recorder != null) {
            // libGDX's recorder has no stop of its own: the reading loop (PollingWorker) ends on recording = false.
         } else {
            // If no recorder was ever created, stopping disposes the instance instead.
            this.dispose();
         }
      } catch (Exception e) {
      }
   }

   @Override
   public void dispose() {
      try {
         // Clearing instance first means getInstance can create a new recorder even if disposing
         // the old one throws.
         instance = null;
         if (this.recorder != null) {
            this.recorder.dispose();
         }
      } catch (Exception e) {
      }
   }
}
