package com.fenrizo.ads.gromore;

public final class LoadRetryTask implements Runnable {

    public final AdSwitchRefreshScheduler attempt;
    public final String key;

    public LoadRetryTask(AdSwitchRefreshScheduler attempt, String key) {
        this.attempt = attempt;
        this.key = key;
    }

    /**
     * Runs on the load handler's thread after a switch load ends and issues any request merged in
     * meanwhile.
     */
    @Override public void run() {
        AdSwitchRefreshScheduler self = attempt; String base = key;
        try {
            String nextKeyword = null;
            boolean coalesced = false;
            // Clearing in-flight and taking the pending key under one lock ensures a merged
            // request is issued exactly once.
            synchronized (self.stateLock) {
                self.inFlight = false;
                // 取出期间合并进来的待发请求
                if (self.refreshQueued) {
                    nextKeyword = self.pendingReason;
                    self.refreshQueued = false;
                    self.pendingReason = null;
                    coalesced = true;
                }
            }
            // Recorded outside the lock.
            AdSwitchRefreshScheduler.logRefresh(base, false, false,
                    false,
                    coalesced);
            if (coalesced) {
                // The merged keyword starts a new load.
                self.onSignal(AdSwitchRefreshScheduler.trimReason(nextKeyword));
            }
        } catch (Throwable t) {
            // 出错时直接在当前线程收尾
            self.unlockLoadKey(base);
        }
    }
}
