/*
 * Passes GroMore full-screen listener events on to an app AdCallback and an AdSession. Each event
 * is dropped unless AdDispatch.canProceed allows it for the session. Then the callback, when
 * present, hears of it first. The session is told of errors, closes and skips, and is asked to
 * show once the ad is cached. Either the callback or the session may be null.
 */
package app.ads.provider;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.gromore.GroMoreFullScreenListener;

/**
 * GroMore 全屏广告事件适配器。
 * <p>把 SDK 回调转发给业务回调，并同步更新广告会话状态。
 */
public final class FullScreenCallbackAdapter extends GroMoreFullScreenListener {

    public final AdSession state;
    public final AdCallback callback;
    public final AdRequest request;

    /**
     * Takes the session (an AdDisplayer, or null) as AdSession.
     */
    public FullScreenCallbackAdapter(AdSession state, AdCallback callback, AdRequest request) {
        this.state = state;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onLoaded() {
        if (!AdDispatch.canProceed(state)) return;
        if (callback != null) callback.onLoaded();
    }

    @Override
    public void onError(int code, String message) {
        if (!AdDispatch.canProceed(state)) return;
        // Errors go through AdDispatch together with the request rather than straight to the
        // callback; the session learns of the error afterwards.
        AdDispatch.dispatchError(request, callback, code, message);
        if (state != null) state.onError();
    }

    @Override
    public void onShown() {
        if (!AdDispatch.canProceed(state)) return;
        if (callback != null) callback.onShown();
    }

    @Override
    public void onClicked() {
        if (!AdDispatch.canProceed(state)) return;
        if (callback != null) callback.onClicked();
    }

    @Override
    public void onClosed() {
        if (!AdDispatch.canProceed(state)) return;
        if (callback != null) callback.onClosed();
        if (state != null) state.onClosed();
    }

    @Override
    public void onSkippedVideo() {
        if (!AdDispatch.canProceed(state)) return;
        if (callback != null) callback.onSkipped();
        // A skipped video ends the session the same way a close does.
        if (state != null) state.onClosed();
    }

    @Override
    public void onCached() {
        if (!AdDispatch.canProceed(state)) return;
        if (callback != null) callback.onCached();
        // Caching is the point at which the session is told to show, after the callback has heard
        // of it.
        if (state != null) state.showNow();
    }
}
