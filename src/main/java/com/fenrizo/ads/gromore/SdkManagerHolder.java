package com.fenrizo.ads.gromore;

/**
 * 持有 {@link AdSdkManager}。
 */
public final class SdkManagerHolder {

    public final AdSdkManager manager;

    public SdkManagerHolder(AdSdkManager manager) {
        // Keeps the manager given at construction; no null check is made.
        this.manager = manager;
    }
}
