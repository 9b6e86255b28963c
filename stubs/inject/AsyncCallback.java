// Stand-in for a lazy value: get() returns it.
package inject;

import factories.Factory;

public interface AsyncCallback extends Factory {
}
