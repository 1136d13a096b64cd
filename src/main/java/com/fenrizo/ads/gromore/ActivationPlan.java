package com.fenrizo.ads.gromore;

/**
 * What ActivationBuilder produced for one report: the endpoint, the activation time and the
 * payload, or only an error message when the request could not be built.
 */
public final class ActivationPlan {
    public final String url;
    public final long activationTime;
    public final GroMoreActivationApi.ActivationRequest request;
    public final String error;

    public ActivationPlan(String url, long activationTime, GroMoreActivationApi.ActivationRequest request, String error) {
        this.url = url;
        this.activationTime = activationTime;
        this.request = request;
        this.error = error;
    }
}
