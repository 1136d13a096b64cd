// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

/** A location source handed to the SDK; the callers only name the type. */
public interface LocationProvider {
}
