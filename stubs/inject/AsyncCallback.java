// Stand-in for a lazy value: get() returns it.
package inject;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

public interface AsyncCallback extends Factory {
}
