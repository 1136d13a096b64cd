package com.fenrizo.ads.gromore;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entry points for activation reporting. Every failure path, including bad input, ends in
 * notifyFailure or reportFailure, and the listener may always be null.
 */
public final class GroMoreActivationReporter {

    public static final GroMoreActivationApi activationApi = (GroMoreActivationApi) app.network.ApiFactory.createService(GroMoreActivationApi.class);

    public final ServiceHolder client;

    public GroMoreActivationReporter(ServiceHolder client, ActivationBuilder builder, ActivationSender sender, Clock clock) {
        this.client = client;
    }

    /**
     * Logs only the code. A null or blank message is replaced by a default one.
     */
    public static void reportFailure(GroMoreActivationListener listener, int code, String message) {
        GroMoreLogger.warn("GroMoreActivation", "Activation report failed. code=" + code);
        if (listener != null) {
            listener.onFailure(code, StringUtils.firstNonBlank(message, "activation report failed"));
        }
    }

    /**
     * Sends one activation with no duplicate check and nothing persisted, so every call with
     * consent granted goes to the network.
     */
    public static void reportActivation(Context context, GroMoreActivationRequest request, GroMoreActivationListener listener) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            notifyFailure(listener, -1, "context == null");
            return;
        }
        if (request == null) {
            notifyFailure(listener, -1, "request == null");
            return;
        }
        // Without privacy consent nothing is collected or sent. This ends in onSkipped with code
        // 200, not in a failure.
        if (!request.isPrivacyConsentGranted()) {
            GroMoreLogger.info("GroMoreActivation", "Activation report skipped.");
            if (listener != null) {
                listener.onSkipped(new GroMoreActivationResult(
                        true,
                        true,
                        "skipped",
                        200,
                        NetworkUtils.valueOrDefault("privacy_not_granted", "activation skipped"),
                        null,
                        null,
                        null,
                        System.currentTimeMillis()));
            }
            return;
        }
        // Consent is known to be granted here, so AppInfo is always built with the flag set to
        // true.
        AppInfo appInfo = AppInfo.createFromSdk(appContext, true);
        ActivationBuilder builder = new ActivationBuilder(appInfo);
        ActivationPlan plan = builder.buildActivation(request, null, true);
        // A plan error is reported with code -1, and no request is sent.
        if (plan.error != null) {
            notifyFailure(listener, -1, plan.error);
            return;
        }
        sendActivation(plan.url, plan.request, listener);
    }

    /**
     * Reports at most once per identity key. The key and its pending activation time are stored so
     * that repeated calls and retries agree on one first time.
     */
    public static void reportActivationOnce(Context context, GroMoreActivationRequest request, GroMoreActivationListener listener) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            notifyFailure(listener, -1, "context == null");
            return;
        }
        if (request == null) {
            notifyFailure(listener, -1, "request == null");
            return;
        }
        // All helpers are built before the consent check, but none of them sends anything until
        // after it.
        AppInfo appInfo = AppInfo.createFromSdk(appContext, request.isPrivacyConsentGranted());
        ServiceHolder serviceHolder = new ServiceHolder(appContext);
        ActivationBuilder builder = new ActivationBuilder(appInfo);
        ActivationSender sender = new ActivationSender();
        Clock clock = () -> System.currentTimeMillis();
        GroMoreActivationReporter reporter = new GroMoreActivationReporter(serviceHolder, builder, sender, clock);
        if (!request.isPrivacyConsentGranted()) {
            GroMoreLogger.info("GroMoreActivation", "Activation report skipped.");
            if (listener != null) {
                listener.onSkipped(new GroMoreActivationResult(
                        true,
                        true,
                        "skipped",
                        200,
                        StringUtils.firstNonBlank("privacy_not_granted", "activation skipped"),
                        null,
                        null,
                        null,
                        System.currentTimeMillis()));
            }
            return;
        }
        // Zero or negative means "no explicit time". A positive value below 1000000000000 (fewer
        // than 13 digits, such as a 10-digit seconds value) is rejected rather than guessed.
        if (request.getActivationTime() > 0L && request.getActivationTime() < 1000000000000L) {
            reportFailure(listener, -1, "activationTime must be a 13-digit millisecond timestamp");
            return;
        }
        ActivationInfo spec = builder.resolveSpec(request);
        // The key is built only from a spec with no error. A null key is re-run through
        // buildActivation only to get a readable error message.
        String key = spec.error == null ? ActivationBuilder.joinFields(spec.appMark, spec.packageName, spec.channel, spec.productName) : null;
        if (key == null) {
            reportFailure(listener, -1, builder.buildActivation(request, null, false).error);
            return;
        }

        // Already reported either as the latest stored key or under its own per-key flag.
        boolean reported;
        // With no cache, the key always counts as not yet reported, so the activation is sent.
        ActivationCache activationCache = serviceHolder.service;
        if (activationCache == null) {
            reported = false;
        } else {
            SharedPreferences prefs = activationCache.prefs;
            if (key.equals(prefs != null ? prefs.getString("activation_report_key", null) : null)
                    && prefs.getBoolean("activation_reported", false)) {
                reported = true;
            } else {
                reported = prefs != null && prefs.getBoolean("reported_".concat(key), false);
            }
        }

        if (!reported) {
            long activationTime = request.getActivationTime();
            Long pendingTime;
            // An explicit 13-digit time always wins over any stored pending time.
            if (activationTime >= 1000000000000L) {
                pendingTime = activationTime;
            } else {
                // Reuse a pending activation time stored earlier for this key, otherwise take the current time.
                Long existingTime = null;
                if (activationCache != null) {
                    SharedPreferences prefs = activationCache.prefs;
                    long storedTime = -1L;
                    if (key.equals(prefs != null ? prefs.getString("activation_report_key", null) : null)) {
                        storedTime = prefs.getLong("activation_pending_time", -1L);
                    }
                    if (storedTime <= 0L) {
                        storedTime = prefs != null ? prefs.getLong("pending_activation_time_".concat(key), -1L) : -1L;
                    }
                    if (storedTime > 0L) {
                        existingTime = storedTime;
                    }
                }
                // Stored values below 13 digits are treated as absent. For example, a stored 1234
                // falls back to clock.now().
                pendingTime = existingTime == null || existingTime < 1000000000000L ? clock.now() : existingTime;
            }

            ActivationPlan plan = builder.buildActivation(request, pendingTime, false);
            if (plan.error != null) {
                reportFailure(listener, -1, plan.error);
                return;
            }
            // Both the latest-key slots and the per-key slot are written before sending, and the
            // reported flag is reset. A send that fails or is interrupted is then retried with the
            // same first time.
            long firstTime = plan.activationTime;
            if (firstTime > 0L) {
                ActivationCache serviceCache = serviceHolder.service;
                if (serviceCache != null) {
                    serviceCache.putReportKey(key);
                    serviceCache.putLong("activation_pending_time", firstTime);
                    serviceCache.putBoolean("activation_reported", false);
                    serviceCache.putLong("pending_activation_time_".concat(key), firstTime);
                }
            }
            GroMoreLogger.info("GroMoreActivation", "Report activation. endpoint=" + GroMoreLogger.redactUrl(plan.url) + ", firstLaunchMode=true");
            GroMoreLogger.debug("GroMoreActivation", "Activation request", plan.request);
            // The callback gets the same key that was used for the cache entries written above.
            sender.report(plan.url, plan.request, new ActivationReportCallback(reporter, listener, key));
            return;
        }
        // Reached only when the key is already marked as reported.
        GroMoreLogger.info("GroMoreActivation", "Activation report skipped.");
        if (listener != null) {
            listener.onSkipped(new GroMoreActivationResult(
                    true,
                    true,
                    "skipped",
                    200,
                    StringUtils.firstNonBlank("already_reported", "activation skipped"),
                    null,
                    null,
                    null,
                    System.currentTimeMillis()));
        }
    }

    /**
     * Validates every item before anything is sent. The first invalid item aborts the whole batch,
     * and the failure message names its index. Unlike the single-report path, there is no consent
     * check and no deduplication.
     */
    public static void reportActivationBatch(Context context, List requestList, GroMoreActivationListener listener) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            notifyFailure(listener, -1, "context == null");
            return;
        }
        if (requestList == null || requestList.isEmpty()) {
            notifyFailure(listener, -1, "requestList is empty");
            return;
        }
        List<GroMoreActivationApi.ActivationRequest> apiRequests = new ArrayList<>();
        String batchReportUrl = null;
        for (int index = 0; index < requestList.size(); index++) {
            // The list is raw, so an element of any other type throws ClassCastException here.
            GroMoreActivationRequest request = (GroMoreActivationRequest) requestList.get(index);
            ActivationBatchItem item;
            if (request == null) {
                item = ActivationBatchItem.failed("request == null");
            } else {
                AppInfo appInfo = AppInfo.createFromSdk(appContext, request.isPrivacyConsentGranted());
                String appId = BuildConfigValues.firstNonBlankValue(request.getAppId(), appInfo.apiAppId);
                if (appId == null) {
                    item = ActivationBatchItem.failed("appId is required");
                } else {
                    String oaid = StringUtils.trimToNull(request.getOaid());
                    String imeiMd5 = StringUtils.trimToNull(request.getImeiMd5());
                    String androidId = StringUtils.trimToNull(request.getAndroidId());
                    // A missing androidId falls back to Settings.Secure ANDROID_ID. Any failure
                    // while reading it just leaves the value null.
                    if (androidId == null) {
                        androidId = null;
                        try {
                            androidId = StringUtils.trimToNull(Settings.Secure.getString(appContext.getContentResolver(),
                                    "android_id"));
                        } catch (Throwable ignored) {
                        }
                    }
                    if (oaid == null && imeiMd5 == null && androidId == null) {
                        item = ActivationBatchItem.failed("at least one of oaid/imeiMd5/androidId is required");
                    } else {
                        String rawChannel = StringUtils.trimToNull(request.getChannel());
                        if (rawChannel == null) {
                            item = ActivationBatchItem.failed("channel is required");
                        } else {
                            // Locale.US keeps the lowercasing independent of the device locale.
                            // Under a Turkish locale, "I" would otherwise become a dotless i.
                            Locale locale = Locale.US;
                            String channel = rawChannel.toLowerCase(locale);
                            String productName = StringUtils.trimToNull(request.getProductName());
                            if (productName == null) {
                                item = ActivationBatchItem.failed("productName is required");
                            } else {
                                String bundleName = StringUtils.trimToNull(request.getBundleName());
                                if (bundleName == null) {
                                    item = ActivationBatchItem.failed("bundleName is required");
                                } else {
                                    // A blank packageName falls back to the context's own package.
                                    String packageName = StringUtils.trimToNull(request.getPackageName());
                                    if (packageName == null) {
                                        packageName = StringUtils.trimToNull(appContext.getPackageName());
                                    }
                                    String rawOsType = StringUtils.trimToNull(request.getOsType());
                                    if (rawOsType == null) {
                                        rawOsType = "android";
                                    }
                                    String osType = rawOsType.toLowerCase(locale);
                                    long activationTime = request.getActivationTime();
                                    // The time is required here, so 0 also fails, unlike the
                                    // single report.
                                    if (activationTime < 1000000000000L) {
                                        item = ActivationBatchItem.failed("activationTime must be a 13-digit millisecond timestamp");
                                    } else {
                                        String reportUrl = StringUtils.trimToNull(request.getReportUrl());
                                        if (reportUrl != null && !reportUrl.startsWith("https://") && !reportUrl.startsWith("http://")) {
                                            item = ActivationBatchItem.failed("activation requestUrl is invalid");
                                        } else {
                                            if (reportUrl == null) {
                                                BuildConfigUrls.buildUrl(appContext, "/api/v1/activation");
                                            }
                                            // An empty map is sent as null. A non-empty map is
                                            // copied into a LinkedHashMap, which keeps its order
                                            // and is not affected by later changes to the caller's
                                            // map.
                                            Map deviceInfo = request.getDeviceInfo();
                                            Map deviceInfoCopy = deviceInfo == null || deviceInfo.isEmpty()
                                                    ? null
                                                    : new LinkedHashMap<>(deviceInfo);
                                            item = new ActivationBatchItem(reportUrl, appId, oaid, imeiMd5, androidId,
                                                    channel, productName, bundleName, packageName, osType,
                                                    activationTime, deviceInfoCopy, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (item.error != null) {
                notifyFailure(listener, -1, "batch item " + index + " invalid: " + item.error);
                return;
            }
            apiRequests.add(new GroMoreActivationApi.ActivationRequest(
                    item.appId,
                    item.oaid,
                    item.imeiMd5,
                    item.androidId,
                    item.channel,
                    item.productName,
                    item.bundleName,
                    item.packageName,
                    item.osType,
                    item.activationTime,
                    item.deviceInfo));
            // The first item that carries a reportUrl sets the endpoint for the whole batch. Later
            // URLs are ignored.
            if (batchReportUrl == null) {
                batchReportUrl = StringUtils.trimToNull(item.reportUrl);
            }
        }
        // With no per-item URL, the endpoint is derived from the build config batch path.
        if (batchReportUrl == null) {
            batchReportUrl = BuildConfigUrls.buildUrl(appContext, "/api/v1/activation/batch");
        }
        if (batchReportUrl == null || (!batchReportUrl.startsWith("https://") && !batchReportUrl.startsWith("http://"))) {
            notifyFailure(listener, -1, "batch activation requestUrl is invalid");
            return;
        }
        GroMoreLogger.info("GroMoreActivation", "Report activation batch. endpoint=" + GroMoreLogger.redactUrl(batchReportUrl) + ", size=" + apiRequests.size());
        GroMoreLogger.debug("GroMoreActivation", "Activation batch request", apiRequests);
        String url = batchReportUrl;
        // Both the request and the callbacks run on the io scheduler, so the listener is called on
        // a background thread, not the main thread.
        app.network.ApiFactory.subscribe(
                activationApi.reportActivationBatch(url, apiRequests)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()),
                response -> {
                    GroMoreLogger.info("GroMoreActivation", "Activation batch response", response);
                    if (response == null) {
                        notifyFailure(listener, -1, "batch activation response is null");
                        return;
                    }
                    // Only code 200 counts as success. Any other server code is passed to
                    // onFailure unchanged.
                    if (response.code == 200) {
                        GroMoreLogger.info(
                                "GroMoreActivation",
                                "Activation batch success. code=" + response.code
                                        + ", successCount=" + (response.data == null ? null : response.data.successCount)
                                        + ", failCount=" + (response.data == null ? null : response.data.failCount));
                        if (listener != null) {
                            listener.onSuccess(toResult(response));
                        }
                        return;
                    }
                    GroMoreLogger.warn("GroMoreActivation", "Activation batch non-200. endpoint=" + GroMoreLogger.redactUrl(url) + ", code=" + response.code);
                    notifyFailure(listener, response.code, NetworkUtils.valueOrDefault(response.message, "batch activation report failed"));
                },
                throwable -> {
                    GroMoreLogger.debug("GroMoreActivation", "Activation batch throwable. endpoint=".concat(GroMoreLogger.redactUrl(url)), throwable);
                    // Transport errors are always reported as code -1.
                    notifyFailure(listener, -1, throwable != null ? throwable.getMessage() : "batch activation report failed");
                });
    }

    /**
     * Shared send path for the non-deduplicated report. Results arrive on an io thread.
     */
    public static void sendActivation(String url, GroMoreActivationApi.ActivationRequest request, GroMoreActivationListener listener) {
        GroMoreLogger.info("GroMoreActivation", "Report activation. endpoint=" + GroMoreLogger.redactUrl(url) + ", firstLaunchMode=false");
        GroMoreLogger.debug("GroMoreActivation", "Activation request", request);
        app.network.ApiFactory.subscribe(
                activationApi.reportActivation(url, request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()),
                response -> {
                    GroMoreLogger.info("GroMoreActivation", "Activation response", response);
                    if (response == null) {
                        notifyFailure(listener, -1, "activation response is null");
                        return;
                    }
                    if (response.code == 200) {
                        GroMoreLogger.info("GroMoreActivation", "Activation report success. code=" + response.code);
                        if (listener != null) {
                            listener.onSuccess(toResult(response));
                        }
                        return;
                    }
                    GroMoreLogger.warn("GroMoreActivation", "Activation report non-200. endpoint=" + GroMoreLogger.redactUrl(url) + ", code=" + response.code);
                    notifyFailure(listener, response.code, NetworkUtils.valueOrDefault(response.message, "activation report failed"));
                },
                throwable -> {
                    GroMoreLogger.debug("GroMoreActivation", "Activation report throwable. endpoint=".concat(GroMoreLogger.redactUrl(url)), throwable);
                    notifyFailure(listener, -1, throwable != null ? throwable.getMessage() : "activation report failed");
                });
    }

    /**
     * Only the code is logged, never the message. A missing message is replaced by a generic
     * default.
     */
    public static void notifyFailure(GroMoreActivationListener listener, int code, String message) {
        GroMoreLogger.warn("GroMoreActivation", "Activation report failed. code=" + code);
        if (listener != null) {
            listener.onFailure(code, NetworkUtils.valueOrDefault(message, "activation report failed"));
        }
    }

    /**
     * data.message takes priority over the top-level message. Counts are null when data is absent.
     * The "network" source and the second flag set to false set these results apart from skipped
     * ones.
     */
    public static GroMoreActivationResult toResult(GroMoreActivationApi.ActivationResponse response) {
        String message = response.message;
        GroMoreActivationApi.ActivationResponseData data = response.data;
        if (data != null) {
            message = NetworkUtils.valueOrDefault(data.message, message);
        }
        return new GroMoreActivationResult(
                response.code == 200,
                false,
                "network",
                response.code,
                NetworkUtils.valueOrDefault(message, "activation report success"),
                data == null ? null : data.totalCount,
                data == null ? null : data.successCount,
                data == null ? null : data.failCount,
                System.currentTimeMillis());
    }
}
