package com.fenrizo.ads.gromore;

import android.os.Bundle;

/**
 * Base callback for rewarded ads: the full-screen callbacks of GroMoreFullScreenListener plus the
 * video error and the reward, each only logged under the tag "GroMore". Subclasses override what
 * they need.
 */
public class GroMoreRewardListener extends GroMoreFullScreenListener {

    public void onVideoError() {
        GroMoreLogger.log("GroMore", "onVideoError");
    }

    public void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo) {
        GroMoreLogger.log("GroMore", "onRewardArrived: rewardValid=" + rewardValid);
    }

    public void onRewardVerify(boolean rewardValid, int rewardAmount, String rewardName, int code, String message) {
        GroMoreLogger.log("GroMore", "onRewardVerify: rewardValid=" + rewardValid);
    }
}
