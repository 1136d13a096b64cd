package com.fenrizo.ads.gromore;

/**
 * Default code ids (GroMore slot ids) per ad format, built with {@link Builder}. The display
 * controllers fall back to these when a request names no slot; an unset id is null.
 */
public final class GroMoreSlotConfig {
    public final String splashCodeId;
    public final String bannerCodeId;
    public final String feedCodeId;
    public final String drawCodeId;
    public final String rewardCodeId;
    public final String fullScreenCodeId;

    public GroMoreSlotConfig(Builder builder) {
        this.splashCodeId = builder.splashCodeId;
        this.bannerCodeId = builder.bannerCodeId;
        this.feedCodeId = builder.feedCodeId;
        this.drawCodeId = builder.drawCodeId;
        this.rewardCodeId = builder.rewardCodeId;
        this.fullScreenCodeId = builder.fullScreenCodeId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getFeedCodeId() {
        return feedCodeId;
    }

    public String getDrawCodeId() {
        return drawCodeId;
    }

    public String getRewardCodeId() {
        return rewardCodeId;
    }

    public String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public static final class Builder {
        public String splashCodeId;
        public String bannerCodeId;
        public String feedCodeId;
        public String drawCodeId;
        public String rewardCodeId;
        public String fullScreenCodeId;

        public GroMoreSlotConfig build() {
            return new GroMoreSlotConfig(this);
        }

        public Builder setSplashCodeId(String splashCodeId) {
            this.splashCodeId = splashCodeId;
            return this;
        }

        public Builder setBannerCodeId(String bannerCodeId) {
            this.bannerCodeId = bannerCodeId;
            return this;
        }

        public Builder setFeedCodeId(String feedCodeId) {
            this.feedCodeId = feedCodeId;
            return this;
        }

        public Builder setDrawCodeId(String drawCodeId) {
            this.drawCodeId = drawCodeId;
            return this;
        }

        public Builder setRewardCodeId(String rewardCodeId) {
            this.rewardCodeId = rewardCodeId;
            return this;
        }

        public Builder setFullScreenCodeId(String fullScreenCodeId) {
            this.fullScreenCodeId = fullScreenCodeId;
            return this;
        }
    }
}
