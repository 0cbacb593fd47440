/*
 * Receives the answer to AppEventListener.requestRecordPermission, as granted or denied.
 */
package com.listener;

public interface VoiceRecordPermissionCallback {
    void onGranted();

    void onDenied();
}
