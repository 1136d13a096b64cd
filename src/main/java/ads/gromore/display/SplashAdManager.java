/*
 * Loads one CSJ splash ad at a time and later shows its view in a container. Both load entry
 * points reset the previous ad through destroySplash. waitForSdkThenLoad then polls every 300 ms
 * until the SDK is ready, resolves the slot id and calls requestSplashAd. requestSplashAd works
 * out a pixel size, retrying while a given container is not yet measured, reports LOAD_START and
 * passes a SplashLoadCallback bound to this manager. showSplash needs splashAd and splashView to
 * be set and adds the view at full size to the container.
 */
package ads.gromore.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSplashListener;
import com.fenrizo.ads.gromore.SplashAdBridge;

public final class SplashAdManager {

    public final SplashAdBridge adapter;
    public GroMoreSplashListener splashListener = new GroMoreSplashListener();

    public CSJSplashAd splashAd;
    public View splashView;
    /**
     * Only loadSplashIntoContainer keeps a container; loadSplash sets it to null.
     */
    public ViewGroup container;
    /**
     * Read by showSplash's policy check; destroySplash clears it.
     */
    public String adCode;
    public String adSlotId;
    /**
     * Records the first show: showSplash sets shown and slotId once, and destroySplash drops the
     * whole object.
     */
    public SplashSlotState state;

    public SplashAdManager(SplashAdBridge adapter) {
        this.adapter = adapter;
    }

    // Loads a splash ad without keeping a container.
    public final void loadSplash(
            Activity activity,
            ViewGroup sizingContainer,
            String requestedSlotId,
            String adSlotId,
            GroMoreSplashListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // A null listener becomes a default one, so the error paths can call it directly.
        splashListener = listener != null ? listener : new GroMoreSplashListener();
        // Destroying first means showSplash rejects calls until a new ad and view are set.
        destroySplash();
        container = null;
        // The field is cleared, but the caller's adSlotId is still passed on to the load callback.
        this.adSlotId = null;
        waitForSdkThenLoad(activity, sizingContainer,
                requestedSlotId, adSlotId, 0);
    }

    // Loads a splash ad sized to the given container and remembers the container.
    public final void loadSplashIntoContainer(
            Activity activity,
            ViewGroup container,
            String requestedSlotId,
            String adSlotId,
            GroMoreSplashListener listener) {
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        splashListener = listener != null ? listener : new GroMoreSplashListener();
        destroySplash();
        this.container = container;
        // Unlike loadSplash, this path stores the caller's adSlotId.
        this.adSlotId = adSlotId;
        waitForSdkThenLoad(activity, container, requestedSlotId, adSlotId, 0);
    }

    // Retries until the SDK is ready, then resolves the code id and requests the ad.
    public final void waitForSdkThenLoad(
            Activity activity,
            ViewGroup inputContainer,
            String requestedSlotId,
            String adSlotId,
            int retryCount) {
        try {
            // If getConfig throws IllegalStateException, the load ends with code -1. Ads being
            // disabled uses code -2 below, so callers can tell the two cases apart.
            GroMoreSdk.getConfig();
        } catch (IllegalStateException e) {
            splashListener.onError(-1, e.getMessage());
            GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                    GroMoreAdStatus.ERROR, requestedSlotId).setCode(-1)
                    .setMessage(e.getMessage()).build();
            adapter.getClass();
            notifyStatus(event);
            return;
        }
        try {
            AdConfigChecks.requireAdsEnabled();
        } catch (IllegalStateException e) {
            splashListener.onError(-2, e.getMessage());
            GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                    GroMoreAdStatus.ERROR, requestedSlotId).setCode(-2)
                    .setMessage(e.getMessage()).build();
            adapter.getClass();
            notifyStatus(event);
            return;
        }
        if (!GroMoreSdk.isReady()) {
            // Retry counts 0 to 9 each post a new check 300 ms later, so the error comes at the
            // 11th check, about 3 s after the first.
            if (retryCount >= 10) {
                splashListener.onError(-1, "GroMore SDK is not ready yet.");
                adapter.getClass();
                notifyStatus(AdEventFactory.create(GroMoreAdType.SPLASH, GroMoreAdStatus.ERROR,
                        requestedSlotId, -1, "GroMore SDK is not ready yet."));
                return;
            }
            // Each retry reruns the config and ads-enabled checks. A View post runs on the UI
            // thread.
            activity.getWindow().getDecorView().postDelayed(() -> waitForSdkThenLoad(activity,
                    inputContainer, requestedSlotId, adSlotId, retryCount + 1), 300L);
            return;
        }
        final String sid;
        try {
            // The layout-wait retry count below starts again at 0, separate from the SDK-ready
            // count.
            sid = AdConfigChecks.resolveSlotId(requestedSlotId,
                    GroMoreSdk.getSlotConfig().getSplashCodeId(), "Splash");
        } catch (IllegalStateException e) {
            splashListener.onError(-1, e.getMessage());
            GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                    GroMoreAdStatus.ERROR, requestedSlotId).setCode(-1).setMessage(e.getMessage()).build();
            adapter.getClass();
            notifyStatus(event);
            return;
        }
        requestSplashAd(activity, inputContainer, sid, adSlotId, 0);
    }

    public final void requestSplashAd(
            Activity activity,
            ViewGroup inputContainer,
            String sid,
            String adSlotId,
            int retryCount) {
        // The size comes from the container, else the window, else the display.
        int widthPx = 0;
        int heightPx = 0;
        boolean fromAttachedContainer = false;
        boolean sized = false;
        if (inputContainer != null) {
            int liveW = inputContainer.getWidth();
            int mw = inputContainer.getMeasuredWidth();
            // The live size wins and the measured size is the fallback, with negatives clamped to
            // 0. Example: width 0 with measured width 1080 gives 1080.
            int containerW = liveW > 0 ? liveW : Math.max(mw, 0);
            int liveH = inputContainer.getHeight();
            int mh = inputContainer.getMeasuredHeight();
            int containerH = liveH > 0 ? liveH : Math.max(mh, 0);
            // Both sides must be positive; a 1080x0 container falls through to the window size.
            if (containerW > 0 && containerH > 0) {
                widthPx = containerW;
                heightPx = containerH;
                fromAttachedContainer = true;
                sized = true;
            }
        }
        if (!sized) {
            View windowView = activity.getWindow() != null
                    ? activity.getWindow().getDecorView() : null;
            if (windowView != null) {
                int liveW = windowView.getWidth();
                int mw = windowView.getMeasuredWidth();
                int windowW = liveW > 0 ? liveW : Math.max(mw, 0);
                int liveH = windowView.getHeight();
                int mh = windowView.getMeasuredHeight();
                int windowH = liveH > 0 ? liveH : Math.max(mh, 0);
                if (windowW > 0 && windowH > 0) {
                    widthPx = windowW;
                    heightPx = windowH;
                    sized = true;
                }
            }
        }
        if (!sized) {
            // Display metrics are the last resort and are used without a zero check.
            widthPx = activity.getResources().getDisplayMetrics().widthPixels;
            heightPx = activity.getResources().getDisplayMetrics().heightPixels;
        }
        // Wait for the container to be laid out before requesting the ad.
        if (inputContainer != null && !fromAttachedContainer && retryCount < 20) {
            // Allows up to 20 retries 50 ms apart, about 1 s; after that, the window or display
            // size computed above is used. With no container, there is no retry. The retry posts
            // through the container when it is attached, otherwise through the decor view.
            View retryPoster = inputContainer.isAttachedToWindow()
                    ? inputContainer : activity.getWindow().getDecorView();
            retryPoster.postDelayed(() -> requestSplashAd(activity, inputContainer,
                    sid, adSlotId, retryCount + 1), 50L);
            return;
        }
        // Pixels to dp: 1080x2340 px at density 3.0 gives 360x780 dp.
        final float dpW = widthPx / activity.getResources().getDisplayMetrics().density;
        final float dpH = heightPx / activity.getResources().getDisplayMetrics().density;

        AdSlot.Builder slotBuilder = new AdSlot.Builder().setCodeId(sid);
        // The image size is given in pixels and the express view size in dp.
        slotBuilder.setImageAcceptedSize(widthPx, heightPx);
        slotBuilder.setExpressViewAcceptedSize(dpW, dpH);
        AdSlot adSlot = slotBuilder
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setExtraObject("show_adn_load_error_detail", true)
                        .build())
                .build();

        GroMoreAdEvent loadStart = GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                GroMoreAdStatus.LOAD_START, sid).build();
        adapter.getClass();
        notifyStatus(loadStart);
        // This check is outside any try, so an IllegalStateException here leaves this method,
        // which may be running from a posted retry, after LOAD_START has been reported.
        AdConfigChecks.requireAdsEnabled();
        // The request uses the configured timeout in milliseconds. The callback receives both the
        // resolved id and the caller's adSlotId.
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadSplashAd(adSlot, new SplashLoadCallback(this, sid, adSlotId),
                        GroMoreSdk.getConfig().getSplashTimeoutMillis());
    }

    public final boolean showSplash(ViewGroup container, String adSlotId) {
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        // The policy check compares adCode with the id passed at show time.
        AdError policyError = AdPolicyChecker.checkPolicy(AdType.SPLASH, adCode, adSlotId);
        if (policyError != null) {
            splashListener.onError(policyError.getCode(), policyError.getMessage());
            GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.SPLASH,
                            GroMoreAdStatus.ERROR, adCode).setCode(policyError.getCode())
                    .setMessage(policyError.getMessage()).build();
            adapter.getClass();
            notifyStatus(event);
            return false;
        }
        // Both the ad and its view are required; destroySplash clears both.
        if (splashAd == null || splashView == null) {
            splashListener.onError(-1, "Splash ad is not ready.");
            adapter.getClass();
            notifyStatus(AdEventFactory.create(GroMoreAdType.SPLASH, GroMoreAdStatus.ERROR, adCode,
                    -1, "Splash ad is not ready."));
            return false;
        }
        // Only the first show records its slot id; later calls keep that id.
        if (state != null && !state.shown) {
            state.slotId = adSlotId;
            state.shown = true;
        }
        // A FrameLayout gets its own LayoutParams type; in both branches the view fills the
        // container.
        if (container instanceof FrameLayout) {
            AdContainerManager.attachView(container, splashView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            AdContainerManager.attachView(container, splashView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return true;
    }

    /**
     * Releases the current ad through its mediation manager and clears the ad, view, adCode and
     * state. The container, adSlotId and listener are left for the load methods to set.
     */
    public final void destroySplash() {
        AdContainerManager.detachView(splashView);
        CSJSplashAd previousAd = splashAd;
        // An ad without a mediation manager is dropped without a destroy call.
        if (previousAd != null && previousAd.getMediationManager() != null) {
            previousAd.getMediationManager().destroy();
        }
        splashAd = null;
        splashView = null;
        adCode = null;
        state = null;
    }

    // Sends every splash status to the SDK's event reporter and the caller's listener.
    public final void notifyStatus(GroMoreAdEvent event) {
        adapter.getClass();
        // The listener is read once before reporting; when it is null, only the report is made.
        GroMoreSplashListener listener = splashListener;
        GroMoreSdk.eventReporter.helper.reportAdEvent(event);
        if (listener != null) {
            listener.onStatusChanged(event);
        }
    }
}
