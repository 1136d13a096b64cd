/*
 * Declares the Retrofit endpoints that post app-activation reports as JSON, either one record or a
 * list of records in a single call. The caller supplies the whole target URL on every call, so no
 * fixed path is tied to this interface. Both calls return an RxJava Single of the same envelope: a
 * numeric code, a message, a nullable success flag, and nested counts that only carry meaning for
 * batch submissions.
 */
package com.fenrizo.ads.gromore;

import com.google.gson.annotations.SerializedName;

import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

interface GroMoreActivationApi {
    @POST
    Single<ActivationResponse> reportActivation(@Url String reportUrl, @Body ActivationRequest request);

    /**
     * The list is written as one JSON array body, and the server answers once with aggregate
     * counts in ActivationResponseData.
     */
    @POST
    Single<ActivationResponse> reportActivationBatch(@Url String reportUrl, @Body List<ActivationRequest> payload);

    final class ActivationRequest {
        @SerializedName("appId")
        private final String appId;
        @SerializedName("oaid")
        private final String oaid;
        @SerializedName("imeiMd5")
        private final String imeiMd5;
        @SerializedName("androidId")
        private final String androidId;
        @SerializedName("channel")
        private final String channel;
        @SerializedName("productName")
        private final String productName;
        @SerializedName("bundleName")
        private final String bundleName;
        @SerializedName("packageName")
        private final String packageName;
        @SerializedName("osType")
        private final String osType;
        @SerializedName("activationTime")
        private final long activationTime;
        @SerializedName("deviceInfo")
        private final Map<String, Object> deviceInfo;

        /**
         * Nothing is hashed here: the argument named imei is stored and serialized unchanged under
         * the key imeiMd5. The raw Map is kept by reference, not copied.
         */
        public ActivationRequest(String appId, String oaid, String imei, String androidId, String channel, String productName, String bundleName, String packageName, String osType, long activationTime, Map deviceInfo) {
            this.appId = appId;
            this.oaid = oaid;
            this.imeiMd5 = imei;
            this.androidId = androidId;
            this.channel = channel;
            this.productName = productName;
            this.bundleName = bundleName;
            this.packageName = packageName;
            this.osType = osType;
            this.activationTime = activationTime;
            this.deviceInfo = deviceInfo;
        }
    }

    /**
     * success is a boxed Boolean, so a missing key stays null and differs from false, while a
     * missing code reads as 0.
     */
    final class ActivationResponse {
        @SerializedName("data")
        ActivationResponseData data;
        @SerializedName("code")
        int code;
        @SerializedName("message")
        String message;
        @SerializedName("success")
        Boolean success;
    }

    /**
     * All counts are boxed, so fields the server leaves out stay null instead of reading as zero.
     */
    final class ActivationResponseData {
        @SerializedName("failCount")
        Integer failCount;
        @SerializedName("successCount")
        Integer successCount;
        @SerializedName("totalCount")
        Integer totalCount;
        @SerializedName("message")
        String message;
    }
}
