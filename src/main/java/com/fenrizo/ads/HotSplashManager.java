/*
 * Thin public wrapper that forwards each call to a single provider-side controller created around
 * the given AdManager. isReady requires both the controller's active and cacheReady flags. stop
 * starts an asynchronous reset, which may finish after stop returns.
 */
package com.fenrizo.ads;

import android.app.Activity;

// The controller is app.ads.provider.HotSplashManager, written in full (same simple name).

/** 热启动开屏广告控制器。 */
public final class HotSplashManager {
    public final app.ads.provider.HotSplashManager controller;

    public HotSplashManager(AdManager manager) {
        controller = new app.ads.provider.HotSplashManager(manager);
    }

    public void clearCache() {
        controller.clearForHost();
    }

    /** 返回当前热启动开屏是否可以展示。 */
    public boolean isReady() {
        return controller.active && controller.cacheReady;
    }

    public boolean start(Activity activity) {
        return controller.start(activity);
    }

    public void stop() {
        controller.resetAsync();
    }

    public void suppressNextShow() {
        controller.markSuppressed();
    }
}
