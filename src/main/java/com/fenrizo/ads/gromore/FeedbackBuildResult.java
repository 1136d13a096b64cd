/*
 * Result holder for feedback validation: either error is set and request is null, or the reverse.
 */
package com.fenrizo.ads.gromore;

public final class FeedbackBuildResult {
    public final String error;
    public final GroMoreFeedbackApi.FeedbackRequest request;

    public FeedbackBuildResult(String error, GroMoreFeedbackApi.FeedbackRequest request) {
        this.request = request;
        this.error = error;
    }
}
