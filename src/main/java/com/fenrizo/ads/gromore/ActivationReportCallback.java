/*
 * Handles the result of one activation report request for a fixed key. A null response or an
 * onError call becomes a failure with code -1 through GroMoreActivationReporter.reportFailure. A
 * response with code 200 marks the key as reported in the owner's ActivationCache, clears its
 * pending timestamps and, if a listener exists, builds a success result for it. Any other code is
 * passed on as a failure, with the response message or a default text.
 */
package com.fenrizo.ads.gromore;

import android.content.SharedPreferences;

public final class ActivationReportCallback implements ActivationCallback {

    public final GroMoreActivationReporter owner;

    public final GroMoreActivationListener listener;

    public final String key;

    public ActivationReportCallback(GroMoreActivationReporter owner, GroMoreActivationListener listener, String key) {
        this.owner = owner;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public final void onResponse(GroMoreActivationApi.ActivationResponse response) {
        GroMoreLogger.log("GroMoreActivation", "Activation response", response);
        if (response == null) {
            GroMoreActivationReporter.reportFailure(listener, -1, "activation response is null");
            return;
        }
        // Only code 200 counts as success, so the success flag passed into the result below is
        // always true on this path.
        if (response.code == 200) {
            // Remember that this key has been reported
            ServiceHolder client = owner.client;
            // When the cache is null, none of the reported flags are written, and the cleanup
            // below is skipped as well because it reads the same field.
            if (client.service != null) {
                client.service.putReportKey(key);
                client.service.putBoolean("activation_reported", true);
                client.service.putBoolean("reported_".concat(key), true);
            }
            // Clear the pending activation timestamps for this key
            ActivationCache pendingPrefs = client.service;
            if (pendingPrefs != null) {
                SharedPreferences sharedPreferences = pendingPrefs.prefs;
                // The shared pending timestamp is removed only when the stored report key equals
                // this key, so a pending entry left by another key stays. A null prefs object
                // counts as no match, but the per-key timestamp below is removed either way.
                if (key.equals(sharedPreferences != null
                        ? sharedPreferences.getString("activation_report_key", null)
                        : null)) {
                    pendingPrefs.remove("activation_pending_time");
                }
                pendingPrefs.remove("pending_activation_time_".concat(key));
            }
            if (listener != null) {
                GroMoreActivationApi.ActivationResponseData data = response.data;
                // The message is taken in this order: a non-blank data message, then the response
                // message, then "activation report success". With no data, the counts in the
                // result are null.
                String message = data != null
                        ? StringUtils.firstNonBlank(data.message, response.message)
                        : response.message;
                listener.onSuccess(new GroMoreActivationResult(
                        response.code == 200,
                        false,
                        "network",
                        response.code,
                        StringUtils.firstNonBlank(message, "activation report success"),
                        data != null ? data.totalCount : null,
                        data != null ? data.successCount : null,
                        data != null ? data.failCount : null,
                        System.currentTimeMillis()
                ));
            }
            return;
        }
        GroMoreActivationReporter.reportFailure(
                listener,
                response.code,
                StringUtils.firstNonBlank(response.message, "activation report failed")
        );
    }

    @Override
    public final void onError(Throwable throwable) {
        // A throwable whose own message is null passes that null on; the default text is used only
        // when the throwable itself is null.
        GroMoreActivationReporter.reportFailure(
                listener,
                -1,
                throwable != null ? throwable.getMessage() : "activation report failed"
        );
    }
}
