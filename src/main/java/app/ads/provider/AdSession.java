package app.ads.provider;

/**
 * 广告会话接口：把广告回调转交给对应的广告句柄。
 */
public interface AdSession {

    void onLoaded();
    void onClosed();
    void onError();
    /**
     * Forces a show. Providers that already show on load may do nothing.
     */
    void showNow();
    boolean isAlive();
}
