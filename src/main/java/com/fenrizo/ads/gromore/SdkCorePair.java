package com.fenrizo.ads.gromore;

/**
 * Holds the SDK state and the OAID retry helper side by side. Both are fixed at construction.
 */
public final class SdkCorePair {
    public final SdkState sdkCore;
    public final OaidRetryHelper sdkConfig;

    public SdkCorePair(SdkState sdkCore, OaidRetryHelper sdkConfig) {
        this.sdkCore = sdkCore;
        this.sdkConfig = sdkConfig;
    }
}
