package com.fenrizo.ads.gromore;

/**
 * SDK 就绪或出错时的包内回调。
 */
public interface AdEventListener {

    /**
     * SDK 初始化与广告配置就绪时回调，在此触发广告加载。
     */
    void onReady();

    /**
     * 出现错误时回调。
     *
     * @param code    错误码
     * @param message 错误消息
     */
    void onError(int code, String message);
}
