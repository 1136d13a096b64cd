/*
 * Queues realtime revenue payloads and uploads them with deduplication and retries. submit rejects
 * invalid or already-seen payloads, enqueues the rest and flushes with the new entry first; flush
 * walks the pending list, and upload claims each item both by its own uploading flag and by key in
 * a tracker shared by every instance. A synchronous gateway error goes to handleFailure, which
 * raises the retry count, drops the item on its sixth failure, and otherwise arms one delayed
 * retry that reruns flush. release must follow every finished attempt to free the item and its
 * key.
 */
package com.fenrizo.ads.gromore;

import android.util.Log;

import java.util.List;

public final class RevenueUploader {
    /**
     * Static, so a key being uploaded by one instance blocks the same key in every other instance.
     */
    public static final InFlightTracker IN_FLIGHT_KEYS = new InFlightTracker();
    /**
     * Default delays handed to RetryBackoff when no backoff is supplied.
     */
    public static final long[] RETRY_DELAYS_MS = {1000, 3000, 10000, 30000, 120000};
    public final InFlightTracker inFlight;
    public final int maxRetries;
    public final Availability network;
    public final BoundedStringSet dedupStore;
    public final Scheduler delayScheduler;
    public final RetryBackoff backoff;
    public final PendingQueue queue;
    public final SdkMarker gateway;
    public final GroMoreSdkConfig config;
    public final RevenueFlushScheduler flushScheduler;
    /**
     * flushing stops overlapping flushes and retryScheduled keeps at most one retry timer pending;
     * both change only under this object's lock.
     */
    public boolean flushing;
    public boolean retryScheduled;

    public RevenueUploader(GroMoreSdkConfig config, BoundedStringSet dedupStore, PendingQueue queue, SdkMarker gateway, Scheduler delayScheduler, RetryBackoff backoff, NetworkAvailability network, RevenueFlushScheduler flushScheduler) {
        this.config = config;
        this.dedupStore = dedupStore;
        this.queue = queue;
        this.gateway = gateway;
        this.inFlight = IN_FLIGHT_KEYS;
        this.network = network;
        this.flushScheduler = flushScheduler;
        // Always 6: handleFailure drops an item once its next retry count reaches 6, for example
        // an item at retryCount 5 that fails again.
        this.maxRetries = Math.max(1, 6);
        // With the NOOP fallback, scheduleRetry arms nothing, and failed items wait for the next
        // flush from elsewhere.
        this.delayScheduler = delayScheduler != null ? delayScheduler : Scheduler.NOOP;
        this.backoff = backoff != null ? backoff : RetryBackoff.backoff(RETRY_DELAYS_MS);
    }

    public void submit(RealtimeRevenuePayload payload) {
        // Invalid payloads are logged and skipped, but the existing backlog is still flushed.
        if (payload.validationError != null || payload.uploadUrl == null || payload.request == null) {
            GroMoreLogger.w("GroMoreRevenue", this.config, "Realtime revenue skipped. reason=" + StringUtils.firstNonBlank(payload.validationError, "invalid_payload"));
            flush(null);
            return;
        }
        String dedupKey = payload.dedupKey();
        // A payload without a dedup key skips the duplicate check entirely.
        if (dedupKey != null) {
            boolean duplicate;
            synchronized (this.dedupStore) {
                String normalizedKey = StringUtils.trimToNull(dedupKey);
                duplicate = normalizedKey != null && this.dedupStore.entries.contains(normalizedKey);
                // Recorded under the same lock as the check, and before enqueueing, so a
                // resubmission is blocked even if a later step fails.
                if (!duplicate) {
                    this.dedupStore.add(dedupKey);
                }
            }
            if (duplicate) {
                GroMoreLogger.w("GroMoreRevenue", this.config, "Realtime revenue skipped. reason=duplicate, " + payload.debugSummary());
                flush(null);
                return;
            }
        }
        // New entries start at retry count 0 with a key derived from the payload; that key later
        // picks the entry out for priority.
        PendingRevenue pending = new PendingRevenue(payload, 0, PendingRevenue.generateKey(payload));
        this.queue.enqueue(pending);
        this.flushScheduler.schedule();
        // If another flush is already running, this call returns at once and the new entry waits
        // in the queue for a later flush.
        flush(pending.key);
    }

    public void flush(String priorityKey) {
        synchronized (this) {
            // A concurrent or re-entrant call returns without waiting, leaving pending items to
            // the next flush.
            if (this.flushing) {
                return;
            }
            this.flushing = true;
        }
        List<PendingRevenue> items = this.queue.listPending();
        if (items.isEmpty()) {
            // The flag is cleared even on an empty queue, or every later flush would return early.
            clearFlushing();
            return;
        }
        String priorityKeyClean = StringUtils.trimToNull(priorityKey);
        // the freshly enqueued entry goes first, then the rest of the backlog
        if (priorityKeyClean != null) {
            for (PendingRevenue item : items) {
                if (priorityKeyClean.equals(item.key)) {
                    upload(item);
                }
            }
        }
        // The second pass skips the priority key so that entry is not uploaded twice in one flush;
        // with no priority key every item is uploaded in list order.
        for (PendingRevenue item : items) {
            if (priorityKeyClean == null || !priorityKeyClean.equals(item.key)) {
                upload(item);
            }
        }
        clearFlushing();
    }

    public void upload(PendingRevenue item) {
        RealtimeRevenuePayload payload;
        // Offline: the item is only logged and stays queued; nothing was claimed, so nothing needs
        // releasing.
        if (!this.network.isAvailable()) {
            if (item != null) {
                payload = item.request;
            } else {
                payload = null;
            }
            GroMoreLogger.w("GroMoreRevenue", this.config, "Realtime revenue kept pending. reason=network_unavailable, " + (payload != null ? payload.debugSummary() : "payload_null"));
        } else if (item != null) {
            synchronized (item) {
                // Per-item claim under the item's lock, so two flushes cannot start the same
                // object twice.
                if (item.uploading) {
                    return;
                }
                item.uploading = true;
            }
            // Key claim in the shared tracker; on refusal resetInFlight is called on the item,
            // which stays queued.
            if (!this.inFlight.tryAcquire(item.key)) {
                item.resetInFlight();
                GroMoreLogger.w("GroMoreRevenue", this.config, "Realtime revenue skipped. reason=in_flight, " + item.request.debugSummary());
                return;
            }
            RealtimeRevenuePayload payload2 = item.request;
            GroMoreLogger.i("GroMoreRevenue", this.config, "Realtime revenue request. endpoint=" + GroMoreLogger.redactUrl(payload2.uploadUrl) + ", adType=" + payload2.adType);
            // The full request body is logged only in debug mode, while the endpoint is always
            // redacted.
            if (GroMoreLogger.isDebug(this.config)) {
                Log.d("GroMoreRevenue", GroMoreLogger.orEmpty("Realtime revenue request") + " body=" + GroMoreLogger.toJsonSafe(payload2.request));
            }
            try {
                ((RevenueUploadGateway) this.gateway).upload(payload2.uploadUrl, payload2.request, new UploadResponseCallback(this, item, payload2));
            } catch (RuntimeException error) {
                // Only a RuntimeException thrown synchronously by the gateway lands here; later
                // results go to UploadResponseCallback with this uploader, the item and the
                // payload.
                handleFailure(item, payload2, error);
            }
        }
    }

    /**
     * Frees both the per-item flag and the shared key; without it upload would skip this item
     * object on every later flush.
     */
    public void release(PendingRevenue item) {
        if (item != null) {
            synchronized (item) {
                item.uploading = false;
            }
            this.inFlight.release(item.key);
        }
    }

    public synchronized void clearFlushing() {
        this.flushing = false;
    }

    public void scheduleRetry(int afterRetryCount) {
        synchronized (this) {
            // Failures while a retry is pending are merged into that one timer, whose delay was
            // set by the first failure's count.
            if (this.retryScheduled) {
                return;
            }
            this.retryScheduled = true;
        }
        // delayFor receives the new retry count, for example 1 after a first failure.
        long delay = this.backoff.delayFor(afterRetryCount);
        this.delayScheduler.schedule(this::onRetryTimer, delay);
    }

    public void handleFailure(PendingRevenue item, RealtimeRevenuePayload payload, Throwable error) {
        // Example: an item at retryCount 2 fails; nextRetryCount is 3, below 6, so 3 is stored in
        // the queue and on the item, the claims are released, and a retry is scheduled.
        int nextRetryCount = item.retryCount + 1;
        if (nextRetryCount >= this.maxRetries) {
            this.queue.drop(item);
            // Released only after the drop, so a later flush cannot pick the item up between the
            // two steps.
            release(item);
            if (this.queue.listPending().isEmpty()) {
                this.flushScheduler.cancel();
            }
            GroMoreLogger.w("GroMoreRevenue", this.config, "Realtime revenue dropped. reason=max_retry, " + payload.debugSummary());
            return;
        }
        this.queue.updateRetryCount(item, nextRetryCount);
        item.retryCount = Math.max(0, nextRetryCount);
        release(item);
        GroMoreLogger.error("GroMoreRevenue", this.config, "Realtime revenue upload failed. endpoint=" + GroMoreLogger.redactUrl(payload.uploadUrl) + ", retryCount=" + nextRetryCount, error);
        scheduleRetry(nextRetryCount);
    }

    public void onRetryTimer() {
        synchronized (this) {
            // Cleared before flushing so a failure during this flush can arm the next retry.
            this.retryScheduled = false;
        }
        flush(null);
    }
}
