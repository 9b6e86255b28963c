// Stand-in for the transport runtime: its transports keep the events sent to them; nothing is uploaded.
package runtime;

import android.content.Context;

import encoding.EncodingType;

import java.util.ArrayList;
import java.util.List;

import library.version.AnswerTransaction;

/**
 * Keeps one shared runtime, built once by initialize; its transports only collect sent events in
 * memory and upload none.
 */
public final class DeliveryRuntime {
    static volatile DeliveryRuntime instance;

    public static void initialize(Context context) {
        if (instance == null) {
            instance = (DeliveryRuntime) new AnswerTransaction(context).createComponent().runtime.get();
        }
    }

    public static DeliveryRuntime getInstance() {
        return instance;
    }

    public DeliveryRuntime newFactory(Object destination) {
        return this;
    }

    public Transport getTransport(String name, EncodingType encoding, Object transformer) {
        return new Transport(name);
    }

    public static final class Transport {
        public final String name;
        public final List events = new ArrayList();

        Transport(String name) {
            this.name = name;
        }

        public synchronized void send(Object event) {
            events.add(event);
        }
    }
}
