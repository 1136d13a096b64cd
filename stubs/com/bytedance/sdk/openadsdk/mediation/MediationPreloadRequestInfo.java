// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.List;

/** One preload request: the ad type, the slot to load and the code ids to preload it for. */
public final class MediationPreloadRequestInfo {
    private final int adType;
    private final AdSlot adSlot;
    private final List<String> codeIds;

    public MediationPreloadRequestInfo(int adType, AdSlot adSlot, List<String> codeIds) {
        this.adType = adType;
        this.adSlot = adSlot;
        this.codeIds = codeIds;
    }
}
