// Stand-in for Play Billing's internal helper: a warning log and the response code carried by an intent.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public final class zzb {
    // A missing intent or code counts as 6, the billing ERROR code.
    public static int zzc(Intent intent, String tag) {
        return intent == null ? 6 : intent.getIntExtra("RESPONSE_CODE", 6);
    }

    public static void zzk(String tag, String message) {
        Log.w(tag, message);
    }
}
