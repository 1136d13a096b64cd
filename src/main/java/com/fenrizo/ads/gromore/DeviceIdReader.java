/*
 * Lazily supplies the Android ID and OAID for reports, honouring AppInfo's deviceIdsAllowed flag.
 * Values from the SDK config take priority. Otherwise the system or OAID cache is read once and
 * the result, even a null one, is kept in the fields for later calls on the same instance.
 */
package com.fenrizo.ads.gromore;

import android.provider.Settings;

public final class DeviceIdReader {
    public final AppInfo appInfo;
    public boolean androidIdResolved;
    public String cachedAndroidId;
    public String cachedOaid;
    public boolean oaidResolved;

    public DeviceIdReader(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * The appInfo passed in must be non-null, since it is dereferenced immediately.
     */
    public final String getAndroidId() {
        if (!appInfo.deviceIdsAllowed) {
            return null;
        }
        String configured = StringUtils.trimToNull(appInfo.config == null ? null : appInfo.config.getAndroidId());
        if (configured != null) {
            return configured;
        }
        // The resolved flag is set even when the lookup yields null or throws, so a failed read is
        // never retried by this instance.
        if (!androidIdResolved) {
            String androidId = null;
            if (appInfo.context != null) {
                try {
                    androidId = StringUtils.trimToNull(Settings.Secure.getString(appInfo.context.getContentResolver(), "android_id"));
                } catch (Throwable ignored) {
                }
            }
            cachedAndroidId = androidId;
            androidIdResolved = true;
        }
        return cachedAndroidId;
    }

    /**
     * An OAID built from the SDK config is returned even when device IDs are disallowed. The
     * permission check only guards the cached fallback.
     */
    public final String getOaid() {
        String explicit = StringUtils.trimToNull(GroMoreSdk.sdkState.buildOaid(appInfo.config));
        if (explicit != null) {
            return explicit;
        }
        if (!appInfo.deviceIdsAllowed) {
            return null;
        }
        if (!oaidResolved) {
            cachedOaid = StringUtils.trimToNull(OaidCache.readCachedOaid(appInfo.context));
            oaidResolved = true;
        }
        return cachedOaid;
    }
}
