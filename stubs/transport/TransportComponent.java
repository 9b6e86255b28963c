// Stand-in for the transport's component: the providers createComponent wires.
package transport;

import javax.inject.Provider;

public final class TransportComponent {
    public Provider executor, context, registry, schema, store, runtime;
}
