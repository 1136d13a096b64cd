package com.fenrizo.ads.gromore;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Gaining, losing or changing a network all post the same network signal, so receivers cannot tell
 * which one happened.
 */
public final class AdSwitchNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final AdSwitchMonitor core;

    public AdSwitchNetworkCallback(AdSwitchMonitor core) {
        this.core = core;
    }

    @Override
    public void onAvailable(Network network) {
        this.core.postSignal("network");
    }

    @Override
    public void onLost(Network network) {
        this.core.postSignal("network");
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        this.core.postSignal("network");
    }
}
