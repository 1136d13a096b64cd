package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenrizo.ads.AdFeedbackSubmitListener;
import com.fenrizo.ads.AdFeedbackSubmitRequest;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.security.ScreenCaptureGuard;

import adstate.AdsEnabledNotifier;
import ads.gromore.display.NoLocationCustomController;
import ads.gromore.display.AdSdkInitializer;
import ads.gromore.display.AdContainerManager;
import ads.gromore.display.BannerAdManager;
import ads.gromore.display.DrawAdController;
import ads.gromore.display.FeedAdController;
import ads.gromore.display.FullScreenAdController;
import ads.gromore.display.RewardAdController;
import ads.gromore.display.SplashAdManager;
import feedback.FeedbackManager;

import java.util.List;

/**
 * KEEP 对外门面类（对客户端开放的 API 入口）
 *
 * <p>该类封装了 SDK 的所有公共 API，委托内部实现完成真实逻辑。
 * 客户端只需通过该类调用 SDK 功能，无需关心内部实现细节。</p>
 *
 * <p>使用流程：</p>
 * <pre>
 * // 初始化
 * GroMoreSdk.initialize(context, config);
 *
 * // 展示开屏广告
 * GroMoreSdk.showSplashAd(activity, container, "splash_slot", "adScene", listener);
 *
 * // 释放
 * GroMoreSdk.release();
 * </pre>
 */
public final class GroMoreSdk {

    // ==================== 核心状态引用 ====================

    public static final SdkState sdkState = new SdkState();

    public static final SdkCorePair stateHolder;

    public static final AdSdkManager sdkController;

    public static final AdSdkGate readyDispatcher;

    public static final AdComponents eventReporter;

    static {
        // Static initializers run in textual order, so sdkState, which has its own initializer
        // above, is already set when this block runs. Every helper below receives that same
        // SdkState instance. The one OaidRetryHelper is shared by stateHolder and
        // activationWaiter.
        OaidRetryHelper oaidRetryHelper = new OaidRetryHelper(sdkState);
        stateHolder = new SdkCorePair(sdkState, oaidRetryHelper);
        ActivationWaiter activationWaiter = new ActivationWaiter(sdkState, oaidRetryHelper);
        SwitchRequestFactory switchRequestFactory = new SwitchRequestFactory();
        sdkController = new AdSdkManager(sdkState, switchRequestFactory, activationWaiter);
        readyDispatcher = new AdSdkGate(sdkController);
        eventReporter = new AdComponents(sdkState);
    }

    // ==================== SDK 初始化 ====================

    /**
     * SDK 初始化，传入配置对象。
     *
     * @param context Context 上下文，建议使用 Application Context
     * @param config  SDK 配置，通过 {@link GroMoreSdkConfig.Builder} 构建
     */
    public static void initialize(Context context, GroMoreSdkConfig config) {
        initialize(context, config, null);
    }

    /**
     * SDK 初始化，传入配置及初始化回调监听。
     *
     * @param context  Context 上下文
     * @param config   SDK 配置
     * @param listener 初始化结果回调
     */
    public static void initialize(Context context, GroMoreSdkConfig config, GroMoreInitListener listener) {
        // The order matters: preInitialize must finish before start, which is the same order a
        // caller of the two-step API has to follow.
        preInitialize(context, config);
        start(listener);
    }

    /**
     * 预初始化 SDK，之后需调用 {@link #start} 启动。
     *
     * @param context 上下文，建议使用 Application Context
     * @param config  SDK 配置
     */
    public static void preInitialize(Context context, GroMoreSdkConfig config) {
        sdkController.startUp(context, config);
    }

    /**
     * 启动广告 SDK（无回调监听）。
     */
    public static void start() {
        start(null);
    }

    /**
     * 启动广告 SDK，需在 {@link #preInitialize} 完成后调用。
     *
     * @param listener SDK 初始化回调
     */
    public static void start(GroMoreInitListener listener) {
        sdkController.start(listener);
    }

    /**
     * 注册 SDK 就绪后的回调。
     *
     * @param readyCallback 就绪回调，为 null 时忽略
     */
    public static void runWhenSdkReady(ReadyCallback readyCallback) {
        // A null callback is dropped silently rather than being queued.
        if (readyCallback == null) {
            return;
        }
        // The callback is wrapped in a ReadyCallbackAdapter before it is queued on readyDispatcher.
        readyDispatcher.whenReady(new ReadyCallbackAdapter(readyCallback));
    }

    /**
     * 释放 SDK 状态，并关闭截屏拦截。
     */
    public static void release() {
        AdSdkManager controller = sdkController;
        // Capture blocking is turned off before the state is released, so it is already off by the
        // time the state is torn down.
        ScreenCaptureGuard.setCaptureBlockingEnabled(false);
        controller.sdkState.initWith(controller.sdkInitializer);
        AdsEnabledNotifier notifier = AdsEnabledNotifier.INSTANCE;
        // The context is read after release and under the state lock. The notifier gets whatever
        // context the released state still holds and is always told false.
        SdkState state = controller.sdkState;
        Context context;
        synchronized (state) {
            context = state.appContext;
        }
        notifier.onAdsEnabledChanged(context, false);
    }

    // ==================== SDK 状态查询 ====================

    /**
     * 返回 SDK 是否已完成初始化。
     *
     * @return true 表示已初始化
     */
    public static boolean isInitialized() {
        SdkState state = stateHolder.state;
        boolean initialized;
        synchronized (state) {
            initialized = state.initialized;
        }
        return initialized;
    }

    /**
     * 返回 SDK 是否正在启动中。
     *
     * @return true 表示正在启动
     */
    public static boolean isStartInProgress() {
        SdkState state = stateHolder.state;
        boolean startInProgress;
        synchronized (state) {
            startInProgress = state.initInProgress;
        }
        return startInProgress;
    }

    /**
     * 返回 SDK 是否已初始化、持有配置且底层广告 SDK 已就绪。
     *
     * @return true 表示 SDK 已就绪
     */
    public static boolean isReady() {
        SdkState state = stateHolder.state;
        // 读取一次持有者，确保其在查询就绪状态前已加载
        NoLocationCustomController sdkAccess = AdSdkInitializer.customController;
        // The third-party readiness query runs before the state lock is taken, so the lock is
        // never held across it. Its answer counts only when the state is initialized and has a
        // config.
        boolean sdkReady = TTAdSdk.isSdkReady();
        synchronized (state) {
            // Either condition failing returns false, even if the ad SDK itself reports ready.
            if (!state.initialized || state.config == null) {
                return false;
            }
        }
        return sdkReady;
    }

    /**
     * 获取当前结果对应的 adMode。
     *
     * @return 广告策略模式，可能为空
     */
    public static String getAdMode() {
        SdkState state = stateHolder.state;
        String adMode;
        synchronized (state) {
            GroMoreAdSwitchResult result = state.adSwitchResult;
            // This returns null until a switch result has been stored.
            if (result == null) {
                return null;
            }
            adMode = result.getAdMode();
        }
        return adMode;
    }

    /**
     * 获取当前 SDK 配置。
     *
     * @return 当前配置
     */
    public static GroMoreSdkConfig getConfig() {
        SdkState state = stateHolder.state;
        GroMoreSdkConfig config;
        synchronized (state) {
            // ensureConfig runs under the same lock as the read, so callers get the config as it
            // stands after that call.
            state.checkInitialized();
            config = state.config;
        }
        return config;
    }

    /**
     * 返回当前 SDK 配置中的广告位配置。
     *
     * @return 广告位配置
     */
    public static GroMoreSlotConfig getSlotConfig() {
        return getConfig().getSlotConfig();
    }

    /**
     * 返回广告当前是否开启。
     *
     * @return true 表示广告开启
     */
    public static boolean isAdsEnabled() {
        SdkCorePair holder = stateHolder;
        SdkState state = holder.state;
        synchronized (state) {
            // ensureConfig runs under the lock. The isAdsEnabled() read that follows happens after
            // the lock is released.
            state.checkInitialized();
        }
        return holder.state.isAdsEnabled();
    }

    /**
     * 设置广告开关。
     *
     * @param enabled true=开启广告，false=关闭广告
     */
    public static void setAdsEnabled(boolean enabled) {
        AdSdkManager controller = sdkController;
        SdkState state = controller.sdkState;
        SdkInitializer callback = controller.sdkInitializer;
        synchronized (state) {
            state.adsEnabledOverride = enabled;
            // Before initialization the flag is only stored. It is applied at that point only when
            // the SDK is already initialized.
            if (state.initialized) {
                state.initIfNeeded(callback);
            }
        }
        // The flag written above is the requested value. The capture guard, the notifier and the
        // deferred start all use the effective value from isAdsEnabled(), which can differ from
        // the enabled argument.
        boolean adsEnabled = controller.sdkState.isAdsEnabled();
        ScreenCaptureGuard.setCaptureBlockingEnabled(adsEnabled);
        AdsEnabledNotifier.INSTANCE.onAdsEnabledChanged(controller.sdkState.getContext(), adsEnabled);
        // A start that was held back while ads were off is run here, with no listener, once ads
        // become effectively enabled. Turning ads off never starts the SDK.
        if (adsEnabled && controller.sdkState.isStartPending()) {
            controller.start(null);
        }
    }

    /**
     * 返回是否已有广告开关结果。
     *
     * @return true 表示已有广告开关结果
     */
    public static boolean isAdConfigReady() {
        SdkState state = stateHolder.state;
        GroMoreAdSwitchResult result;
        synchronized (state) {
            result = state.adSwitchResult;
        }
        // This reports only that a result exists, even a "default" one. Use isAdConfigStale to
        // tell remote results from defaults.
        return result != null;
    }

    /**
     * 返回广告配置是否已过期。
     *
     * @return true 表示无远程配置或配置已过期
     */
    public static boolean isAdConfigStale() {
        SdkCorePair holder = stateHolder;
        long now = System.currentTimeMillis();
        SdkState state = holder.state;
        boolean stale;
        synchronized (state) {
            GroMoreAdSwitchResult result = state.adSwitchResult;
            // A missing result, or one whose source is "default", always counts as stale, whatever
            // its TTL says.
            if (result == null || "default".equals(result.getSource())) {
                return true;
            }
            // This reads the same field under the same lock as the check above, so current is
            // non-null here and the else branch is not reached.
            GroMoreAdSwitchResult current = state.adSwitchResult;
            boolean fresh;
            if (current != null) {
                long resolvedAt = current.getResolvedAt();
                int ttlSeconds = GroMoreAdSwitchCache.clampTtlSeconds(current.getTtlSeconds());
                // The result is fresh only if resolvedAt is positive, not in the future, and
                // younger than the normalized TTL. For example, resolvedAt = 1,000,000 ms with a
                // 60 s TTL is fresh for now in [1,000,000, 1,060,000) and stale from 1,060,000 on.
                // A clock that reads earlier than resolvedAt also counts as stale.
                if (resolvedAt > 0L && now >= resolvedAt
                        && now - resolvedAt < GroMoreAdSwitchCache.clampTtlSeconds(Integer.valueOf(ttlSeconds)) * 1000L) {
                    fresh = true;
                } else {
                    fresh = false;
                }
            } else {
                fresh = false;
            }
            stale = !fresh;
        }
        return stale;
    }

    /**
     * 返回指定广告场景 key 是否开启。
     *
     * @param adKey 上层广告场景 key
     * @return true 表示已开启
     */
    public static boolean isAdKeyEnabled(String adKey) {
        SdkState state = stateHolder.state;
        synchronized (state) {
            GroMoreAdSwitchResult result = state.adSwitchResult;
            // With no switch result every key reads as disabled.
            if (result == null || !result.isAdKeyEnabled(adKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回是否存在指定前缀的已开启广告场景。
     *
     * @param adKeyPrefix 广告场景前缀
     * @return true 表示存在
     */
    public static boolean hasEnabledAdKeyPrefix(String adKeyPrefix) {
        SdkState state = stateHolder.state;
        synchronized (state) {
            GroMoreAdSwitchResult result = state.adSwitchResult;
            // With no switch result no prefix reads as enabled.
            if (result == null || !result.isAdPrefixEnabled(adKeyPrefix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 距下次刷新广告开关配置的延迟时间（毫秒）。
     *
     * @return 无远程配置时为 300000；配置未过期时为剩余有效期（最多 300000）；否则为 1000
     */
    public static long getRefreshDelayMillis() {
        SdkCorePair holder = stateHolder;
        long now = System.currentTimeMillis();
        SdkState state = holder.state;
        synchronized (state) {
            GroMoreAdSwitchResult result = state.adSwitchResult;
            // A missing result or a "default" result waits the full 300,000 ms instead of retrying
            // quickly.
            if (result == null || "default".equals(result.getSource())) {
                return 300000L;
            }
            // Remaining time is the normalized TTL in ms minus the time elapsed since resolvedAt.
            // A clock earlier than resolvedAt counts as zero elapsed. Example: TTL 600 s resolved
            // 100 s ago gives 500,000, capped to 300,000. TTL 120 s resolved 100 s ago gives
            // 20,000.
            long remaining = GroMoreAdSwitchCache.clampTtlSeconds(state.adSwitchResult.getTtlSeconds()) * 1000L
                    - Math.max(0L, now - state.adSwitchResult.getResolvedAt());
            if (remaining > 0L) {
                return Math.min(remaining, 300000L);
            }
        }
        // An expired or zero-length TTL leaves remaining at 0 or below and ends here, so the next
        // refresh runs after 1 s.
        return 1000L;
    }

    // ==================== 开屏广告 ====================

    /**
     * 展示开屏广告（无回调监听）。
     *
     * @param activity      Activity 上下文
     * @param splashContainer 开屏广告容器
     * @deprecated 建议使用 {@link #showSplashAd(Activity, ViewGroup, String, String, GroMoreSplashListener)}
     */
    @Deprecated
    public static AdHandle showSplashAd(Activity activity, ViewGroup splashContainer) {
        return showSplashAd(activity, splashContainer, null, null, null);
    }

    /**
     * 展示开屏广告（带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param splashContainer 开屏广告容器
     * @param listener      开屏广告状态监听，可为 null
     */
    @Deprecated
    public static AdHandle showSplashAd(Activity activity,
                                        ViewGroup splashContainer,
                                        GroMoreSplashListener listener) {
        return showSplashAd(activity, splashContainer, null, null, listener);
    }

    /**
     * 展示开屏广告（指定广告位 ID，带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param splashContainer 开屏广告容器
     * @param slotId        广告位 ID
     * @param listener      开屏广告状态监听，可为 null
     */
    @Deprecated
    public static AdHandle showSplashAd(Activity activity,
                                        ViewGroup splashContainer,
                                        String slotId,
                                        GroMoreSplashListener listener) {
        return showSplashAd(activity, splashContainer, slotId, null, listener);
    }

    /**
     * 展示开屏广告（指定广告位 ID 与广告场景，带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param splashContainer 开屏广告容器
     * @param slotId        广告位 ID
     * @param adCode        广告场景
     * @param listener      开屏广告状态监听，可为 null
     */
    public static AdHandle showSplashAd(Activity activity,
                                        ViewGroup splashContainer,
                                        String slotId,
                                        String adCode,
                                        GroMoreSplashListener listener) {
        // This path creates the ad with a container. preloadSplashAd uses the overload without
        // one, and the returned SplashHandle.show attaches the container later.
        return SplashAdFactory.createInContainer(activity, splashContainer, slotId, adCode, listener);
    }

    /**
     * 预加载开屏广告（无回调监听）。
     *
     * @param activity Activity 上下文
     * @return {@link SplashHandle} 可用于展示或销毁预加载的广告
     * @deprecated 建议使用 {@link #preloadSplashAd(Activity, String, String, GroMoreSplashListener)}
     */
    @Deprecated
    public static SplashHandle preloadSplashAd(Activity activity) {
        return preloadSplashAd(activity, null, null, null);
    }

    /**
     * 预加载开屏广告（带回调监听）。
     *
     * @param activity Activity 上下文
     * @param listener 广告状态监听
     * @return {@link SplashHandle} 可用于展示或销毁预加载的广告
     */
    @Deprecated
    public static SplashHandle preloadSplashAd(Activity activity,
                                               GroMoreSplashListener listener) {
        return preloadSplashAd(activity, null, null, listener);
    }

    /**
     * 预加载开屏广告（指定广告位，带回调监听）。
     *
     * @param activity Activity 上下文
     * @param slotId   广告位 ID
     * @param listener 广告状态监听
     * @return {@link SplashHandle} 可用于展示或销毁预加载的广告
     */
    @Deprecated
    public static SplashHandle preloadSplashAd(Activity activity,
                                               String slotId,
                                               GroMoreSplashListener listener) {
        return preloadSplashAd(activity, slotId, null, listener);
    }

    /**
     * 预加载开屏广告（指定广告位与广告场景，带回调监听）。
     *
     * @param activity Activity 上下文
     * @param slotId   广告位 ID
     * @param adCode   广告场景
     * @param listener 广告状态监听
     * @return {@link SplashHandle} 可用于展示或销毁预加载的广告
     */
    public static SplashHandle preloadSplashAd(Activity activity,
                                               String slotId,
                                               String adCode,
                                               GroMoreSplashListener listener) {
        // No container is given here. The caller must pass one to SplashHandle.show on the
        // returned handle.
        return SplashAdFactory.create(activity, slotId, adCode, listener);
    }

    // ==================== Banner 广告 ====================

    /**
     * 展示 Banner 广告（无回调监听）。
     *
     * @param activity      Activity 上下文
     * @param bannerContainer Banner 容器
     * @deprecated 建议使用 {@link #showBannerAd(Activity, ViewGroup, BannerRequest, String, GroMoreBannerListener)}
     */
    @Deprecated
    public static AdHandle showBannerAd(Activity activity, ViewGroup bannerContainer) {
        return showBannerAd(activity, bannerContainer, null, null, null);
    }

    /**
     * 展示 Banner 广告（带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param bannerContainer Banner 容器
     * @param listener      Banner 广告状态监听，可为 null
     */
    @Deprecated
    public static AdHandle showBannerAd(Activity activity,
                                        ViewGroup bannerContainer,
                                        GroMoreBannerListener listener) {
        return showBannerAd(activity, bannerContainer, null, null, listener);
    }

    /**
     * 展示 Banner 广告（指定请求参数，带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param bannerContainer Banner 容器
     * @param request       Banner 广告请求，可为 null
     * @param listener      Banner 广告状态监听，可为 null
     */
    @Deprecated
    public static AdHandle showBannerAd(Activity activity,
                                        ViewGroup bannerContainer,
                                        BannerRequest request,
                                        GroMoreBannerListener listener) {
        return showBannerAd(activity, bannerContainer, request, null, listener);
    }

    /**
     * 展示 Banner 广告（指定广告位与尺寸，推荐）。
     *
     * @param activity      Activity 上下文
     * @param bannerContainer Banner 容器
     * @param request       Banner 广告请求，可为 null
     * @param adCode        广告场景
     * @param listener      Banner 广告状态监听，可为 null
     */
    public static AdHandle showBannerAd(Activity activity,
                                        ViewGroup bannerContainer,
                                        BannerRequest request,
                                        String adCode,
                                        GroMoreBannerListener listener) {
        return BannerLoader.create(activity, bannerContainer, request, adCode, listener);
    }

    // ==================== 信息流广告 ====================

    /**
     * 展示信息流广告（无回调监听）。
     *
     * @param activity      Activity 上下文
     * @param feedContainer 信息流容器
     * @deprecated 建议使用 {@link #showFeedAd(Activity, ViewGroup, FeedRequest, String, GroMoreFeedListener)}
     */
    @Deprecated
    public static AdHandle showFeedAd(Activity activity, ViewGroup feedContainer) {
        return showFeedAd(activity, feedContainer, null, null, null);
    }

    /**
     * 展示信息流广告（带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param feedContainer 信息流容器
     * @param listener      信息流广告状态监听，可为 null
     */
    @Deprecated
    public static AdHandle showFeedAd(Activity activity,
                                      ViewGroup feedContainer,
                                      GroMoreFeedListener listener) {
        return showFeedAd(activity, feedContainer, null, null, listener);
    }

    /**
     * 展示信息流广告（指定请求参数，带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param feedContainer 信息流容器
     * @param request       信息流广告请求，可为 null
     * @param listener      信息流广告状态监听，可为 null
     */
    @Deprecated
    public static AdHandle showFeedAd(Activity activity,
                                      ViewGroup feedContainer,
                                      FeedRequest request,
                                      GroMoreFeedListener listener) {
        return showFeedAd(activity, feedContainer, request, null, listener);
    }

    /**
     * 展示信息流广告（指定广告位与尺寸，推荐）。
     *
     * @param activity      Activity 上下文
     * @param feedContainer 信息流容器
     * @param request       信息流广告请求，可为 null
     * @param adCode        广告场景
     * @param listener      信息流广告状态监听，可为 null
     */
    public static AdHandle showFeedAd(Activity activity,
                                      ViewGroup feedContainer,
                                      FeedRequest request,
                                      String adCode,
                                      GroMoreFeedListener listener) {
        return FeedAdFactory.loadFeed(activity, feedContainer, request, adCode, listener);
    }

    // ==================== 全屏视频 ====================

    /**
     * 展示全屏视频广告（无回调监听）。
     *
     * @param activity Activity 上下文
     * @deprecated 建议使用 {@link #showFullScreenAd(Activity, String, String, GroMoreFullScreenListener)}
     */
    @Deprecated
    public static AdHandle showFullScreenAd(Activity activity) {
        return showFullScreenAd(activity, null, null, null);
    }

    /**
     * 展示全屏视频广告（带回调监听）。
     *
     * @param activity Activity 上下文
     * @param listener 全屏广告状态监听
     */
    @Deprecated
    public static AdHandle showFullScreenAd(Activity activity,
                                            GroMoreFullScreenListener listener) {
        return showFullScreenAd(activity, null, null, listener);
    }

    /**
     * 展示全屏视频广告（指定广告位，带回调监听）。
     *
     * @param activity Activity 上下文
     * @param slotId   广告位 ID
     * @param listener 全屏广告状态监听
     */
    @Deprecated
    public static AdHandle showFullScreenAd(Activity activity,
                                            String slotId,
                                            GroMoreFullScreenListener listener) {
        return showFullScreenAd(activity, slotId, null, listener);
    }

    /**
     * 展示全屏视频广告（指定广告位与场景，带回调监听）。
     *
     * @param activity Activity 上下文
     * @param slotId   广告位 ID
     * @param adCode   广告场景
     * @param listener 全屏广告状态监听
     */
    public static AdHandle showFullScreenAd(Activity activity,
                                            String slotId,
                                            String adCode,
                                            GroMoreFullScreenListener listener) {
        return FullScreenAdLoader.loadFullScreenAd(activity, slotId, adCode, listener);
    }

    // ==================== 插屏广告 ====================

    /**
     * 预加载插屏广告，用于提前缓存素材，便于后续快速展示。
     *
     * @param activity Activity 上下文
     */
    @Deprecated
    public static void preloadInterstitialAds(Activity activity) {
        preloadInterstitialAds(activity, null);
    }

    /**
     * 预加载插屏广告（指定广告位）。
     *
     * @param activity Activity 上下文
     * @param slotId   广告位 ID
     */
    public static void preloadInterstitialAds(Activity activity, String slotId) {
        // Interstitial preloading goes through the full-screen preload path with the same slot ID.
        preloadFullScreenAds(activity, slotId);
    }

    /**
     * 预加载全屏广告，用于提前缓存素材。
     *
     * @param activity Activity 上下文
     */
    @Deprecated
    public static void preloadFullScreenAds(Activity activity) {
        preloadFullScreenAds(activity, null);
    }

    /**
     * 预加载全屏广告（指定广告位），在 SDK 就绪后执行。
     *
     * @param activity Activity 上下文，不可为 null
     * @param slotId   广告位 ID
     */
    public static void preloadFullScreenAds(Activity activity, String slotId) {
        // A null activity is rejected here at the call site rather than later, when the queued
        // preload would run after the SDK becomes ready.
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        FullScreenPreloadListener callback = new FullScreenPreloadListener(activity, slotId);
        readyDispatcher.whenReady(callback);
    }

    // ==================== 激励视频 ====================

    /**
     * 展示激励视频广告（无回调监听）。
     *
     * @param activity Activity 上下文
     * @deprecated 建议使用 {@link #showRewardedAd(Activity, String, String, GroMoreRewardListener)}
     */
    @Deprecated
    public static AdHandle showRewardedAd(Activity activity) {
        return showRewardedAd(activity, null, null, null);
    }

    /**
     * 展示激励视频广告（带回调监听）。
     *
     * @param activity Activity 上下文
     * @param listener 激励广告状态监听
     */
    @Deprecated
    public static AdHandle showRewardedAd(Activity activity,
                                          GroMoreRewardListener listener) {
        return showRewardedAd(activity, null, null, listener);
    }

    /**
     * 展示激励视频广告（指定广告位，带回调监听）。
     *
     * @param activity Activity 上下文
     * @param slotId   广告位 ID
     * @param listener 激励广告状态监听
     */
    @Deprecated
    public static AdHandle showRewardedAd(Activity activity,
                                          String slotId,
                                          GroMoreRewardListener listener) {
        return showRewardedAd(activity, slotId, null, listener);
    }

    /**
     * 展示激励视频广告（指定广告位与场景，带回调监听）。
     *
     * @param activity Activity 上下文
     * @param slotId   广告位 ID
     * @param adCode   广告场景
     * @param listener 激励广告状态监听
     */
    public static AdHandle showRewardedAd(Activity activity,
                                          String slotId,
                                          String adCode,
                                          GroMoreRewardListener listener) {
        return RewardedAdFactory.create(activity, slotId, adCode, listener);
    }

    // ==================== Draw 视频广告 ====================

    /**
     * 展示 Draw 视频广告（无回调监听）。
     *
     * @param activity      Activity 上下文
     * @param drawContainer Draw 容器
     * @deprecated 建议使用 {@link #showDrawAd(Activity, ViewGroup, DrawRequest, String, GroMoreDrawListener)}
     */
    @Deprecated
    public static AdHandle showDrawAd(Activity activity, ViewGroup drawContainer) {
        return showDrawAd(activity, drawContainer, null, null, null);
    }

    /**
     * 展示 Draw 视频广告（带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param drawContainer Draw 容器
     * @param listener      Draw 广告状态监听，可为 null
     */
    @Deprecated
    public static AdHandle showDrawAd(Activity activity,
                                      ViewGroup drawContainer,
                                      GroMoreDrawListener listener) {
        return showDrawAd(activity, drawContainer, null, null, listener);
    }

    /**
     * 展示 Draw 视频广告（指定请求参数，带回调监听）。
     *
     * @param activity      Activity 上下文
     * @param drawContainer Draw 容器
     * @param request       Draw 广告请求，可为 null
     * @param listener      Draw 广告状态监听，可为 null
     */
    @Deprecated
    public static AdHandle showDrawAd(Activity activity,
                                      ViewGroup drawContainer,
                                      DrawRequest request,
                                      GroMoreDrawListener listener) {
        return showDrawAd(activity, drawContainer, request, null, listener);
    }

    /**
     * 展示 Draw 视频广告（指定广告位与尺寸，推荐）。
     *
     * @param activity      Activity 上下文
     * @param drawContainer Draw 容器
     * @param request       Draw 广告请求，可为 null
     * @param adCode        广告场景
     * @param listener      Draw 广告状态监听，可为 null
     */
    public static AdHandle showDrawAd(Activity activity,
                                      ViewGroup drawContainer,
                                      DrawRequest request,
                                      String adCode,
                                      GroMoreDrawListener listener) {
        return DrawAdFactory.create(activity, drawContainer, request, adCode, listener);
    }

    // ==================== 广告事件上报 ====================

    /**
     * 构建广告事件，并按事件状态设置收益影响。
     *
     * @param adType  广告类型
     * @param status  广告事件状态
     * @param slotId  广告位 ID
     * @return GroMoreAdEvent.Builder 链式构建
     */
    public static GroMoreAdEvent.Builder buildAdEvent(GroMoreAdType adType, GroMoreAdStatus status, String slotId) {
        GroMoreAdEventReporter reporter = eventReporter.helper;
        GroMoreAdEvent.Builder builder = new GroMoreAdEvent.Builder(adType, status).setSlotId(slotId);
        GroMoreRevenueImpact impact;
        // A null status makes this enum switch throw NullPointerException. Any status not listed,
        // including values added to the enum later, maps to NEUTRAL.
        switch (status) {
            case SHOWN:
            case CLICKED:
            case VIDEO_COMPLETED:
            case REWARD_VERIFY:
                impact = GroMoreRevenueImpact.POSITIVE_SIGNAL;
                break;
            // REWARD_ARRIVED is the only status that maps to CONFIRMED_REWARD. REWARD_VERIFY maps
            // only to POSITIVE_SIGNAL.
            case REWARD_ARRIVED:
                impact = GroMoreRevenueImpact.CONFIRMED_REWARD;
                break;
            case SKIPPED:
            case ERROR:
                impact = GroMoreRevenueImpact.NEGATIVE_SIGNAL;
                break;
            default:
                impact = GroMoreRevenueImpact.NEUTRAL;
                break;
        }
        return builder.setRevenueImpact(impact);
    }

    /**
     * 交由 {@link FeedbackManager} 在主线程处理。
     *
     * @param activity Activity 上下文
     */
    public static void showPendingAdFeedback(Activity activity) {
        // This empty synchronized block waits for any thread that holds eventReporter.core's
        // monitor to leave it. Taking the monitor also makes writes done under it visible to this
        // thread before FeedbackManager is called. Removing the block as dead code would lose both
        // effects.
        synchronized (eventReporter.core) {
            // 仅等待当前持有该锁的操作结束
        }
        FeedbackManager.showOnMain(activity);
    }

    /**
     * 按广告类型交由 {@link FeedbackManager} 在主线程处理。
     *
     * @param activity         Activity 上下文
     * @param adType           广告类型
     * @param slotId           广告位 ID
     * @param deferPrompt      为 true 时不排定弹窗，等待 showPendingAdFeedback
     */
    public static void countAdShowForFeedback(Activity activity, AdType adType, String slotId, boolean deferPrompt) {
        // The empty lock block has the same role as in showPendingAdFeedback: it waits for the
        // current holder of eventReporter.core and publishes that holder's writes before the
        // FeedbackManager call.
        synchronized (eventReporter.core) {
            // 仅等待当前持有该锁的操作结束
        }
        FeedbackManager.triggerOnMain(activity, adType, slotId, deferPrompt);
    }

    // ==================== SDK 设备标识设置 ====================

    /**
     * 返回实时收益上报使用的设备 ID；未设置时回退到配置中的值。
     *
     * @param config SDK 配置，可为 null
     * @return 设备 ID
     */
    public static String resolveRealtimeRevenueDeviceId(GroMoreSdkConfig config) {
        SdkState state = stateHolder.state;
        String deviceId;
        synchronized (state) {
            // A value set through setRealtimeRevenueDeviceId wins over the config once normalize
            // returns non-null for it. Otherwise the config's realtime device ID comes first, then
            // its general device ID.
            deviceId = StringUtils.trimToNull(state.realtimeRevenueDeviceId);
            if (deviceId == null) {
                // A null config gives pick two nulls.
                return BuildConfigValues.firstNonBlankValue(config != null ? config.getRealtimeRevenueDeviceId() : null,
                        config != null ? config.getDeviceId() : null);
            }
        }
        return deviceId;
    }

    /**
     * 返回实时收益上报使用的用户 ID；未设置时回退到配置中的值。
     *
     * @param config SDK 配置，可为 null
     * @return 用户 ID
     */
    public static String resolveRealtimeRevenueUserId(GroMoreSdkConfig config) {
        SdkState state = stateHolder.state;
        String userId;
        synchronized (state) {
            // A value set through setRealtimeRevenueUserId wins over the config once normalize
            // returns non-null for it. Otherwise the config's realtime user ID comes first, then
            // its general user ID.
            userId = StringUtils.trimToNull(state.realtimeRevenueUserId);
            if (userId == null) {
                return BuildConfigValues.firstNonBlankValue(config != null ? config.getRealtimeRevenueUserId() : null,
                        config != null ? config.getUserId() : null);
            }
        }
        return userId;
    }

    /**
     * 设置 OAID。
     *
     * @param oaid OAID 字符串
     */
    public static void setRealtimeRevenueOaid(String oaid) {
        SdkState state = stateHolder.state;
        synchronized (state) {
            // The value is stored as given, under the state lock.
            state.oaid = oaid;
        }
    }

    /**
     * 设置设备 ID。
     *
     * @param deviceId 设备 ID
     */
    public static void setRealtimeRevenueDeviceId(String deviceId) {
        SdkState state = stateHolder.state;
        synchronized (state) {
            // The value is stored as given. Normalization happens when it is read in
            // resolveRealtimeRevenueDeviceId.
            state.realtimeRevenueDeviceId = deviceId;
        }
    }

    /**
     * 设置用户 ID。
     *
     * @param userId 用户 ID
     */
    public static void setRealtimeRevenueUserId(String userId) {
        SdkState state = stateHolder.state;
        synchronized (state) {
            // The value is stored as given. Normalization happens when it is read in
            // resolveRealtimeRevenueUserId.
            state.realtimeRevenueUserId = userId;
        }
    }

    // ==================== 反馈提交 ====================

    /**
     * 提交广告反馈（无回调监听），使用 SDK 持有的 Context。
     *
     * @param request 反馈请求
     */
    public static void submitFeedback(AdFeedbackSubmitRequest request) {
        submitFeedback(request, null);
    }

    /**
     * 提交广告反馈，使用 SDK 持有的 Context。
     *
     * @param request  反馈请求
     * @param listener 提交结果回调
     */
    public static void submitFeedback(AdFeedbackSubmitRequest request, AdFeedbackSubmitListener listener) {
        SdkState state = stateHolder.state;
        Context context;
        synchronized (state) {
            context = state.appContext;
        }
        // Feedback goes out with whatever context the SDK state holds at this moment, read under
        // the state lock.
        submitFeedback(context, request, listener);
    }

    /**
     * 提交广告反馈（无回调监听）。
     *
     * @param context Context 上下文
     * @param request 反馈请求
     */
    public static void submitFeedback(Context context, AdFeedbackSubmitRequest request) {
        submitFeedback(context, request, null);
    }

    /**
     * 提交广告反馈。
     *
     * @param context  Context 上下文
     * @param request  反馈请求
     * @param listener 提交结果回调
     */
    public static void submitFeedback(Context context, AdFeedbackSubmitRequest request,
                                      AdFeedbackSubmitListener listener) {
        FeedbackSubmitter.submit(context, request, listener);
    }

    // ==================== 广告远程开关 / 激活上报 ====================

    /**
     * 从远程同步广告开关（无回调监听）。
     *
     * @param context Context 上下文
     * @param request 设备参数请求
     */
    public static void syncAdsEnabledFromRemote(Context context, GroMoreAdSwitchRequest request) {
        syncAdsEnabledFromRemote(context, request, null);
    }

    /**
     * 从远程同步广告开关。
     *
     * @param context Context 上下文
     * @param request 设备参数请求
     * @param listener 远程配置应用结果
     */
    public static void syncAdsEnabledFromRemote(
            Context context,
            GroMoreAdSwitchRequest request,
            GroMoreAdSwitchListener listener) {
        AdSwitchLoader.fetch(context, request, listener, null);
    }

    /**
     * 激活上报（无回调监听）。
     *
     * @param context Context 上下文
     * @param request 激活上报请求
     */
    public static void reportActivation(Context context, GroMoreActivationRequest request) {
        reportActivation(context, request, null);
    }

    /**
     * 激活上报。
     *
     * @param context  Context 上下文
     * @param request  激活上报请求
     * @param listener 状态回调
     */
    public static void reportActivation(Context context,
                                        GroMoreActivationRequest request,
                                        GroMoreActivationListener listener) {
        GroMoreActivationReporter.reportActivation(context, request, listener);
    }

    /**
     * 批量激活上报（无回调监听）。
     *
     * @param context  Context 上下文
     * @param requests 激活上报请求列表
     */
    public static void reportActivationBatch(Context context,
                                             List<GroMoreActivationRequest> requests) {
        reportActivationBatch(context, requests, null);
    }

    /**
     * 批量激活上报。
     *
     * @param context  Context 上下文
     * @param requests 激活上报请求列表
     * @param listener 状态回调
     */
    public static void reportActivationBatch(Context context,
                                             List<GroMoreActivationRequest> requests,
                                             GroMoreActivationListener listener) {
        GroMoreActivationReporter.reportActivationBatch(context, requests, listener);
    }

    /**
     * 按需激活上报。
     *
     * @param context  Context 上下文
     * @param request  激活上报请求
     * @param listener 状态回调
     */
    public static void reportActivationIfNeeded(Context context,
                                                GroMoreActivationRequest request,
                                                GroMoreActivationListener listener) {
        GroMoreActivationReporter.reportActivationOnce(context, request, listener);
    }

    /**
     * 按需激活上报（无回调监听）。
     *
     * @param context Context 上下文
     * @param request 激活上报请求
     */
    public static void reportActivationIfNeeded(Context context, GroMoreActivationRequest request) {
        reportActivationIfNeeded(context, request, null);
    }

    /**
     * 标记隐私政策全文已读；SDK 已初始化时另上报 "privacyRead" 事件。
     *
     * @param context  Context 上下文，可为 null
     */
    public static void markPrivacyPolicyReadFull(Context context) {
        Context appContext = null;
        Context sdkContext;
        AdSwitchMonitor tracker;
        try {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
            // The privacy-read mark is written before the initialization check, so it is recorded
            // even when the SDK is not initialized and no event is sent.
            AdSwitchSignals.markPrivacyRead(appContext);

            SdkState state = sdkState;
            boolean initialized;
            synchronized (state) {
                initialized = state.initialized;
            }
            if (!initialized) {
                return;
            }
            // The SDK's own context is preferred. The caller's application context is used only
            // when the state has none.
            sdkContext = state.getContext();
            if (sdkContext == null) {
                sdkContext = appContext;
            }
            // With no context from either source, the mark set above stays and no event is
            // tracked.
            if (sdkContext == null) {
                return;
            }
            GroMoreSdkConfig config = state.getConfig();
            tracker = AdSwitchMonitor.INSTANCE;
            tracker.startIfNeeded(sdkContext, config);
        } catch (Throwable ignored) {
            // If anything in the first block throws, the mark is written again with the caller's
            // context and tracking is skipped.
            AdSwitchSignals.markPrivacyRead(appContext);
            return;
        }
        try {
            // The mark is written once more with the context the tracker was initialized with,
            // which can differ from the caller's. It is then followed by the "privacyRead" event.
            // A failure here is swallowed.
            AdSwitchSignals.markPrivacyRead(sdkContext);
            tracker.postSignal("privacyRead");
        } catch (Throwable ignored) {
            // 上报失败时静默忽略
        }
    }

    // ==================== ReadyCallback ====================

    /**
     * SDK 就绪回调接口，用于 {@link #runWhenSdkReady(ReadyCallback)}。
     */
    public interface ReadyCallback {
        /** SDK 已就绪，可开始加载广告 */
        void onReady();

        /**
         * SDK 就绪失败。
         *
         * @param code    错误码
         * @param message 错误消息
         */
        void onError(int code, String message);
    }

    // ==================== AdHandle ====================

    /**
     * 广告句柄，用于管理广告实例的生命周期。
     */
    public interface AdHandle {
        /** 销毁广告实例，释放资源。 */
        void destroy();

        /** 当前广告实例是否已销毁 */
        boolean isDestroyed();
    }

    // ==================== SplashHandle ====================

    /**
     * 开屏广告句柄，在 {@link AdHandle} 基础上提供 {@link #show(ViewGroup)} 方法，
     * 用于预加载完成后再挂载展示容器。
     */
    public interface SplashHandle extends AdHandle {
        /**
         * 将预加载的开屏广告绑定到指定容器并展示。
         *
         * @param container 开屏广告容器
         * @return true 表示本次调用触发了展示
         */
        boolean show(ViewGroup container);
    }

    // ==================== BannerRequest ====================

    /**
     * Banner 广告请求参数，使用 {@link BannerRequest.Builder} 链式构建。
     */
    public static final class BannerRequest {
        /**
         * The fields are public and final. Values come only from a Builder, whose setters drop
         * out-of-range input.
         */
        public final String slotId;
        public final int widthDp;
        public final int heightDp;

        public BannerRequest(Builder builder) {
            this.slotId = builder.slotId;
            this.widthDp = builder.widthDp;
            this.heightDp = builder.heightDp;
        }

        /** 构建 {@link BannerRequest} 的建造者。 */
        public static final class Builder {
            /**
             * The Builder fields are public, so writing them directly skips the range checks in
             * the setters below.
             */
            public String slotId;
            /**
             * BannerAd.load without a request passes 320 and 150 literally, so these defaults and
             * those literals have to change together.
             */
            public int widthDp = 320;
            public int heightDp = 150;

            /**
             * 设置广告位 ID。
             *
             * @param slotId 广告位 ID
             */
            public Builder setSlotId(String slotId) {
                this.slotId = slotId;
                return this;
            }

            /**
             * 设置广告位宽度（dp）。
             *
             * @param widthDp 宽度，传入 ≤0 时保持原值（默认 320）
             */
            public Builder setWidthDp(int widthDp) {
                // Zero and negative widths are ignored, so the width is always at least 1 when
                // only the setter is used.
                if (widthDp > 0) {
                    this.widthDp = widthDp;
                }
                return this;
            }

            /**
             * 设置广告位高度（dp）。
             *
             * @param heightDp 高度，传入 ≤0 时保持原值（默认 150）
             */
            public Builder setHeightDp(int heightDp) {
                if (heightDp > 0) {
                    this.heightDp = heightDp;
                }
                return this;
            }

            /** 构建 {@link BannerRequest} 实例。 */
            public BannerRequest build() {
                return new BannerRequest(this);
            }
        }
    }

    // ==================== FeedRequest ====================

    /**
     * 信息流广告请求参数，使用 {@link FeedRequest.Builder} 链式构建。
     */
    public static final class FeedRequest {
        public final String slotId;
        public final int widthDp;
        public final int heightDp;
        public final int adCount;
        public final boolean muted;

        public FeedRequest(Builder builder) {
            this.slotId = builder.slotId;
            this.widthDp = builder.widthDp;
            this.heightDp = builder.heightDp;
            this.adCount = builder.adCount;
            this.muted = builder.muted;
        }

        /** 构建 {@link FeedRequest} 的建造者。 */
        public static final class Builder {
            public String slotId;
            /**
             * The width default of 0 differs from the Banner default. FeedAd.load without a
             * request passes 0, 320, 1 and true literally, matching these defaults.
             */
            public int widthDp = 0;
            public int heightDp = 320;
            public int adCount = 1;
            public boolean muted = true;

            /**
             * 设置广告位 ID。
             *
             * @param slotId 广告位 ID
             */
            public Builder setSlotId(String slotId) {
                this.slotId = slotId;
                return this;
            }

            /**
             * 设置广告位宽度（dp）。
             *
             * @param widthDp 宽度，传入负数时保持原值（默认 0）
             */
            public Builder setWidthDp(int widthDp) {
                // Zero is accepted for the width, unlike the height. Only negative widths are
                // ignored.
                if (widthDp >= 0) {
                    this.widthDp = widthDp;
                }
                return this;
            }

            /**
             * 设置广告位高度（dp）。
             *
             * @param heightDp 高度，传入 ≤0 时保持原值（默认 320）
             */
            public Builder setHeightDp(int heightDp) {
                // Zero and negative heights are ignored, so the height stays at least 1 when only
                // the setter is used.
                if (heightDp > 0) {
                    this.heightDp = heightDp;
                }
                return this;
            }

            /**
             * 设置单次请求的广告数量。
             *
             * @param adCount 广告数量，传入 ≤0 时保持原值（默认 1）
             */
            public Builder setAdCount(int adCount) {
                // adCount stays at least 1 when only the setter is used.
                if (adCount > 0) {
                    this.adCount = adCount;
                }
                return this;
            }

            /**
             * 设置静音模式。
             *
             * @param muted true=静音，false=有声
             */
            public Builder setMuted(boolean muted) {
                this.muted = muted;
                return this;
            }

            /** 构建 {@link FeedRequest} 实例。 */
            public FeedRequest build() {
                return new FeedRequest(this);
            }
        }
    }

    // ==================== DrawRequest ====================

    /**
     * Draw 视频广告请求参数，使用 {@link DrawRequest.Builder} 链式构建。
     */
    public static final class DrawRequest {
        public final String slotId;
        public final int widthDp;
        public final int heightDp;
        public final int adCount;
        public final boolean muted;

        public DrawRequest(Builder builder) {
            this.slotId = builder.slotId;
            this.widthDp = builder.widthDp;
            this.heightDp = builder.heightDp;
            this.adCount = builder.adCount;
            this.muted = builder.muted;
        }

        /** 构建 {@link DrawRequest} 的建造者。 */
        public static final class Builder {
            public String slotId;
            /**
             * Both Draw dimensions default to 0. DrawAd.load without a request passes 0, 0, 1 and
             * true literally, matching these defaults.
             */
            public int widthDp = 0;
            public int heightDp = 0;
            public int adCount = 1;
            public boolean muted = true;

            /**
             * 设置广告位 ID。
             *
             * @param slotId 广告位 ID
             */
            public Builder setSlotId(String slotId) {
                this.slotId = slotId;
                return this;
            }

            /**
             * 设置广告位宽度（dp）。
             *
             * @param widthDp 宽度，传入负数时保持原值
             */
            public Builder setWidthDp(int widthDp) {
                if (widthDp >= 0) {
                    this.widthDp = widthDp;
                }
                return this;
            }

            /**
             * 设置广告位高度（dp）。
             *
             * @param heightDp 高度，传入负数时保持原值
             */
            public Builder setHeightDp(int heightDp) {
                // Zero is accepted for the height here, unlike in FeedRequest. Only negative
                // heights are ignored.
                if (heightDp >= 0) {
                    this.heightDp = heightDp;
                }
                return this;
            }

            /**
             * 设置单次请求的广告数量。
             *
             * @param adCount 广告数量，传入 ≤0 时保持原值（默认 1）
             */
            public Builder setAdCount(int adCount) {
                // adCount stays at least 1 when only the setter is used.
                if (adCount > 0) {
                    this.adCount = adCount;
                }
                return this;
            }

            /**
             * 设置静音模式。
             *
             * @param muted true=静音，false=有声
             */
            public Builder setMuted(boolean muted) {
                this.muted = muted;
                return this;
            }

            /** 构建 {@link DrawRequest} 实例。 */
            public DrawRequest build() {
                return new DrawRequest(this);
            }
        }
    }

    // ==================== BannerAd ====================

    /**
     * Banner 广告：先加载，再展示到容器。
     */
    public static final class BannerAd {
        public final BannerAdManager delegate = new BannerAdManager(new BannerAdBridge());

        /**
         * Banner 广告 —— 加载 Banner（无回调监听）。
         *
         * @param activity Activity 上下文
         */
        public void load(Activity activity) {
            this.delegate.loadBanner(activity, null, 320, 150, null);
        }

        /**
         * Banner 广告 —— 加载 Banner。
         *
         * @param activity Activity 上下文
         * @param listener Banner 广告状态监听
         */
        public void load(Activity activity, GroMoreBannerListener listener) {
            this.delegate.loadBanner(activity, null, 320, 150, listener);
        }

        /**
         * Banner 广告 —— 加载 Banner（使用 BannerRequest 参数，推荐）。
         *
         * @param activity  Activity 上下文
         * @param request   Banner 广告请求，可为 null
         * @param listener  Banner 广告状态监听
         */
        public void load(Activity activity,
                         BannerRequest request,
                         GroMoreBannerListener listener) {
            if (request == null) {
                // A null request falls back to the Builder defaults of 320 × 150 dp with no slot
                // ID.
                request = new BannerRequest.Builder().build();
            }
            this.delegate.loadBanner(activity, request.slotId, request.widthDp, request.heightDp, listener);
        }

        /** Banner 广告展示 */
        @Deprecated
        public boolean show(Activity activity, ViewGroup container) {
            // The slot ID argument is null, and showBanner receives it as given.
            return this.delegate.showBanner(activity, container, null);
        }

        /** Banner 广告展示 —— 带指定广告场景 */
        public boolean show(Activity activity, ViewGroup container, String slotId) {
            return this.delegate.showBanner(activity, container, slotId);
        }

        /** 销毁 Banner 广告，释放资源 */
        public void destroy() {
            BannerAdManager manager = this.delegate;
            // The view is detached before the express ad is destroyed. After destroy, every field
            // is null, so a second call skips the destroy.
            AdContainerManager.detachView(manager.bannerView);
            manager.bannerView = null;
            TTNativeExpressAd expressAd = manager.bannerAd;
            if (expressAd != null) {
                expressAd.destroy();
            }
            manager.bannerAd = null;
            manager.listener = null;
        }
    }

    // ==================== FeedAd ====================

    /**
     * 信息流广告：先加载，再展示到容器。
     */
    public static final class FeedAd {
        public final FeedAdController delegate = new FeedAdController(new GroMoreFeedManager());

        /**
         * 信息流广告 —— 加载 Feed（无回调监听）。
         *
         * @param activity      Activity 上下文
         */
        public void load(Activity activity) {
            this.delegate.loadAd(activity, null, null, 0, 320, 1, true, null);
        }

        /**
         * 信息流广告 —— 加载 Feed。
         *
         * @param activity      Activity 上下文
         * @param listener      信息流广告状态监听
         */
        public void load(Activity activity,
                         GroMoreFeedListener listener) {
            this.delegate.loadAd(activity, null, null, 0, 320, 1, true, listener);
        }

        /**
         * 信息流广告 —— 加载 Feed（使用 FeedRequest 参数，推荐）。
         *
         * @param activity     Activity 上下文
         * @param feedRequest  信息流广告请求，可为 null
         * @param listener     信息流广告状态监听
         */
        public void load(Activity activity,
                         FeedRequest feedRequest,
                         GroMoreFeedListener listener) {
            load(activity, null, feedRequest, listener);
        }

        public void load(Activity activity,
                         ViewGroup feedContainer,
                         FeedRequest feedRequest,
                         GroMoreFeedListener listener) {
            if (feedRequest == null) {
                // A null request falls back to the FeedRequest.Builder defaults.
                feedRequest = new FeedRequest.Builder().build();
            }
            this.delegate.loadAd(activity, feedContainer, feedRequest.slotId,
                    feedRequest.widthDp, feedRequest.heightDp, feedRequest.adCount,
                    feedRequest.muted, listener);
        }

        /** 信息流广告展示 */
        @Deprecated
        public boolean show(Activity activity, ViewGroup feedContainer) {
            // The slot ID argument is null, and showAd receives it as given.
            return this.delegate.showAd(activity, feedContainer, null);
        }

        /** 信息流广告展示 —— 带指定广告场景 */
        public boolean show(Activity activity, ViewGroup feedContainer, String slotId) {
            return this.delegate.showAd(activity, feedContainer, slotId);
        }

        /** 销毁信息流广告，释放资源 */
        public void destroy() {
            FeedAdController controller = this.delegate;
            // The view is detached before the feed ad is destroyed. Nulling the fields makes a
            // repeated destroy skip the feed ad.
            AdContainerManager.detachView(controller.adView);
            controller.adView = null;
            TTFeedAd feedAd = controller.feedAd;
            if (feedAd != null) {
                feedAd.destroy();
            }
            controller.feedAd = null;
            controller.listener = null;
        }
    }

    // ==================== DrawAd ====================

    /**
     * Draw 视频广告：先加载，再展示到容器。
     */
    public static final class DrawAd {
        public final DrawAdController delegate = new DrawAdController(new GroMoreDrawManager());

        /**
         * Draw 视频广告 —— 加载 Draw（无回调监听）。
         *
         * @param activity Activity 上下文
         */
        public void load(Activity activity) {
            this.delegate.loadAd(activity, null, null, 0, 0, 1, true, null);
        }

        /**
         * Draw 视频广告 —— 加载 Draw（带回调监听）。
         *
         * @param activity Activity 上下文
         * @param listener Draw 广告状态监听
         */
        public void load(Activity activity, GroMoreDrawListener listener) {
            this.delegate.loadAd(activity, null, null, 0, 0, 1, true, listener);
        }

        /**
         * Draw 视频广告 —— 加载 Draw（使用 DrawRequest 参数，推荐）。
         *
         * @param activity  Activity 上下文
         * @param drawRequest Draw 广告请求，可为 null
         * @param listener    Draw 广告状态监听
         */
        public void load(Activity activity,
                         DrawRequest drawRequest,
                         GroMoreDrawListener listener) {
            load(activity, null, drawRequest, listener);
        }

        public void load(Activity activity,
                         ViewGroup drawContainer,
                         DrawRequest drawRequest,
                         GroMoreDrawListener listener) {
            if (drawRequest == null) {
                // A null request falls back to the DrawRequest.Builder defaults.
                drawRequest = new DrawRequest.Builder().build();
            }
            // The container argument is forwarded to loadAd as given.
            this.delegate.loadAd(activity, drawContainer, drawRequest.slotId, drawRequest.widthDp, drawRequest.heightDp,
                    drawRequest.adCount, drawRequest.muted, listener);
        }

        /** Draw 视频广告展示 */
        @Deprecated
        public boolean show(Activity activity, ViewGroup container) {
            // The slot ID argument is null, and showAd receives it as given.
            return this.delegate.showAd(activity, container, null);
        }

        /** Draw 视频广告展示 —— 带指定广告场景 */
        public boolean show(Activity activity, ViewGroup container, String slotId) {
            return this.delegate.showAd(activity, container, slotId);
        }

        /** 销毁 Draw 视频广告，释放资源 */
        public void destroy() {
            DrawAdController controller = this.delegate;
            // The view is detached before the draw ad is destroyed. Nulling the fields makes a
            // repeated destroy skip the draw ad.
            AdContainerManager.detachView(controller.adView);
            controller.adView = null;
            TTDrawFeedAd drawFeedAd = controller.drawAd;
            if (drawFeedAd != null) {
                drawFeedAd.destroy();
            }
            controller.drawAd = null;
            controller.listener = null;
        }
    }

    // ==================== RewardedAd ====================

    /**
     * 激励视频广告：先加载，再展示。
     */
    public static final class RewardedAd {
        public final RewardAdController delegate = new RewardAdController(new RewardAdManager());

        /**
         * Rewarded Ad —— 加载 Reward（无回调监听）。
         *
         * @param activity Activity 上下文
         */
        public void load(Activity activity) {
            this.delegate.loadRewardAd(activity, null, null);
        }

        /**
         * Rewarded Ad —— 加载 Reward（带回调监听）。
         *
         * @param activity Activity 上下文
         * @param listener 激励广告状态监听
         */
        public void load(Activity activity,
                         GroMoreRewardListener listener) {
            this.delegate.loadRewardAd(activity, null, listener);
        }

        /** Rewarded Ad 展示 —— 带指定广告场景 */
        public boolean show(Activity activity, String slotId) {
            return this.delegate.showRewardAd(activity, slotId);
        }

        /** Rewarded Ad 展示 */
        @Deprecated
        public boolean show(Activity activity) {
            // The slot ID argument is null, and showRewardAd receives it as given.
            return this.delegate.showRewardAd(activity, null);
        }

        /** 销毁 Rewarded Ad，释放资源 */
        public void destroy() {
            RewardAdController controller = this.delegate;
            TTRewardVideoAd rewardVideoAd = controller.rewardAd;
            // The ad is destroyed only through its mediation manager. When that manager is null,
            // the reference is dropped without any destroy call. Destroy reads
            // controller.rewardAd a second time rather than the local copy.
            if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
                controller.rewardAd.getMediationManager().destroy();
            }
            // Clearing the ad and the load callback makes a second destroy a no-op.
            controller.rewardAd = null;
            controller.listener = null;
        }

        /**
         * 加载激励视频广告（带广告位 ID 和回调监听）。
         *
         * @param activity 当前 Activity
         * @param slotId   广告位 ID
         * @param listener 激励广告状态监听
         */
        public void load(Activity activity, String slotId,
                         GroMoreRewardListener listener) {
            this.delegate.loadRewardAd(activity, slotId, listener);
        }
    }

    // ==================== FullScreenAd ====================

    /**
     * 全屏视频广告：先加载，再展示。
     */
    public static final class FullScreenAd {
        public final FullScreenAdController delegate = new FullScreenAdController(new FullScreenAdManager());

        /**
         * 全屏视频广告 —— 加载全屏视频（无回调监听）。
         *
         * @param activity Activity 上下文，不可为 null
         */
        public void load(Activity activity) {
            // Each Activity overload rejects null up front.
            if (activity == null) {
                throw new IllegalArgumentException("activity == null");
            }
            this.delegate.loadFullScreenAd(activity, null, null);
        }

        /**
         * 全屏视频广告 —— 加载全屏视频（带回调监听）。
         *
         * @param activity Activity 上下文，不可为 null
         * @param listener 全屏广告状态监听
         */
        public void load(Activity activity,
                         GroMoreFullScreenListener listener) {
            if (activity == null) {
                throw new IllegalArgumentException("activity == null");
            }
            this.delegate.loadFullScreenAd(activity, null, listener);
        }

        /**
         * 全屏视频广告 —— 加载全屏视频（带广告位 ID 和回调监听）。
         *
         * @param activity Activity 上下文，不可为 null
         * @param slotId   广告位 ID
         * @param listener 全屏广告状态监听
         */
        public void load(Activity activity, String slotId,
                         GroMoreFullScreenListener listener) {
            if (activity == null) {
                throw new IllegalArgumentException("activity == null");
            }
            this.delegate.loadFullScreenAd(activity, slotId, listener);
        }

        /**
         * 全屏视频广告 —— 使用 Context 加载。
         *
         * @param context  Context（可为 Application Context）
         * @param slotId   广告位 ID
         * @param listener 全屏广告状态监听
         */
        public void load(Context context,
                         String slotId,
                         GroMoreFullScreenListener listener) {
            // An Activity argument binds to the Activity overload above, which checks for null.
            // This overload passes the context on without a check.
            this.delegate.loadFullScreenAd(context, slotId, listener);
        }

        /** 全屏视频广告展示 */
        @Deprecated
        public boolean show(Activity activity) {
            // The slot ID argument is null, and showFullScreenAd receives it as given.
            return this.delegate.showFullScreenAd(activity, null);
        }

        /** 全屏视频广告展示 —— 带指定广告场景 */
        public boolean show(Activity activity, String slotId) {
            return this.delegate.showFullScreenAd(activity, slotId);
        }

        /** 设置全屏视频广告状态监听，传入 null 时使用空监听 */
        public void setListener(GroMoreFullScreenListener listener) {
            FullScreenAdController controller = this.delegate;
            // A null listener is replaced with a fresh GroMoreFullScreenListener, so this setter
            // never leaves the controller holding null.
            if (listener == null) {
                listener = new GroMoreFullScreenListener();
            }
            controller.listener = listener;
        }

        /** 销毁全屏视频广告，释放资源 */
        public void destroy() {
            FullScreenAdController controller = this.delegate;
            TTFullScreenVideoAd fullScreenVideoAd = controller.fullScreenAd;
            // As with RewardedAd, the ad is destroyed only through its mediation manager. A null
            // manager means the reference is just dropped.
            if (fullScreenVideoAd != null && fullScreenVideoAd.getMediationManager() != null) {
                controller.fullScreenAd.getMediationManager().destroy();
            }
            // Clearing the ad and the load callback makes a second destroy a no-op.
            controller.fullScreenAd = null;
            controller.listener = null;
        }
    }

    // ==================== SplashAd ====================

    /**
     * 开屏广告：加载，或加载后展示到容器。
     */
    public static final class SplashAd {
        public final SplashAdManager delegate = new SplashAdManager(new SplashAdBridge());

        /**
         * 开屏广告 —— 加载开屏（无回调监听）。
         *
         * @param activity Activity 上下文
         */
        public void load(Activity activity) {
            // A load without a container or slot passes null for the container, the slot ID and
            // the ad code.
            this.delegate.loadSplash(activity, null, null, null, null);
        }

        /**
         * 开屏广告 —— 加载开屏（带回调监听）。
         *
         * @param activity Activity 上下文
         * @param listener 开屏广告状态监听
         */
        public void load(Activity activity,
                         GroMoreSplashListener listener) {
            this.delegate.loadSplash(activity, null, null, null, listener);
        }

        /** 开屏广告 —— 加载并展示开屏（无回调监听） */
        @Deprecated
        public void loadAndShow(Activity activity, ViewGroup splashContainer) {
            // The loadAndShow overloads go through loadSplashIntoContainer. The load overloads go
            // through loadSplash even when they are given a container.
            this.delegate.loadSplashIntoContainer(activity, splashContainer, null, null, null);
        }

        /** 开屏广告 —— 加载并展示开屏（带回调监听） */
        @Deprecated
        public void loadAndShow(Activity activity, ViewGroup splashContainer,
                                GroMoreSplashListener listener) {
            this.delegate.loadSplashIntoContainer(activity, splashContainer, null, null, listener);
        }

        /**
         * 开屏广告 —— 加载开屏（带广告位 ID 和回调监听）。
         *
         * @param activity Activity 上下文
         * @param slotId   广告位 ID
         * @param listener 开屏广告状态监听
         */
        public void load(Activity activity,
                         String slotId,
                         GroMoreSplashListener listener) {
            // This overload leaves both the container and the ad code null.
            this.delegate.loadSplash(activity, null, slotId, null, listener);
        }

        /** 开屏广告展示 */
        @Deprecated
        public boolean show(ViewGroup splashContainer) {
            // The ad code argument is null, and showSplash receives it as given.
            return this.delegate.showSplash(splashContainer, null);
        }

        /** 开屏广告展示 —— 带指定广告场景 */
        public boolean show(ViewGroup splashContainer, String adCode) {
            return this.delegate.showSplash(splashContainer, adCode);
        }

        /** 开屏广告 —— 加载并展示开屏（带广告位） */
        @Deprecated
        public void loadAndShow(Activity activity, ViewGroup splashContainer, String slotId,
                                GroMoreSplashListener listener) {
            this.delegate.loadSplashIntoContainer(activity, splashContainer, slotId, null, listener);
        }

        /**
         * 开屏广告 —— 加载开屏（指定容器与广告位）。
         *
         * @param activity       Activity 上下文
         * @param splashContainer 开屏容器
         * @param slotId         广告位 ID
         * @param listener       开屏广告状态监听
         */
        public void load(Activity activity,
                         ViewGroup splashContainer,
                         String slotId,
                         GroMoreSplashListener listener) {
            // This overload always passes a null ad code. Use the five-argument load to set one.
            this.delegate.loadSplash(activity, splashContainer, slotId, null, listener);
        }

        public void load(Activity activity,
                         ViewGroup splashContainer,
                         String slotId,
                         String adCode,
                         GroMoreSplashListener listener) {
            this.delegate.loadSplash(activity, splashContainer, slotId, adCode, listener);
        }

        /**
         * 开屏广告 —— 加载并展示开屏（推荐）。
         *
         * @param activity  Activity 上下文
         * @param splashContainer 开屏容器
         * @param slotId   广告位 ID
         * @param adCode   广告场景
         * @param listener  开屏广告状态监听
         */
        public void loadAndShow(Activity activity,
                                ViewGroup splashContainer,
                                String slotId,
                                String adCode,
                                GroMoreSplashListener listener) {
            this.delegate.loadSplashIntoContainer(activity, splashContainer, slotId, adCode, listener);
        }

        /** 销毁开屏广告，释放资源 */
        public void destroy() {
            SplashAdManager manager = this.delegate;
            // The pending load is cancelled before the container and listener are dropped, so
            // nulling these fields cannot race with a load that is still in progress.
            manager.destroySplash();
            manager.container = null;
            manager.splashListener = null;
        }
    }
}
