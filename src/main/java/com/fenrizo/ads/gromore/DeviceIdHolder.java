/*
 * Builds a DeviceIdReader from the given AppInfo and keeps it for the holder's lifetime.
 */
package com.fenrizo.ads.gromore;

public final class DeviceIdHolder {

    public final DeviceIdReader reader;

    public DeviceIdHolder(AppInfo appInfo) {
        this.reader = new DeviceIdReader(appInfo);
    }
}
