/*
 * Holds one DeviceIdReader, built once from the AppInfo passed in.
 */
package com.fenrizo.ads.gromore;

public final class ActivationHolder {

    public final DeviceIdReader reader;

    public ActivationHolder(AppInfo appInfo) {
        this.reader = new DeviceIdReader(appInfo);
    }
}
