/*
 * Defines a Retrofit GET that fetches the remote ad-switch configuration. The query string is
 * built from a caller-supplied map, and the reply is an envelope whose data describes whether ads
 * are on, the mode, a TTL, the server time, per-key integer configs and an ad mode string.
 */
package com.fenrizo.ads.gromore;

import com.google.gson.annotations.SerializedName;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

interface GroMoreAdSwitchApi {
    @GET
    Single<AdSwitchResponse> getAdSwitch(@Url String requestUrl, @QueryMap Map<String, String> queryParams);

    final class AdSwitchResponse {
        @SerializedName("data")
        AdSwitchData data;
        @SerializedName("code")
        int code;
        @SerializedName("message")
        String message;
    }

    /**
     * Every field is boxed or a reference, so keys missing from the server reply come back as
     * null.
     */
    final class AdSwitchData {
        @SerializedName("adEnabled")
        Boolean adEnabled;
        @SerializedName("mode")
        String mode;
        @SerializedName("modeLabel")
        String modeLabel;
        @SerializedName("disabledReason")
        String disabledReason;
        @SerializedName("ttlSeconds")
        Integer ttlSeconds;
        @SerializedName("serverTime")
        Long serverTime;
        @SerializedName("configs")
        Map<String, Integer> configs;
        @SerializedName("adMode")
        String adMode;
    }
}
