/*
 * Converter that discards the Result and yields null, completing a Task with no value.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Result;

final class zar implements PendingResultUtil$ResultConverter {
    public zar() {}

    @Override
    public final Object convert(Result result) {
        return null;
    }
}
