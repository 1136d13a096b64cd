/*
 * Bridges the load events of one banner request. onError forwards the error to the listener,
 * reports an ERROR event, passes it to onStatusChanged and destroys the holder; onReady runs a
 * pre-load check and either takes the same error path with the check's AdError or starts the real
 * banner load with a BannerLoadListener that wraps this adapter. Both callbacks return at once
 * when the holder is already destroyed, so events after a destroy are dropped.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;

/**
 * Banner 回调适配 — 就绪时校验并加载横幅广告，出错时通知监听器、上报事件并销毁持有者。
 */
public final class BannerCallbackAdapter implements AdEventListener {

    /**
     * Request-time snapshots; onReady loads with these values, not with any later activity,
     * request or container.
     */
    public final AdHandleWrapper adHolder;
    public final String codeId;
    public final String adCode;
    public final GroMoreBannerListener bannerListener;
    public final GroMoreSdk.BannerAd bannerAd;
    public final Activity hostActivity;
    public final GroMoreSdk.BannerRequest bannerRequestSnapshot;
    public final ViewGroup containerSnapshot;

    /**
     * 构造 Banner 专用回调适配器
     * @param holder 广告持有者包装，持有 destroyed 标志
     * @param codeId 广告单元 ID
     * @param adCode 广告场景
     * @param bannerListener 横幅加载结果监听器
     * @param bannerAd 横幅广告实现
     * @param hostActivity 宿主 Activity 快照
     * @param bannerRequestSnapshot 横幅请求快照
     * @param containerSnapshot 容器快照
     */
    public BannerCallbackAdapter(
            AdHandleWrapper holder,
            String codeId,
            String adCode,
            GroMoreBannerListener bannerListener,
            GroMoreSdk.BannerAd bannerAd,
            Activity hostActivity,
            GroMoreSdk.BannerRequest bannerRequestSnapshot,
            ViewGroup containerSnapshot
    ) {
        this.adHolder = holder;
        this.codeId = codeId;
        this.adCode = adCode;
        this.bannerListener = bannerListener;
        this.bannerAd = bannerAd;
        this.hostActivity = hostActivity;
        this.bannerRequestSnapshot = bannerRequestSnapshot;
        this.containerSnapshot = containerSnapshot;
    }

    @Override
    public final void onError(int code, String msg) {
        if (adHolder.destroyed) {
            return;
        }
        // Order is listener error, event report, status change, then destroy; destroying last
        // makes any later onError or onReady return early.
        bannerListener.onError(code, msg);
        GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.BANNER, GroMoreAdStatus.ERROR, codeId, code, msg);
        GroMoreSdk.eventReporter.helper.reportAdEvent(event);
        bannerListener.onStatusChanged(event);
        adHolder.destroy();
    }

    @Override
    public final void onReady() {
        if (adHolder.destroyed) {
            return;
        }
        // A non-null AdError blocks the load; null means the banner may be loaded.
        AdError preloadError = AdErrorFactory.buildAdError(AdType.BANNER, codeId, adCode);
        if (preloadError != null) {
            bannerListener.onError(preloadError.getCode(), preloadError.getMessage());
            // The event is built with the builder here because code and message come from the
            // AdError rather than from callback arguments.
            GroMoreAdEvent event = GroMoreSdk.buildAdEvent(
                            GroMoreAdType.BANNER,
                            GroMoreAdStatus.ERROR,
                            codeId)
                    .setCode(preloadError.getCode())
                    .setMessage(preloadError.getMessage())
                    .build();
            GroMoreSdk.eventReporter.helper.reportAdEvent(event);
            bannerListener.onStatusChanged(event);
            adHolder.destroy();
            return;
        }
        // The holder is left alive on this path, so errors from the load itself still pass the
        // destroyed check.
        bannerAd.load(hostActivity, bannerRequestSnapshot, new BannerLoadListener(this));
    }
}
