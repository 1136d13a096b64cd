/*
 * Holds the fixed parameters of one ad request, filled in through the nested Builder. Builder
 * setters ignore out-of-range values and keep the previous value. So a request built through the
 * setters has non-negative sizes and reward amount and an ad count of at least one. build() copies
 * the builder's extras into a new read-only map, so the same builder can be changed and built
 * again without affecting earlier requests.
 */
package com.fenrizo.ads;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告请求参数。
 *
 * <p>通过构建器设置场景、尺寸、激励参数等属性。
 * 未指定的可选字段将采用默认值。
 */
public final class AdRequest {

    /**
     * Never null: the Builder constructor rejects a null scene.
     */
    public final AdScene scene;
    /**
     * Builder default is 0, and setWidthDp ignores negative values.
     */
    public final int widthDp;
    public final int heightDp;
    public final boolean muted;
    /**
     * At least 1 when set through the builder: the default is 1, and setAdCount ignores values
     * below 1.
     */
    public final int adCount;
    public final String userId;
    public final String rewardName;
    public final int rewardAmount;
    public final String customData;
    /**
     * May be null, for example when AdManager's runAfter overloads pass no key.
     */
    public final String adKey;
    public final Map<String, String> extras;

    public AdRequest(Builder builder) {
        this.scene = builder.scene;
        this.widthDp = builder.widthDp;
        this.heightDp = builder.heightDp;
        this.adCount = builder.adCount;
        this.muted = builder.muted;
        this.userId = builder.userId;
        this.rewardName = builder.rewardName;
        this.rewardAmount = builder.rewardAmount;
        this.customData = builder.customData;
        this.adKey = builder.adKey;
        // Copies the builder's map so later putExtra calls don't change this request, then wraps
        // the copy read-only. LinkedHashMap keeps the insertion order.
        this.extras = Collections.unmodifiableMap(new LinkedHashMap<>(builder.extras));
    }

    /** 创建请求构建器。 */
    public static Builder newBuilder(AdScene scene) {
        return new Builder(scene);
    }

    /** 返回广告场景。 */
    public AdScene getScene() {
        return scene;
    }

    /** 返回期望宽度，单位 dp。 */
    public int getWidthDp() {
        return widthDp;
    }

    /** 返回期望高度，单位 dp。 */
    public int getHeightDp() {
        return heightDp;
    }

    /** 返回是否静音播放。 */
    public boolean isMuted() {
        return muted;
    }

    /** 返回期望的广告数量。 */
    public int getAdCount() {
        return adCount;
    }

    /** 返回用户 id。 */
    public String getUserId() {
        return userId;
    }

    /** 返回奖励名称。 */
    public String getRewardName() {
        return rewardName;
    }

    /** 返回奖励数量。 */
    public int getRewardAmount() {
        return rewardAmount;
    }

    /** 返回自定义数据。 */
    public String getCustomData() {
        return customData;
    }

    /** 返回广告位 key。 */
    public String getAdKey() {
        return adKey;
    }

    /** 返回扩展参数。 */
    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * {@link AdRequest} 构建器。
     */
    public static final class Builder {
        public final AdScene scene;
        public int widthDp;
        public int heightDp;
        /**
         * Muted by default unless setMuted(false) is called.
         */
        public boolean muted = true;
        public int adCount = 1;
        public String userId;
        public String rewardName;
        public int rewardAmount;
        public String customData;
        public String adKey;
        public final LinkedHashMap<String, String> extras = new LinkedHashMap<>();

        public Builder(AdScene scene) {
            if (scene == null) {
                throw new IllegalArgumentException("scene == null");
            }
            this.scene = scene;
        }

        /** 设置期望宽度，单位 dp。 */
        public Builder setWidthDp(int widthDp) {
            // Negative widths are dropped and the previous value is kept. For example,
            // setWidthDp(320).setWidthDp(-1) leaves 320.
            if (widthDp >= 0) {
                this.widthDp = widthDp;
            }
            return this;
        }

        /** 设置期望高度，单位 dp。 */
        public Builder setHeightDp(int heightDp) {
            if (heightDp >= 0) {
                this.heightDp = heightDp;
            }
            return this;
        }

        /** 设置是否静音播放。 */
        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /** 设置期望的广告数量。 */
        public Builder setAdCount(int adCount) {
            // Zero and negative values are ignored, so setAdCount(0) keeps the default of 1.
            if (adCount > 0) {
                this.adCount = adCount;
            }
            return this;
        }

        /** 设置用户 id。 */
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /** 设置奖励名称。 */
        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        /** 设置奖励数量。 */
        public Builder setRewardAmount(int rewardAmount) {
            if (rewardAmount >= 0) {
                this.rewardAmount = rewardAmount;
            }
            return this;
        }

        /** 设置自定义数据。 */
        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        /** 设置广告位 key。 */
        public Builder setAdKey(String adKey) {
            this.adKey = adKey;
            return this;
        }

        /** 添加单个扩展参数键值对。 */
        public Builder putExtra(String key, String value) {
            // Null keys or values are skipped. A repeated key overwrites the value but keeps its
            // first insertion position.
            if (key != null && value != null) {
                this.extras.put(key, value);
            }
            return this;
        }

        /** 构建最终 {@link AdRequest} 实例。 */
        public AdRequest build() {
            // Each call creates a new snapshot, so one builder can produce several requests.
            return new AdRequest(this);
        }
    }
}
