/*
 * Receives the result of loadBannerExpressAd. On success it stores the first returned ad as
 * manager.bannerAd and reports LOAD_SUCCESS; otherwise it reports ERROR. Events use codeId, the
 * slot id resolved at load time.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;

import java.util.List;

public final class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final BannerAdManager manager;
    public final String codeId;

    public BannerLoadListener(BannerAdManager manager, String codeId) {
        this.manager = manager;
        this.codeId = codeId;
    }

    @Override
    public void onError(int code, String message) {
        String errorMessage = AdConfigChecks.firstNonBlank(message, "Banner load failed.");
        manager.listener.onError(code, errorMessage);
        manager.adapter.getClass();
        GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.BANNER, GroMoreAdStatus.ERROR, codeId, code,
                errorMessage);
        manager.notifyStatus(event);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list counts as a failure with code -1, and bannerAd stays null from
        // loadBanner's reset.
        if (ads == null || ads.isEmpty()) {
            manager.listener.onError(-1, "Banner load returned no ad.");
            manager.adapter.getClass();
            GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.BANNER, GroMoreAdStatus.ERROR, codeId, -1,
                    "Banner load returned no ad.");
            manager.notifyStatus(event);
            return;
        }
        // Only the first ad is kept; any extra entries are ignored.
        manager.bannerAd = ads.get(0);
        manager.listener.onLoaded();
        manager.adapter.getClass();
        GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.BANNER,
                GroMoreAdStatus.LOAD_SUCCESS, codeId).build();
        manager.notifyStatus(event);
    }
}
