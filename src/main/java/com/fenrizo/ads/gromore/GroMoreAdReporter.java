package com.fenrizo.ads.gromore;

/**
 * Host hook set through GroMoreSdkConfig.Builder.setAdReporter; GroMoreAdEventReporter hands it
 * every ad event.
 */
public interface GroMoreAdReporter {
    void onReport(GroMoreAdEvent event);
}
