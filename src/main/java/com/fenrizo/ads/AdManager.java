/*
 * Routes ad load and show requests through a display policy before handing them to the current
 * AdProvider. Each entry point builds or receives an AdRequest and calls checkPolicy. When the
 * policy allows it, the caller's callback is wrapped in a ForwardingAdCallback bound to the shared
 * event listener, and the call goes to the engine. The runAfterFullScreen and runAfterReward
 * families instead check the activity and the policy up front. They then give AdRewardGate a
 * lambda that makes the engine call, and the gate decides when onComplete, onReward or onNoReward
 * run. The engine field is mutable, and each call reads it at the moment it runs.
 */
package com.fenrizo.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.gate.AdEventListener;
import app.ads.gate.AdEventListeners;
import app.ads.gate.AdRewardGate;
import app.ads.gate.ForwardingAdCallback;
import app.ads.gate.MainThreadScheduler;
import app.ads.gate.NoOpAdHandle;
import app.ads.provider.AdProvider;

/**
 * 广告入口。
 */
public final class AdManager {

    /**
     * Returns an AdError to block a request or null to allow it. The constructor falls back to
     * AdDisplayPolicy::evaluate when given null, so this field is never null.
     */
    public final AdRequestHandler displayPolicy;
    /**
     * Gate shared by every runAfterFullScreen and runAfterReward call on this manager, built with
     * a MainThreadScheduler.
     */
    public final AdRewardGate delayedRunner = new AdRewardGate(new MainThreadScheduler());
    /**
     * Listener handed to each ForwardingAdCallback that wrapCallback creates.
     */
    public final AdEventListener dispatcher = AdEventListeners.DELEGATING;

    /**
     * Not final so AdSdk.initialize can point the shared default manager at a new provider. Entry
     * points and the gate lambdas read it when they run, not when the manager was built.
     */
    public AdProvider engine;

    public AdManager(AdProvider engine) {
        // Uses the default policy AdDisplayPolicy::evaluate.
        this(engine, AdDisplayPolicy::evaluate);
    }

    public AdManager(AdProvider engine, AdRequestHandler displayPolicy) {
        this.displayPolicy = displayPolicy != null ? displayPolicy : AdDisplayPolicy::evaluate;
        this.engine = engine;
    }

    // ==================== 工具 ====================

    /**
     * 检查广告策略，不允许时通知回调并返回错误结果。
     *
     * @return 若不允许展示，返回已通知错误回调的 {@link NoOpAdHandle}；否则返回 null 继续执行。
     */
    public final NoOpAdHandle checkPolicy(AdCallback callback, AdRequest request) {
        // A null result means the policy allows the request.
        AdError error = displayPolicy.handleRequest(request);
        if (error == null) return null;
        // Dereferences engine, so a null engine throws NullPointerException here, before any
        // callback is notified.
        engine.getClass();
        // A not-ready config is not treated as a refusal: the method returns null, the callback is
        // not notified, and the caller goes on to the engine.
        if (error.getCode() == AdDisplayPolicy.AD_CONFIG_NOT_READY) return null;
        // Any other error is reported to the callback, if one was given, and the returned
        // NoOpAdHandle tells the caller to stop.
        if (callback != null) {
            callback.onError(error);
        }
        return NoOpAdHandle.INSTANCE;
    }

    /**
     * 用事件监听器包装原始回调；已包装的回调原样返回。
     */
    public final ForwardingAdCallback wrapCallback(Activity activity, AdRequest request, AdCallback callback) {
        AdEventListener listener = dispatcher;
        AdCallback wrapped = callback;
        // A callback that is already a ForwardingAdCallback is returned as is, so it is not
        // wrapped twice. A null callback is not an instance, so it still gets wrapped.
        if (!(wrapped instanceof ForwardingAdCallback)) {
            if (listener == null) {
                listener = AdEventListeners.NO_OP;
            }
            wrapped = new ForwardingAdCallback(activity, request, callback, listener);
        }
        // The cast always succeeds: wrapped is either the original ForwardingAdCallback or the one
        // just built.
        return (ForwardingAdCallback) wrapped;
    }

    // ---------- 无视图：加载 ----------

    public AdHandle load(Activity activity, AdRequest request, AdCallback callback) {
        // A policy refusal ends here with a no-op handle. Otherwise the request goes to
        // engine.load with no container.
        NoOpAdHandle earlyReturn = checkPolicy(callback, request);
        if (earlyReturn != null) return earlyReturn;
        return engine.load(activity, request, wrapCallback(activity, request, callback));
    }

    /** @deprecated 请使用 {@link #load(Activity, AdRequest, AdCallback)} */
    @Deprecated
    public AdHandle load(Activity activity, AdScene scene, AdCallback callback) {
        // Builds a request with only the scene set, so adKey stays null and the other fields keep
        // the builder defaults.
        return load(activity, AdRequest.newBuilder(scene).build(), callback);
    }

    public AdHandle load(Activity activity, AdScene scene, String adKey, AdCallback callback) {
        return load(activity, AdRequest.newBuilder(scene).setAdKey(adKey).build(), callback);
    }

    // ---------- 无视图：展示 ----------

    public AdHandle show(Activity activity, AdRequest request, AdCallback callback) {
        NoOpAdHandle earlyReturn = checkPolicy(callback, request);
        if (earlyReturn != null) return earlyReturn;
        // Show paths call engine.loadIn, while load paths call engine.load or loadAdWithContainer.
        return engine.loadIn(activity, request, wrapCallback(activity, request, callback));
    }

    /** @deprecated 请使用 {@link #show(Activity, AdRequest, AdCallback)} */
    @Deprecated
    public AdHandle show(Activity activity, AdScene scene, AdCallback callback) {
        return show(activity, AdRequest.newBuilder(scene).build(), callback);
    }

    public AdHandle show(Activity activity, AdScene scene, String adKey, AdCallback callback) {
        return show(activity, AdRequest.newBuilder(scene).setAdKey(adKey).build(), callback);
    }

    // ---------- 有容器：加载 ----------

    public AdHandle load(Activity activity, ViewGroup adContainer, AdRequest request, AdCallback callback) {
        NoOpAdHandle earlyReturn = checkPolicy(callback, request);
        if (earlyReturn != null) return earlyReturn;
        // Container variant: the ViewGroup is passed straight to the engine along with the wrapped
        // callback.
        return engine.loadAdWithContainer(activity, adContainer, request, wrapCallback(activity, request, callback));
    }

    /** @deprecated 请使用 {@link #load(Activity, ViewGroup, AdRequest, AdCallback)} */
    @Deprecated
    public AdHandle load(Activity activity, ViewGroup adContainer, AdScene scene, AdCallback callback) {
        return load(activity, adContainer, AdRequest.newBuilder(scene).build(), callback);
    }

    public AdHandle load(Activity activity, ViewGroup adContainer, AdScene scene, String adKey, AdCallback callback) {
        return load(activity, adContainer, AdRequest.newBuilder(scene).setAdKey(adKey).build(), callback);
    }

    // ---------- 有容器：展示 ----------

    public AdHandle show(Activity activity, ViewGroup adContainer, AdRequest request, AdCallback callback) {
        NoOpAdHandle earlyReturn = checkPolicy(callback, request);
        if (earlyReturn != null) return earlyReturn;
        return engine.loadIn(activity, adContainer, request, wrapCallback(activity, request, callback));
    }

    /** @deprecated 请使用 {@link #show(Activity, ViewGroup, AdRequest, AdCallback)} */
    @Deprecated
    public AdHandle show(Activity activity, ViewGroup adContainer, AdScene scene, AdCallback callback) {
        return show(activity, adContainer, AdRequest.newBuilder(scene).build(), callback);
    }

    public AdHandle show(Activity activity, ViewGroup adContainer, AdScene scene, String adKey, AdCallback callback) {
        return show(activity, adContainer, AdRequest.newBuilder(scene).setAdKey(adKey).build(), callback);
    }

    // ==================== 插屏广告：onComplete 延后执行 ====================

    /**
     * 展示插屏广告后执行回调，默认等待 5000 毫秒。
     */
    @Deprecated
    public void runAfterFullScreen(
            Activity activity,
            AdScene fullScreenScene,
            Runnable onComplete) {
        // Defaults to no ad key and a 5000 ms wait.
        runAfterFullScreen(activity, fullScreenScene, null, 5000L, onComplete);
    }

    /**
     * 展示插屏广告后执行回调，timeoutMillis 为等待时长。
     */
    @Deprecated
    public void runAfterFullScreen(
            Activity activity,
            AdScene fullScreenScene,
            long timeoutMillis,
            Runnable onComplete) {
        runAfterFullScreen(activity, fullScreenScene, null, timeoutMillis, onComplete);
    }

    public void runAfterFullScreen(
            Activity activity,
            AdScene fullScreenScene,
            String adKey,
            Runnable onComplete) {
        // Same 5000 ms default as the deprecated overloads.
        runAfterFullScreen(activity, fullScreenScene, adKey, 5000L, onComplete);
    }

    public void runAfterFullScreen(
            Activity activity,
            AdScene fullScreenScene,
            String adKey,
            long timeoutMillis,
            Runnable onComplete) {
        // adKey may be null here; setAdKey stores whatever is passed.
        AdRequest request = AdRequest.newBuilder(fullScreenScene).setAdKey(adKey).build();
        // canShowPreCheck runs now, before the gate gets involved. The lambda defers the engine
        // call until the gate invokes it with its own callback cb, which is then wrapped like any
        // other callback.
        delayedRunner.showWithTimeout(
                canShowPreCheck(activity, request),
                cb -> engine.loadIn(activity, request, wrapCallback(activity, request, cb)),
                timeoutMillis,
                onComplete);
    }

    // ==================== 激励广告：按奖励结果延后执行 ====================

    /**
     * 兼容旧接口。
     */
    @Deprecated
    public void runAfterReward(
            Activity activity,
            AdScene rewardScene,
            Runnable onComplete) {
        // The single runnable becomes onReward, and onNoReward is null.
        runAfterReward(activity, rewardScene, null, onComplete, null);
    }

    /**
     * 兼容旧接口。
     */
    @Deprecated
    public void runAfterReward(
            Activity activity,
            AdScene rewardScene,
            String adKey,
            Runnable onComplete) {
        runAfterReward(activity, rewardScene, adKey, onComplete, null);
    }

    /**
     * 展示激励广告，并按奖励结果执行 onReward 或 onNoReward。
     */
    @Deprecated
    public void runAfterReward(
            Activity activity,
            AdScene rewardScene,
            Runnable onReward,
            Runnable onNoReward) {
        runAfterReward(activity, rewardScene, null, onReward, onNoReward);
    }

    public void runAfterReward(
            Activity activity,
            AdScene rewardScene,
            String adKey,
            Runnable onReward,
            Runnable onNoReward) {
        // Default wait of 5000 ms, matching runAfterFullScreen.
        runAfterReward(activity, rewardScene, adKey, 5000L, onReward, onNoReward);
    }

    public void runAfterReward(
            Activity activity,
            AdScene rewardScene,
            long timeoutMillis,
            Runnable onReward,
            Runnable onNoReward) {
        runAfterReward(activity, rewardScene, null, timeoutMillis, onReward, onNoReward);
    }

    public void runAfterReward(
            Activity activity,
            AdScene rewardScene,
            String adKey,
            long timeoutMillis,
            Runnable onReward,
            Runnable onNoReward) {
        AdRequest request = AdRequest.newBuilder(rewardScene).setAdKey(adKey).build();
        // Same shape as runAfterFullScreen, but the gate gets separate runnables for the rewarded
        // and unrewarded outcomes.
        delayedRunner.showWithRewardGate(
                canShowPreCheck(activity, request),
                cb -> engine.loadIn(activity, request, wrapCallback(activity, request, cb)),
                timeoutMillis,
                onReward,
                onNoReward);
    }

    /**
     * Boolean form of checkPolicy for the gated paths. It never notifies a callback, and it also
     * refuses a null, finishing or destroyed activity.
     */
    private boolean canShowPreCheck(Activity activity, AdRequest request) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        AdError error = displayPolicy.handleRequest(request);
        if (error != null) {
            engine.getClass();
            // Mirrors checkPolicy: a not-ready config still counts as showable, while any other
            // policy error blocks.
            if (error.getCode() != AdDisplayPolicy.AD_CONFIG_NOT_READY) {
                return false;
            }
        }

        return true;
    }
}
