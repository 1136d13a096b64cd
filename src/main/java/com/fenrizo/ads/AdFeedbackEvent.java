/*
 * An immutable record of one feedback prompt trigger: ad type, code id, the configured trigger
 * interval, the shown count and a timestamp in milliseconds. All values are set once in the
 * constructor and exposed through public final fields and matching getters.
 */
package com.fenrizo.ads;

/**
 * 广告体验不佳提示事件。
 */
public final class AdFeedbackEvent {
    public final AdType adType;
    public final String codeId;
    public final int triggerInterval;
    public final int shownCount;
    public final long timestampMillis;

    public AdFeedbackEvent(AdType adType,
                           String codeId,
                           int triggerInterval,
                           int shownCount,
                           long timestampMillis) {
        this.adType = adType;
        this.codeId = codeId;
        this.triggerInterval = triggerInterval;
        this.shownCount = shownCount;
        this.timestampMillis = timestampMillis;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getTriggerInterval() {
        return triggerInterval;
    }

    public int getShownCount() {
        return shownCount;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }
}
