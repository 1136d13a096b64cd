/*
 * Holds an SdkState and an OaidRetryHelper together as one final value.
 */
package com.fenrizo.ads.gromore;

public final class SdkCorePair {
    public final SdkState state;
    public final OaidRetryHelper oaidRetry;

    public SdkCorePair(SdkState state, OaidRetryHelper oaidRetry) {
        this.state = state;
        this.oaidRetry = oaidRetry;
    }
}
