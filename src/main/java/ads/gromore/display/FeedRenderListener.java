/*
 * Receives render and interaction callbacks for a feed ad rendered by FeedAdController.showAd.
 * onAdShow reads the SDK's application context and config and reports realtime revenue for the
 * held ad. onRenderSuccess replaces the controller's attached view with the new one inside the
 * container given to showAd. Each callback notifies the controller's listener and then dispatches
 * a status event tagged with the controller's current slot id.
 */
package ads.gromore.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.fenrizo.ads.gromore.AdComponents;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreCollectorApi;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.RealtimeRevenueReporter;
import com.fenrizo.ads.gromore.SdkState;

public final class FeedRenderListener
        implements MediationExpressRenderListener {
    public final FeedAdController host;
    public final ViewGroup container;
    /**
     * The caller's slot key, forwarded with the resolved slot id to revenue reporting.
     */
    public final String slotKey;

    public FeedRenderListener(
            FeedAdController host,
            String slotKey,
            ViewGroup container) {
        this.host = host;
        this.slotKey = slotKey;
        this.container = container;
    }

    @Override
    public void onAdClick() {
        host.listener.onClicked();
        host.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FEED,
                        GroMoreAdStatus.CLICKED,
                        host.slotId).build());
    }

    @Override
    public void onAdShow() {
        TTFeedAd feedAd = host.feedAd;
        String slotId = host.slotId;
        AdComponents components = GroMoreSdk.eventReporter;
        SdkState state = components.core;
        Context context;
        // The application context is read under the state object's lock.
        synchronized (state) {
            context = state.appContext;
        }
        GroMoreSdkConfig config = components.core.getConfig();
        GroMoreCollectorApi collectorApi = RealtimeRevenueReporter.collectorApi;
        // The instanceof check also means nothing is reported when the controller holds no ad.
        if (feedAd instanceof TTFeedAd) {
            RealtimeRevenueReporter.reportRealtimeRevenue(feedAd.getMediationManager(), slotId, slotKey, context, config, "feed");
        }
        host.listener.onShown();
        host.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FEED,
                        GroMoreAdStatus.SHOWN,
                        host.slotId).build());
    }

    @Override
    public void onRenderFail(
            View view,
            String message,
            int code) {
        // Blank messages fall back to a fixed text so the listener always gets one.
        message = AdConfigChecks.firstNonBlank(message, "Feed render failed.");
        host.listener.onError(code, message);
        host.dispatchStatus(
                AdEventFactory.create(
                        GroMoreAdType.FEED,
                        GroMoreAdStatus.ERROR,
                        host.slotId,
                        code,
                        message));
    }

    @Override
    public void onRenderSuccess(
            View view,
            float width,
            float height,
            boolean isExpress) {
        View adView = view;
        // Falls back to the ad's own view when the callback passes none.
        if (adView == null) {
            adView = host.feedAd.getAdView();
        }
        if (adView == null) {
            host.listener.onError(-1, "Feed view is null.");
            host.dispatchStatus(
                    AdEventFactory.create(
                            GroMoreAdType.FEED,
                            GroMoreAdStatus.ERROR,
                            host.slotId,
                            -1,
                            "Feed view is null."));
            return;
        }
        // The old view is detached first, so only the newest feed view stays in a container.
        AdContainerManager.detachView(host.adView);
        host.adView = null;
        // A FrameLayout keeps as much of the view's layout params as possible: a full copy keeps
        // margins, other types keep width and height, and missing params become wrap content;
        // gravity is set to centre.
        if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams;
            ViewGroup.LayoutParams sourceLayoutParams =
                    adView.getLayoutParams();
            if (sourceLayoutParams instanceof FrameLayout.LayoutParams) {
                layoutParams =
                        new FrameLayout.LayoutParams(
                                (FrameLayout.LayoutParams) sourceLayoutParams);
            } else if (sourceLayoutParams != null) {
                layoutParams =
                        new FrameLayout.LayoutParams(
                                sourceLayoutParams.width,
                                sourceLayoutParams.height);
            } else {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.CENTER;
            AdContainerManager.attachView(container, adView, layoutParams);
        } else {
            AdContainerManager.attachView(container, adView, null);
        }
        // Stored after attaching so a later loadAd or dislike selection can detach it.
        host.adView = adView;
        // Unlike the Draw listener, the feed listener also receives whether the render was
        // express.
        host.listener.onRendered(width, height, isExpress);
        host.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FEED,
                        GroMoreAdStatus.RENDER_SUCCESS,
                        host.slotId).setMessage(
                        "width=" + width
                                + ", height=" + height
                                + ", express=" + isExpress)
                        .build());
    }
}
