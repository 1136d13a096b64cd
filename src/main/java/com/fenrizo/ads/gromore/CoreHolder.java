/*
 * Holds a single AdSwitchMonitor reference for code that needs to reach the monitor.
 */
package com.fenrizo.ads.gromore;

public final class CoreHolder {

    public final AdSwitchMonitor monitor;

    public CoreHolder(AdSwitchMonitor monitor) {
        this.monitor = monitor;
    }
}
