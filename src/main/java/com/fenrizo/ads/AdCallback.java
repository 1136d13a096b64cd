package com.fenrizo.ads;

/**
 * 广告事件回调。每个方法默认不做任何事，按需覆写。
 */
public abstract class AdCallback {

    /** 广告素材已缓存。 */
    public void onCached() {
    }

    /** 广告已加载。 */
    public void onLoaded() {
    }

    /** 广告已渲染，宽高由 SDK 给出。 */
    public void onRendered(float width, float height) {
    }

    /** 广告已展示。 */
    public void onShown() {
    }

    /** 激励广告发放奖励。 */
    public void onReward() {
    }

    /** 激励广告奖励校验结果。 */
    public void onRewardVerify(boolean verified, int amount, String message) {
    }

    /** 广告已关闭。 */
    public void onClosed() {
    }

    /** 广告被跳过。 */
    public void onSkipped() {
    }

    /** 广告被点击。 */
    public void onClicked() {
    }

    /** 广告加载或展示失败。 */
    public void onError(AdError error) {
    }
}
