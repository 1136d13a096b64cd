// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

/**
 * Entry point: init records the config, start reports success on the main thread and from then on
 * the SDK is ready.
 */
public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    // Loads here answer at once from the request, so a preload has nothing to warm up; the
    // request is accepted and nothing else happens.
    private static final IMediationManager MEDIATION_MANAGER =
            (activity, requests, concurrent, intervalSeconds) -> { };

    private static volatile TTAdConfig config;
    private static volatile boolean ready;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        StandInAds.post(() -> {
            ready = true;
            if (callback != null) {
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static IMediationManager getMediationManager() {
        return MEDIATION_MANAGER;
    }

    /** The channel given at init as mediation segment info, or null. */
    static String channel() {
        TTAdConfig current = config;
        MediationConfig mediationConfig = current == null ? null : current.mediationConfig;
        MediationConfigUserInfoForSegment segment =
                mediationConfig == null ? null : mediationConfig.getMediationConfigUserInfoForSegment();
        return segment == null ? null : segment.getChannel();
    }
}
