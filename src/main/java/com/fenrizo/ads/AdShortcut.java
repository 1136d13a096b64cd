package com.fenrizo.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * 应用内动态图标快捷方式描述。
 */
public final class AdShortcut {

    /**
     * 快捷方式构建器。
     */
    public static final class Builder {
        /** 快捷方式标识。 */
        public final String id;
        /** 快捷方式短标题。 */
        public final String shortLabel;
        /** 快捷方式长标题。 */
        public String longLabel;
        /** 禁用时提示文案。 */
        public String disabledMessage;
        /** 应用内动态图标资源 ID。 */
        public int iconResourceId;
        /** 点击快捷方式默认启动意图。 */
        public Intent intent;
        /** 点击快捷方式默认打开的 Activity 类名。 */
        public String activityClassName;
        /** 快捷方式优先级排序。 */
        public int rank;

        /**
         * 创建快捷方式构建器。
         *
         * @param id 快捷方式唯一标识。
         * @param shortLabel 快捷方式短标题。
         */
        public Builder(String id, String shortLabel) {
            // Both are trimmed and blank values become null. build() rejects either null, so
            // whitespace-only input fails there.
            this.id = trimToNull(id);
            this.shortLabel = trimToNull(shortLabel);
        }

        /**
         * 构建快捷方式描述。
         *
         * @return 快捷方式终态配置对象。
         */
        public AdShortcut build() {
            if (id == null) {
                throw new IllegalArgumentException("shortcut id is empty");
            }
            if (shortLabel == null) {
                throw new IllegalArgumentException("shortcut shortLabel is empty");
            }
            return new AdShortcut(this);
        }

        /**
         * 设置长标题。
         *
         * @param longLabel 长标题。
         * @return 构建器自身，便于链式配置。
         */
        public Builder setLongLabel(String longLabel) {
            this.longLabel = trimToNull(longLabel);
            return this;
        }

        /**
         * 设置禁用提示文案。
         *
         * @param disabledMessage 禁用提示文案。
         * @return 构建器自身，便于链式配置。
         */
        public Builder setDisabledMessage(String disabledMessage) {
            this.disabledMessage = trimToNull(disabledMessage);
            return this;
        }

        /**
         * 设置快捷方式图标资源 ID。
         *
         * @param iconResourceId 资源 ID。
         * @return 构建器自身，便于链式配置。
         */
        public Builder setIconResourceId(int iconResourceId) {
            // Zero or negative ids are ignored, so the field stays 0 when no valid resource was
            // set.
            if (iconResourceId > 0) {
                this.iconResourceId = iconResourceId;
            }
            return this;
        }

        /**
         * 设置快捷方式默认启动意图。
         *
         * @param intent 启动意图。
         * @return 构建器自身，便于链式配置。
         */
        public Builder setIntent(Intent intent) {
            // Copied here, again in the AdShortcut constructor and on every getIntent, so no
            // caller shares an Intent with the shortcut.
            this.intent = intent == null ? null : new Intent(intent);
            return this;
        }

        /**
         * 设置快捷方式默认打开的 Activity。
         *
         * @param activityClass 目标 Activity。
         * @return 构建器自身，便于链式配置。
         */
        public Builder setActivity(Class<? extends Activity> activityClass) {
            // setActivity and setActivityClassName write the same field. The last call wins, and
            // null clears it.
            this.activityClassName = activityClass == null ? null : activityClass.getName();
            return this;
        }

        /**
         * 设置快捷方式默认打开的 Activity 类名。
         *
         * @param activityClassName Activity 全限定类名。
         * @return 构建器自身，便于链式配置。
         */
        public Builder setActivityClassName(String activityClassName) {
            this.activityClassName = trimToNull(activityClassName);
            return this;
        }

        /**
         * 设置优先级排序。
         *
         * @param rank 优先级。
         * @return 构建器自身，便于链式配置。
         */
        public Builder setRank(int rank) {
            // Negative ranks are ignored, so rank stays at or above 0.
            if (rank >= 0) {
                this.rank = rank;
            }
            return this;
        }

        /**
         * 清理输入字符串，空白值统一转换为 null。
         *
         * @param value 原始输入值。
         * @return 清理后的非空字符串；若输入为空白或 null，则返回 null。
         */
        public static String trimToNull(String value) {
            if (value == null) {
                return null;
            }
            String trimmed = value.trim();
            return trimmed.isEmpty() ? null : trimmed;
        }
    }

    /** 快捷方式意图 extra：快捷方式唯一标识。 */
    public static final String EXTRA_ID = "com.fenrizo.ads.extra.SHORTCUT_ID";
    /** 快捷方式意图 extra：Android 系统快捷方式标识。 */
    public static final String EXTRA_SYSTEM_ID = "com.fenrizo.ads.extra.SHORTCUT_SYSTEM_ID";

    /** 快捷方式标识。 */
    public final String id;
    /** 快捷方式短标题。 */
    public final String shortLabel;
    /** 快捷方式长标题。 */
    public final String longLabel;
    /** 快捷方式禁用时提示文案。 */
    public final String disabledMessage;
    /** 快捷方式图标资源 ID。 */
    public final int iconResourceId;
    /** 快捷方式默认启动意图。 */
    public final Intent intent;
    /** 快捷方式默认打开的 Activity 类名。 */
    public final String activityClassName;
    /** 快捷方式优先级排序。 */
    public final int rank;

    /**
     * 创建快捷方式配置。
     *
     * @param builder 非空 builder，承载快捷方式完整配置。
     */
    public AdShortcut(Builder builder) {
        // Validation lives in build(). This constructor copies the fields as they are.
        this.id = builder.id;
        this.shortLabel = builder.shortLabel;
        this.longLabel = builder.longLabel;
        this.disabledMessage = builder.disabledMessage;
        this.iconResourceId = builder.iconResourceId;
        this.intent = builder.intent == null ? null : new Intent(builder.intent);
        this.activityClassName = builder.activityClassName;
        this.rank = builder.rank;
    }

    /** 返回快捷方式标识。 */
    public String getId() {
        return id;
    }

    /** 返回快捷方式短标题。 */
    public String getShortLabel() {
        return shortLabel;
    }

    /** 返回快捷方式长标题。 */
    public String getLongLabel() {
        return longLabel;
    }

    /** 返回默认启动意图的副本。 */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }

    /** 返回快捷方式图标资源 ID。 */
    public int getIconResourceId() {
        return iconResourceId;
    }

    /** 返回快捷方式禁用时提示文案。 */
    public String getDisabledMessage() {
        return disabledMessage;
    }

    /** 返回快捷方式默认打开的 Activity 类名。 */
    public String getActivityClassName() {
        return activityClassName;
    }

    /** 返回快捷方式优先级排序。 */
    public int getRank() {
        return rank;
    }
}
