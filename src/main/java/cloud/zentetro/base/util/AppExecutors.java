/*
 * Shares one cached thread pool through a singleton. The three static getters return the same
 * executor, and the instance methods run plain Runnables, or Callables with a result callback, on
 * it. A cached pool starts new threads as needed and reuses idle ones.
 */
package cloud.zentetro.base.util;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background executor, reached under several names.
 */
public class AppExecutors {

    private static final AppExecutors instance = new AppExecutors();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Result of a task run with {@link #execute(Callable, Callback)}, called on the worker thread.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Throwable throwable);
    }

    public static AppExecutors getInstance() {
        return instance;
    }

    public static Executor getBackgroundExecutor() {
        return instance.executor;
    }

    public static Executor getExecutor() {
        return instance.executor;
    }

    public static Executor backgroundExecutor() {
        return instance.executor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public <T> void execute(final Callable<T> callable, final Callback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = callable.call();
                } catch (Throwable throwable) {
                    // Any Throwable from call(), Errors included, goes to onFailure, and onSuccess
                    // is skipped.
                    callback.onFailure(throwable);
                    return;
                }
                // onSuccess runs outside the try, so an exception it throws is not passed to
                // onFailure but escapes on the pool thread.
                callback.onSuccess(result);
            }
        });
    }
}
