/*
 * Builds a RewardProvider whose fallback show runs at most once for the given Activity and
 * destroys the ad if that show fails.
 */
package app.ads.provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ads.gate.AdLog;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RewardProviderFactory {
    public static RewardProvider create(GroMoreAdHandle ad, Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        AtomicBoolean showRequested = new AtomicBoolean(false);
        Runnable fallbackShow = () -> {
            // compareAndSet lets only the first caller through; later calls from onLoaded or
            // showNow do nothing.
            if (showRequested.compareAndSet(false, true)) {
                AdLog.debug("AdProvider", "reward auto show requested.");
                if (!ad.show(activity)) {
                    AdLog.warn("AdProvider", "reward auto show failed; destroying handle.");
                    ad.destroy();
                }
            }
        };
        return new RewardProvider(ad, handler, fallbackShow);
    }
}
