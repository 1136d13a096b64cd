/*
 * Builds ad load requests: every slot gets the same orientation and a muted mediation slot, while
 * the code id and load type are set only when supplied, leaving the builder defaults otherwise.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public abstract class AdSlotFactory {
    public static AdSlot buildSlot(String placementId, TTAdLoadType loadType) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build());
        if (placementId != null && !placementId.trim().isEmpty()) {
            builder.setCodeId(placementId);
        }
        if (loadType != null) {
            builder.setAdLoadType(loadType);
        }
        return builder.build();
    }
}
