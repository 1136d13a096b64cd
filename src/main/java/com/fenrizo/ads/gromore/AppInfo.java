/*
 * Immutable snapshot of app identity, channel and version details, and whether device identifiers
 * may be collected. It is built from a Context and an optional GroMoreSdkConfig. create reads the
 * config strings and queries PackageManager for the version details. Any field it cannot obtain is
 * left null instead of throwing. Other classes read these fields for defaults and to gate device
 * ID access.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class AppInfo {
    public final String apiAppId;
    public final String packageName;
    public final Integer versionCode;
    public final String versionName;
    public final String channel;
    public final String appName;
    public final GroMoreSdkConfig config;
    public final Context context;
    public final boolean deviceIdsAllowed;

    public AppInfo(Context context, GroMoreSdkConfig config, String apiAppId, String appName, String channel, String packageName, String versionName, Integer versionCode, boolean deviceIdsAllowed) {
        this.context = context;
        this.config = config;
        this.apiAppId = apiAppId;
        this.appName = appName;
        this.channel = channel;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.deviceIdsAllowed = deviceIdsAllowed;
    }

    /**
     * If fetching the SDK config throws, it builds again with a null config. Callers therefore
     * still get an AppInfo carrying only package and version details.
     */
    public static AppInfo createFromSdk(Context context, boolean deviceIdsAllowed) {
        try {
            return create(context, GroMoreSdk.getConfig(), deviceIdsAllowed);
        } catch (Throwable ignored) {
            return create(context, null, deviceIdsAllowed);
        }
    }

    public static AppInfo create(Context context, GroMoreSdkConfig config, boolean deviceIdsAllowed) {
        // Only the application context is kept, so the snapshot does not hold an Activity.
        Context applicationContext = context == null ? null : context.getApplicationContext();
        String packageName = applicationContext == null ? null : StringUtils.trimToNull(applicationContext.getPackageName());
        StringUtils.trimToNull(config == null ? null : config.getAppId());
        String apiAppId = StringUtils.trimToNull(config == null ? null : config.getApiAppId());
        String appName = StringUtils.trimToNull(config == null ? null : config.getAppName());
        String channel = StringUtils.trimToNull(config == null ? null : config.getChannel());
        PackageInfo packageInfo = null;
        // A missing package or a PackageManager failure leaves versionName null instead of failing
        // creation.
        if (applicationContext != null && packageName != null) {
            try {
                packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Throwable ignored) {
            }
        }
        String versionName = packageInfo == null ? null : StringUtils.trimToNull(packageInfo.versionName);
        Integer versionCode = null;
        PackageInfo versionPackageInfo = null;
        if (applicationContext != null && packageName != null) {
            try {
                versionPackageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Throwable ignored) {
            }
        }
        if (versionPackageInfo != null) {
            // From API 28 the version code is read as a long and clamped to the int range. For
            // example, 2147483648 becomes 2147483647. Older devices use the int field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                long longVersionCode = versionPackageInfo.getLongVersionCode();
                versionCode = longVersionCode > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) longVersionCode;
            } else {
                versionCode = versionPackageInfo.versionCode;
            }
        }
        return new AppInfo(applicationContext, config, apiAppId, appName, channel, packageName, versionName, versionCode, deviceIdsAllowed);
    }
}
