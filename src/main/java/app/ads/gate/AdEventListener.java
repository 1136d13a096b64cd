/*
 * Receives ad-shown and ad-closed events; ForwardingAdCallback calls each at most once per
 * instance.
 */
package app.ads.gate;

import android.app.Activity;

import com.fenrizo.ads.AdType;

public interface AdEventListener {
    void onAdShown(Activity activity, AdType type, String codeId, boolean fullScreenBehavior);
    void onAdClosed(Activity activity);
}
