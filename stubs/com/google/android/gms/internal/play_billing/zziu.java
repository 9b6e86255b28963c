// Stand-in for the billing log entry builder: zzc() builds the entry from what was set.
package com.google.android.gms.internal.play_billing;

public final class zziu {
    private zzio clientInfo;
    private zzhy event;
    private zzic response;

    public void zzk(zzio clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void zzi(zzhy event) {
        this.event = event;
    }

    public void zzj(zzic response) {
        this.response = response;
    }

    public zziv zzc() {
        return new zziv(clientInfo, event, response);
    }
}
