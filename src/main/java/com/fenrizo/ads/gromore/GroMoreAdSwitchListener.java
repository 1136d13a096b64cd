package com.fenrizo.ads.gromore;

/**
 * Result of a remote ad-switch sync. Both callbacks do nothing unless overridden.
 */
public class GroMoreAdSwitchListener {

    public void onResolved(GroMoreAdSwitchResult result) {
    }

    public void onFailure(int code, String message) {
    }
}
