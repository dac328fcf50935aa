/*
 * Forwards uncaught exceptions to Firebase crash reporting, then chains to the earlier handler.
 */
package unnamed;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Reports an uncaught exception, then hands it on to the handler that was installed before, so
 * the process still ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The earlier handler is read when this object is built, so it must be built before it is set
     * as the default handler. Built afterwards, it would chain to itself.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FirebaseCrash.report(throwable);
        // When no handler was installed before, the report is the only thing that happens.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
