// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads. Every result comes on the main thread: the ad through the success callback (then the
 * cached or render callbacks the type has), or, for a slot without a code id, an error.
 */
public final class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        StandInAds.post(() -> {
            if (!StandInAds.hasCodeId(slot)) {
                listener.onError(StandInAds.NO_CODE_ID, StandInAds.NO_CODE_ID_MESSAGE);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < StandInAds.count(slot); i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StandInAds.post(() -> {
            if (!StandInAds.hasCodeId(slot)) {
                listener.onError(StandInAds.NO_CODE_ID, StandInAds.NO_CODE_ID_MESSAGE);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < StandInAds.count(slot); i++) {
                ads.add(new TTFeedAd(context, slot));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        StandInAds.post(() -> {
            if (!StandInAds.hasCodeId(slot)) {
                listener.onError(StandInAds.NO_CODE_ID, StandInAds.NO_CODE_ID_MESSAGE);
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < StandInAds.count(slot); i++) {
                ads.add(new TTDrawFeedAd(context, slot));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StandInAds.post(() -> {
            if (!StandInAds.hasCodeId(slot)) {
                listener.onError(StandInAds.NO_CODE_ID, StandInAds.NO_CODE_ID_MESSAGE);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StandInAds.post(() -> {
            if (!StandInAds.hasCodeId(slot)) {
                listener.onError(StandInAds.NO_CODE_ID, StandInAds.NO_CODE_ID_MESSAGE);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** The ad comes at once, so the timeout is never reached. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        StandInAds.post(() -> {
            if (!StandInAds.hasCodeId(slot)) {
                listener.onSplashLoadFail(new CSJAdError(StandInAds.NO_CODE_ID, StandInAds.NO_CODE_ID_MESSAGE));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}
