/*
 * Handles the dislike dialog for a draw ad. When a reason is picked, it detaches and clears the
 * DrawAdController's adView, calls the controller listener's onClosed, and passes a DRAW CLOSED
 * event with the controller's slotId and the dialog's code and message to dispatchStatus. Showing
 * and cancelling the dialog do nothing.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;

public final class DrawDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final DrawAdController manager;

    public DrawDislikeListener(DrawAdController manager) {
        this.manager = manager;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int code, String message, boolean enforce) {
        AdContainerManager.detachView(manager.adView);
        manager.adView = null;
        manager.listener.onClosed(message);
        manager.manager.getClass();
        GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.DRAW,
                GroMoreAdStatus.CLOSED, manager.slotId, code, message);
        manager.dispatchStatus(event);
    }

    @Override
    public void onCancel() {
    }
}
