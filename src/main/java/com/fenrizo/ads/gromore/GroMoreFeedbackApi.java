/*
 * Declares a Retrofit POST that submits one user feedback entry, made of package, channel,
 * content, oaid, contact and ad-issue strings, to a caller-supplied URL. The reply has a code, a
 * message, an untyped data field and a nullable timestamp.
 */
package com.fenrizo.ads.gromore;

import com.google.gson.annotations.SerializedName;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

interface GroMoreFeedbackApi {
    @POST
    Single<FeedbackResponse> submitFeedback(@Url String reportUrl, @Body FeedbackRequest request);

    final class FeedbackRequest {
        @SerializedName("packageName")
        private final String packageName;
        @SerializedName("channel")
        private final String channel;
        @SerializedName("feedbackContent")
        private final String feedbackContent;
        @SerializedName("oaid")
        private final String oaid;
        @SerializedName("contact")
        private final String contact;
        @SerializedName("adIssue")
        private final String adIssue;

        /**
         * All six strings are stored as given, with no trimming, null check or length limit.
         */
        public FeedbackRequest(String packageName, String channel, String feedbackContent, String oaid, String contact, String adIssue) {
            this.packageName = packageName;
            this.channel = channel;
            this.feedbackContent = feedbackContent;
            this.oaid = oaid;
            this.contact = contact;
            this.adIssue = adIssue;
        }
    }

    final class FeedbackResponse {
        @SerializedName("code")
        int code;
        /**
         * Declared as Object, so Gson fills it with its generic types, such as maps, lists,
         * strings or doubles, depending on the JSON shape.
         */
        @SerializedName("data")
        Object data;
        @SerializedName("message")
        String message;
        @SerializedName("timestamp")
        Long timestamp;
    }
}
