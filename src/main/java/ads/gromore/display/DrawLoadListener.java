/*
 * Receives the result of a draw feed ad request made for a DrawAdController. The first returned ad
 * is stored in the controller's drawAd and LOAD_SUCCESS is dispatched. An empty result or a load
 * error calls the controller listener's onError and dispatches an ERROR event. Every event uses
 * codeId, the id this listener was created with.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;

import java.util.List;

public final class DrawLoadListener implements TTAdNative.DrawFeedAdListener {

    public final DrawAdController manager;
    public final String codeId;

    public DrawLoadListener(DrawAdController manager, String codeId) {
        this.manager = manager;
        this.codeId = codeId;
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        // A null or empty list counts as a failure with code -1.
        if (ads == null || ads.isEmpty()) {
            manager.listener.onError(-1, "Draw load returned no ad.");
            manager.manager.getClass();
            GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.DRAW,
                    GroMoreAdStatus.ERROR, codeId, -1, "Draw load returned no ad.");
            manager.dispatchStatus(event);
            return;
        }
        // Only the first ad is kept; any extra entries are ignored.
        manager.drawAd = ads.get(0);
        manager.listener.onLoaded();
        manager.manager.getClass();
        GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.DRAW,
                GroMoreAdStatus.LOAD_SUCCESS, codeId).build();
        manager.dispatchStatus(event);
    }

    @Override
    public void onError(int code, String message) {
        // The SDK's error code is passed through unchanged to both the listener and the event.
        String errorMessage = AdConfigChecks.firstNonBlank(message, "Draw load failed.");
        manager.listener.onError(code, errorMessage);
        manager.manager.getClass();
        GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.DRAW,
                GroMoreAdStatus.ERROR, codeId, code, errorMessage);
        manager.dispatchStatus(event);
    }
}
