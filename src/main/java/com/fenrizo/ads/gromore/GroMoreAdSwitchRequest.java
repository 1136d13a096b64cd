/*
 * Carries the parameters for one ad-switch query: request URL, app identity, channel, version,
 * oaid, and a set of device-state flags coded as Integers. A Builder collects these through
 * chained setters, and build() copies its fields into the final fields. system defaults to
 * "android", and every other field is null until it is set. This class does no conversion into
 * query parameters and does not check any value.
 */
package com.fenrizo.ads.gromore;

public final class GroMoreAdSwitchRequest {
    public final String requestUrl;
    public final String appId;
    public final String packageName;
    public final String appMark;
    public final String channel;
    /**
     * The boxed type lets an unset version stay null, which is distinct from 0.
     */
    public final Integer versionCode;
    public final String versionName;
    public final String oaid;
    /**
     * Boxed like the device flags below, so null means the value was never supplied.
     */
    public final Integer privacyRead;
    public final String track;
    public final String system;
    /**
     * These flags are Integers, not booleans: null means unset, and any number the caller passes
     * is kept as is with no range check.
     */
    public final Integer vpnOn;
    public final Integer devMode;
    public final Integer usbMode;
    public final Integer noSim;
    public final Integer screenshot;
    public final Integer screenRecord;
    public final Integer chargingFull;

    /**
     * Fields are copied in a different order from their declaration. Each assignment is
     * independent, so the order has no effect. A null requestUrl is accepted here.
     */
    public GroMoreAdSwitchRequest(Builder builder) {
        this.requestUrl = builder.requestUrl;
        this.track = builder.track;
        this.appMark = builder.appMark;
        this.system = builder.system;
        this.channel = builder.channel;
        this.versionCode = builder.versionCode;
        this.versionName = builder.versionName;
        this.appId = builder.appId;
        this.packageName = builder.packageName;
        this.oaid = builder.oaid;
        this.vpnOn = builder.vpnOn;
        this.devMode = builder.devMode;
        this.usbMode = builder.usbMode;
        this.noSim = builder.noSim;
        this.privacyRead = builder.privacyRead;
        this.chargingFull = builder.chargingFull;
        this.screenshot = builder.screenshot;
        this.screenRecord = builder.screenRecord;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppMark() {
        return appMark;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getChargingFull() {
        return chargingFull;
    }

    public Integer getDevMode() {
        return devMode;
    }

    public Integer getNoSim() {
        return noSim;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getPrivacyRead() {
        return privacyRead;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Integer getScreenRecord() {
        return screenRecord;
    }

    public Integer getScreenshot() {
        return screenshot;
    }

    public String getSystem() {
        return system;
    }

    public String getTrack() {
        return track;
    }

    public Integer getUsbMode() {
        return usbMode;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public Integer getVpnOn() {
        return vpnOn;
    }

    /**
     * Fields are public and can be assigned directly. The setters add no checks and return this
     * for chaining.
     */
    public static final class Builder {
        public String requestUrl;
        public String appId;
        public String packageName;
        public String appMark;
        public String channel;
        public Integer versionCode;
        public String versionName;
        public String oaid;
        public Integer privacyRead;
        public String track;
        /**
         * "android" is used only if nothing else is set. setSystem(null) replaces it with null and
         * there is no fallback.
         */
        public String system = "android";
        public Integer vpnOn;
        public Integer devMode;
        public Integer usbMode;
        public Integer noSim;
        public Integer screenshot;
        public Integer screenRecord;
        public Integer chargingFull;

        public GroMoreAdSwitchRequest build() {
            return new GroMoreAdSwitchRequest(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppMark(String appMark) {
            this.appMark = appMark;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Like every Integer setter here, this accepts null, which clears a value set earlier.
         */
        public Builder setChargingFull(Integer chargingFull) {
            this.chargingFull = chargingFull;
            return this;
        }

        public Builder setDevMode(Integer devMode) {
            this.devMode = devMode;
            return this;
        }

        public Builder setNoSim(Integer noSim) {
            this.noSim = noSim;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setPrivacyRead(Integer privacyRead) {
            this.privacyRead = privacyRead;
            return this;
        }

        public Builder setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public Builder setScreenRecord(Integer screenRecord) {
            this.screenRecord = screenRecord;
            return this;
        }

        public Builder setScreenshot(Integer screenshot) {
            this.screenshot = screenshot;
            return this;
        }

        /**
         * Overrides the "android" default, and null is accepted as given.
         */
        public Builder setSystem(String system) {
            this.system = system;
            return this;
        }

        public Builder setTrack(String track) {
            this.track = track;
            return this;
        }

        public Builder setUsbMode(Integer usbMode) {
            this.usbMode = usbMode;
            return this;
        }

        public Builder setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setVpnOn(Integer vpnOn) {
            this.vpnOn = vpnOn;
            return this;
        }
    }
}
