package com.fenrizo.ads.gromore;

import android.os.Bundle;

/**
 * Base callback for rewarded ads that only logs under the tag "GroMore", like
 * GroMoreFullScreenListener. Subclasses override what they need.
 */
public class GroMoreRewardListener {

    public void onLoaded() {
        GroMoreLogger.log("GroMore", "onLoaded");
    }

    public void onCached() {
        GroMoreLogger.log("GroMore", "onCached");
    }

    public void onShown() {
        GroMoreLogger.log("GroMore", "onShown");
    }

    public void onClicked() {
        GroMoreLogger.log("GroMore", "onClicked");
    }

    public void onClosed() {
        GroMoreLogger.log("GroMore", "onClosed");
    }

    public void onError(int code, String message) {
        GroMoreLogger.log("GroMore", "onError: code=" + code);
    }

    public void onStatusChanged(GroMoreAdEvent event) {
        GroMoreLogger.log("GroMore", "onStatusChanged");
    }

    public void onVideoComplete() {
        GroMoreLogger.log("GroMore", "onVideoComplete");
    }

    public void onVideoError() {
        GroMoreLogger.log("GroMore", "onVideoError");
    }

    public void onSkippedVideo() {
        GroMoreLogger.log("GroMore", "onSkippedVideo");
    }

    public void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo) {
        GroMoreLogger.log("GroMore", "onRewardArrived: rewardValid=" + rewardValid);
    }

    public void onRewardVerify(boolean rewardValid, int rewardAmount, String rewardName, int code, String message) {
        GroMoreLogger.log("GroMore", "onRewardVerify: rewardValid=" + rewardValid);
    }
}
