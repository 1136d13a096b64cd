/*
 * Configures the prompt that invites users to report a bad ad experience: whether it is on, its
 * trigger interval, its texts, and three hooks for filtering activities, opening feedback and
 * building a custom dialog. Values go through the Builder, whose setters keep defaults on invalid
 * input, and the constructor copies them once into final fields.
 */
package com.fenrizo.ads;

import android.app.Activity;
import android.app.Dialog;

/**
 * 广告体验不佳提示配置。
 */
public final class AdFeedbackConfig {
    /**
     * Used when setTriggerInterval is never called or is given a value of zero or less.
     */
    public static final int DEFAULT_TRIGGER_INTERVAL = 5;

    public final boolean enabled;
    public final int triggerInterval;
    public final String title;
    public final String message;
    public final String complaintText;
    public final String cancelText;
    /**
     * All three hooks may be null, because the Builder gives none of them a default.
     */
    public final ActivityFilter activityFilter;
    public final Navigator navigator;
    public final DialogFactory dialogFactory;

    public AdFeedbackConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.triggerInterval = builder.triggerInterval;
        this.title = builder.title;
        this.message = builder.message;
        this.complaintText = builder.complaintText;
        this.cancelText = builder.cancelText;
        this.activityFilter = builder.activityFilter;
        this.navigator = builder.navigator;
        this.dialogFactory = builder.dialogFactory;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTriggerInterval() {
        return triggerInterval;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getComplaintText() {
        return complaintText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public ActivityFilter getActivityFilter() {
        return activityFilter;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public DialogFactory getDialogFactory() {
        return dialogFactory;
    }

    public static final class Builder {
        /**
         * Starts enabled with a full set of default Chinese texts, so a bare new Builder().build()
         * already has a title, message and button labels.
         */
        public boolean enabled = true;
        public int triggerInterval = DEFAULT_TRIGGER_INTERVAL;
        public String title = "广告体验不佳？";
        public String message = "你可以向我们反馈广告问题。";
        public String complaintText = "投诉";
        public String cancelText = "暂不";
        public ActivityFilter activityFilter;
        public Navigator navigator;
        public DialogFactory dialogFactory;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setTriggerInterval(int triggerInterval) {
            // Zero or negative values keep the previous interval: 0 leaves 5, while 3 is stored.
            if (triggerInterval > 0) {
                this.triggerInterval = triggerInterval;
            }
            return this;
        }

        public Builder setTitle(String title) {
            // A null keeps the existing title, while an empty string is accepted and replaces it;
            // the other text setters follow the same rule.
            if (title != null) {
                this.title = title;
            }
            return this;
        }

        public Builder setMessage(String message) {
            if (message != null) {
                this.message = message;
            }
            return this;
        }

        public Builder setComplaintText(String complaintText) {
            if (complaintText != null) {
                this.complaintText = complaintText;
            }
            return this;
        }

        public Builder setCancelText(String cancelText) {
            if (cancelText != null) {
                this.cancelText = cancelText;
            }
            return this;
        }

        public Builder setActivityFilter(ActivityFilter activityFilter) {
            this.activityFilter = activityFilter;
            return this;
        }

        public Builder setNavigator(Navigator navigator) {
            this.navigator = navigator;
            return this;
        }

        public Builder setDialogFactory(DialogFactory dialogFactory) {
            this.dialogFactory = dialogFactory;
            return this;
        }

        public AdFeedbackConfig build() {
            return new AdFeedbackConfig(this);
        }
    }

    public interface ActivityFilter {
        boolean shouldShow(Activity activity);
    }

    /**
     * Receives the activity along with the AdFeedbackEvent that describes the trigger.
     */
    public interface Navigator {
        void openFeedback(Activity activity, AdFeedbackEvent event);
    }

    /**
     * Lets the app supply its own Dialog. The DialogActions passed in expose complain and dismiss,
     * which the dialog's controls can call.
     */
    public interface DialogFactory {
        Dialog createDialog(Activity activity, AdFeedbackEvent event, DialogActions actions);
    }

    public interface DialogActions {
        void complain();

        void dismiss();
    }
}
