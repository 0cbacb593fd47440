/*
 * Single callback delivering a completed voice recording as a short array.
 */
package md.boot;

public interface VoiceRecordCallback {
  void onCompleted(short[] compFile);
}
