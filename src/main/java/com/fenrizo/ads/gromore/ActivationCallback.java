/*
 * Callback for an activation request: one method receives a failure, the other the response.
 */
package com.fenrizo.ads.gromore;

public interface ActivationCallback {
    void onError(Throwable error);

    void onResponse(GroMoreActivationApi.ActivationResponse response);
}
