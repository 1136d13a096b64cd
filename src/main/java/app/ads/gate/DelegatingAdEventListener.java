/*
 * Forwards ad shown and closed events to FeedbackManager's main-thread entry points, passing the
 * activity, ad type, code id and full-screen flag on unchanged.
 */
package app.ads.gate;

import android.app.Activity;

import com.fenrizo.ads.AdType;

import feedback.FeedbackManager;

public final class DelegatingAdEventListener implements AdEventListener {
    @Override
    public void onAdShown(Activity activity, AdType type, String codeId, boolean fullScreenBehavior) {
        FeedbackManager.triggerOnMain(activity, type, codeId, fullScreenBehavior);
    }

    @Override
    public void onAdClosed(Activity activity) {
        FeedbackManager.showOnMain(activity);
    }
}
