package com.fenrizo.ads.gromore;

public abstract class AdEventFactory {
    /**
     * Builds an event for the given type, status and id string, with its code and message set in
     * one call.
     */
    public static GroMoreAdEvent create(GroMoreAdType groMoreAdType, GroMoreAdStatus groMoreAdStatus, String str, int i, String str2) {
        return GroMoreSdk.buildAdEvent(groMoreAdType, groMoreAdStatus, str).setCode(i).setMessage(str2).build();
    }
}
