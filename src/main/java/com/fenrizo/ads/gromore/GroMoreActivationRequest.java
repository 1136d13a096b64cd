/*
 * Holds an immutable snapshot of the inputs for one activation report: target URL, device
 * identifiers, app metadata, activation time, consent flag and optional extra device info. A
 * mutable Builder gathers values through chained setters, and build() copies the builder's current
 * fields into the final fields. setDeviceInfo is the only setter that changes its input: it turns
 * an empty map into null and copies a non-empty one. The Builder fields are public, so code that
 * assigns them directly skips that normalization.
 */
package com.fenrizo.ads.gromore;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GroMoreActivationRequest {
    public final String reportUrl;
    public final String oaid;
    public final String imeiMd5;
    public final String androidId;
    public final String productName;
    public final String packageName;
    public final String bundleName;
    public final String channel;
    public final String osType;
    public final String appId;
    public final long activationTime;
    /**
     * The ActivationApi request constructor has no consent parameter, so this flag stays in this
     * object and is not sent in the report body.
     */
    public final boolean privacyConsentGranted;
    /**
     * Null when no device info was given, or a map the builder made. The constructor copies only
     * the reference, so writing straight into builder.deviceInfo after build() also changes this
     * request.
     */
    public final LinkedHashMap<String, Object> deviceInfo;

    /**
     * Nothing is validated. Unset strings stay null and activationTime stays 0, so any field check
     * has to happen before this point.
     */
    public GroMoreActivationRequest(Builder builder) {
        this.reportUrl = builder.reportUrl;
        this.appId = builder.appId;
        this.oaid = builder.oaid;
        this.imeiMd5 = builder.imeiMd5;
        this.androidId = builder.androidId;
        this.channel = builder.channel;
        this.productName = builder.productName;
        this.bundleName = builder.bundleName;
        this.packageName = builder.packageName;
        this.osType = builder.osType;
        this.activationTime = builder.activationTime;
        this.privacyConsentGranted = builder.privacyConsentGranted;
        this.deviceInfo = builder.deviceInfo;
    }

    public long getActivationTime() {
        return activationTime;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppId() {
        return appId;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the internal map itself, not a copy, so a caller that modifies it changes this
     * request's device info.
     */
    public Map<String, Object> getDeviceInfo() {
        return deviceInfo;
    }

    public String getImeiMd5() {
        return imeiMd5;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOsType() {
        return osType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductName() {
        return productName;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isPrivacyConsentGranted() {
        return privacyConsentGranted;
    }

    /**
     * Defaults are null for strings and the map, 0 for the time and false for consent. One builder
     * can produce several requests, and each one captures the scalar values current at its build()
     * call.
     */
    public static final class Builder {
        public String reportUrl;
        public String oaid;
        public String imeiMd5;
        public String androidId;
        public String productName;
        public String packageName;
        public String bundleName;
        public String channel;
        public String osType;
        public String appId;
        public long activationTime;
        public boolean privacyConsentGranted;
        public LinkedHashMap<String, Object> deviceInfo;

        public GroMoreActivationRequest build() {
            return new GroMoreActivationRequest(this);
        }

        public Builder setActivationTime(long activationTime) {
            this.activationTime = activationTime;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setBundleName(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Collapses "none" to a single state: null and an empty map both store null. For example,
         * {"model":"X"} is stored as a new LinkedHashMap that keeps the source's iteration order.
         */
        public Builder setDeviceInfo(Map<String, Object> deviceInfo) {
            if (deviceInfo == null || deviceInfo.isEmpty()) {
                this.deviceInfo = null;
            } else {
                // The copy keeps later changes to the caller's map out of the request.
                this.deviceInfo = new LinkedHashMap<String, Object>(deviceInfo);
            }
            return this;
        }

        public Builder setImeiMd5(String imeiMd5) {
            this.imeiMd5 = imeiMd5;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setOsType(String osType) {
            this.osType = osType;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setPrivacyConsentGranted(boolean privacyConsentGranted) {
            this.privacyConsentGranted = privacyConsentGranted;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }
    }
}
