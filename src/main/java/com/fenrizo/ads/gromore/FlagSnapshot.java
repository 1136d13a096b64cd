/*
 * Immutable set of environment flags plus an OAID, with each flag normalised to 0 or 1.
 */
package com.fenrizo.ads.gromore;

public final class FlagSnapshot {
    public final String oaid;
    public final int vpnOn;
    public final int devMode;
    public final int usbMode;
    public final int noSim;
    public final int privacyRead;
    public final int chargingFull;
    public final int screenshot;
    public final int screenRecord;

    public FlagSnapshot(String oaid, int vpnOn, int devMode,
                        int noSim, int privacyRead, int chargingFull, int screenshot, int screenRecord) {
        // A blank OAID is stored as null.
        this.oaid = StringUtils.trimToNull(oaid);
        this.vpnOn = toFlag(vpnOn);
        this.devMode = toFlag(devMode);
        // usbMode has no constructor parameter and is always 0.
        this.usbMode = 0;
        this.noSim = toFlag(noSim);
        this.privacyRead = toFlag(privacyRead);
        this.chargingFull = toFlag(chargingFull);
        this.screenshot = toFlag(screenshot);
        this.screenRecord = toFlag(screenRecord);
    }

    /**
     * Any value other than exactly 1 becomes 0; for example, 2 or -1 map to 0.
     */
    public static int toFlag(int value) {
        return value == 1 ? 1 : 0;
    }
}
