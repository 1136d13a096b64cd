/*
 * One queued realtime revenue upload: its payload, dedup key, retry count and uploading flag. The
 * key is the trimmed given key, else the payload's dedupKey, else a locally generated string.
 */
package com.fenrizo.ads.gromore;

import java.util.concurrent.atomic.AtomicLong;

public final class PendingRevenue {

    public static final AtomicLong idCounter = new AtomicLong();
    public final RealtimeRevenuePayload request;
    public final String key;
    public int retryCount;
    public boolean uploading;

    public PendingRevenue(RealtimeRevenuePayload request, int retryCount, String key) {
        this.request = request;
        // Negative retry counts are clamped; for example, -3 becomes 0.
        this.retryCount = Math.max(0, retryCount);
        String trimmedKey = StringUtils.trimToNull(key);
        this.key = trimmedKey != null ? trimmedKey : generateKey(request);
    }

    /**
     * Synchronized on the instance and only clears the uploading flag.
     */
    public final synchronized void resetInFlight() {
        uploading = false;
    }

    /**
     * The request must not be null, because dedupKey is called on it first. The fallback joins
     * wall-clock time, nanoTime and a counter shared by all instances, so two keys made in the
     * same millisecond still differ. A null requestId or adType becomes an empty segment.
     */
    public static String generateKey(RealtimeRevenuePayload request) {
        String key = request.dedupKey();
        return key != null
                ? key
                : "local|"
                + System.currentTimeMillis()
                + "|"
                + System.nanoTime()
                + "|"
                + idCounter.incrementAndGet()
                + "|"
                + (request.requestId != null ? request.requestId : "")
                + "|"
                + (request.adType != null ? request.adType : "");
    }
}
