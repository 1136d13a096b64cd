/*
 * Logs the outcome of a supplemental activation report under the GroMoreActivation tag, passing
 * the stored config to each log call.
 */
package com.fenrizo.ads.gromore;

public final class ActivationSupplementListener extends GroMoreActivationListener {
    public final GroMoreSdkConfig config;

    public ActivationSupplementListener(GroMoreSdkConfig config) {
        this.config = config;
    }

    @Override
    public void onSuccess(GroMoreActivationResult result) {
        // A null result is logged as source=null instead of causing an error.
        GroMoreLogger.info("GroMoreActivation", config,
                "Auto activation supplement success. source=" + (result != null ? result.getSource() : null));
    }

    @Override
    public void onFailure(int code, String message) {
        // Only the code is logged; the message argument is not written out.
        GroMoreLogger.warn("GroMoreActivation", config,
                "Auto activation supplement failed. code=" + code);
    }

    @Override
    public void onSkipped(GroMoreActivationResult result) {
        GroMoreLogger.info("GroMoreActivation", config,
                "Auto activation supplement skipped. message=" + (result != null ? result.getMessage() : null));
    }
}
