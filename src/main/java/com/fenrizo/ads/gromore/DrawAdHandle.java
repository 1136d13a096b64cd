/*
 * Adapts a draw ad to Destroyable so that AdHandleWrapper can destroy it at most once.
 */
package com.fenrizo.ads.gromore;

public final class DrawAdHandle implements Destroyable {
    public final GroMoreSdk.DrawAd drawAd;

    public DrawAdHandle(GroMoreSdk.DrawAd ad) {
        this.drawAd = ad;
    }

    @Override
    public void destroy() {
        this.drawAd.destroy();
    }
}
