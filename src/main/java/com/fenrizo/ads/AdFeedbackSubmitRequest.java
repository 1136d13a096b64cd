/*
 * Holds the user's feedback text, contact and ad issue for submission. The values are assembled
 * through a chained Builder and copied into final fields by the constructor.
 */
package com.fenrizo.ads;

/**
 * 广告反馈内容。
 */
public final class AdFeedbackSubmitRequest {
    public final String feedbackContent;
    public final String contact;
    public final String adIssue;

    public AdFeedbackSubmitRequest(Builder builder) {
        this.feedbackContent = builder.feedbackContent;
        this.contact = builder.contact;
        this.adIssue = builder.adIssue;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getContact() {
        return contact;
    }

    public String getAdIssue() {
        return adIssue;
    }

    /**
     * Performs no validation: any field left unset stays null in the built request. Each build()
     * yields a separate request from the Builder's current values.
     */
    public static final class Builder {
        public String feedbackContent;
        public String contact;
        public String adIssue;

        public Builder setFeedbackContent(String feedbackContent) {
            this.feedbackContent = feedbackContent;
            return this;
        }

        public Builder setContact(String contact) {
            this.contact = contact;
            return this;
        }

        public Builder setAdIssue(String adIssue) {
            this.adIssue = adIssue;
            return this;
        }

        public AdFeedbackSubmitRequest build() {
            return new AdFeedbackSubmitRequest(this);
        }
    }
}
