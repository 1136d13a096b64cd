package adstate;

import android.content.Context;

import com.fenrizo.ads.AdSdk;

/**
 * Told by GroMoreSdk whenever the effective ads switch may have changed (setAdsEnabled, release).
 * The launcher shortcuts follow that switch, so they are republished for the current state.
 */
public final class AdsEnabledNotifier {
    public static final AdsEnabledNotifier INSTANCE = new AdsEnabledNotifier();

    /**
     * AdShortcutManager.refresh reads the same effective flag through AdSdk.isAdsEnabled, so a
     * false here removes the shortcuts and a true publishes the last accepted list again. A null
     * context makes refresh return a failure result and nothing is published.
     */
    public void onAdsEnabledChanged(Context context, boolean adsEnabled) {
        AdSdk.shortcuts().refresh(context);
    }
}
