/*
 * Static holder that wires the SDK together. It keeps the application context, the current config
 * and the active AdProvider, and exposes one shared AdManager, HotSplashManager and
 * AdShortcutManager. initialize cancels the previous provider's pending preload, destroys its
 * cached ad and installs a new provider into the shared manager. It then configures feedback, the
 * GroMore SDK and the hot splash controller from the config, and marks the SDK initialized last.
 * The other methods pass calls through to GroMoreSdk or FeedbackManager, and several status
 * queries catch any Throwable and report false or null instead.
 */
package com.fenrizo.ads;

import android.app.Activity;
import android.content.Context;

import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;

import feedback.FeedbackManager;
import app.ads.provider.AdLoader;
import app.ads.provider.AdProvider;
import app.ads.provider.Cancelable;
import app.ads.provider.HalfScreenReadyCallback;
import app.ads.provider.PendingLoad;
import app.ads.provider.PreloadedAd;
import app.shortcut.ShortcutPublisher;

/**
 * 广告门面类。
 *
 * <p>负责 SDK 的初始化、初始化状态查询以及默认 {@link AdManager} 的管理。
 */
public final class AdSdk {

    /**
     * 初始化回调接口。
     */
    public interface StartCallback {

        /** 启动成功。 */
        void onSuccess();

        /**
         * 启动失败。
         *
         * @param error 失败原因。
         */
        void onFailure(AdError error);
    }

    /**
     * Set only at the end of initialize, so an exception thrown earlier in initialize leaves it
     * false.
     */
    public static boolean initialized;
    public static AdConfig adConfig;
    public static Context applicationContext;

    /**
     * Starts as a provider with a null config so defaultManager has an engine before initialize,
     * which replaces it.
     */
    public static AdProvider engine = new AdProvider(null);

    /**
     * Final and shared: initialize swaps its engine field instead of creating a new manager, so a
     * reference obtained earlier sees the new provider.
     */
    public static final AdManager defaultManager = new AdManager(engine);
    /**
     * Built over defaultManager. initialize releases its controller and inits it again with the
     * new config.
     */
    public static final HotSplashManager hotSplashManager = new HotSplashManager(defaultManager);
    public static final AdShortcutManager shortcutManager = new AdShortcutManager(ShortcutPublisher.DEFAULT);

    /** 初始化 SDK。 */
    public static void initialize(Context context, AdConfig adConfig) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (adConfig == null) {
            throw new IllegalArgumentException("adConfig == null");
        }
        // Releases the hot splash controller before any state changes. It is initialized again
        // near the end with the new config.
        hotSplashManager.controller.release();
        // Keeps only the application context, not the passed context itself.
        AdSdk.applicationContext = context.getApplicationContext();
        AdSdk.adConfig = adConfig;
        // 取消旧 provider 尚未完成的加载并释放已缓存的广告
        AdLoader loader = engine.preloader;
        PreloadedAd releasedAd;
        // Locks the old provider's loader while its retry task and pending load are cleared, so
        // retryTask becomes Cancelable.NONE and currentLoad becomes null together.
        synchronized (loader) {
            Cancelable task = loader.retryTask;
            if (task != null) {
                task.cancel();
            }
            loader.retryTask = Cancelable.NONE;
            loader.pendingRetry = null;
            PendingLoad pendingLoad = loader.currentLoad;
            if (pendingLoad != null) {
                AdLoader.cancelPendingLoad(pendingLoad);
                // Takes the ad held by the pending load so it can be destroyed after the lock is
                // released.
                releasedAd = loader.currentLoad.ad;
                loader.currentLoad = null;
            } else {
                releasedAd = null;
            }
        }
        // Destroyed outside the synchronized block; releasedAd is null when nothing was pending.
        AdLoader.destroyCachedAd(releasedAd);
        // The new provider replaces both the static engine and the shared manager's engine, so
        // later AdManager calls use it.
        engine = new AdProvider(adConfig);
        defaultManager.engine = engine;
        FeedbackManager.init(AdSdk.applicationContext, adConfig.getFeedbackConfig());
        GroMoreSdkConfig.Builder configBuilder = new GroMoreSdkConfig.Builder(adConfig.getAppId(), adConfig.getAppName())
                .setApiAppId(adConfig.getApiAppId())
                .setChannel(adConfig.getChannel())
                .setDebug(adConfig.isDebug())
                .setSlotConfig(adConfig.getSlotConfig())
                .setSplashTimeoutMillis(adConfig.getSplashTimeoutMillis())
                .setUseMediation(adConfig.isUseMediation())
                .setUmengAppKey(adConfig.getUmengAppKey())
                .setUmengPushSecret(adConfig.getUmengPushSecret())
                .setTrack(adConfig.getTrack())
                .setAppMark(adConfig.getAppMark())
                .setAdSwitchRequestUrl(adConfig.getAdSwitchRequestUrl())
                .setRealtimeRevenueUploadUrl(adConfig.getRealtimeRevenueUploadUrl())
                .setRealtimeRevenueOaid(adConfig.getRealtimeRevenueOaid())
                .setRealtimeRevenueDeviceId(adConfig.getRealtimeRevenueDeviceId())
                .setRealtimeRevenueUserId(adConfig.getRealtimeRevenueUserId())
                .setFullScreenPreloadEnabled(adConfig.isFullScreenPreloadEnabled())
                .setFullScreenPreloadConcurrent(adConfig.getFullScreenPreloadConcurrent())
                .setFullScreenPreloadIntervalSeconds(adConfig.getFullScreenPreloadIntervalSeconds());
        // Only a non-null override is passed on; null leaves the builder's own ads-enabled
        // setting.
        Boolean configuredAdsEnabled = adConfig.getAdsEnabledOverride();
        if (configuredAdsEnabled != null) {
            configBuilder.setAdsEnabled(configuredAdsEnabled);
        }
        GroMoreSdk.initialize(AdSdk.applicationContext, configBuilder.build());
        AdProvider provider = engine;
        Context appContext = AdSdk.applicationContext;
        if (appContext != null) {
            Context outerContext = appContext.getApplicationContext();
            Context readyContext = outerContext != null ? outerContext : appContext;
            // Registers the new provider with a callback for when GroMore reports ready. It uses
            // the application context, or appContext itself if getApplicationContext returns null.
            GroMoreSdk.runWhenSdkReady(new HalfScreenReadyCallback(provider, readyContext));
        }
        hotSplashManager.controller.init(
                AdSdk.applicationContext,
                adConfig.getHotSplashConfig(),
                adConfig.getSlotConfig() != null ? adConfig.getSlotConfig().getSplashCodeId() : null);
        // Set last, only after every step above has completed without throwing.
        initialized = true;
    }

    /** 返回当前已初始化的 SDK 配置。 */
    public static AdConfig getConfig() {
        return adConfig;
    }

    /** 返回 SDK 初始化时持有的 Application Context。 */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** SDK 是否已完成初始化。 */
    public static boolean isInitialized() {
        return initialized;
    }

    /** 返回默认的广告入口。 */
    public static AdManager manager() {
        return defaultManager;
    }

    /** 获取针对“热启动自动开屏广告”的控制器。 */
    public static HotSplashManager hotSplash() {
        return hotSplashManager;
    }

    /** 返回应用内动态图标快捷方式管理器。 */
    public static AdShortcutManager shortcuts() {
        return shortcutManager;
    }

    /** 预加载插屏广告。 */
    @Deprecated
    public static void preloadFullScreenAds(Activity activity) {
        GroMoreSdk.preloadFullScreenAds(activity);
    }

    /** 预加载指定广告位的插屏广告。 */
    public static void preloadFullScreenAds(Activity activity, String adKey) {
        GroMoreSdk.preloadFullScreenAds(activity, adKey);
    }

    /** @deprecated 请改用 {@link #preloadFullScreenAds(Activity)}。 */
    @Deprecated
    public static void preloadInterstitialAds(Activity activity) {
        preloadFullScreenAds(activity);
    }

    /** 预加载指定广告位的插屏广告，等同于 {@link #preloadFullScreenAds(Activity, String)}。 */
    public static void preloadInterstitialAds(Activity activity, String adKey) {
        preloadFullScreenAds(activity, adKey);
    }

    /** 启动 SDK，无回调。 */
    public static void start() {
        start(null);
    }

    /** 使用回调启动 SDK。 */
    public static void start(StartCallback callback) {
        // callback may be null, as start() passes, and is wrapped in a StartCallbackAdapter either
        // way.
        GroMoreSdk.start(new StartCallbackAdapter(callback));
    }

    /** 提交反馈，使用初始化时持有的 Application Context。 */
    public static void submitFeedback(AdFeedbackSubmitRequest request) {
        submitFeedback(request, null);
    }

    /** 提交反馈，并回调提交结果。 */
    public static void submitFeedback(AdFeedbackSubmitRequest request, AdFeedbackSubmitListener listener) {
        submitFeedback(applicationContext, request, listener);
    }

    /** 提交反馈，使用指定 Context。 */
    public static void submitFeedback(Context context, AdFeedbackSubmitRequest request) {
        submitFeedback(context, request, null);
    }

    /** 设置反馈配置。 */
    public static void setFeedbackConfig(AdFeedbackConfig config) {
        FeedbackManager.applyConfigOnMain(config);
    }

    /** 设置反馈配置；提供 Context 时一并初始化。 */
    public static void setFeedbackConfig(Context context, AdFeedbackConfig config) {
        // With a context, the config goes through init; without one, it goes through
        // applyConfigOnMain.
        if (context != null) {
            FeedbackManager.init(context, config);
        } else {
            FeedbackManager.applyConfigOnMain(config);
        }
    }

    public static void resetFeedbackCounter() {
        FeedbackManager.resetCountOnMain();
    }

    public static AdFeedbackConfig getFeedbackConfig() {
        // Reads FeedbackManager's current config directly.
        return FeedbackManager.config;
    }

    /** 提交反馈；未指定 Context 时使用初始化时持有的 Application Context。 */
    public static void submitFeedback(Context context, AdFeedbackSubmitRequest request, AdFeedbackSubmitListener listener) {
        // Falls back to the stored application context, which is null before initialize.
        GroMoreSdk.submitFeedback(context == null ? applicationContext : context, request, listener);
    }

    /** 查询广告配置是否就绪。 */
    public static boolean isAdConfigReady() {
        // Any Throwable from GroMoreSdk yields false, unlike isReady, which lets it propagate.
        try {
            return GroMoreSdk.isAdConfigReady();
        } catch (Throwable error) {
            return false;
        }
    }

    /** 查询广告初始化是否完成。 */
    public static boolean isReady() {
        return GroMoreSdk.isReady();
    }

    /** 返回广告模块是否允许运行。 */
    public static boolean isAdsEnabled() {
        try {
            return GroMoreSdk.isAdsEnabled();
        } catch (Throwable error) {
            return false;
        }
    }

    /** 返回指定广告标识是否允许运行。 */
    public static boolean isAdKeyEnabled(String adKey) {
        try {
            return GroMoreSdk.isAdKeyEnabled(adKey);
        } catch (Throwable error) {
            return false;
        }
    }

    /** 返回当前广告模式。 */
    public static String getAdMode() {
        // Returns null when the lookup throws; AdMode.isManual treats null as not manual.
        try {
            return GroMoreSdk.getAdMode();
        } catch (Throwable error) {
            return null;
        }
    }

    /** 标记隐私政策已完整阅读。 */
    public static void markPrivacyPolicyReadFull(Context context) {
        // Failures are swallowed, so callers get no signal.
        try {
            GroMoreSdk.markPrivacyPolicyReadFull(context);
        } catch (Throwable ignored) {
            // 忽略异常
        }
    }

}
