// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

/** What the app lets the SDK read; subclassed by the app. */
public abstract class TTCustomController {

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseLocation();

    public abstract LocationProvider getTTLocation();
}
