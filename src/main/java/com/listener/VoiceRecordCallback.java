/*
 * Receives a finished voice recording as an array of short samples.
 */
package com.listener;

public interface VoiceRecordCallback {
    void onCompleted(short[] samples);
}
