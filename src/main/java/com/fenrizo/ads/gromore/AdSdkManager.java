/*
 * Coordinates GroMore SDK startup around one shared SdkState, and every read or write of that
 * state happens under a lock on it. start decides inside the lock what to do, encoded as an action
 * number, and then acts outside the lock. Listeners that must wait are parked in
 * sdkState.listeners until notifyListeners copies and clears them. startUp validates the config
 * and records it in the state. Its first call defers starts and launches an automatic ad-switch
 * fetch that receives markSkipNext as its listener. markSkipNext then replays any start deferred
 * in the meantime.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.Iterator;

public final class AdSdkManager {
    public final SdkInitializer sdkInitializer;
    public final ActivationWaiter activationWaiter;
    public final SdkState sdkState;

    public AdSdkManager(SdkState sdkState, SwitchRequestFactory switchRequestFactory, ActivationWaiter activationWaiter) {
        this.sdkState = sdkState;
        this.activationWaiter = activationWaiter;
        // Passed to sdkState.initIfNeeded by start, markSkipNext and startUp.
        this.sdkInitializer = ads.gromore.display.AdSdkInitializer::initialize;
    }

    public final void start(GroMoreInitListener listener) {
        int action;
        // SDK readiness is read before the lock is taken, so the decision below uses this
        // snapshot.
        boolean sdkReady = TTAdSdk.isSdkReady();
        synchronized (sdkState) {
            sdkState.checkInitialized();
            // After a first startUp, foreground is true and skipNext is false, so starts take the
            // deferred branch until markSkipNext sets skipNext.
            if (!sdkState.foreground || sdkState.skipNext) {
                // This call handles the start itself, so any earlier deferred request is cleared.
                sdkState.startRequested = false;
                // When ads cannot be shown, the listener is queued and action 3 drains the queue
                // with onSuccess. Listeners such as SdkInitWaiter then re-check readiness through
                // ensureReady and report the error.
                if (!sdkState.canShowAds()) {
                    if (listener != null) {
                        sdkState.listeners.add(listener);
                    }
                    action = 3;
                } else {
                    sdkState.initIfNeeded(sdkInitializer);
                    if (sdkReady) {
                        action = 2;
                    } else {
                        if (listener != null) {
                            sdkState.listeners.add(listener);
                        }
                        // initInProgress lets only the first caller that finds the SDK not ready
                        // issue TTAdSdk.start (action 4). Later callers only queue their listener
                        // (action 1) until notifyListeners resets the flag.
                        if (!sdkState.initInProgress) {
                            sdkState.initInProgress = true;
                            action = 4;
                        } else {
                            action = 1;
                        }
                    }
                }
            } else {
                // Start is deferred until the pending step finishes.
                sdkState.startRequested = true;
                if (listener != null) {
                    sdkState.listeners.add(listener);
                }
                action = 1;
            }
        }
        // Actions: 1 means wait, 2 means the SDK is already ready, 3 means drain the queued
        // listeners, and the default (4) starts the SDK. They run outside the lock so listener
        // callbacks and the SDK call never hold sdkState.
        switch (action) {
            case 1:
                return;
            case 2:
                if (listener != null) {
                    listener.onSuccess();
                    return;
                }
                return;
            case 3:
                notifyListeners();
                return;
            default:
                // Only the caller that set initInProgress reaches this point, so one SDK start is
                // issued until the flag is reset.
                GroMoreInitHolder adapter = new GroMoreInitHolder(this);
                TTAdSdk.start(new ads.gromore.display.SdkStartCallback(adapter));
                return;
        }
    }

    /**
     * Sets skipNext so that later starts are no longer deferred. If a start was deferred
     * meanwhile, it is replayed with a null listener, because the deferred caller's listener is
     * already queued.
     */
    public final void markSkipNext() {
        boolean shouldStart = false;
        synchronized (sdkState) {
            sdkState.skipNext = true;
            sdkState.initIfNeeded(sdkInitializer);
            shouldStart = sdkState.startRequested;
        }
        if (shouldStart) {
            start(null);
        }
    }

    /**
     * Clears initInProgress so a later start can launch the SDK again. The queue is copied and
     * emptied under the lock and invoked outside it, so each queued listener gets onSuccess
     * exactly once per drain, and listeners added during the callbacks wait for the next drain.
     */
    public final void notifyListeners() {
        ArrayList<GroMoreInitListener> listenersToNotify;
        synchronized (sdkState) {
            sdkState.initInProgress = false;
            listenersToNotify = new ArrayList<>(sdkState.listeners);
            sdkState.listeners.clear();
        }
        Iterator<GroMoreInitListener> it = listenersToNotify.iterator();
        while (it.hasNext()) {
            it.next().onSuccess();
        }
    }

    /**
     * Must run before start is useful, because it fills appContext and config in the state that
     * checkInitialized guards.
     */
    public final void startUp(Context context, GroMoreSdkConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (config == null) {
            throw new IllegalArgumentException("sdkConfig == null");
        }
        // An app id that is null, blank or starts with "YOUR_" is rejected before any state
        // changes.
        if (config.getAppId() == null || config.getAppId().trim().isEmpty() || config.getAppId().startsWith("YOUR_")) {
            throw new IllegalArgumentException("GroMore app id is not configured.");
        }
        if (config.getAppName() == null || config.getAppName().trim().isEmpty()) {
            throw new IllegalArgumentException("GroMore app name is empty.");
        }
        // Falls back to the given context when it reports no application context.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        int adsMode = GroMoreInitPolicy.resolveInitPolicy(context, config);
        GroMoreLogger.log("GroMoreStartup", config, "GroMore init policy=".concat(GroMoreInitPolicy.policyName(adsMode)));
        boolean wasForeground = false;
        Context snapshotAppContext = null;
        GroMoreSdkConfig snapshotConfig = null;
        // Each startUp resets the override, the consent and the cached ad-switch result, so none
        // carries over from an earlier config.
        synchronized (sdkState) {
            sdkState.appContext = appContext;
            sdkState.config = config;
            sdkState.adsMode = adsMode;
            sdkState.adsEnabledOverride = null;
            sdkState.consent = null;
            sdkState.adSwitchResult = null;
            sdkState.initialized = true;
            wasForeground = sdkState.foreground;
            // On the first call, the state is flipped to foreground and skipNext is cleared, which
            // defers starts. A repeat call runs the initializer instead.
            if (!wasForeground) {
                sdkState.foreground = true;
                sdkState.skipNext = false;
            } else {
                sdkState.initIfNeeded(sdkInitializer);
            }
            // Snapshots taken under the lock give the work below a consistent context and config
            // pair, even if another startUp runs concurrently.
            snapshotAppContext = sdkState.appContext;
            snapshotConfig = sdkState.config;
        }
        Context warmContext = snapshotAppContext == null ? null : snapshotAppContext.getApplicationContext();
        activationWaiter.oaidRetry.loadCachedOaid(warmContext, snapshotConfig, "startup_pre_ad_switch");
        // Only the first call fetches the ad switch; markSkipNext is handed over as its ready
        // listener.
        if (!wasForeground) {
            ReadyListener syncListener = this::markSkipNext;
            GroMoreAdSwitchRequest request = SwitchRequestFactory.createSwitchRequestBuilder(snapshotAppContext, snapshotConfig).build();
            GroMoreLogger.log("GroMoreAdSwitch", snapshotConfig, "Auto sync ad switch.");
            AdSwitchLoader.fetch(snapshotAppContext, request, new AutoSwitchListener(syncListener, snapshotConfig), null);
        }
        // These steps run on every startUp, whether or not it is the first.
        AdSwitchMonitor.INSTANCE.startIfNeeded(snapshotAppContext, snapshotConfig);
        Context umengContext = snapshotAppContext == null ? null : snapshotAppContext.getApplicationContext();
        GroMoreUmengInit.initUmeng(umengContext, snapshotConfig);
        activationWaiter.startWait(umengContext, snapshotConfig);
        RevenueFlushManager.INSTANCE.initialize(snapshotAppContext, snapshotConfig);
    }
}
