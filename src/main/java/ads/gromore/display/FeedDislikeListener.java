/*
 * Handles the dislike dialog for a feed ad. Picking a reason removes the ad's view from its
 * container, clears the controller's reference and reports a close; showing or cancelling the
 * dialog does nothing.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;

public final class FeedDislikeListener
        implements TTAdDislike.DislikeInteractionCallback {
    public final FeedAdController controller;

    public FeedDislikeListener(FeedAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(
            int position,
            String value,
            boolean enforce) {
        AdContainerManager.detachView(controller.adView);
        controller.adView = null;
        // The listener gets the chosen reason; in the event the option position becomes the code
        // and the reason the message.
        controller.listener.onClosed(value);
        controller.dispatchStatus(
                AdEventFactory.create(
                        GroMoreAdType.FEED,
                        GroMoreAdStatus.CLOSED,
                        controller.slotId,
                        position,
                        value));
    }

    @Override
    public void onCancel() {
    }
}
