/*
 * Mutable SDK state shared by initialization, ad loading and OAID code: context, config, consent,
 * ad switch result, device ids and lifecycle flags. Most accessors are synchronized on the
 * instance. Ads count as enabled when the override, or else the config flag, is on and consent is
 * exactly TRUE. initIfNeeded fires the SDK initializer once, when context, config and canShowAds
 * all allow it, and initWith clears consent and the switch result and then, for an initialized
 * state, tries that again.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import java.util.ArrayList;

public final class SdkState {
    public String androidId;
    public String oaid;
    public Context appContext;
    public final ArrayList listeners = new ArrayList<>();
    public String fallbackOaid;
    public Boolean adsEnabledOverride;
    public GroMoreAdSwitchResult adSwitchResult;
    /**
     * canShowAds reads a value of 0 here as the default policy code.
     */
    public int adsMode = GroMoreInitPolicy.DEFAULT_POLICY_CODE;
    public Boolean consent;
    public GroMoreSdkConfig config;
    public String gaid;
    /** Set through GroMoreSdk.setRealtimeRevenueDeviceId / UserId; read back trimmed. */
    public String realtimeRevenueDeviceId;
    public String realtimeRevenueUserId;
    public boolean initialized;
    public boolean initNotified;
    public boolean initInProgress;
    public boolean foreground;
    public boolean startRequested;
    public boolean oaidWaitStarted;
    /**
     * Starts true, so isStartPending reports false even after a start is requested, until skipNext
     * is cleared.
     */
    public boolean skipNext = true;

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized boolean isStartPending() {
        return startRequested && !skipNext;
    }

    /**
     * True while a TTAdSdk.start launched by AdSdkManager.start has not yet called back.
     */
    public synchronized boolean isInitializing() {
        return initInProgress;
    }

    public synchronized void initWith(SdkInitializer initializer) {
        // Consent and the switch result are cleared first, so the canShowAds check below passes
        // only under a mode that does not wait for consent.
        consent = null;
        adSwitchResult = null;
        if (initialized) {
            initIfNeeded(initializer);
        }
    }

    public synchronized Context getContext() {
        return appContext;
    }

    public synchronized GroMoreSdkConfig getConfig() {
        return config;
    }

    public synchronized String buildOaid(GroMoreSdkConfig config) {
        // Candidates in precedence order: the set oaid, the config's oaid, the config's realtime
        // revenue oaid, then the fallback.
        return BuildConfigValues.firstNonBlankValue(oaid, config != null ? config.getOaid() : null, config != null ? config.getRealtimeRevenueOaid() : null, fallbackOaid);
    }

    public synchronized boolean isAdsEnabled() {
        // A null consent counts as not granted; an override, when set, replaces the config flag
        // entirely.
        return (adsEnabledOverride != null ? adsEnabledOverride.booleanValue() : config != null && config.isAdsEnabled()) && Boolean.TRUE.equals(consent);
    }

    public synchronized void ensureReady() {
        checkInitialized();
        if (!(adsEnabledOverride != null ? adsEnabledOverride.booleanValue() : config != null && config.isAdsEnabled()) || !Boolean.TRUE.equals(consent)) {
            throw new IllegalStateException("Ads are disabled.");
        }
    }

    /**
     * Fails only when the ads flag itself is off (the override, else the config). Consent, which
     * the ad switch supplies later, is left to ensureReady, so AdSdkGate can still queue a caller
     * until start-up has finished.
     */
    public synchronized void ensureAdsEnabled() {
        // With no override and no config this passes, whereas isAdsEnabled would return false.
        if (adsEnabledOverride != null ? !adsEnabledOverride.booleanValue() : config != null && !config.isAdsEnabled()) {
            throw new IllegalStateException("Ads are disabled.");
        }
    }

    public void checkInitialized() {
        if (!initialized || config == null || appContext == null) {
            throw new IllegalStateException("GroMore SDK is not initialized.");
        }
    }

    public boolean canShowAds() {
        // An adsMode of 0 is treated as the default policy code.
        int mode = adsMode != 0 ? adsMode : GroMoreInitPolicy.DEFAULT_POLICY_CODE;
        GroMoreSdkConfig cfg = config;
        Boolean ao = adsEnabledOverride;
        // The ads flag is checked first; when it is off the result is false whatever the mode or
        // consent.
        if (ao != null ? ao.booleanValue() : cfg != null && cfg.isAdsEnabled()) {
            boolean consentGranted = Boolean.TRUE.equals(consent);
            if (mode == 0) {
                throw null;
            }
            // mode 2 does not wait for consent
            if (mode == GroMoreInitPolicyCodes.ALWAYS || consentGranted) {
                return true;
            }
        }
        return false;
    }

    public synchronized void setFallbackOaid(String value) {
        // Blank input is ignored, so a fallback once set cannot be cleared through this method.
        String val = StringUtils.trimToNull(value);
        if (val != null) {
            this.fallbackOaid = val;
        }
    }

    public void initIfNeeded(SdkInitializer initializer) {
        // initNotified is set only after initialize returns, so an initializer that throws leaves
        // it false and a later call tries again.
        if (!initNotified && appContext != null && config != null && canShowAds()) {
            initializer.initialize(appContext, config);
            initNotified = true;
        }
    }
}
