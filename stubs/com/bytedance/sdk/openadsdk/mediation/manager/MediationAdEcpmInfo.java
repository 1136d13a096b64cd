// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;

/**
 * eCPM and slot information of a shown ad, taken from its request. The stand-in serves no ad
 * network, runs no segment, A/B test or scenario and no bidding, so those fields are absent (null).
 */
public final class MediationAdEcpmInfo {
    private final String requestId;
    private final String slotId;
    private final String ecpm;
    private final String subChannel;
    private final String ritType;

    public MediationAdEcpmInfo(String requestId, String slotId, String ecpm, String subChannel,
                               String ritType) {
        this.requestId = requestId;
        this.slotId = slotId;
        this.ecpm = ecpm;
        this.subChannel = subChannel;
        this.ritType = ritType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getRitType() {
        return ritType;
    }

    public String getSdkName() {
        return null;
    }

    public String getCustomSdkName() {
        return null;
    }

    public String getSegmentId() {
        return null;
    }

    public String getAbTestId() {
        return null;
    }

    public String getScenarioId() {
        return null;
    }

    public String getLevelTag() {
        return null;
    }

    public Integer getReqBiddingType() {
        return null;
    }

    public Map<String, String> getCustomData() {
        return null;
    }
}
