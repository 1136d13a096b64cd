/*
 * Wraps a full-screen ad so that callers can release it through Destroyable, which forwards to the
 * ad's destroy.
 */
package com.fenrizo.ads.gromore;

public final class FullScreenAdHandle implements Destroyable {

    public final GroMoreSdk.FullScreenAd ad;

    public FullScreenAdHandle(GroMoreSdk.FullScreenAd ad) {
        this.ad = ad;
    }

    @Override
    public final void destroy() {
        ad.destroy();
    }
}
