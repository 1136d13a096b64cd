/*
 * Forwards a banner's click, show and render callbacks to the manager's listener and reports the
 * matching BANNER events through notifyStatus, tagged with the manager's current adSlotId. Before
 * reporting a show, it reports realtime revenue from the ad's mediation manager, using the
 * application context and SDK config read from GroMoreSdk.eventReporter. codeId is the slot id
 * given to showBanner and is used only for that revenue report.
 */
package ads.gromore.display;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreCollectorApi;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.RealtimeRevenueReporter;
import com.fenrizo.ads.gromore.AdComponents;
import com.fenrizo.ads.gromore.SdkState;

public final class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerAdManager manager;
    public final String codeId;

    public BannerInteractionListener(BannerAdManager manager, String codeId) {
        this.manager = manager;
        this.codeId = codeId;
    }

    @Override
    public void onAdClicked(View view, int type) {
        manager.listener.onClicked();
        manager.adapter.getClass();
        GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.BANNER,
                GroMoreAdStatus.CLICKED, manager.adSlotId).build();
        manager.notifyStatus(event);
    }

    @Override
    public void onAdShow(View view, int type) {
        // The ad and slot id are read once. A null ad, for example after a new load has started,
        // skips the revenue report but still reports SHOWN.
        TTNativeExpressAd bannerAd = manager.bannerAd;
        String slotId = manager.adSlotId;
        manager.adapter.getClass();
        AdComponents state = GroMoreSdk.eventReporter;
        SdkState environment = state.core;
        Context context;
        // The application context is read while holding the SdkState object's monitor.
        synchronized (environment) {
            context = environment.appContext;
        }
        GroMoreSdkConfig config = state.core.getConfig();
        // Reading the field makes sure the reporter class is initialized.
        GroMoreCollectorApi collectorApi = RealtimeRevenueReporter.collectorApi;
        if (bannerAd != null) {
            RealtimeRevenueReporter.reportRealtimeRevenue(bannerAd.getMediationManager(), slotId, codeId, context, config,
                    "banner");
        }
        manager.listener.onShown();
        manager.adapter.getClass();
        GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.BANNER,
                GroMoreAdStatus.SHOWN, manager.adSlotId).build();
        manager.notifyStatus(event);
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        String errorMessage = AdConfigChecks.firstNonBlank(message, "Banner render failed.");
        // The SDK's error code is passed through unchanged to both the listener and the event.
        manager.listener.onError(code, errorMessage);
        manager.adapter.getClass();
        GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.BANNER, GroMoreAdStatus.ERROR,
                manager.adSlotId, code, errorMessage);
        manager.notifyStatus(event);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        manager.listener.onRendered(width, height);
        manager.adapter.getClass();
        GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.BANNER,
                        GroMoreAdStatus.RENDER_SUCCESS, manager.adSlotId)
                .setMessage("width=" + width + ", height=" + height).build();
        manager.notifyStatus(event);
    }
}
