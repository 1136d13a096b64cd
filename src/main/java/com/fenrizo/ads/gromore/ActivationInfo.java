package com.fenrizo.ads.gromore;

/**
 * The resolved identity fields of one activation request, or only an error message.
 */
public final class ActivationInfo {
    public final String customUrl;
    public final String requestUrl;
    public final String appId;
    public final String channel;
    public final String productName;
    public final String appMark;
    public final String packageName;
    public final String osType;
    public final String error;

    public ActivationInfo(String customUrl, String requestUrl, String appId, String channel, String productName,
                          String appMark, String packageName, String osType, String error) {
        this.customUrl = customUrl;
        this.requestUrl = requestUrl;
        this.appId = appId;
        this.channel = channel;
        this.productName = productName;
        this.appMark = appMark;
        this.packageName = packageName;
        this.osType = osType;
        this.error = error;
    }

    public static ActivationInfo failed(String error) {
        return new ActivationInfo(null, null, null, null, null, null, null, null, error);
    }
}
