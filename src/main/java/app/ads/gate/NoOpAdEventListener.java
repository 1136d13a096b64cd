/*
 * Ignores both events, for callers such as ForwardingAdCallback that need a non-null listener but
 * no reaction.
 */
package app.ads.gate;

import android.app.Activity;

import com.fenrizo.ads.AdType;

public final class NoOpAdEventListener implements AdEventListener {
    @Override
    public void onAdShown(Activity activity, AdType type, String codeId, boolean fullScreenBehavior) {
    }

    @Override
    public void onAdClosed(Activity activity) {
    }
}
