/*
 * Holds an immutable record of one ad lifecycle event: ad type, status, revenue impact, slot,
 * result code and message, reward details, an extras Bundle and a timestamp. The Builder requires
 * type and status up front, and every other field is optional with defaults. The two revenue
 * helpers group the impact value into positive and negative signals.
 * GroMoreFullScreenListener.onStatusChanged receives instances of this type.
 */
package com.fenrizo.ads.gromore;

import android.os.Bundle;

public final class GroMoreAdEvent {
    public final GroMoreAdType adType;
    public final GroMoreAdStatus status;
    public final GroMoreRevenueImpact revenueImpact;
    public final String slotId;
    public final int code;
    public final String message;
    public final boolean rewardValid;
    public final int rewardAmount;
    public final String rewardName;
    public final int rewardType;
    /**
     * The Bundle is kept by reference, not copied, so later changes to it show up through this
     * event.
     */
    public final Bundle extraInfo;
    /**
     * This is the time the Builder was created unless it was overridden, not the time build() ran.
     */
    public final long eventTimeMillis;

    public GroMoreAdEvent(Builder builder) {
        this.adType = builder.adType;
        this.status = builder.status;
        this.revenueImpact = builder.revenueImpact;
        this.slotId = builder.slotId;
        this.code = builder.code;
        this.message = builder.message;
        this.rewardValid = builder.rewardValid;
        this.rewardAmount = builder.rewardAmount;
        this.rewardName = builder.rewardName;
        this.rewardType = builder.rewardType;
        this.extraInfo = builder.extraInfo;
        this.eventTimeMillis = builder.eventTimeMillis;
    }

    public GroMoreAdType getAdType() {
        return adType;
    }

    public int getCode() {
        return code;
    }

    public long getEventTimeMillis() {
        return eventTimeMillis;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public String getMessage() {
        return message;
    }

    public GroMoreRevenueImpact getRevenueImpact() {
        return revenueImpact;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getSlotId() {
        return slotId;
    }

    public GroMoreAdStatus getStatus() {
        return status;
    }

    /**
     * Only NEGATIVE_SIGNAL counts. UNKNOWN and null make both this method and the positive helper
     * return false.
     */
    public boolean isNegativeRevenueSignal() {
        return revenueImpact == GroMoreRevenueImpact.NEGATIVE_SIGNAL;
    }

    /**
     * CONFIRMED_REWARD counts as positive as well as POSITIVE_SIGNAL, so a confirmed reward can
     * never also be reported as negative.
     */
    public boolean isPositiveRevenueSignal() {
        return revenueImpact == GroMoreRevenueImpact.POSITIVE_SIGNAL
                || revenueImpact == GroMoreRevenueImpact.CONFIRMED_REWARD;
    }

    public boolean isRewardValid() {
        return rewardValid;
    }

    /**
     * adType and status can be set only through the constructor. No null check is made, so null
     * values go through to the event.
     */
    public static final class Builder {
        public final GroMoreAdType adType;
        public final GroMoreAdStatus status;
        /**
         * Starts as UNKNOWN. Because the setter ignores null, this field stays non-null unless it
         * is assigned directly.
         */
        public GroMoreRevenueImpact revenueImpact = GroMoreRevenueImpact.UNKNOWN;
        public String slotId;
        public int code;
        public String message;
        public boolean rewardValid;
        public int rewardAmount;
        public String rewardName;
        public int rewardType;
        public Bundle extraInfo;
        /**
         * The timestamp is taken when the builder is constructed. A builder that is kept and built
         * later carries that earlier time unless setEventTimeMillis is called.
         */
        public long eventTimeMillis = System.currentTimeMillis();

        public Builder(GroMoreAdType adType, GroMoreAdStatus status) {
            this.adType = adType;
            this.status = status;
        }

        public GroMoreAdEvent build() {
            return new GroMoreAdEvent(this);
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setEventTimeMillis(long eventTimeMillis) {
            this.eventTimeMillis = eventTimeMillis;
            return this;
        }

        public Builder setExtraInfo(Bundle extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null argument is ignored and the previous value is kept. For example,
         * setRevenueImpact(POSITIVE_SIGNAL) followed by setRevenueImpact(null) still leaves
         * POSITIVE_SIGNAL.
         */
        public Builder setRevenueImpact(GroMoreRevenueImpact revenueImpact) {
            if (revenueImpact != null) {
                this.revenueImpact = revenueImpact;
            }
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardType(int rewardType) {
            this.rewardType = rewardType;
            return this;
        }

        public Builder setRewardValid(boolean rewardValid) {
            this.rewardValid = rewardValid;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }
    }
}
