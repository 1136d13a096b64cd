package com.fenrizo.ads.gromore;

public final class LoadRetryTask implements Runnable {

    public final LoadAttempt attempt;
    public final String key;

    public LoadRetryTask(LoadAttempt attempt, String key) {
        this.attempt = attempt;
        this.key = key;
    }

    /**
     * Runs on the load handler's thread after a switch load ends and issues any request merged in
     * meanwhile.
     */
    @Override public void run() {
        LoadAttempt self = attempt; String base = key;
        try {
            String nextKeyword = null;
            boolean coalesced = false;
            // Clearing in-flight and taking the pending key under one lock ensures a merged
            // request is issued exactly once.
            synchronized (self.lock) {
                self.loadInFlight = false;
                // 取出期间合并进来的待发请求
                if (self.hasPendingLoad) {
                    nextKeyword = self.pendingKey;
                    self.hasPendingLoad = false;
                    self.pendingKey = null;
                    coalesced = true;
                }
            }
            // Recorded outside the lock.
            LoadAttempt.recordLoadResult(base, false, false,
                    false,
                    coalesced);
            if (coalesced) {
                // The merged keyword starts a new load.
                self.scheduleLoad(LoadAttempt.parseKeyword(nextKeyword));
            }
        } catch (Throwable t) {
            // 出错时直接在当前线程收尾
            self.unlockLoadKey(base);
        }
    }
}
