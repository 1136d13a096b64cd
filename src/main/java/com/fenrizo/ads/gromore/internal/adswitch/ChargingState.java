/*
 * Immutable result of one battery evaluation: whether the device is plugged in at full charge.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

public final class ChargingState {
    public final boolean charging;

    public ChargingState(boolean charging) {
        this.charging = charging;
    }
}
