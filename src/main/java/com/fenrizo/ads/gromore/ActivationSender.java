package com.fenrizo.ads.gromore;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class ActivationSender {
    /**
     * Both the request and the callback run on the io scheduler, never the main thread. The
     * callback must be non-null because its methods are called directly.
     */
    public final void report(String baseUrl, GroMoreActivationApi.ActivationRequest request, ActivationReportCallback callback) {
        Single<GroMoreActivationApi.ActivationResponse> single =
                GroMoreActivationReporter.activationApi.reportActivation(baseUrl, request);
        app.network.ApiFactory.subscribe(
                single.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()),
                response -> callback.onResponse(response),
                error -> callback.onError(error));
    }
}
