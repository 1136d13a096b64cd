package com.fenrizo.ads.gromore;

/**
 * Result of an activation report. All callbacks do nothing unless overridden;
 * LoggingActivationListener is the logging one.
 */
public class GroMoreActivationListener {

    public void onSuccess(GroMoreActivationResult result) {
    }

    public void onSkipped(GroMoreActivationResult result) {
    }

    public void onFailure(int code, String message) {
    }
}
