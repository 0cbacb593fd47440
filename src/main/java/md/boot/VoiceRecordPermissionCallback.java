/*
 * Answer to AppEventListener.requestRecordPermission: one method for granted and one for denied.
 */
package md.boot;

public interface VoiceRecordPermissionCallback {
  void onGranted();

  void onDenied();
}
