// Stand-in for a value provider: get() returns its value.
package providers;

import di.Provider;

public interface ValueProvider extends Provider {
}
