/*
 * Builds the payload and target URL for an activation report from a GroMoreActivationRequest,
 * falling back to AppInfo and the device ID reader for missing values. resolveSpec runs first and
 * checks the static fields: URL, appId, channel, product name, app mark and OS type.
 * buildActivation then adds the device IDs, the activation timestamp and the optional deviceInfo
 * map. Each failure comes back as an ActivationPlan with a -1 time and an error message instead of
 * an exception.
 */
package com.fenrizo.ads.gromore;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ActivationBuilder {
    public final AppInfo appInfo;
    /**
     * Its reader is the fallback source for Android ID and OAID when the request leaves them
     * blank.
     */
    public final ActivationHolder deviceIds;
    public final InitParams urlResolver;

    public ActivationBuilder(AppInfo appInfo) {
        this.appInfo = appInfo;
        this.deviceIds = new ActivationHolder(appInfo);
        this.urlResolver = new InitParams(appInfo);
    }

    /**
     * The caller must check the returned plan's error field. A plan with no error carries the
     * resolved URL, the chosen millisecond timestamp and the payload. A non-null
     * autoActivationTime takes precedence over the request's own time.
     */
    public ActivationPlan buildActivation(GroMoreActivationRequest request, Long autoActivationTime, boolean autoFill) {
        ActivationInfo spec = resolveSpec(request);
        if (spec.error != null) {
            return new ActivationPlan(null, -1L, null, spec.error);
        }
        String androidId = null;
        String oaid = null;
        String imeiMd5 = null;
        // Device IDs are read only when AppInfo allows them. Otherwise all three stay null, which
        // the next check rejects.
        if (appInfo != null && appInfo.deviceIdsAllowed) {
            androidId = StringUtils.trimToNull(request.getAndroidId());
            if (androidId == null) {
                androidId = deviceIds.reader.getAndroidId();
            }
            oaid = StringUtils.trimToNull(request.getOaid());
            if (oaid == null) {
                oaid = deviceIds.reader.getOaid();
            }
            // IMEI MD5 comes only from the request. There is no reader fallback for it.
            imeiMd5 = StringUtils.trimToNull(request.getImeiMd5());
        }
        if (oaid == null && imeiMd5 == null && androidId == null) {
            return new ActivationPlan(null, -1L, null, "at least one of oaid/imeiMd5/androidId is required");
        }

        Long activationTime = null;
        // A supplied auto time that is below 13 digits is rejected outright and does not fall back
        // to the request. For example, 1700000000000 passes, but 1700000000 (seconds) leaves
        // activationTime null.
        if (autoActivationTime != null) {
            if (autoActivationTime >= 1_000_000_000_000L) {
                activationTime = autoActivationTime;
            }
        } else {
            long requestTime = request.getActivationTime();
            if (requestTime >= 1_000_000_000_000L) {
                activationTime = requestTime;
            } else if (autoFill && requestTime <= 0) {
                activationTime = System.currentTimeMillis();
            }
        }
        if (activationTime == null) {
            return new ActivationPlan(null, -1L, null, "activationTime must be a 13-digit millisecond timestamp");
        }

        // The deviceInfo map is copied, so the removals below never touch the caller's map.
        Map<String, Object> extra = null;
        Map<String, Object> sourceDeviceInfo = request.getDeviceInfo();
        if (sourceDeviceInfo != null && !sourceDeviceInfo.isEmpty()) {
            extra = new LinkedHashMap<>(sourceDeviceInfo);
        }
        // Without device ID permission, identifier keys in both camel and snake case are dropped
        // from the extra map. A map that ends up empty is sent as null.
        if (appInfo == null || !appInfo.deviceIdsAllowed) {
            if (extra != null && !extra.isEmpty()) {
                extra = new LinkedHashMap<>(extra);
                extra.remove("oaid");
                extra.remove("androidId");
                extra.remove("android_id");
                extra.remove("imei");
                extra.remove("imeiMd5");
                extra.remove("imei_md5");
                extra.remove("deviceId");
                extra.remove("device_id");
                if (extra.isEmpty()) {
                    extra = null;
                }
            } else {
                extra = null;
            }
        }
        GroMoreActivationApi.ActivationRequest payload = new GroMoreActivationApi.ActivationRequest(
                spec.appId,
                oaid,
                imeiMd5,
                androidId,
                spec.channel,
                spec.productName,
                spec.appMark,
                spec.packageName,
                spec.osType,
                activationTime,
                extra
        );
        joinFields(spec.appMark, spec.packageName, spec.channel, spec.productName);
        return new ActivationPlan(spec.requestUrl, activationTime, payload, null);
    }

    /**
     * Fills in defaults from AppInfo, which may be null, and from build config. It returns either
     * a complete ActivationInfo or one whose error is set.
     */
    public final ActivationInfo resolveSpec(GroMoreActivationRequest request) {
        if (request == null) {
            return ActivationInfo.failed("request == null");
        }
        String customUrl = StringUtils.trimToNull(request.getReportUrl());
        if (customUrl != null && !StringUtils.isHttpUrl(customUrl)) {
            return ActivationInfo.failed("activation requestUrl is invalid");
        }
        String trimmedUrl = StringUtils.trimToNull(customUrl);
        // Falls back to the default activation endpoint when no valid URL was given.
        String requestUrl = !StringUtils.isHttpUrl(trimmedUrl) ? BuildConfigUrls.buildUrl(urlResolver.context, "/api/v1/activation") : trimmedUrl;
        // The request's appId wins over the configured API app ID. With neither available, the
        // request fails.
        String appId = BuildConfigValues.firstNonBlankValue(request.getAppId(), appInfo == null ? null : appInfo.apiAppId);
        if (appId == null) {
            return ActivationInfo.failed("appId is required");
        }
        String packageName = StringUtils.trimToNull(request.getPackageName());
        String effectivePackageName = appInfo == null ? null : appInfo.packageName;
        // Package name is optional: a request value overrides AppInfo's, and null is allowed
        // through.
        if (packageName != null) {
            effectivePackageName = packageName;
        }
        String channel = StringUtils.trimToNull(request.getChannel());
        String effectiveChannel = appInfo == null ? null : appInfo.channel;
        // Channel falls back to AppInfo and then to "unknown". It is always lowercased with
        // Locale.US, so "Huawei" becomes "huawei".
        if (channel == null) {
            channel = effectiveChannel == null ? "unknown" : effectiveChannel;
        }
        channel = channel.toLowerCase(Locale.US);
        String productName = StringUtils.trimToNull(request.getProductName());
        String effectiveProductName = appInfo == null ? null : appInfo.appName;
        if (productName == null) {
            productName = effectiveProductName;
        }
        if (productName == null) {
            return ActivationInfo.failed("productName is required");
        }
        // The app mark comes from the SDK config first, then from the APP_MARK build config field.
        // It never comes from the request.
        String appMark = BuildConfigValues.firstNonBlankValue(appInfo == null || appInfo.config == null ? null : appInfo.config.getAppMark(), BuildConfigValues.readBuildConfigValue(appInfo == null ? null : appInfo.context, "APP_MARK"));
        if (appMark == null) {
            return ActivationInfo.failed("appMark is required");
        }
        String osType = StringUtils.trimToNull(request.getOsType());
        if (osType == null) {
            osType = "android";
        }
        // Both the raw custom URL and the resolved request URL are kept. OS type defaults to
        // "android" and is lowercased.
        return new ActivationInfo(customUrl, requestUrl, appId, channel, productName, appMark, effectivePackageName, osType.toLowerCase(Locale.US), null);
    }

    /**
     * Nulls become empty segments, so ("m", null, "ch", "p") yields "m||ch|p".
     */
    public static String joinFields(String appMark, String packageName, String channel, String productName) {
        return (appMark == null ? "" : appMark)
                + "|"
                + (packageName == null ? "" : packageName)
                + "|"
                + (channel == null ? "" : channel)
                + "|"
                + (productName == null ? "" : productName);
    }
}
