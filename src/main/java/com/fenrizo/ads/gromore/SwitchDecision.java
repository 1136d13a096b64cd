/*
 * Pairs an ad-switch result with an enabled flag.
 */
package com.fenrizo.ads.gromore;

public final class SwitchDecision {
    public final boolean enabled;
    public final GroMoreAdSwitchResult result;

    public SwitchDecision(boolean enabled, GroMoreAdSwitchResult result) {
        this.enabled = enabled;
        this.result = result;
    }

    public static SwitchDecision of(GroMoreAdSwitchResult result) {
        // A null result throws here. of always builds enabled=true, whatever isAdsEnabled returns.
        result.isAdsEnabled();
        return new SwitchDecision(true, result);
    }
}
