/*
 * Handles the dislike dialog for a banner. When the user picks a reason, the banner view is
 * detached and forgotten, the caller's listener gets onClosed, and a CLOSED event carrying the
 * dialog's code and message goes through notifyStatus.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;

public final class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final BannerAdManager manager;

    public BannerDislikeListener(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int code, String message, boolean enforce) {
        AdContainerManager.detachView(manager.bannerView);
        // Only the view is cleared; bannerAd stays set until the next loadBanner destroys it.
        manager.bannerView = null;
        manager.listener.onClosed(message);
        manager.adapter.getClass();
        GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.BANNER, GroMoreAdStatus.CLOSED,
                manager.adSlotId, code, message);
        manager.notifyStatus(event);
    }

    @Override
    public void onCancel() {
    }
}
