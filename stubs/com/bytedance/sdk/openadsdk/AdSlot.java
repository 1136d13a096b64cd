// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/** One ad request. Image sizes are in pixels, express sizes in dp. */
public final class AdSlot {
    final String codeId;
    final int orientation;
    final int imgAcceptedWidth;
    final int imgAcceptedHeight;
    final float expressViewAcceptedWidth;
    final float expressViewAcceptedHeight;
    final int adCount;
    final TTAdLoadType adLoadType;
    final MediationAdSlot mediationAdSlot;

    AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.orientation = builder.orientation;
        this.imgAcceptedWidth = builder.imgAcceptedWidth;
        this.imgAcceptedHeight = builder.imgAcceptedHeight;
        this.expressViewAcceptedWidth = builder.expressViewAcceptedWidth;
        this.expressViewAcceptedHeight = builder.expressViewAcceptedHeight;
        this.adCount = builder.adCount;
        this.adLoadType = builder.adLoadType;
        this.mediationAdSlot = builder.mediationAdSlot;
    }

    /** Every setter changes this builder in place and returns it. */
    public static final class Builder {
        private String codeId;
        private int orientation;
        private int imgAcceptedWidth;
        private int imgAcceptedHeight;
        private float expressViewAcceptedWidth;
        private float expressViewAcceptedHeight;
        private int adCount = 1;
        private TTAdLoadType adLoadType = TTAdLoadType.LOAD;
        private MediationAdSlot mediationAdSlot;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imgAcceptedWidth = width;
            this.imgAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewAcceptedWidth = width;
            this.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            this.mediationAdSlot = mediationAdSlot;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
