// Stand-in for Play Billing's log message for a billing event.
package com.google.android.gms.internal.play_billing;

public final class zzhy {
}
