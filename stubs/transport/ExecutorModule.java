// Stand-in for the transport's executor module: its executor runs what it is given at once.
package transport;

import factories.Factory;

import java.util.concurrent.Executor;

public final class ExecutorModule implements Factory {
    public static final ExecutorModule DEFAULT = new ExecutorModule();

    @Override
    public Object get() {
        return (Executor) Runnable::run;
    }
}
