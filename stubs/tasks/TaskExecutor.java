// Stand-in for Crashlytics' background worker: runs each job at once on the calling thread and returns its outcome as a Task.
package tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable job) {
        job.run();
    }

    public <T> Task<T> submit(Callable<T> job) {
        try {
            return Tasks.forResult(job.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
