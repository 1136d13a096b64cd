/*
 * Holds one AdSwitchMonitor reference, fixed at construction.
 */
package com.fenrizo.ads.gromore;

public final class ControllerHolder {
    public final AdSwitchMonitor controller;

    public ControllerHolder(AdSwitchMonitor controller) {
        this.controller = controller;
    }
}
