package com.fenrizo.ads.gromore;

import java.util.Objects;

/**
 * The ad-switch signals last sent, compared by value so an unchanged set of flags is not sent
 * again.
 */
public final class AdSlotState {
    public final String oaid;
    public final int vpnOn;
    public final int devMode;
    public final int usbMode;
    public final int noSim;
    public final int privacyRead;
    public final int chargingFull;
    public final int screenshot;
    public final int screenRecord;

    public AdSlotState(String oaid, int vpnOn, int devMode, int usbMode, int noSim, int privacyRead,
                       int chargingFull, int screenshot, int screenRecord) {
        this.oaid = oaid;
        this.vpnOn = vpnOn;
        this.devMode = devMode;
        this.usbMode = usbMode;
        this.noSim = noSim;
        this.privacyRead = privacyRead;
        this.chargingFull = chargingFull;
        this.screenshot = screenshot;
        this.screenRecord = screenRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdSlotState)) {
            return false;
        }
        AdSlotState other = (AdSlotState) o;
        return Objects.equals(oaid, other.oaid) && vpnOn == other.vpnOn && devMode == other.devMode
                && usbMode == other.usbMode && noSim == other.noSim && privacyRead == other.privacyRead
                && chargingFull == other.chargingFull && screenshot == other.screenshot
                && screenRecord == other.screenRecord;
    }

    @Override
    public int hashCode() {
        return Objects.hash(oaid, vpnOn, devMode, usbMode, noSim, privacyRead, chargingFull, screenshot, screenRecord);
    }
}
