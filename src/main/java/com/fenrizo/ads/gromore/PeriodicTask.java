/*
 * Runs one tick of an AdSwitchMonitor's periodic check. Under stateLock it clears checkScheduled
 * and reads started and foreground. Only when both are true does it post a "periodic" signal and
 * schedule the next tick, so the chain ends once either is false. Any throwable is swallowed.
 */
package com.fenrizo.ads.gromore;

public final class PeriodicTask implements Runnable {
    public final AdSwitchMonitor controller;

    public PeriodicTask(AdSwitchMonitor controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            boolean shouldRun;
            synchronized (controller.stateLock) {
                controller.checkScheduled = false;
                shouldRun = controller.started && controller.foreground;
            }
            if (shouldRun) {
                controller.postSignal("periodic");
                controller.scheduleCheck();
            }
        } catch (Throwable th) {
        }
    }
}
