/*
 * Creates splash handles. Each method checks its arguments, wraps the caller's listener, or an
 * empty default, in a guarded listener bound to the handle, and registers a ready callback with
 * GroMoreSdk.readyDispatcher that loads the ad later. The handle is returned right away, before
 * any load happens.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/** 开屏广告创建工厂。 */
public abstract class SplashAdFactory {

    /**
     * 创建开屏句柄，在 SDK 就绪后加载并展示（需要 Activity）。
     */
    public static SplashAdHandle create(Activity activity, String placementId, String posId, GroMoreSplashListener listener) {
        // A null activity throws before any handle is created or any callback is registered.
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }

        SplashAdHandle handle = new SplashAdHandle(placementId, posId);
        // A null listener is replaced by a default instance, so the guarded wrapper always has a
        // delegate.
        GroMoreSplashListener userListener = listener != null ? listener : new GroMoreSplashListener();
        handle.listener = new GuardedSplashListener(handle, userListener, activity, placementId);
        GroMoreSdk.readyDispatcher.whenReady(
                new SplashLoadListener(handle, placementId, posId, activity));
        return handle;
    }

    /**
     * 加载开屏，并在指定容器中展示。容器需为 {@link ViewGroup}。
     */
    public static SplashAdHandle createInContainer(Activity activity, ViewGroup container, String placementId, String posId, GroMoreSplashListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // The container is checked here because the ready callback uses it later, without checking
        // it again.
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }

        SplashAdHandle handle = new SplashAdHandle(placementId, posId);
        GroMoreSplashListener userListener = listener != null ? listener : new GroMoreSplashListener();
        handle.listener = new GuardedContainerSplashListener(handle, userListener, activity, placementId);
        GroMoreSdk.readyDispatcher.whenReady(
                new ContainerSplashListener(handle, placementId, posId, activity, container));
        return handle;
    }
}
