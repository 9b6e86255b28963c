// Stand-in for Play Billing's proxy activity: holds the receiver its result goes to.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    public ResultReceiver resultReceiver;
}
