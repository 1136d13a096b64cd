package app.ads.provider;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts a delayed task on the main thread via {@link Handler#postDelayed} and returns a
 * handle that removes it again.
 */
public final class DelayedTasks {

    public static Cancelable postCancelable(Runnable runnable, long delayMs) {
        // Each call creates a Handler on the main looper, so the runnable runs on the main thread
        // whatever thread posts it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMs);
        // Cancelling after the runnable has already run has no effect.
        return () -> handler.removeCallbacks(runnable);
    }
}
