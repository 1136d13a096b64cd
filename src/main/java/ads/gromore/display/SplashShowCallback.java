/*
 * Reacts to a rendered splash ad's user-facing events for its SplashAdManager: each click, close
 * and show goes to the manager's listener and to a matching status event. A show also reports
 * realtime revenue, using the placement from the shared SplashSlotState and the app context and
 * config held by the SDK components.
 */
package ads.gromore.display;

import android.content.Context;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.fenrizo.ads.gromore.AdComponents;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.RealtimeRevenueReporter;
import com.fenrizo.ads.gromore.SdkState;

public final class SplashShowCallback implements CSJSplashAd.SplashAdListener {
    public final SplashAdManager owner;
    public final String adId;
    public final SplashSlotState session;

    public SplashShowCallback(SplashAdManager owner, String adId, SplashSlotState session) {
        this.owner = owner;
        this.adId = adId;
        this.session = session;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
        this.owner.splashListener.onClicked();

        this.owner.notifyStatus(GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                GroMoreAdStatus.CLICKED, this.adId).build());
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int reason) {
        // The view is removed from its container, and its container record dropped, before the
        // listener hears of the close; the close reason is also sent as the event code.
        AdContainerManager.detachView(this.owner.splashView);
        this.owner.splashListener.onClosed(reason);

        this.owner.notifyStatus(GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                GroMoreAdStatus.CLOSED, this.adId).setCode(reason).build());
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
        String placementId = this.session.slotId;
        AdComponents components = GroMoreSdk.eventReporter;
        SdkState state = components.core;
        Context context;
        // The app context is read while holding the SdkState lock.
        synchronized (state) {
            context = state.appContext;
        }
        GroMoreSdkConfig config = components.core.getConfig();
        // This check fails only for a null ad; revenue reporting is then skipped, but the listener
        // and the event still fire.
        if (ad instanceof CSJSplashAd) {
            RealtimeRevenueReporter.reportRealtimeRevenue(ad.getMediationManager(), this.adId, placementId,
                    context, config, "splash");
        }

        this.owner.splashListener.onShown();

        this.owner.notifyStatus(GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                GroMoreAdStatus.SHOWN, this.adId).build());
    }
}
