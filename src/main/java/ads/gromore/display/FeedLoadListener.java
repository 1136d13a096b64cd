/*
 * Turns the SDK's feed load result into controller state and events. On success the first ad
 * becomes the controller's feedAd and the listener hears onLoaded; on an error or an empty result
 * the listener gets onError.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;

import java.util.List;

/**
 * Load callback for one FeedAdController request. slotId is the resolved slot id passed in by
 * loadAd and tags every event.
 */
public final class FeedLoadListener
        implements TTAdNative.FeedAdListener {
    public final FeedAdController controller;
    public final String slotId;

    public FeedLoadListener(FeedAdController controller, String slotId) {
        this.controller = controller;
        this.slotId = slotId;
    }

    @Override
    public void onError(int code, String message) {
        // A blank SDK message is replaced with a fixed text.
        message = AdConfigChecks.firstNonBlank(message, "Feed load failed.");
        controller.listener.onError(code, message);
        controller.dispatchStatus(
                AdEventFactory.create(
                        GroMoreAdType.FEED,
                        GroMoreAdStatus.ERROR,
                        slotId,
                        code,
                        message));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // A null or empty list counts as a failed load with code -1.
        if (ads == null || ads.isEmpty()) {
            controller.listener.onError(-1, "Feed load returned no ad.");
            controller.dispatchStatus(
                    AdEventFactory.create(
                            GroMoreAdType.FEED,
                            GroMoreAdStatus.ERROR,
                            slotId,
                            -1,
                            "Feed load returned no ad."));
            return;
        }
        // Only the first ad is kept, even if adCount asked for more, and it replaces whatever the
        // controller held.
        controller.feedAd = ads.get(0);
        controller.listener.onLoaded();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FEED,
                        GroMoreAdStatus.LOAD_SUCCESS,
                        slotId).build());
    }
}
