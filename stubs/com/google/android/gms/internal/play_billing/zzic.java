// Stand-in for Play Billing's log message for a billing response.
package com.google.android.gms.internal.play_billing;

public final class zzic {
}
