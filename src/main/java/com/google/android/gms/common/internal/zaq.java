/*
 * Converter that stores the Result inside the held Response and returns that same Response object,
 * so each conversion overwrites its previous result.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.Result;

final class zaq implements PendingResultUtil$ResultConverter {
    public final Response zaa;

    public zaq(Response response) {
        this.zaa = response;
    }

    @Override
    public final Object convert(Result result) {
        this.zaa.setResult(result);
        return this.zaa;
    }
}
