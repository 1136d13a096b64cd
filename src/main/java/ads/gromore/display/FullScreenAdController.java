/*
 * Loads and shows one full-screen video ad at a time through the ad SDK. The loaded ad, its slot
 * id and the caller's listener sit in public fields, which the load and interaction listeners read
 * and write back. loadFullScreenAd resets that state, validates the configuration and starts an
 * asynchronous load; FullScreenLoadListener later stores the result in fullScreenAd.
 * showFullScreenAd only succeeds after such a load. It runs a policy check, then attaches a
 * FullScreenInteractionListener that handles show-time events. Each status event is sent through
 * dispatchStatus.
 */
package ads.gromore.display;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.FullScreenAdManager;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreFullScreenListener;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class FullScreenAdController {
    public final FullScreenAdManager adManager;
    /**
     * Slot id the current ad was loaded for. It is null until a load passes validation, and it is
     * what the policy check and show-time events use.
     */
    public String slotId;
    /**
     * Written by FullScreenLoadListener on load or cache success; null means there is nothing to
     * show.
     */
    public TTFullScreenVideoAd fullScreenAd;
    public GroMoreFullScreenListener listener = new GroMoreFullScreenListener();

    public FullScreenAdController(FullScreenAdManager adManager) {
        this.adManager = adManager;
    }

    public void loadFullScreenAd(Context context, String preferredSlotId, GroMoreFullScreenListener nextListener) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        // The listener is swapped before any validation, so even an early failure reaches the new
        // caller's listener instead of the previous one.
        listener = nextListener == null ? new GroMoreFullScreenListener() : nextListener;
        // Releases the previous ad's mediation resources and clears state. A show attempted while
        // this load is pending then fails as not ready instead of replaying the old ad.
        if (fullScreenAd != null && fullScreenAd.getMediationManager() != null) {
            fullScreenAd.getMediationManager().destroy();
        }
        fullScreenAd = null;
        slotId = null;
        String resolvedSlotId;
        try {
            AdConfigChecks.requireAdsEnabled();
            if (!GroMoreSdk.isReady()) {
                throw new IllegalStateException("GroMore SDK is not ready yet.");
            }
            resolvedSlotId = AdConfigChecks.resolveSlotId(
                    preferredSlotId,
                    GroMoreSdk.getSlotConfig().getFullScreenCodeId(),
                    "Full screen");
        } catch (IllegalStateException exception) {
            // A validation failure becomes an error callback with code -1 plus an ERROR event. The
            // event is tagged with the unresolved preferred id, because no resolved id exists yet.
            listener.onError(-1, exception.getMessage());
            dispatchStatus(
                    GroMoreSdk.buildAdEvent(
                            GroMoreAdType.FULL_SCREEN,
                            GroMoreAdStatus.ERROR,
                            preferredSlotId)
                            .setCode(-1)
                            .setMessage(exception.getMessage())
                            .build());
            return;
        }
        slotId = resolvedSlotId;
        dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.FULL_SCREEN,
                        GroMoreAdStatus.LOAD_START,
                        resolvedSlotId).build());
        // Checked again right before the SDK request; anything it throws here is not caught by
        // this method.
        AdConfigChecks.requireAdsEnabled();
        // Completes asynchronously. The load listener keeps resolvedSlotId, so its events carry
        // the id this call resolved.
        TTAdSdk.getAdManager().createAdNative(context)
                .loadFullScreenVideoAd(
                        AdSlotFactory.buildSlot(resolvedSlotId, TTAdLoadType.LOAD),
                        new FullScreenLoadListener(this, resolvedSlotId));
    }

    public boolean showFullScreenAd(Activity activity, String requestedSlotId) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // The policy check receives both the loaded slot id and the id the caller asks to show.
        // Any error returned stops the show and makes the method return false.
        AdError policyError = AdPolicyChecker.checkPolicy(AdType.FULL_SCREEN, slotId, requestedSlotId);
        if (policyError != null) {
            listener.onError(policyError.getCode(), policyError.getMessage());
            dispatchStatus(
                    GroMoreSdk.buildAdEvent(
                            GroMoreAdType.FULL_SCREEN,
                            GroMoreAdStatus.ERROR,
                            slotId)
                            .setCode(policyError.getCode())
                            .setMessage(policyError.getMessage())
                            .build());
            return false;
        }
        // Reached when no load was made, a load is still pending, or the last load failed.
        if (fullScreenAd == null) {
            String message = "Full screen ad is not ready.";
            listener.onError(-1, message);
            dispatchStatus(
                    AdEventFactory.create(
                            GroMoreAdType.FULL_SCREEN,
                            GroMoreAdStatus.ERROR,
                            slotId,
                            -1,
                            message));
            return false;
        }
        // A fresh interaction listener is attached on every show and tagged with the requested id.
        fullScreenAd.setFullScreenVideoAdInteractionListener(
                new FullScreenInteractionListener(this, requestedSlotId));
        fullScreenAd.showFullScreenVideoAd(activity);
        // True only means the show was requested; display, clicks and closing are reported later
        // through the interaction listener.
        return true;
    }

    public void dispatchStatus(GroMoreAdEvent event) {
        // The listener is read once into a local, so the same reference is null-checked and
        // called. The event goes to the SDK reporter before the listener sees it.
        GroMoreFullScreenListener currentListener = listener;
        GroMoreSdk.eventReporter.helper.reportAdEvent(event);
        if (currentListener != null) {
            currentListener.onStatusChanged(event);
        }
    }
}
