/*
 * Builds a GroMoreAdEvent for an ad type, status and slot, with the given code and message
 * attached.
 */
package com.fenrizo.ads.gromore;

public abstract class AdEventFactory {
    public static GroMoreAdEvent create(GroMoreAdType adType, GroMoreAdStatus status, String slotId, int code, String message) {
        return GroMoreSdk.buildAdEvent(adType, status, slotId).setCode(code).setMessage(message).build();
    }
}
