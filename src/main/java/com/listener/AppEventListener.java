/*
 * Platform hooks for safe-area margin, minimize state, record permission, app restart, and
 * converting or saving byte arrays.
 */
package com.listener;

public interface AppEventListener {
    boolean isCheckLoad(boolean isFirstInstall);

    int getSafeAreaInsetsMargin();

    boolean isMinimize();

    void requestRecordPermission(VoiceRecordPermissionCallback callback);

    boolean isRecordPermissionAllowed();

    void restartApp();

    byte[] convertBytes(byte[] data);

    void saveBytes(byte[] data);
}
