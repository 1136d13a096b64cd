/*
 * Contract for a store of pending revenue records: add, list, remove, drop, and track retry
 * counts.
 */
package com.fenrizo.ads.gromore;

import java.util.List;

public interface PendingQueue {
    void enqueue(PendingRevenue revenue);
    List<PendingRevenue> listPending();
    void remove(PendingRevenue revenue);
    void updateRetryCount(PendingRevenue revenue, int retryCount);
    void drop(PendingRevenue revenue);
}
