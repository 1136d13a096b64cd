/*
 * Declares a Retrofit POST that uploads one ad-impression revenue record as JSON to a
 * caller-supplied URL. The request object fixes channel to "gromore", impressionCount to 1 and
 * eventType to "IMPRESSION", and takes every other field from its constructor. The reply is an
 * envelope with a code, a message and data that carries a requestId and a message.
 */
package com.fenrizo.ads.gromore;

import com.google.gson.annotations.SerializedName;

import io.reactivex.rxjava3.core.Single;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * This interface is public, while the other API interfaces in this package are package-private, so
 * code outside the package can call it.
 */
public interface GroMoreCollectorApi {
    @POST
    Single<RealtimeRevenueResponse> uploadRealtimeRevenue(
            @Url String reportUrl,
            @Body RealtimeRevenueRequest payload
    );

    final class RealtimeRevenueRequest {
        @SerializedName("appId")
        private final String appId;
        @SerializedName("requestId")
        private final String requestId;
        @SerializedName("codeId")
        private final String codeId;
        @SerializedName("adKey")
        private final String adKey;
        @SerializedName("slotId")
        private final String slotId;
        @SerializedName("channel")
        private final String channel;
        @SerializedName("subChannel")
        private final String subChannel;
        /**
         * BigDecimal keeps the caller's exact decimal value and avoids binary floating-point
         * rounding in the uploaded eCPM.
         */
        @SerializedName("ecpm")
        private final BigDecimal ecpm;
        @SerializedName("impressionCount")
        private final int impressionCount;
        @SerializedName("eventType")
        private final String eventType;
        @SerializedName("packageName")
        private final String packageName;
        @SerializedName("appVersion")
        private final String appVersion;
        @SerializedName("oaid")
        private final String oaid;
        @SerializedName("deviceId")
        private final String deviceId;
        @SerializedName("androidId")
        private final String androidId;
        @SerializedName("userId")
        private final String userId;
        @SerializedName("sdkName")
        private final String sdkName;
        @SerializedName("customSdkName")
        private final String customSdkName;
        @SerializedName("ritType")
        private final String ritType;
        @SerializedName("segmentId")
        private final String segmentId;
        @SerializedName("abTestId")
        private final String abTestId;
        @SerializedName("scenarioId")
        private final String scenarioId;
        @SerializedName("levelTag")
        private final String levelTag;
        @SerializedName("reqBiddingType")
        private final Integer reqBiddingType;
        /**
         * The constructor requires a LinkedHashMap, so the custom entries are written to JSON in
         * insertion order.
         */
        @SerializedName("customData")
        private final Map<String, String> customData;
        /**
         * Supplied by the caller. The class never reads the clock.
         */
        @SerializedName("clientTs")
        private final long clientTs;

        /**
         * The parameter order differs from the field order: adKey comes last even though it is
         * serialized next to codeId. Many String parameters sit next to each other, so a swapped
         * argument compiles without error.
         */
        public RealtimeRevenueRequest(
                String appId,
                String requestId,
                String codeId,
                String slotId,
                String subChannel,
                BigDecimal ecpm,
                String packageName,
                String appVersion,
                String oaid,
                String deviceId,
                String androidId,
                String userId,
                String sdkName,
                String customSdkName,
                String ritType,
                String segmentId,
                String abTestId,
                String scenarioId,
                String levelTag,
                Integer reqBiddingType,
                LinkedHashMap<String, String> customData,
                long clientTs,
                String adKey
        ) {
            this.appId = appId;
            this.requestId = requestId;
            this.codeId = codeId;
            this.adKey = adKey;
            this.slotId = slotId;
            // These three values are fixed for every record, so this request can describe only
            // single Gromore impressions.
            this.channel = "gromore";
            this.subChannel = subChannel;
            this.ecpm = ecpm;
            this.impressionCount = 1;
            this.eventType = "IMPRESSION";
            this.packageName = packageName;
            this.appVersion = appVersion;
            this.oaid = oaid;
            this.deviceId = deviceId;
            this.androidId = androidId;
            this.userId = userId;
            this.sdkName = sdkName;
            this.customSdkName = customSdkName;
            this.ritType = ritType;
            this.segmentId = segmentId;
            this.abTestId = abTestId;
            this.scenarioId = scenarioId;
            this.levelTag = levelTag;
            this.reqBiddingType = reqBiddingType;
            this.customData = customData;
            this.clientTs = clientTs;
        }
    }

    final class RealtimeRevenueResponse {
        @SerializedName("code")
        int code;
        @SerializedName("message")
        String message;
        @SerializedName("data")
        ResponseData data;
    }

    /**
     * The data.requestId field is read from the reply. This class does not compare it with the
     * requestId that was sent.
     */
    final class ResponseData {
        @SerializedName("requestId")
        String requestId;
        @SerializedName("message")
        String message;
    }
}
