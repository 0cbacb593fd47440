/*
 * Caches Play services availability codes per minimum APK version, so repeated checks for the same
 * version skip the availability service. zab resolves a client's code, consulting the cache
 * through zaa and filling it; zac empties it, forcing fresh queries.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api$Client;

public final class zal {
    private GoogleApiAvailabilityLight zab;
    /**
     * Maps minimum APK version to the cached result code; -1 from zaa means no entry.
     */
    private final SparseIntArray zaa;

    public zal() {
        this(GoogleApiAvailability.getInstance());
    }

    public zal(GoogleApiAvailabilityLight availability) {
        this.zaa = new SparseIntArray();
        Preconditions.checkNotNull(availability);
        this.zab = availability;
    }

    public final int zaa(Context context, int apiVersion) {
        return this.zaa.get(apiVersion, -1);
    }

    public final int zab(Context context, Api$Client client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);
        // Clients that don't need Play services report 0 without touching the cache.
        if (!client.requiresGooglePlayServices()) {
            return 0;
        }
        int minApkVersion = client.getMinApkVersion();
        int cachedErrorCode = zaa(context, minApkVersion);
        if (cachedErrorCode != -1) {
            return cachedErrorCode;
        }
        // A newer version already known to be available implies success for this one.
        int errorCode = 0;
        int index = 0;
        // Example: the cache holds {20: 0} and the client needs 15; key 20 exceeds 15 with code 0,
        // so the loop breaks with 0 and 15 is cached as 0 without a service query.
        while (true) {
            if (index >= this.zaa.size()) {
                errorCode = -1;
                break;
            }
            int keyAt = this.zaa.keyAt(index);
            if (keyAt > minApkVersion && this.zaa.get(keyAt) == 0) {
                break;
            } else {
                index++;
            }
        }
        int result = errorCode == -1 ? this.zab.isGooglePlayServicesAvailable(context, minApkVersion) : errorCode;
        this.zaa.put(minApkVersion, result);
        return result;
    }

    public final void zac() {
        this.zaa.clear();
    }
}
