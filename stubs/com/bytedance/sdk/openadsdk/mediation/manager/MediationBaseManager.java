// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** The mediation side of one loaded ad. */
public interface MediationBaseManager {
    /** eCPM information of the shown ad, or null before it is shown. */
    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
