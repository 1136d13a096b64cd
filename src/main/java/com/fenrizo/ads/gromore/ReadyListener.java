/*
 * Single-method callback that AutoSwitchListener invokes once an ad switch resolves.
 */
package com.fenrizo.ads.gromore;

public interface ReadyListener {
    void onReady();
}
