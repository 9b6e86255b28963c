// Stand-in for an injection factory: a provider built from other providers.
package factories;

import providers.ValueProvider;

public interface Factory extends ValueProvider {
}
