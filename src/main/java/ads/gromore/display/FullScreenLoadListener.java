/*
 * Receives the asynchronous result of one full-screen load request and writes it back to the
 * controller. A loaded or cached ad is stored in fullScreenAd. Each outcome is passed to the
 * controller's listener and dispatched as a status event tagged with the slot id fixed at request
 * time.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final FullScreenAdController controller;
    public final String slotId;

    public FullScreenLoadListener(FullScreenAdController controller, String slotId) {
        this.controller = controller;
        this.slotId = slotId;
    }

    @Override
    public void onError(int code, String message) {
        // firstNonBlank picks between the SDK's message and a fixed fallback text, and both the
        // callback and the event use the picked text.
        String fallbackMessageOnError = AdConfigChecks.firstNonBlank(message, "Full screen load failed.");
        controller.listener.onError(code, fallbackMessageOnError);
        controller.dispatchStatus(
                AdEventFactory.create(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.ERROR,
                        slotId,
                        code,
                        fallbackMessageOnError));
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        controller.fullScreenAd = ad;
        controller.listener.onLoaded();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.LOAD_SUCCESS,
                        slotId).build());
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // The cached ad replaces the reference stored by onFullScreenVideoAdLoad, so a later show
        // uses the cached instance.
        controller.fullScreenAd = ad;
        controller.listener.onCached();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.CACHE_SUCCESS,
                        slotId).build());
    }
}
