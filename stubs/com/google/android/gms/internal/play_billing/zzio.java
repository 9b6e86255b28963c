// Stand-in for Play Billing's log message for the billing client info.
package com.google.android.gms.internal.play_billing;

public final class zzio {
}
