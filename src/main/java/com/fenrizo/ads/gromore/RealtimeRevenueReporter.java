/*
 * Turns the eCPM of a shown ad into a realtime revenue upload. reportRealtimeRevenue checks the
 * config and the manager's show eCPM, snapshots app info into a RuntimeHolder, and
 * buildRealtimeRevenuePayload resolves the upload URL, code id, eCPM, app id and device
 * identifiers into one request; the first failed check instead yields a payload holding only a
 * skipReason. Each report builds a fresh RevenueUploader but hands it the static dedupe set,
 * gateway, executor and store, so dedupe state and pending items span reports. The store is
 * file-backed when a files directory is available and in memory otherwise.
 */
package com.fenrizo.ads.gromore;

import static com.fenrizo.ads.gromore.StringUtils.isHttpUrl;
import static com.fenrizo.ads.gromore.StringUtils.trimToNull;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 实时收益上报器
 *
 * <p>对外行为：发起方调用 {@link #reportRealtimeRevenue(MediationBaseManager, String, String, Context, GroMoreSdkConfig, String)}，
 * 读取展示 eCPM 并构造载荷后，交由 {@link RevenueUploader} 上报。
 */
public abstract class RealtimeRevenueReporter {

    /**
     * Name of the pending-upload file inside the app files directory; renaming it leaves items in
     * the old file unread.
     */
    private static final String FILE_NAME = "gromore_revenue_pending.json";

    public static final GroMoreCollectorApi collectorApi = (GroMoreCollectorApi) app.network.ApiFactory.createService(GroMoreCollectorApi.class);

    /**
     * Shared by every report. Each new RevenueUploader receives this same set, gateway and executor.
     */
    public static final BoundedStringSet recentRequestIds = new BoundedStringSet();

    public static final RevenueUploadGateway uploadGateway = new RevenueUploadGateway();

    public static final RevenueExecutor executor = new RevenueExecutor();

    public static final InMemoryRevenueStore memoryStore = new InMemoryRevenueStore();

    /**
     * Set lazily by getRevenueStore under the class lock and reused after that.
     */
    public static FileRevenueStore fileStore;

    /**
     * 实时收益上报
     */
    public static void reportRealtimeRevenue(MediationBaseManager mediationManager, String rawCodeId, String showScene, Context context, GroMoreSdkConfig config, String adType) {
        Context appContext = context == null ? null : context.getApplicationContext();

        // Falls back to the given context when getApplicationContext returns null, so
        // finalAppContext is null only when context is null.
        final Context finalAppContext = appContext == null ? context : appContext;

        // Without a config nothing is logged and nothing is uploaded.
        if (config == null) {
            return;
        }

        GroMoreLogger.log("GroMoreRevenue", config,
                "on" + adType + "AdShow reached realtime revenue reporter.");

        // A null manager is treated like a missing show eCPM: log and return without building any
        // payload.
        MediationAdEcpmInfo preCheckEcpmInfo = mediationManager == null ? null : mediationManager.getShowEcpm();
        if (preCheckEcpmInfo == null) {
            GroMoreLogger.log("GroMoreRevenue", config,
                    "Skip realtime revenue upload: showEcpm is null.");
            return;
        }

        AppInfo captured = AppInfo.create(finalAppContext, config, true);
        RuntimeHolder requestContext = new RuntimeHolder(captured);
        RealtimeRevenuePayload payload = buildRealtimeRevenuePayload(
                preCheckEcpmInfo,
                rawCodeId,
                adType,
                requestContext, showScene
        );

        // The uploader is new per report, but its dedupe set, gateway, executor and store are static
        // and persist across reports. Payloads carrying a skipReason are submitted too.
        new RevenueUploader(
                config,
                recentRequestIds,
                getRevenueStore(finalAppContext),
                uploadGateway,
                executor,
                RetryBackoff.backoff(RevenueUploader.RETRY_DELAYS_MS),
                new NetworkAvailability(finalAppContext),
                new RevenueFlushScheduler(finalAppContext)
        ).submit(payload);
    }

    /**
     * 构建实时收益载荷，校验失败时以 skipReason 标注原因。
     */
    private static RealtimeRevenuePayload buildRealtimeRevenuePayload(
            MediationAdEcpmInfo ecpmInfo,
            String rawCodeId,
            String adType,
            RuntimeHolder requestContext, String showScene
    ) {
        InitParams initParams = requestContext.initParams;
        String configuredUploadUrl = trimToNull(null);
        if (configuredUploadUrl == null) {
            GroMoreSdkConfig initConfig = initParams.config;
            if (initConfig != null) {
                // The configured URL is taken only when the init params carry a config.
                configuredUploadUrl = trimToNull(initConfig.getRealtimeRevenueUploadUrl());
            }
        }
        String resolvedUploadUrl = trimToNull(configuredUploadUrl);
        // 未配置有效地址时回退默认接口
        if (!isHttpUrl(resolvedUploadUrl)) {
            resolvedUploadUrl = BuildConfigUrls.buildUrl(initParams.context, "/api/v1/android/ad/realtime/revenue");
        }
        // If even the default fails the check, the payload is skipped before the eCPM is read.
        if (!isHttpUrl(resolvedUploadUrl)) {
            return new RealtimeRevenuePayload(
                    null, null, null, null, null, "invalid_upload_url");
        }

        // The request id may stay null; unlike the code id it is not a reason to skip.
        String reqId = trimToNull(ecpmInfo.getRequestId());
        String rawSlotId = ecpmInfo.getSlotId();
        String codeId = trimToNull(rawCodeId);
        // The caller's code id wins and the slot id is only a fallback, e.g. a blank rawCodeId
        // with slot id "123" gives code id "123".
        if (codeId == null) {
            codeId = trimToNull(rawSlotId);
        }
        String ecpmStr = trimToNull(ecpmInfo.getEcpm());
        BigDecimal ecpm;
        if (ecpmStr != null) {
            try {
                // BigDecimal keeps the exact decimal text, e.g. "12.50" keeps its scale; an
                // unparseable value such as "abc" becomes null and leads to invalid_ecpm.
                ecpm = new BigDecimal(ecpmStr);
            } catch (NumberFormatException e) {
                ecpm = null;
            }
        } else {
            ecpm = null;
        }

        // Checks run in a fixed order (URL, code id, eCPM, app id), so the first failure decides
        // the skipReason.
        if (codeId == null) {
            return new RealtimeRevenuePayload(
                    null, null, null, null, null, "missing_code_id");
        }
        if (ecpm == null) {
            return new RealtimeRevenuePayload(
                    null, null, null, null, null, "invalid_ecpm");
        }

        String apiAppId = requestContext.appInfo == null ? null : requestContext.appInfo.apiAppId;
        if (apiAppId == null) {
            return new RealtimeRevenuePayload(
                    null, null, null, null, null, "missing_app_id");
        }

        GroMoreSdkConfig config = requestContext.appInfo == null ? null : requestContext.appInfo.config;
        SdkState sdkState = GroMoreSdk.sdkState;
        String deviceOaid;
        // The OAID chain is read under the sdkState monitor so all values come from one view;
        // priority is the SDK OAID, then the config realtime revenue OAID, the config OAID and
        // finally sdkState.fallbackOaid.
        synchronized (sdkState) {
            deviceOaid = trimToNull(sdkState.oaid);
            if (deviceOaid == null) {
                deviceOaid = BuildConfigValues.firstNonBlankValue(
                        config == null ? null : config.getRealtimeRevenueOaid(),
                        config == null ? null : config.getOaid(),
                        sdkState.fallbackOaid
                );
            }
        }
        String rawGaid = requestContext.appInfo == null || !requestContext.appInfo.deviceIdsAllowed
                ? null
                : GroMoreSdk.sdkState.gaid;
        deviceOaid = trimToNull(deviceOaid);
        // GAID is used only when the whole OAID chain yields nothing and device ids are allowed.
        if (deviceOaid == null) deviceOaid = trimToNull(rawGaid);

        String rawAndroidId = requestContext.appInfo == null || !requestContext.appInfo.deviceIdsAllowed
                ? null
                : requestContext.deviceIds.reader.getAndroidId();
        String deviceId = trimToNull(GroMoreSdk.resolveRealtimeRevenueDeviceId(requestContext.appInfo == null ? null : requestContext.appInfo.config));
        // A configured device id takes precedence over the Android ID.
        if (deviceId == null) deviceId = trimToNull(rawAndroidId);

        String userId = GroMoreSdk.resolveRealtimeRevenueUserId(requestContext.appInfo == null ? null : requestContext.appInfo.config);

        String slotId = trimToNull(ecpmInfo.getSlotId());
        String subChannel = trimToNull(ecpmInfo.getSubChannel());
        String appPackageName = requestContext.appInfo == null ? null : requestContext.appInfo.packageName;
        String versionName = requestContext.appInfo == null ? null : requestContext.appInfo.versionName;
        String sdkName = trimToNull(ecpmInfo.getSdkName());
        String customSdkName = trimToNull(ecpmInfo.getCustomSdkName());
        String ritType = trimToNull(ecpmInfo.getRitType());
        String segmentId = trimToNull(ecpmInfo.getSegmentId());
        String abTestId = trimToNull(ecpmInfo.getAbTestId());
        String scenarioId = trimToNull(ecpmInfo.getScenarioId());
        String levelTag = trimToNull(ecpmInfo.getLevelTag());
        Integer reqBiddingType = ecpmInfo.getReqBiddingType();
        Map<String, String> customDataMap = ecpmInfo.getCustomData();
        LinkedHashMap<String, String> customData = null;
        // Entries with a blank key or value are dropped, and a map left empty is sent as null,
        // e.g. {"a":" ", " ":"b"} gives null.
        if (customDataMap != null && !customDataMap.isEmpty()) {
            customData = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : customDataMap.entrySet()) {
                String key = trimToNull(entry.getKey());
                String value = trimToNull(entry.getValue());
                if (key != null && value != null) {
                    customData.put(key, value);
                }
            }
            if (customData.isEmpty()) {
                customData = null;
            }
        }

        // The revenue time comes from the holder's time source rather than the clock read here.
        long revenueTimeMs = requestContext.timeSource.now();
        GroMoreCollectorApi.RealtimeRevenueRequest request = new GroMoreCollectorApi.RealtimeRevenueRequest(
                apiAppId,
                reqId,
                codeId,
                slotId,
                subChannel,
                ecpm,
                appPackageName,
                versionName,
                deviceOaid,
                deviceId,
                rawAndroidId,
                userId,
                sdkName,
                customSdkName,
                ritType,
                segmentId,
                abTestId,
                scenarioId,
                levelTag,
                reqBiddingType,
                customData,
                revenueTimeMs,
                showScene
        );
        // A payload with a null skipReason is the only kind carrying a URL and request.
        return new RealtimeRevenuePayload(
                resolvedUploadUrl,
                codeId,
                reqId,
                adType,
                request,
                null
        );
    }

    /**
     * 获取收益存储：有 Context 走文件持久化，无则降级内存。
     * fileStore 首次创建后缓存，避免重复创建。
     */
    public static synchronized PendingQueue getRevenueStore(Context context) {
        // The memory store is used when the context is null or has no files directory; a later
        // call without a context therefore gets memoryStore even after fileStore exists.
        File dir = null;
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext != null) {
            dir = appContext.getFilesDir();
        }
        if (dir == null) {
            return memoryStore;
        }
        // Only the first directory seen is used, and the class lock ensures a single
        // FileRevenueStore instance.
        if (fileStore == null) {
            fileStore = new FileRevenueStore(new File(dir, FILE_NAME));
        }
        return fileStore;
    }
}
