/*
 * Puts whichever GroMore ad objects it was built with behind the AdHandle interface, forwarding
 * show and destroy with the adKey. destroy releases every non-null ad once and marks the handle
 * destroyed, after which both show methods return false. Each show method tries its ads in a fixed
 * order and uses the first non-null one, so a handle holding more than one ad shows only the
 * first.
 */
package app.ads.provider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.gromore.GroMoreSdk;

/**
 * GroMore 聚合广告句柄。
 *
 * <p>内部持有一种实际广告实例（开屏/激励/全屏/横幅/信息流/Draw），只转发展示与销毁。
 */
public final class GroMoreAdHandle implements AdHandle {

    public final GroMoreSdk.SplashAd splashAd;
    public final GroMoreSdk.RewardedAd rewardedAd;
    public final PreloadedAd fullScreenAd;
    public final GroMoreSdk.BannerAd bannerAd;
    public final GroMoreSdk.FeedAd feedAd;
    public final GroMoreSdk.DrawAd drawAd;

    /** 展示时透传给 GroMore SDK 的广告业务 key（请求的 adKey） */
    public final String adKey;

    /**
     * Set by destroy; once true, show returns false and further destroy calls return at once.
     */
    public boolean destroyed;

    public GroMoreAdHandle(GroMoreSdk.SplashAd splashAd, GroMoreSdk.RewardedAd rewardedAd,
                    PreloadedAd fullScreenAd, GroMoreSdk.BannerAd bannerAd,
                    GroMoreSdk.FeedAd feedAd, GroMoreSdk.DrawAd drawAd, String adKey) {
        this.splashAd = splashAd;
        this.rewardedAd = rewardedAd;
        this.fullScreenAd = fullScreenAd;
        this.bannerAd = bannerAd;
        this.feedAd = feedAd;
        this.drawAd = drawAd;
        this.adKey = adKey;
    }

    @Override
    public void destroy() {
        if (destroyed) return;
        // The flag is set before the ads are released, so a second call returns immediately.
        destroyed = true;
        if (splashAd != null) splashAd.destroy();
        if (rewardedAd != null) rewardedAd.destroy();
        if (fullScreenAd != null) ((FullScreenAdWrapper) fullScreenAd).fullScreenAd.destroy();
        if (bannerAd != null) bannerAd.destroy();
        if (feedAd != null) feedAd.destroy();
        if (drawAd != null) drawAd.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean show(Activity activity) {
        if (isDestroyed()) return false;
        // A splash ad is placed in the activity's content view (android.R.id.content). With a null
        // activity, or a content view that is not a ViewGroup, this returns false without calling
        // the SDK.
        if (splashAd != null) {
            View content = activity != null ? activity.findViewById(android.R.id.content) : null;
            ViewGroup root = content instanceof ViewGroup ? (ViewGroup) content : null;
            return root != null && splashAd.show(root, adKey);
        }
        // Only splash, rewarded and full-screen ads show through this overload; a handle holding
        // only a banner, feed or draw ad returns false.
        if (rewardedAd != null) return rewardedAd.show(activity, adKey);
        if (fullScreenAd != null) {
            return ((FullScreenAdWrapper) fullScreenAd).fullScreenAd.show(activity, adKey);
        }
        return false;
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        if (isDestroyed()) return false;
        // Splash, banner, feed and draw ads use the given container. Rewarded and full-screen ads
        // fall through to the activity-only overload, which ignores the container.
        if (splashAd != null) return splashAd.show(container, adKey);
        if (bannerAd != null) return bannerAd.show(activity, container, adKey);
        if (feedAd != null) return feedAd.show(activity, container, adKey);
        if (drawAd != null) return drawAd.show(activity, container, adKey);
        return show(activity);
    }
}
