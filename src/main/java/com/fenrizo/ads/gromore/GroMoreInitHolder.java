package com.fenrizo.ads.gromore;

/**
 * 持有 {@link AdSdkManager}。
 */
public final class GroMoreInitHolder {

    public final AdSdkManager manager;

    public GroMoreInitHolder(AdSdkManager manager) {
        // Keeps the manager given at construction; no null check is made.
        this.manager = manager;
    }
}
