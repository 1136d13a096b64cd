/*
 * Handles splash load and render results for a SplashAdManager. Load and render failures both go
 * to the manager's listener and to an ERROR status event, with a default message when the SDK's
 * message is blank. Only render success stores the ad, its id, a fresh SplashSlotState and the
 * ad's view on the manager. It then installs a SplashShowCallback that shares that state and
 * carries out any show requested earlier.
 */
package ads.gromore.display;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class SplashLoadCallback implements TTAdNative.CSJSplashAdListener {
    public final SplashAdManager owner;
    public final String adId;
    public final String placementId;

    public SplashLoadCallback(SplashAdManager owner, String adId, String placementId) {
        this.owner = owner;
        this.adId = adId;
        this.placementId = placementId;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        // For example, a null or "  " message becomes "Splash load failed."; the SDK's error code
        // is passed through unchanged.
        String message = AdConfigChecks.firstNonBlank(error.getMsg(), "Splash load failed.");
        this.owner.splashListener.onError(error.getCode(), message);

        this.owner.notifyStatus(GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                GroMoreAdStatus.ERROR, this.adId).setCode(error.getCode()).setMessage(message).build());
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
        // The ad object is not kept here, so the manager has nothing to show until render success.
        this.owner.splashListener.onLoaded();

        this.owner.notifyStatus(GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                GroMoreAdStatus.LOAD_SUCCESS, this.adId).build());
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        String message = AdConfigChecks.firstNonBlank(error.getMsg(), "Splash render failed.");
        this.owner.splashListener.onError(error.getCode(), message);

        this.owner.notifyStatus(GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                GroMoreAdStatus.ERROR, this.adId).setCode(error.getCode()).setMessage(message).build());
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd splashAd) {
        this.owner.splashAd = splashAd;
        this.owner.adCode = this.adId;
        // A new state for each render means the show callback reports the placement of this load,
        // not an earlier one.
        this.owner.state = new SplashSlotState(this.placementId);
        splashAd.setSplashAdListener(new SplashShowCallback(this.owner, this.adId, this.owner.state));
        this.owner.splashView = splashAd.getSplashView();

        if (this.owner.splashView != null) {
            this.owner.splashListener.onRendered();

            this.owner.notifyStatus(GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                    GroMoreAdStatus.RENDER_SUCCESS, this.adId).build());
            // A show requested before rendering finished is carried out now.
            ViewGroup container = this.owner.container;
            if (container != null && this.owner.splashView != null) {
                String slotId = this.owner.adSlotId;
                // The pending container and slot id are cleared before calling showSplash, so the
                // deferred request is handed on once rather than left pending.
                this.owner.container = null;
                this.owner.adSlotId = null;
                this.owner.showSplash(container, slotId);
                return;
            }
            return;
        }

        // A rendered ad without a view cannot be placed, so it is reported as an error with code
        // -1.
        this.owner.splashListener.onError(-1, "Splash view is null.");
        this.owner.notifyStatus(AdEventFactory.create(GroMoreAdType.SPLASH,
                GroMoreAdStatus.ERROR, this.adId, -1, "Splash view is null."));
    }
}
