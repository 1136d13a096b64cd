/*
 * Validates a user feedback submission and sends it to the feedback endpoint. The reply is
 * reported to a listener on the Android main thread. submit builds AppInfo and a DeviceIdReader,
 * and buildRequest validates the input. The Retrofit Single then runs on the io scheduler with
 * retries governed by shouldRetry. The response or error goes through handleResponse or
 * handleError, and every outcome ends in notifySuccess or notifyFailure, which use
 * runOnMainThread.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrizo.ads.AdFeedbackSubmitListener;
import com.fenrizo.ads.AdFeedbackSubmitRequest;
import com.fenrizo.ads.AdFeedbackSubmitResult;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;

import retrofit2.HttpException;

public abstract class FeedbackSubmitter {
    public static final GroMoreFeedbackApi feedbackApi = (GroMoreFeedbackApi) app.network.ApiFactory.createService(GroMoreFeedbackApi.class);

    public static void submit(Context context, AdFeedbackSubmitRequest request, final AdFeedbackSubmitListener listener) {
        Context applicationContext = context == null ? null : context.getApplicationContext();
        if (applicationContext == null) {
            notifyFailure(listener, -1, "context == null");
            return;
        }
        // Device IDs are allowed here, so the OAID can be attached to the feedback.
        AppInfo appInfo = AppInfo.createFromSdk(applicationContext, true);
        DeviceIdReader deviceIds = new DeviceIdReader(appInfo);
        // Validation failures are reported synchronously. If submit is called on the main thread,
        // the listener runs before submit returns.
        FeedbackBuildResult build = buildRequest(request, appInfo.packageName, appInfo.channel, deviceIds);
        if (build.error != null) {
            notifyFailure(listener, -1, build.error);
            return;
        }
        final GroMoreSdkConfig config = appInfo.config;
        GroMoreLogger.debug("GroMoreFeedback", config,
                "Submit feedback. endpoint=".concat(GroMoreLogger.redactUrl(BuildConfigUrls.buildUrl(applicationContext, "/api/client/feedback/submit"))));
        final GroMoreFeedbackApi.FeedbackRequest requestBody = build.request;
        if (GroMoreLogger.isDebug(config)) {
            Log.d("GroMoreFeedback", GroMoreLogger.orEmpty("Feedback request") + " body=" + GroMoreLogger.toJsonSafe(requestBody));
        }
        Single<GroMoreFeedbackApi.FeedbackResponse> source = feedbackApi.submitFeedback(BuildConfigUrls.buildUrl(applicationContext, "/api/client/feedback/submit"), build.request)
                .retry(FeedbackSubmitter::shouldRetry);
        app.network.ApiFactory.subscribe(source.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                response -> handleResponse(config, listener, response),
                throwable -> handleError(listener, throwable));
    }

    private static FeedbackBuildResult buildRequest(AdFeedbackSubmitRequest request, String packageName, String channel, DeviceIdReader deviceIds) {
        if (request == null) {
            return new FeedbackBuildResult("request == null", null);
        }
        String resolvedPackageName = StringUtils.trimToNull(packageName);
        if (resolvedPackageName == null) {
            return new FeedbackBuildResult("packageName is required", null);
        }
        String resolvedChannel = StringUtils.trimToNull(channel);
        if (resolvedChannel == null) {
            return new FeedbackBuildResult("channel is required", null);
        }
        resolvedChannel = resolvedChannel.toLowerCase(Locale.US);
        String feedbackContent = StringUtils.trimToNull(request.getFeedbackContent());
        if (feedbackContent == null) {
            return new FeedbackBuildResult("feedbackContent is required", null);
        }
        // Both text limits apply after trimming, so 500 characters plus surrounding spaces still
        // passes.
        if (feedbackContent.length() > 500) {
            return new FeedbackBuildResult("feedbackContent must be <= 500 characters", null);
        }
        String adIssue = StringUtils.trimToNull(request.getAdIssue());
        if (adIssue != null && adIssue.length() > 500) {
            return new FeedbackBuildResult("adIssue must be <= 500 characters", null);
        }
        String contact = StringUtils.trimToNull(request.getContact());
        String oaid;
        // An OAID lookup failure is swallowed. Feedback is then sent without it.
        try {
            oaid = StringUtils.trimToNull(deviceIds.getOaid());
        } catch (Throwable ignored) {
            oaid = null;
        }
        return new FeedbackBuildResult(null, new GroMoreFeedbackApi.FeedbackRequest(resolvedPackageName, resolvedChannel, feedbackContent, oaid, contact, adIssue));
    }

    /**
     * HTTP 4xx errors stop retries immediately, while 5xx and non-HTTP errors (code -1) are
     * retried until retryIndex exceeds 2. For example, a 404 gives false and a 503 at index 1
     * gives true.
     */
    public static boolean shouldRetry(Integer retryIndex, Throwable throwable) {
        if (retryIndex > 2) {
            return false;
        }
        int code = throwable instanceof HttpException ? ((HttpException) throwable).code() : -1;
        return code < 400 || code >= 500;
    }

    public static void handleResponse(GroMoreSdkConfig config, AdFeedbackSubmitListener listener, GroMoreFeedbackApi.FeedbackResponse response) {
        if (GroMoreLogger.isDebug(config)) {
            Log.d("GroMoreFeedback", GroMoreLogger.orEmpty("Feedback response") + " body=" + GroMoreLogger.toJsonSafe(response));
        }
        if (response == null) {
            notifyFailure(listener, -1, "feedback response is null");
            return;
        }
        // Only a body code of 200 counts as success, whatever the HTTP status was. Any other code
        // is passed to the listener as is.
        if (response.code == 200) {
            AdFeedbackSubmitResult result = new AdFeedbackSubmitResult(
                    true,
                    200,
                    StringUtils.firstNonBlank(response.message, "feedback submit success"),
                    response.data,
                    response.timestamp,
                    System.currentTimeMillis()
            );
            notifySuccess(listener, result);
        } else {
            notifyFailure(listener, response.code, StringUtils.firstNonBlank(response.message, "feedback submit failed"));
        }
    }

    public static void handleError(AdFeedbackSubmitListener listener, Throwable throwable) {
        // Non-HTTP errors and non-positive codes are reported as -1.
        int code = throwable instanceof HttpException ? ((HttpException) throwable).code() : -1;
        notifyFailure(listener, code > 0 ? code : -1, throwable == null ? "feedback submit failed" : StringUtils.firstNonBlank(throwable.getMessage(), "feedback submit failed"));
    }

    public static void notifySuccess(AdFeedbackSubmitListener listener, AdFeedbackSubmitResult result) {
        if (listener == null) {
            return;
        }
        runOnMainThread(() -> {
            try {
                listener.onSuccess(result);
            } catch (Throwable throwable) {
                GroMoreLogger.error("GroMoreFeedback", "Feedback success listener failed.", throwable);
            }
        });
    }

    /**
     * The failure code is logged even when there is no listener to notify.
     */
    public static void notifyFailure(AdFeedbackSubmitListener listener, int code, String message) {
        String errorMessage = StringUtils.firstNonBlank(message, "feedback submit failed");
        GroMoreLogger.warn("GroMoreFeedback", "Feedback submit failed. code=" + code);
        if (listener == null) {
            return;
        }
        // Exceptions thrown by the listener are logged and not propagated into the Rx chain or the
        // main looper.
        runOnMainThread(() -> {
            try {
                listener.onFailure(code, errorMessage);
            } catch (Throwable throwable) {
                GroMoreLogger.error("GroMoreFeedback", "Feedback failure listener failed.", throwable);
            }
        });
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            // The runnable runs inline when already on the main thread and is posted otherwise. A
            // rejected post is only logged, so the listener is never called in that case.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else if (!new Handler(Looper.getMainLooper()).post(runnable)) {
                GroMoreLogger.warn("GroMoreFeedback", "Feedback listener dispatch failed.");
            }
        } catch (Throwable throwable) {
            GroMoreLogger.error("GroMoreFeedback", "Feedback listener dispatch failed.", throwable);
        }
    }
}
