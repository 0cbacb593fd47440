/*
 * Bridges a PendingResult to a Task: as the status listener, it completes the TaskCompletionSource
 * with the converted result on success, or with an exception built from the status on failure.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResult$StatusListener;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

final class zap implements PendingResult$StatusListener {
    public final PendingResult zaa;
    public final TaskCompletionSource zab;
    public final PendingResultUtil$ResultConverter zac;
    public final zas zad;

    public zap(PendingResult pendingResult, TaskCompletionSource taskCompletionSource, PendingResultUtil$ResultConverter resultConverter, zas callback) {
        this.zaa = pendingResult;
        this.zab = taskCompletionSource;
        this.zac = resultConverter;
        this.zad = callback;
    }

    @Override
    public final void onComplete(Status status) {
        if (status.isSuccess()) {
            // The listener runs after the result is ready, so a zero timeout returns it at once
            // without blocking.
            Result result = this.zaa.await(0L, TimeUnit.MILLISECONDS);
            this.zab.setResult(this.zac.convert(result));
        } else {
            this.zab.setException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
