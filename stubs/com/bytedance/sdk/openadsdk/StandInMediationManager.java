// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * The mediation manager of one stand-in ad. Its show eCPM exists once the ad has been shown and
 * until it is destroyed, and is made from the request: the slot's code id, an eCPM derived from
 * that code id, the init channel and the kind of ad loaded.
 */
final class StandInMediationManager implements MediationBaseManager {
    private final MediationAdEcpmInfo ecpmInfo;
    private volatile boolean shown;
    private volatile boolean destroyed;

    StandInMediationManager(AdSlot slot, String adKind) {
        this.ecpmInfo = new MediationAdEcpmInfo(UUID.randomUUID().toString(), slot.codeId,
                ecpmFor(slot.codeId), TTAdSdk.channel(), adKind);
    }

    /** eCPM string from the code id hash: the same code id always gives the same 0.01 to 999.99. */
    static String ecpmFor(String codeId) {
        int hash = (codeId == null ? 0 : codeId.hashCode()) & 0x7fffffff;
        return BigDecimal.valueOf(hash % 99999 + 1, 2).toPlainString();
    }

    void markShown() {
        shown = true;
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        return shown && !destroyed ? ecpmInfo : null;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
