// Stand-in for the billing logger's transport holder: sends unless the transport could not be built.
package gson.errors;

import com.google.android.gms.internal.play_billing.zziv;

import runtime.DeliveryRuntime;

public final class ConnectionCallback {
    public DeliveryRuntime.Transport transport;
    public boolean failed;

    public void log(zziv event) {
        if (!failed) {
            transport.send(event);
        }
    }
}
