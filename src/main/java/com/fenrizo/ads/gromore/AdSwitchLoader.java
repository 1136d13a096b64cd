/*
 * Fetches the remote ad master switch and applies it to the shared SDK state. fetch decides
 * whether this first request must wait for an OAID. loadAdSwitch then builds the parameters
 * through prepareRequest, applies any cached snapshot for the same parameter digest, and sends the
 * request on the io scheduler. Success goes through onAdSwitchResponse, which saves a fresh cache
 * entry; errors go through reportFailure, which falls back to the cache or to a disabled default.
 * Each outcome passes through applyResult, which updates SdkState under its lock, and through
 * completeLoad, which releases the scheduler's load key for that request.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.fenrizo.ads.AdMode;
import com.fenrizo.ads.security.ScreenCaptureGuard;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告总开关的远程拉取：首次请求前可先等待 OAID，结果写入缓存并回调监听者。
 */
public abstract class AdSwitchLoader {

    static final String LOG_TAG = "GroMoreAdSwitch";

    /**
     * Created once when the class loads and shared by every switch request in the process.
     */
    public static final GroMoreAdSwitchApi switchApi =
            (GroMoreAdSwitchApi) app.network.ApiFactory.createService(GroMoreAdSwitchApi.class);

    /**
     * {@link OaidFetcher} 依赖，提供 OAID 解析与拉取触发能力。
     */
    public static final OaidFetcher oaidFetcher =
            new OaidFetcher(new OaidSdkRequester(), new PlaceholderHolder());

    /**
     * Holds the same text as LOG_TAG, so OAID wait logs and switch logs appear under one tag
     * filter.
     */
    static final String OAID_WAIT_LOG_TAG = "GroMoreAdSwitch";

    /** 首次总开关请求是否已进入等待 OAID 的流程。 */
    public static final AtomicBoolean initialSwitchCheckStarted = new AtomicBoolean(false);

    /**
     * 拉取总开关。请求未带 OAID 且本地也取不到时，首个调用者先等待 OAID 再请求，其余直接请求。
     */
    public static void fetch(Context context,
                      GroMoreAdSwitchRequest switchRequest,
                      GroMoreAdSwitchListener switchListener,
                      LoadListener loadToken) {
        // 决定要不要先等 OAID 再继续
        Context appContext = context != null ? context.getApplicationContext() : null;
        // Stays false when there is no context or the request already carries a non-blank OAID; in
        // those cases the request goes out immediately.
        boolean shouldWaitBeforeFetch = false;
        if (appContext != null && switchRequest != null
                && StringUtils.trimToNull(switchRequest.getOaid()) == null) {
            GroMoreSdkConfig cfg = AppInfo.createFromSdk(appContext, false).config;
            // A null result means no OAID is available locally yet. compareAndSet flips the shared
            // flag once, so only the first such caller in the process waits. Later callers, even
            // concurrent ones, request at once, and this class never resets the flag.
            if (AdSwitchLoader.oaidFetcher.resolveOaid(appContext, cfg) == null) {
                shouldWaitBeforeFetch =
                        AdSwitchLoader.initialSwitchCheckStarted.compareAndSet(false, true);
            }
        }
        if (shouldWaitBeforeFetch) {
            // 第一条总开关请求前，先等待 OAID
            startInitialSwitchCheckIfNeeded(appContext, switchRequest, switchListener, loadToken);
        } else {
            // appContext may be null here; loadAdSwitch then reports a "context == null" failure
            // instead of throwing.
            loadAdSwitch(appContext, switchRequest, switchListener, loadToken);
        }
    }

    /**
     * 实际拼装并请求总开关，OAID 等待结束后也走这里。
     */
    public static void loadAdSwitch(Context context,
                                     GroMoreAdSwitchRequest switchRequest,
                                     GroMoreAdSwitchListener switchListener,
                                     LoadTarget loadToken) {
        // Without a context no request can be built. reportFailure still publishes a fallback
        // decision, and completeLoad releases the load key, so the scheduler is never left locked.
        if (context == null) {
            reportFailure(-1, "context == null", switchListener, null, null);
            completeLoad(loadToken);
            return;
        }

        KeyedRequestParams prepared = prepareRequest(context, switchRequest);
        // prepareRequest returns null only when switchRequest itself is null.
        if (prepared == null) {
            reportFailure(-1, "ad switch request is invalid", switchListener, context, null);
            completeLoad(loadToken);
            return;
        }
        // A non-null token carries a validation message (bad URL, missing channel, missing
        // locator), and params are null in that case. It is reported as a code -1 failure.
        if (prepared.token != null) {
            GroMoreLogger.w(LOG_TAG, "Ad switch request is invalid.");
            reportFailure(-1, prepared.token, switchListener, context, null);
            completeLoad(loadToken);
            return;
        }

        // 结果按这把缓存 key 落到对应快照
        String cacheKey = MapDigest.digest(prepared.params);

        // 请求发出前，先把缓存态交给业务侧
        GroMoreAdSwitchResult cached = GroMoreAdSwitchCache.loadCachedSwitch(
                context, cacheKey, System.currentTimeMillis()
        );
        // The cached snapshot is copied with its source relabelled to "cache"; every other field
        // is kept. With no cache, the decision has no result, and applyResult then calls
        // GroMoreSdk.release() before the network request is even sent.
        SwitchDecision cachedState = cached != null
                ? SwitchDecision.of(new GroMoreAdSwitchResult(
                cached.adsEnabled, "cache", cached.responseCode, cached.responseMessage,
                cached.adMode, cached.mode, cached.modeLabel, cached.disabledReason,
                cached.ttlSeconds, cached.serverTime, cached.resolvedAt, cached.enabledAdKeys, cached.requestFingerprint))
                : new SwitchDecision(false, null);
        // Runs before the request, so a listener can be resolved once from the cache and again
        // later from the network response.
        applyResult(cachedState, switchListener);
        if (cachedState.result != null) {
            logResolved(cachedState.result);
        }

        // 到这里才进入真正请求
        GroMoreLogger.i(LOG_TAG, "Request ad switch. endpoint=" + GroMoreLogger.redactUrl(prepared.key));
        // Only a copy is masked for logging; prepared.params still goes to the server with the raw
        // OAID. A blank OAID is logged as the text "null".
        Map<String, String> requestSnapshot = prepared.params;
        if (requestSnapshot != null && !requestSnapshot.isEmpty()) {
            LinkedHashMap<String, String> maskedBody = new LinkedHashMap<>(requestSnapshot);
            String oaidRaw = maskedBody.get("oaid");
            if (oaidRaw != null) {
                String normalizedOaid = StringUtils.trimToNull(oaidRaw);
                maskedBody.put("oaid", normalizedOaid == null ? "null"
                        : (GroMoreLogger.isDebug()
                        ? normalizedOaid
                        : StringUtils.maskSecret(normalizedOaid)));
            }
            requestSnapshot = maskedBody;
        }
        GroMoreLogger.debugBody(LOG_TAG, "Ad switch request params", requestSnapshot);

        Single<GroMoreAdSwitchApi.AdSwitchResponse> observable = switchApi.getAdSwitch(prepared.key, prepared.params);
        // Both subscription and observation use the io scheduler. The response and error handlers,
        // and so applyResult and listener callbacks, run on an io thread, not the main thread.
        app.network.ApiFactory.subscribe(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()),
                result -> onAdSwitchResponse(switchListener, context, cacheKey, loadToken, result),
                error -> onAdSwitchError(switchListener, context, cacheKey, loadToken, error)
        );
    }

    /**
     * 在新线程中等待 OAID 后再请求总开关；线程启动失败时不等待，直接请求。
     */
    public static void startInitialSwitchCheckIfNeeded(Context context,
                                                        GroMoreAdSwitchRequest switchRequest,
                                                        GroMoreAdSwitchListener switchListener,
                                                        LoadTarget loadToken) {
        // Waiting blocks for up to OAID_WAIT_TIMEOUT_MS, so it runs on its own thread rather than
        // the caller's.
        try {
            new Thread(() -> waitForOaidBeforeInitialSwitch(context, switchRequest, switchListener, loadToken),
                    "GroMore-OAID-AdSwitch").start();
        } catch (Throwable e) {
            GroMoreLogger.w(LOG_TAG,
                    "Start initial OAID wait thread failed; ad switch continues without waiting.", e);
            // If the thread cannot start, the request goes out without an OAID.
            // initialSwitchCheckStarted stays true, so no later caller waits either.
            loadAdSwitch(context, switchRequest, switchListener, loadToken);
        }
    }

    /**
     * 首次等待 OAID 的上限（毫秒）。
     */
    private static final long OAID_WAIT_TIMEOUT_MS = 8_000L;

    /**
     * 首次总开关请求前等待 OAID：拿到 OAID、拉取回调已返回或到达 {@link #OAID_WAIT_TIMEOUT_MS} 即停止，
     * 之后一律 {@link #loadAdSwitch}。
     */
    public static void waitForOaidBeforeInitialSwitch(Context context, GroMoreAdSwitchRequest switchRequest,
                                                       GroMoreAdSwitchListener switchListener, LoadTarget loadToken) {
        // The SDK config is read before the context check because both branches below pass it to
        // resolveOaid and scheduleRetry.
        final GroMoreSdkConfig sdkConfig = AppInfo.createFromSdk(context, false).config;
        GroMoreLogger.i(OAID_WAIT_LOG_TAG, sdkConfig, "Waiting up to "
                + OAID_WAIT_TIMEOUT_MS + "ms for OAID before first ad switch.");
        Context ctx = context != null ? context.getApplicationContext() : null;
        final String oaid;
        if (ctx == null) {
            // With no application context there is nothing to fetch with, so a single resolve
            // attempt is made and no waiting happens.
            oaid = oaidFetcher.resolveOaid(null, sdkConfig);
        } else {
            final String resolvedOaid = oaidFetcher.resolveOaid(ctx, sdkConfig);
            if (resolvedOaid != null) {
                oaid = resolvedOaid;
            } else {
                final CountDownLatch oaidAwait = new CountDownLatch(1);
                final AtomicBoolean oaidCallbackFired = new AtomicBoolean(false);
                // asked reports whether a fetch was started. The loop below treats
                // oaidCallbackFired as the sign that the fetch has answered, and uses the latch to
                // wake early.
                final boolean asked = oaidFetcher.fetchOaid(ctx, sdkConfig, oaidAwait, oaidCallbackFired);
                // 启动 OAID 拉取后开始计时
                final long waitStartMs = System.currentTimeMillis();
                // For example, if the wait starts at time t, the deadline is t + 8000 ms; with 50
                // ms slices that is roughly 160 polls before the timeout branch runs.
                final long deadline = waitStartMs + OAID_WAIT_TIMEOUT_MS;

                final long pollMs = 50L;
                String found = null;
                for (;;) {
                    final String cur = oaidFetcher.resolveOaid(ctx, sdkConfig);
                    if (cur != null) {
                        found = cur;
                        break;
                    }
                    // 拉取回调已返回但仍无 OAID：不再等待
                    if (asked && oaidCallbackFired.get()) {
                        GroMoreSdk.stateHolder.oaidRetry.scheduleRetry(ctx, sdkConfig, "ad_switch_empty");
                        break;
                    }
                    final long remain = deadline - System.currentTimeMillis();
                    // The final read catches an OAID that arrived during the last slice, which
                    // avoids scheduling a needless retry.
                    if (remain <= 0L) {
                        // 超时后再读一次 OAID
                        found = oaidFetcher.resolveOaid(ctx, sdkConfig);
                        if (found != null) {
                            break;
                        }
                        GroMoreSdk.stateHolder.oaidRetry.scheduleRetry(ctx, sdkConfig, "ad_switch_timeout");
                        break;
                    }
                    // The last slice is shortened to the remaining time, so the loop never sleeps
                    // past the deadline.
                    final long wait = Math.min(pollMs, remain);
                    try {
                        // await returns as soon as the latch drops, so the next poll sees the
                        // callback at once. Without a pending fetch it plainly sleeps for the
                        // slice.
                        if (asked && oaidAwait.getCount() > 0) {
                            oaidAwait.await(wait, TimeUnit.MILLISECONDS);
                        } else {
                            // 未发起拉取或回调已完成：分片 sleep
                            Thread.sleep(wait);
                        }
                    } catch (InterruptedException ie) {
                        // Restores the interrupt status and keeps looping until one of the exit
                        // conditions above is met.
                        Thread.currentThread().interrupt();
                    } catch (Throwable ignore) {
                    }
                }
                oaid = found;
            }
        }
        if (StringUtils.trimToNull(oaid) != null) {
            GroMoreLogger.i(OAID_WAIT_LOG_TAG, sdkConfig,
                    "First ad switch starts with OAID. oaid=" + StringUtils.maskIfNeeded(sdkConfig, oaid));
        } else {
            GroMoreLogger.w(OAID_WAIT_LOG_TAG, sdkConfig, "First ad switch starts without OAID after waiting.");
        }
        // The found OAID is used only for the log above; prepareRequest collects the OAID again
        // through AdSwitchSignals when it builds the parameters.
        loadAdSwitch(context, switchRequest, switchListener, loadToken);
    }

    /**
     * Runs on an io thread. The cacheKey is the digest of the request parameters, so the saved
     * snapshot belongs to this exact parameter set.
     */
    public static void onAdSwitchResponse(
            GroMoreAdSwitchListener switchListener,
            Context context,
            String cacheKey,
            LoadTarget loadToken,
            GroMoreAdSwitchApi.AdSwitchResponse body
    ) {
        GroMoreLogger.debugBody(LOG_TAG, "Ad switch response", body);
        // A null body is treated as a failure, which falls back to the cached or default decision.
        if (body == null) {
            reportFailure(-1, "ad switch response is null", switchListener, context, cacheKey);
            completeLoad(loadToken);
            return;
        }

        GroMoreLogger.i(LOG_TAG, "Ad switch response. code=" + body.code);

        GroMoreAdSwitchApi.AdSwitchData data = body.data;
        // Only code 200 with a non-null data object counts as success. Any other code is passed to
        // reportFailure as the failure code, with the server message or a default text.
        if (body.code != 200 || data == null) {
            GroMoreLogger.w(LOG_TAG, "Ad switch non-200 or empty data. code=" + body.code);
            reportFailure(
                    body.code,
                    StringUtils.firstNonBlank(body.message, "ad switch request failed"),
                    switchListener,
                    context,
                    cacheKey
            );
            completeLoad(loadToken);
            return;
        }

        // A missing adEnabled value counts as disabled.
        boolean adsEnabled = Boolean.TRUE.equals(data.adEnabled);
        // When ads are disabled, the enabled key set is empty, whatever configs the server sent.
        Set<String> enabledKeys = buildEnabledConfigKeys(data, adsEnabled);
        // 接口正常就落本地缓存
        GroMoreAdSwitchResult cacheToUse = new GroMoreAdSwitchResult(
                adsEnabled,
                "network",
                body.code,
                StringUtils.trimToNull(body.message),
                AdMode.normalize(data.adMode),
                StringUtils.trimToNull(data.mode),
                StringUtils.trimToNull(data.modeLabel),
                StringUtils.trimToNull(data.disabledReason),
                GroMoreAdSwitchCache.clampTtlSeconds(data.ttlSeconds),
                data.serverTime,
                System.currentTimeMillis(),
                enabledKeys,
                cacheKey
        );
        // The cache is saved before the result is applied, so a failure during a later load can
        // fall back to this snapshot.
        GroMoreAdSwitchCache.saveSwitchCache(context, cacheToUse);
        SwitchDecision freshState = SwitchDecision.of(cacheToUse);
        applyResult(freshState, switchListener);
        // 打印总开关摘要
        logResolved(freshState.result);

        completeLoad(loadToken);
    }

    /**
     * Transport or parsing errors always report code -1, using the exception message when it is
     * not blank.
     */
    public static void onAdSwitchError(
            GroMoreAdSwitchListener switchListener,
            Context context,
            String cacheKey,
            LoadTarget loadToken,
            Throwable error
    ) {
        reportFailure(-1, error != null ? StringUtils.firstNonBlank(error.getMessage(),
                "ad switch request failed") : "ad switch request failed",
                switchListener,
                context,
                cacheKey);
        completeLoad(loadToken);
    }

    /**
     * The listener first gets onFailure. The cached snapshot (source "cache"), or otherwise a
     * disabled "default" result with no keys, is then applied, so the listener may also get
     * onResolved. For example, a timeout with a cached enabled snapshot yields onFailure(-1, ...)
     * and then a resolution from the cache.
     */
    public static void reportFailure(
            int responseCode,
            String errorMessage,
            GroMoreAdSwitchListener switchListener,
            Context context,
            String cacheKey
    ) {
        String failureMessage = StringUtils.firstNonBlank(errorMessage, "ad switch request failed");
        GroMoreLogger.w(LOG_TAG, "Ad switch request failed. code=" + responseCode);
        if (switchListener != null) {
            switchListener.onFailure(responseCode, failureMessage);
        }

        GroMoreAdSwitchResult cachedSwitch = GroMoreAdSwitchCache.loadCachedSwitch(context, cacheKey, System.currentTimeMillis());
        long currentTime = System.currentTimeMillis();
        SwitchDecision fallbackState = cachedSwitch != null
                ? SwitchDecision.of(new GroMoreAdSwitchResult(
                cachedSwitch.adsEnabled, "cache", cachedSwitch.responseCode, cachedSwitch.responseMessage,
                cachedSwitch.adMode, cachedSwitch.mode, cachedSwitch.modeLabel, cachedSwitch.disabledReason,
                cachedSwitch.ttlSeconds, cachedSwitch.serverTime, cachedSwitch.resolvedAt, cachedSwitch.enabledAdKeys, cachedSwitch.requestFingerprint))
                : SwitchDecision.of(new GroMoreAdSwitchResult(
                false,
                "default",
                responseCode,
                StringUtils.firstNonBlank(failureMessage, "ad switch request failed"),
                null, null, null, null, null, null,
                currentTime,
                Collections.<String>emptySet(),
                null
        ));
        // Even a failure yields a decision with a result, so the SDK is never released on this
        // path.
        applyResult(fallbackState, switchListener);
        if (fallbackState.result != null) {
            logResolved(fallbackState.result);
        }
    }

    /**
     * A decision without a result releases the SDK. A decision with a result is written into the
     * shared SdkState, and its side effects follow outside the lock.
     */
    public static void applyResult(SwitchDecision state, GroMoreAdSwitchListener switchListener) {
        if (state.result != null) {
            // 有结果：写入 SDK 状态并同步截屏防护与广告状态
            GroMoreAdSwitchResult result = state.result;
            AdSdkManager manager = GroMoreSdk.sdkController;
            SdkState switchState = manager.sdkState;
            SdkInitializer initCallback = manager.sdkInitializer;
            // Locking SdkState makes the result, the consent flag and the re-initialisation check
            // one step relative to other code that locks the same object.
            synchronized (switchState) {
                switchState.adSwitchResult = result;
                switchState.consent = result.isAdsEnabled();
                // Re-initialisation is only attempted once the SDK has already been initialised;
                // before that, the stored result is used when initialisation happens.
                if (switchState.initialized) {
                    switchState.initIfNeeded(initCallback);
                }
            }
            // Read again after the lock is released. This reflects SdkState's own view of whether
            // ads are active, which then drives capture blocking, the enabled notification and the
            // next scheduled check.
            boolean adsActive = manager.sdkState.isAdsEnabled();
            ScreenCaptureGuard.setCaptureBlockingEnabled(adsActive);
            adstate.AdsEnabledNotifier.INSTANCE.onAdsEnabledChanged(manager.sdkState.getContext(), adsActive);
            AdSwitchMonitor.INSTANCE.rescheduleCheck();
            // A start that was deferred while ads were off is resumed as soon as ads become
            // active.
            if (adsActive && manager.sdkState.isStartPending()) {
                manager.start(null);
            }
        } else {
            // 无开关结果
            GroMoreSdk.release();
        }

        // onResolved fires only for enabled decisions that have a result.
        if (state.enabled && switchListener != null && state.result != null) {
            switchListener.onResolved(state.result);
        }
    }

    /**
     * 校验并组装总开关请求地址与参数；请求为空时返回 null。
     */
    private static KeyedRequestParams prepareRequest(
            Context context,
            GroMoreAdSwitchRequest switchRequest
    ) {
        // Precedence for each field is: the explicit request value, then the SDK config or app
        // info, then a system lookup.
        if (switchRequest == null) {
            return null;
        }
        // 1) 接口地址
        String endpoint = StringUtils.trimToNull(switchRequest.getRequestUrl());
        // An explicitly given URL that is not http(s) is rejected rather than silently replaced by
        // the configured one.
        if (endpoint != null && !StringUtils.isHttpUrl(endpoint)) {
            // 显式传了但不是合法 url：直接拦下。
            return new KeyedRequestParams(endpoint, null, "ad switch requestUrl is invalid");
        }

        // 2) 读取宿主应用信息与 SDK 配置。
        AppInfo appInfo = AppInfo.createFromSdk(context, false);
        GroMoreSdkConfig sdkConfig = appInfo.config;
        if (endpoint == null) {
            Context appContext = appInfo.context;

            // 2.1 未显式传入时使用 SDK 配置中的地址
            String configuredUrl = StringUtils.trimToNull(null);
            if (configuredUrl == null && sdkConfig != null) {
                configuredUrl = StringUtils.trimToNull(sdkConfig.getAdSwitchRequestUrl());
            }
            // A configured value is only used if it is an http(s) URL; otherwise the default path
            // on the build's base URL is used.
            if (StringUtils.isHttpUrl(configuredUrl)) {
                endpoint = configuredUrl;
            }

            // 2.2 仍无合法地址时使用默认路径
            if (!StringUtils.isHttpUrl(endpoint)) {
                endpoint = BuildConfigUrls.buildUrl(appContext, "/api/client/config/ad-switch");
            }
        }

        // 3) 标识（track / appMark 或 packageName）。
        //    track 与 appMark 均非空才作为定位参数；两者只配一个视为错误。
        String track = firstNonBlankOf(
                switchRequest.getTrack(),
                (sdkConfig != null) ? sdkConfig.getTrack() : null
        );
        String appMark = firstNonBlankOf(
                switchRequest.getAppMark(),
                (sdkConfig != null) ? sdkConfig.getAppMark() : null
        );
        // Taken together with the next check, the request is rejected exactly when only one of
        // track and appMark is set; both set means locator mode, and neither set falls through to
        // the package name.
        boolean useLocator = track != null && appMark != null;
        if (useLocator ? (track == null || appMark == null) : (track != null || appMark != null)) {
            return new KeyedRequestParams(endpoint, null, "track and appMark must be configured together");
        }

        // 4) packageName：请求优先，其次应用信息，最后 Context。
        String packageName = firstNonBlankOf(
                switchRequest.getPackageName(),
                appInfo.packageName
        );
        if (packageName == null) {
            // Last resort is the context's own package name, so normally a package name is always
            // present.
            packageName = StringUtils.trimToNull(context.getPackageName());
        }
        // Without track+appMark, the package name is the only locator, so it is required.
        if (!useLocator && packageName == null) {
            return new KeyedRequestParams(endpoint, null,
                    "one locator is required: track+appMark or packageName");
        }

        // 5) 系统标识。
        String system = StringUtils.trimToNull(switchRequest.getSystem());
        if (system == null) {
            system = "android";
        }
        // Locale.US keeps lower-casing independent of the device language, for example avoiding
        // Turkish dotted and dotless i mapping.
        system = system.toLowerCase(Locale.US);

        // 6) 渠道标识：请求优先，其次 SDK 配置。
        String channel = firstNonBlankOf(
                switchRequest.getChannel(),
                (sdkConfig != null) ? sdkConfig.getChannel() : null
        );
        // Channel has no default, so a missing channel fails the whole request.
        if (channel == null) {
            return new KeyedRequestParams(endpoint, null, "channel is required");
        }
        channel = channel.toLowerCase(Locale.US);

        // 7) versionCode：请求优先，其次应用信息，空则读取 PackageInfo。
        Integer versionCode = switchRequest.getVersionCode();
        if (versionCode == null) {
            versionCode = appInfo.versionCode;
        }
        // Falls back to the PackageManager. Any failure leaves versionCode null, and the parameter
        // is then omitted.
        if (versionCode == null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        0
                );
                versionCode = packageInfo.versionCode;
            } catch (Throwable ignore) {
                versionCode = null;
            }
        }

        // 8) versionName：同 versionCode 兜底策略。
        String versionName = firstNonBlankOf(
                switchRequest.getVersionName(),
                appInfo.versionName
        );
        if (versionName == null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        0
                );
                versionName = StringUtils.trimToNull(packageInfo.versionName);
            } catch (Throwable ignore) {
                versionName = null;
            }
        }

        // 9) 构造请求参数。
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        // track and appMark are sent only in locator mode, so a half-configured pair never reaches
        // the server.
        if (useLocator) {
            requestParams.put("track", track);
            requestParams.put("appMark", appMark);
        }
        // appId 可选：请求优先，其次 SDK 配置。
        String appId = firstNonBlankOf(
                switchRequest.getAppId(),
                (sdkConfig != null) ? sdkConfig.getApiAppId() : null
        );
        if (appId != null) {
            requestParams.put("appId", appId);
        }
        if (packageName != null) {
            requestParams.put("packageName", packageName);
        }
        requestParams.put("system", system);
        requestParams.put("channel", channel);
        // A zero or negative versionCode is left out instead of being sent.
        if (versionCode != null && versionCode > 0) {
            requestParams.put("versionCode", String.valueOf(versionCode));
        }
        if (versionName != null) {
            requestParams.put("versionName", versionName);
        }

        // Device signals supply the defaults for the OAID and for every flag that the request
        // leaves null.
        FlagSnapshot flagDefaults = AdSwitchSignals.collectSignals(context, sdkConfig);
        String oaid = firstNonBlankOf(
                switchRequest.getOaid(),
                flagDefaults.oaid
        );
        if (oaid != null) {
            requestParams.put("oaid", oaid);
        }

        // For each flag, the request value wins when non-null; otherwise the collected signal is
        // used. putFlag then writes "1" or "0".
        putFlag(
                requestParams,
                "vpnOn",
                (switchRequest.getVpnOn() != null)
                        ? switchRequest.getVpnOn()
                        : flagDefaults.vpnOn
        );
        putFlag(
                requestParams,
                "devMode",
                (switchRequest.getDevMode() != null)
                        ? switchRequest.getDevMode()
                        : flagDefaults.devMode
        );
        // usbMode is always sent as "0", whatever the device state.
        putFlag(requestParams, "usbMode", 0);
        putFlag(
                requestParams,
                "noSim",
                (switchRequest.getNoSim() != null)
                        ? switchRequest.getNoSim()
                        : flagDefaults.noSim
        );
        putFlag(
                requestParams,
                "privacyRead",
                (switchRequest.getPrivacyRead() != null)
                        ? switchRequest.getPrivacyRead()
                        : flagDefaults.privacyRead
        );
        putFlag(
                requestParams,
                "chargingFull",
                (switchRequest.getChargingFull() != null)
                        ? switchRequest.getChargingFull()
                        : flagDefaults.chargingFull
        );
        putFlag(
                requestParams,
                "screenshot",
                (switchRequest.getScreenshot() != null)
                        ? switchRequest.getScreenshot()
                        : flagDefaults.screenshot
        );
        putFlag(
                requestParams,
                "screenRecord",
                (switchRequest.getScreenRecord() != null)
                        ? switchRequest.getScreenRecord()
                        : flagDefaults.screenRecord
        );

        return new KeyedRequestParams(endpoint, requestParams, null);
    }

    /**
     * Keys come from the config map only when ads are enabled. Blank keys are skipped, non-blank
     * ones are kept untrimmed, and LinkedHashSet keeps server order while dropping duplicates.
     */
    private static Set<String> buildEnabledConfigKeys(GroMoreAdSwitchApi.AdSwitchData data, boolean adsEnabled) {
        Set<String> enabledKeys = new LinkedHashSet<>();
        if (!adsEnabled || data.configs == null) {
            return enabledKeys;
        }

        for (String key : data.configs.keySet()) {
            if (StringUtils.trimToNull(key) != null) {
                enabledKeys.add(key);
            }
        }
        return enabledKeys;
    }

    /**
     * 打印总开关结果摘要。
     */
    public static void logResolved(GroMoreAdSwitchResult result) {
        if (result == null) {
            return;
        }
        // The keys are copied into a TreeSet, so the log lists them sorted and comparable across
        // runs.
        GroMoreLogger.i(LOG_TAG, "Ad switch resolved. source=" + result.getSource()
                + ", adEnabled=" + result.isAdsEnabled()
                + ", adMode=" + result.getAdMode() + ", mode=" + result.getMode()
                + ", reason=" + result.getDisabledReason()
                + ", ttl=" + result.getTtlSeconds()
                + ", keyCount=" + result.getEnabledAdKeys().size()
                + ", configs=" + new TreeSet<>(result.getEnabledAdKeys()));
    }

    /**
     * Tokens that are not a LoadListener, including null, need no release and are ignored.
     */
    public static void completeLoad(LoadTarget loadToken) {
        if (!(loadToken instanceof LoadListener)) {
            return;
        }
        try {
            LoadListener listener = (LoadListener) loadToken;
            AdSwitchRefreshScheduler attempt = listener.scheduler;
            String keyword = listener.reason;
            try {
                // 有 Handler 时投递到其线程收尾，否则直接在当前线程收尾
                Handler hostHandler = loadHandler(attempt);
                // Without a handler, the key is unlocked on the current thread, which here is
                // usually an io thread.
                if (hostHandler == null) {
                    attempt.unlockLoadKey(keyword);
                    return;
                }
                // Posting to the handler lets LoadFinishedTask replay a merged request on that
                // thread.
                hostHandler.post(new LoadFinishedTask(attempt, keyword));
            } catch (Throwable t) {
                // If reading the handler or posting fails, the key is unlocked directly, so it is
                // not left held.
                attempt.unlockLoadKey(keyword);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 在加载锁内读取收尾用的 Handler。
     */
    private static Handler loadHandler(AdSwitchRefreshScheduler attempt) {
        // Reads the handler under stateLock so it sees the value last written under that lock.
        synchronized (attempt.stateLock) {
            return attempt.handler;
        }
    }

    /**
     * Any value other than 1 is sent as "0".
     */
    public static void putFlag(LinkedHashMap<String, String> params, String key, Integer flag) {
        params.put(key, flag.intValue() == 1 ? "1" : "0");
    }

    /** 返回第一个去除首尾空白后非空的值，都为空时返回 null。 */
    public static String firstNonBlankOf(String... values) {
        // Returns the trimmed value, not the original; for example, ("  ", " a ") gives "a", and
        // all-blank or empty input gives null.
        for (String value : values) {
            String trimmed = StringUtils.trimToNull(value);
            if (trimmed != null) {
                return trimmed;
            }
        }
        return null;
    }

}
