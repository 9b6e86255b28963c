// Stand-in for the transport's executor module: its executor runs what it is given at once.
package transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

public final class ExecutorModule implements Factory {
    public static final ExecutorModule DEFAULT = new ExecutorModule();

    @Override
    public Object get() {
        return (Executor) Runnable::run;
    }
}
