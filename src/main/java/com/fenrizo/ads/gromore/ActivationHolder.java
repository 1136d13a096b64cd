package com.fenrizo.ads.gromore;

public final class ActivationHolder {

    public final DeviceIdReader client;

    /**
     * Builds its own DeviceIdReader from appInfo at construction.
     */
    public ActivationHolder(AppInfo appInfo) {
        this.client = new DeviceIdReader(appInfo);
    }
}
