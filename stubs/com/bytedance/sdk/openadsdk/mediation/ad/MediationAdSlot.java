// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/** Mediation options of one request: muting, the reward to grant and extra values. */
public final class MediationAdSlot {
    private final boolean muted;
    private final String rewardName;
    private final int rewardAmount;
    private final Map<String, Object> extraObjects;

    MediationAdSlot(Builder builder) {
        this.muted = builder.muted;
        this.rewardName = builder.rewardName;
        this.rewardAmount = builder.rewardAmount;
        this.extraObjects = new HashMap<>(builder.extraObjects);
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static final class Builder {
        private boolean muted;
        private String rewardName;
        private int rewardAmount;
        private final Map<String, Object> extraObjects = new HashMap<>();

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            extraObjects.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
