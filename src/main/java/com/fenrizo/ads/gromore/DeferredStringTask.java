/*
 * Runnable that carries one key and, when run, hands it to the owner monitor's refresh scheduler,
 * so a signal can be queued now and delivered later.
 */
package com.fenrizo.ads.gromore;

public final class DeferredStringTask implements Runnable {
    public final AdSwitchMonitor owner;
    public final String key;

    public DeferredStringTask(AdSwitchMonitor owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        this.owner.refreshScheduler.onSignal(this.key);
    }
}
