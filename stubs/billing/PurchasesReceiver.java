// Stand-in for Play Billing's purchases-updated receiver: it hands nothing on, so no purchase is ever reported.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MultiJob;

import gson.errors.PurchaseListener;

public final class PurchasesReceiver extends BroadcastReceiver {
    public final MultiJob owner;
    public boolean registered;

    public PurchasesReceiver(MultiJob owner, PurchaseListener listener, MultiJob logger) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
