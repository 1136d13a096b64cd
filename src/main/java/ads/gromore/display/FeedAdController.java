/*
 * Loads and shows one feed ad and reports each step, in the same way as the Draw controller but
 * with its own sizing. loadAd clears the previous view and ad, resolves the slot id, builds an
 * image-size request and passes it to the SDK with a FeedLoadListener, which stores the first
 * returned ad in feedAd. showAd checks policy and readiness, then renders that ad with a
 * FeedRenderListener that attaches the view to the container. FeedDislikeListener and the render
 * listener share adView, feedAd, slotId and listener with this class. Outcomes are passed to
 * dispatchStatus, which reports the event and then notifies the listener.
 */
package ads.gromore.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreFeedListener;
import com.fenrizo.ads.gromore.GroMoreFeedManager;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class FeedAdController {
    public final GroMoreFeedManager manager;

    /**
     * Default listener until loadAd installs the caller's listener, or a fresh default when the
     * caller passes null.
     */
    public GroMoreFeedListener listener =
            new GroMoreFeedListener();

    /**
     * View attached by the render listener; both loadAd and a dislike selection detach and clear
     * it.
     */
    public View adView;

    public TTFeedAd feedAd;

    /**
     * Resolved slot id of the latest load, or null when resolution has not succeeded.
     */
    public String slotId;

    public FeedAdController(GroMoreFeedManager manager) {
        this.manager = manager;
    }

    public final void loadAd(
            Activity activity,
            ViewGroup container,
            String slotKey,
            int width,
            int height,
            int adCount,
            boolean muted,
            GroMoreFeedListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        this.listener = listener == null
                ? new GroMoreFeedListener()
                : listener;
        // Old state is cleared before validation, so a rejected load still removes the previous
        // ad.
        AdContainerManager.detachView(adView);
        adView = null;
        if (feedAd != null) {
            feedAd.destroy();
        }
        feedAd = null;
        slotId = null;
        final String resolvedSlotId;
        try {
            AdConfigChecks.requireAdsEnabled();
            if (!GroMoreSdk.isReady()) {
                throw new IllegalStateException("GroMore SDK is not ready yet.");
            }
            resolvedSlotId =
                    AdConfigChecks.resolveSlotId(
                            slotKey,
                            GroMoreSdk.getSlotConfig().getFeedCodeId(),
                            "Feed");
        } catch (IllegalStateException exception) {
            // Reported under the raw slotKey because no resolved id exists here.
            this.listener.onError(-1, exception.getMessage());
            dispatchStatus(
                    GroMoreSdk.buildAdEvent(
                            GroMoreAdType.FEED,
                            GroMoreAdStatus.ERROR,
                            slotKey).setCode(-1)
                            .setMessage(exception.getMessage())
                            .build());
            return;
        }
        slotId = resolvedSlotId;
        // An explicit width is in dp and is converted to pixels; otherwise the container's width,
        // then its measured width, then 0 is used.
        int finalWidth = width > 0
                ? Math.round(width * activity.getResources().getDisplayMetrics().density)
                : (container == null
                ? 0
                : (container.getWidth() > 0
                ? container.getWidth()
                : Math.max(container.getMeasuredWidth(), 0)));
        // Fallback: at density 3 on a 1080 px screen the inset is round(20 x 3 x 2) = 120 px,
        // giving 960 px.
        if (width <= 0 && finalWidth <= 0) {
            final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            final int horizontalInset = Math.round(
                    20f * activity.getResources().getDisplayMetrics().density * 2f);
            finalWidth = screenWidth - horizontalInset;
        }
        // Height has no fallback and ignores the container: a height of 0 gives 0, and a negative
        // value stays negative after scaling.
        final int finalHeight = Math.round(height * activity.getResources().getDisplayMetrics().density);
        // The accepted image size is given here in pixels, unlike the dp express size used for
        // Draw ads.
        final AdSlot slot =
                new AdSlot.Builder()
                        .setCodeId(resolvedSlotId)
                        .setImageAcceptedSize(finalWidth, finalHeight)
                        .setAdCount(adCount)
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setMuted(muted)
                                .build())
                        .build();
        dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FEED,
                        GroMoreAdStatus.LOAD_START,
                        resolvedSlotId).build());
        // Called outside the try block, so an exception from it propagates to the caller instead
        // of the listener.
        AdConfigChecks.requireAdsEnabled();
        final TTAdNative adNative =
                TTAdSdk.getAdManager().createAdNative(activity);
        // FeedLoadListener captures the resolved id so its events keep that id.
        adNative.loadFeedAd(slot, new FeedLoadListener(this, resolvedSlotId));
    }

    /**
     * True means rendering was requested; the visible result and any render error come through
     * FeedRenderListener.
     */
    public final boolean showAd(
            Activity activity,
            ViewGroup container,
            String slotKey) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        // Policy is judged on the slot id from the last load plus the key given now.
        AdError policyError =
                AdPolicyChecker.checkPolicy(
                        AdType.FEED,
                        slotId,
                        slotKey);
        if (policyError != null) {
            listener.onError(policyError.getCode(), policyError.getMessage());
            dispatchStatus(
                    GroMoreSdk.buildAdEvent(
                            GroMoreAdType.FEED,
                            GroMoreAdStatus.ERROR,
                            slotId).setCode(policyError.getCode())
                            .setMessage(policyError.getMessage())
                            .build());
            return false;
        }
        if (feedAd == null) {
            listener.onError(-1, "Feed ad is not ready.");
            dispatchStatus(
                    AdEventFactory.create(
                            GroMoreAdType.FEED,
                            GroMoreAdStatus.ERROR,
                            slotId,
                            -1,
                            "Feed ad is not ready."));
            return false;
        }
        // The dislike callback removes the view and reports a close when a reason is picked.
        feedAd.setDislikeCallback(activity, new FeedDislikeListener(this));
        feedAd.setExpressRenderListener(new FeedRenderListener(this, slotKey, container));
        feedAd.render();
        return true;
    }

    /**
     * The listener is captured before reporting so the same one is notified; the SDK reporter sees
     * the event first.
     */
    public final void dispatchStatus(GroMoreAdEvent event) {
        GroMoreFeedListener currentListener = listener;
        GroMoreSdk.eventReporter.helper.reportAdEvent(event);
        if (currentListener != null) {
            currentListener.onStatusChanged(event);
        }
    }

}
