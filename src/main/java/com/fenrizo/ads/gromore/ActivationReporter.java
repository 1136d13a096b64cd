package com.fenrizo.ads.gromore;

public final class ActivationReporter {

    public final ServiceHolder client;

    public ActivationReporter(ServiceHolder client, ActivationBuilder builder, ActivationSender sender, Clock clock) {
        this.client = client;
    }

    /**
     * Logs only the code. A null or blank message is replaced by a default one.
     */
    public static void reportFailure(GroMoreActivationListener listener, int code, String message) {
        GroMoreLogger.warn("GroMoreActivation", "Activation report failed. code=" + code);
        if (listener != null) {
            listener.onFailure(code, StringUtils.firstNonBlank(message, "activation report failed"));
        }
    }
}
