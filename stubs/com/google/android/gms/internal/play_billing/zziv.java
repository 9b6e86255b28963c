// Stand-in for the billing log entry: client info with an event or a response.
package com.google.android.gms.internal.play_billing;

public final class zziv {
    public final zzio clientInfo;
    public final zzhy event;
    public final zzic response;

    zziv(zzio clientInfo, zzhy event, zzic response) {
        this.clientInfo = clientInfo;
        this.event = event;
        this.response = response;
    }

    public static zziu zzv() {
        return new zziu();
    }
}
