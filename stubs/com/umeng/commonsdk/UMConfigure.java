// Stand-in for the Umeng common SDK (com.umeng.umsdk:common), not the real SDK. Written from this
// project's callers (com/fenrizo/ads/gromore/GroMoreUmengInit, OaidCallbackAdapter) with only the
// members they use. It contacts no network.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Records the policy grant, pre-init and init. getOaid answers with no OAID, as on a device
 * without an OAID provider.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean policyGranted;
    private static volatile boolean preInitialized;
    private static volatile boolean initialized;
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile int deviceType;
    private static volatile String pushSecret;

    private UMConfigure() {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInitialized = true;
    }

    public static void init(Context context, String key, String channelName, int type, String secret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
        initialized = true;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            listener.onGetOaid(null);
        }
    }
}
