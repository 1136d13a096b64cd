package com.fenrizo.ads.gromore;

/**
 * Pairs an ad-switch result with an enabled flag.
 */
public final class SwitchDecision {
    public final boolean enabled;
    public final GroMoreAdSwitchResult result;

    public SwitchDecision(boolean z, GroMoreAdSwitchResult groMoreAdSwitchResult) {
        this.enabled = z;
        this.result = groMoreAdSwitchResult;
    }

    public static SwitchDecision of(GroMoreAdSwitchResult result) {
        result.isAdsEnabled();
        return new SwitchDecision(true, result);
    }
}
