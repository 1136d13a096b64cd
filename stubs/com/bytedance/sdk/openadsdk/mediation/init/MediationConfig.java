// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    private final MediationConfigUserInfoForSegment userInfoForSegment;

    MediationConfig(Builder builder) {
        this.userInfoForSegment = builder.userInfoForSegment;
    }

    public MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment() {
        return userInfoForSegment;
    }

    public static final class Builder {
        private MediationConfigUserInfoForSegment userInfoForSegment;

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            this.userInfoForSegment = userInfo;
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig(this);
        }
    }
}
