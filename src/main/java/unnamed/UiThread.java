/*
 * A static helper only; no instances.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when called there, otherwise posted to its looper.
 */
public final class UiThread {
    private UiThread() {
    }

    public static void runOnMainThread(Runnable task) {
        // Compares the calling thread's looper with the main one; a thread without a looper gets
        // null and therefore posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
