/*
 * Receives the SDK's show-time callbacks for one full-screen show. Each callback becomes a call on
 * the controller's current listener plus a status event through dispatchStatus. Events are tagged
 * with the controller's loaded slot id. The id given at show time is used only for revenue
 * reporting.
 */
package ads.gromore.display;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenrizo.ads.gromore.AdComponents;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.RealtimeRevenueReporter;
import com.fenrizo.ads.gromore.SdkState;

public final class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenAdController controller;
    public final String slotId;

    public FullScreenInteractionListener(FullScreenAdController controller, String slotId) {
        this.controller = controller;
        this.slotId = slotId;
    }

    @Override
    public void onAdShow() {
        // The ad is read from the controller when the callback fires. If it is null, revenue
        // reporting is skipped, but the shown callback and event still go out.
        TTFullScreenVideoAd ad = controller.fullScreenAd;
        AdComponents components = GroMoreSdk.eventReporter;
        SdkState state = components.core;
        Context context;
        // The context is read while holding the lock on state, so the read is synchronized
        // with other code that locks the same object.
        synchronized (state) {
            context = state.appContext;
        }
        GroMoreSdkConfig config = components.core.getConfig();
        if (ad != null) {
            // Revenue is reported before the listener is notified. The report receives the ad's
            // mediation manager, the loaded id, the requested id, the context, the config and the
            // type label fullScreen.
            RealtimeRevenueReporter.reportRealtimeRevenue(
                    ad.getMediationManager(), controller.slotId, slotId, context, config, "fullScreen");
        }
        controller.listener.onShown();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.SHOWN,
                        controller.slotId).build());
    }

    @Override
    public void onAdVideoBarClick() {
        // The video-bar click is the only click callback this listener forwards, and it becomes a
        // CLICKED event.
        controller.listener.onClicked();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.CLICKED,
                        controller.slotId).build());
    }

    @Override
    public void onAdClose() {
        controller.listener.onClosed();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.CLOSED,
                        controller.slotId).build());
    }

    @Override
    public void onVideoComplete() {
        controller.listener.onVideoComplete();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.VIDEO_COMPLETED,
                        controller.slotId).build());
    }

    @Override
    public void onSkippedVideo() {
        // The skipped event is the only event from this listener that carries a fixed message.
        controller.listener.onSkippedVideo();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.SKIPPED,
                        controller.slotId)
                        .setMessage("Full screen video skipped by user.")
                        .build());
    }
}
