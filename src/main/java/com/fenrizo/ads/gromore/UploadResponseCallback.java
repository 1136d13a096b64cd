/*
 * Handles the server reply for a single realtime revenue upload. A reply with code 200 removes the
 * item from the uploader's queue and releases it, and the flush scheduler is cancelled once
 * nothing is pending. A null reply, a non-200 reply or a transport failure goes to handleFailure,
 * with the throwable set only for transport failures.
 */
package com.fenrizo.ads.gromore;

import android.util.Log;

public final class UploadResponseCallback implements RevenueResponseCallback {
    public final PendingRevenue pending;
    public final RealtimeRevenuePayload payload;
    public final RevenueUploader uploader;

    public UploadResponseCallback(RevenueUploader uploader, PendingRevenue pending, RealtimeRevenuePayload payload) {
        this.uploader = uploader;
        this.pending = pending;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(GroMoreCollectorApi.RealtimeRevenueResponse realtimeRevenueResponse) {
        // The full response body is logged only when the config enables debug logging.
        if (GroMoreLogger.isDebug(this.uploader.config)) {
            Log.d("GroMoreRevenue", GroMoreLogger.orEmpty("Realtime revenue response") + " body=" + GroMoreLogger.toJsonSafe(realtimeRevenueResponse));
        }
        if (realtimeRevenueResponse != null && realtimeRevenueResponse.code == 200) {
            this.uploader.queue.remove(this.pending);
            this.uploader.release(this.pending);
            // The whole queue is checked rather than just this item, so the scheduled flush keeps
            // running while other uploads are pending.
            if (this.uploader.queue.listPending().isEmpty()) {
                this.uploader.flushScheduler.cancel();
            }
            GroMoreLogger.log("GroMoreRevenue", this.uploader.config, "Realtime revenue response. endpoint=".concat(GroMoreLogger.toJsonSafe(this.payload.uploadUrl)));
            return;
        }
        // A null throwable tells handleFailure that the server answered but not with code 200.
        this.uploader.handleFailure(this.pending, this.payload, null);
    }

    @Override
    public final void onFailure(Throwable th) {
        this.uploader.handleFailure(this.pending, this.payload, th);
    }
}
