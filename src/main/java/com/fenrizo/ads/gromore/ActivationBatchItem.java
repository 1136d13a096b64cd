package com.fenrizo.ads.gromore;

import java.util.Map;

/**
 * One validated entry of a batch activation report, or only an error message.
 */
public final class ActivationBatchItem {
    public final String reportUrl;
    public final String appId;
    public final String oaid;
    public final String imeiMd5;
    public final String androidId;
    public final String channel;
    public final String productName;
    public final String bundleName;
    public final String packageName;
    public final String osType;
    public final long activationTime;
    public final Map deviceInfo;
    public final String error;

    public ActivationBatchItem(String reportUrl, String appId, String oaid, String imeiMd5, String androidId,
                               String channel, String productName, String bundleName, String packageName,
                               String osType, long activationTime, Map deviceInfo, String error) {
        this.reportUrl = reportUrl;
        this.appId = appId;
        this.oaid = oaid;
        this.imeiMd5 = imeiMd5;
        this.androidId = androidId;
        this.channel = channel;
        this.productName = productName;
        this.bundleName = bundleName;
        this.packageName = packageName;
        this.osType = osType;
        this.activationTime = activationTime;
        this.deviceInfo = deviceInfo;
        this.error = error;
    }

    public static ActivationBatchItem failed(String error) {
        return new ActivationBatchItem(null, null, null, null, null, null, null, null, null, null, -1L, null, error);
    }
}
