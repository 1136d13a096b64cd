/*
 * Posts work to the main looper after a delay and returns a Cancellable that removes it if it has
 * not run yet.
 */
package app.ads.gate;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadScheduler {

    public static Cancellable postOnMainThread(Runnable runnable, long delayMs) {
        if (runnable == null) {
            return () -> {
            };
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, Math.max(0L, delayMs));
        return () -> handler.removeCallbacks(runnable);
    }
}
