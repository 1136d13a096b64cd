/*
 * Activation listener that only logs: a success with the result's source, a skip with its message,
 * and a failure with its code, leaving the failure message out of the log.
 */
package com.fenrizo.ads.gromore;

public final class LoggingActivationListener extends GroMoreActivationListener {
    @Override
    public void onSuccess(GroMoreActivationResult result) {
        GroMoreLogger.info("GroMoreActivation", "Auto activation success. source=" + (result != null ? result.getSource() : null));
    }

    @Override
    public void onSkipped(GroMoreActivationResult result) {
        GroMoreLogger.info("GroMoreActivation", "Auto activation skipped. message=" + (result != null ? result.getMessage() : null));
    }

    @Override
    public void onFailure(int code, String message) {
        GroMoreLogger.warn("GroMoreActivation", "Auto activation failed. code=" + code);
    }
}
