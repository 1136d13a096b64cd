/*
 * Set of keys currently being uploaded, with synchronized claim and release so only one upload per
 * key runs at a time.
 */
package com.fenrizo.ads.gromore;

import java.util.HashSet;

public final class InFlightTracker {
    public final HashSet<String> inFlightKeys = new HashSet<String>();

    public synchronized boolean tryAcquire(String dedupKey) {
        String key = StringUtils.trimToNull(dedupKey);
        // Null or blank keys are not tracked and always succeed, so they are never deduplicated.
        if (key == null) return true;
        if (this.inFlightKeys.contains(key)) {
            return false;
        }
        this.inFlightKeys.add(key);
        return true;
    }

    public synchronized void release(String dedupKey) {
        String key = StringUtils.trimToNull(dedupKey);
        if (key != null) {
            this.inFlightKeys.remove(key);
        }
    }
}
