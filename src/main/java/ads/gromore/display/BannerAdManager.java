/*
 * Keeps at most one banner express ad per manager. loadBanner clears the previous ad and view,
 * checks that ads are enabled, that the SDK is ready and that a slot id resolves, then requests an
 * ad; BannerLoadListener stores the result in bannerAd. showBanner must follow a successful load:
 * it runs the policy check, attaches the interaction and dislike listeners, and adds the ad's view
 * to the caller's container. The listener classes read and write this manager's public fields
 * directly, and every outcome goes through notifyStatus as a BANNER event.
 */
package ads.gromore.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.BannerAdBridge;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreBannerListener;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class BannerAdManager {

    public final BannerAdBridge adapter;
    /**
     * Replaced on each loadBanner. It starts as a default instance, so callbacks before the first
     * load still have a target.
     */
    public GroMoreBannerListener listener = new GroMoreBannerListener();

    public TTNativeExpressAd bannerAd;
    /**
     * Resolved slot id of the current load, used as the event id and by the show-time policy
     * check. It is null until validation passes.
     */
    public String adSlotId;

    /**
     * The view currently added to a container, or null. loadBanner, showBanner and the dislike
     * callback detach it.
     */
    public View bannerView;

    public BannerAdManager(BannerAdBridge adapter) {
        this.adapter = adapter;
    }

    // Loads a banner ad with the caller-provided width and height in dp.
    public final void loadBanner(Activity activity, String adSlotId,
                    int widthDp, int heightDp, GroMoreBannerListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // A null listener becomes a default one, so later code calls it without null checks.
        this.listener = listener != null ? listener : new GroMoreBannerListener();
        // Only one current ad is kept; destroy the previous object.
        AdContainerManager.detachView(bannerView);
        bannerView = null;
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = null;
        // Cleared before validation, so a failed load leaves no id from an earlier load for
        // showBanner's policy check.
        this.adSlotId = null;
        final String sid;
        try {
            AdConfigChecks.requireAdsEnabled();
            if (!GroMoreSdk.isReady()) {
                throw new IllegalStateException("GroMore SDK is not ready yet.");
            }
            // Only an IllegalStateException from these checks is routed to the listener; other
            // exceptions reach the caller.
            sid = AdConfigChecks.resolveSlotId(adSlotId,
                    GroMoreSdk.getSlotConfig().getBannerCodeId(), "Banner");
        } catch (IllegalStateException e) {
            this.listener.onError(-1, e.getMessage());
            adapter.getClass();
            // No slot id has resolved yet, so the event carries the raw id the caller passed.
            notifyStatus(GroMoreSdk.buildAdEvent(
                            GroMoreAdType.BANNER, GroMoreAdStatus.ERROR, adSlotId)
                    .setCode(-1).setMessage(e.getMessage()).build());
            return;
        }
        this.adSlotId = sid;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sid)
                // The accepted size is passed in pixels.
                .setImageAcceptedSize(Math.round(widthDp * activity.getResources().getDisplayMetrics().density),
                        Math.round(heightDp * activity.getResources().getDisplayMetrics().density))
                .setMediationAdSlot(new MediationAdSlot.Builder().build())
                .build();

        adapter.getClass();
        notifyStatus(GroMoreSdk.buildAdEvent(
                GroMoreAdType.BANNER, GroMoreAdStatus.LOAD_START, sid).build());
        // This check is outside the try, so an IllegalStateException here goes to the caller,
        // after LOAD_START has already been reported.
        AdConfigChecks.requireAdsEnabled();
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadBannerExpressAd(adSlot, new BannerLoadListener(this, sid));
    }

    public final boolean showBanner(Activity activity,
                       ViewGroup container,
                       String adSlotId) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        // Compares the id stored at load time with the id passed to this call.
        AdError policyError =
                AdPolicyChecker.checkPolicy(AdType.BANNER, this.adSlotId, adSlotId);
        if (policyError != null) {
            this.listener.onError(policyError.getCode(), policyError.getMessage());
            adapter.getClass();
            notifyStatus(GroMoreSdk.buildAdEvent(
                            GroMoreAdType.BANNER, GroMoreAdStatus.ERROR, this.adSlotId)
                    .setCode(policyError.getCode()).setMessage(policyError.getMessage()).build());
            return false;
        }
        // bannerAd is null before a load succeeds, while a new load is in flight, and after a load
        // fails.
        if (bannerAd == null) {
            listener.onError(-1, "Banner ad is not ready.");
            adapter.getClass();
            notifyStatus(AdEventFactory.create(GroMoreAdType.BANNER, GroMoreAdStatus.ERROR, this.adSlotId,
                    -1, "Banner ad is not ready."));
            return false;
        }
        // Callbacks are attached to the loaded ad before its view is taken.
        bannerAd.setExpressInteractionListener(new BannerInteractionListener(this, adSlotId));
        bannerAd.setDislikeCallback(activity, new BannerDislikeListener(this));

        View adView = bannerAd.getExpressAdView();
        if (adView == null) {
            listener.onError(-1, "Banner view is null.");
            adapter.getClass();
            notifyStatus(AdEventFactory.create(GroMoreAdType.BANNER, GroMoreAdStatus.ERROR, this.adSlotId,
                    -1, "Banner view is null."));
            return false;
        }

        // Only one banner view is kept; detach the previous one before adding the new one.
        AdContainerManager.detachView(bannerView);
        bannerView = null;
        AdContainerManager.attachView(container, adView, null);
        // Stored only after attaching, so the next load, show or dislike detaches this view.
        bannerView = adView;
        return true;
    }

    public final void notifyStatus(GroMoreAdEvent event) {
        adapter.getClass();
        // The listener is read once, so if the field is replaced during reporting, the earlier
        // listener still gets this event.
        GroMoreBannerListener localListener = listener;
        GroMoreSdk.eventReporter.helper.reportAdEvent(event);
        if (localListener != null) {
            localListener.onStatusChanged(event);
        }
    }
}
