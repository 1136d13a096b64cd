/*
 * Bundles the SDK state with an event reporter that is built from that same state object.
 */
package com.fenrizo.ads.gromore;

public final class AdComponents {

    public final SdkState core;
    public final GroMoreAdEventReporter helper;

    public AdComponents(SdkState core) {
        this.core = core;
        this.helper = new GroMoreAdEventReporter(core);
    }
}
