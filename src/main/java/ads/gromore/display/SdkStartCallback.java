/*
 * Passes the result of starting the TTAdSdk to every listener queued in the shared SdkState. Both
 * callbacks clear the in-progress flag and drain the queue under the state's lock, then notify
 * listeners after the lock is released, so listener code never runs while the lock is held.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenrizo.ads.gromore.GroMoreInitHolder;
import com.fenrizo.ads.gromore.GroMoreInitListener;
import com.fenrizo.ads.gromore.NetworkUtils;
import com.fenrizo.ads.gromore.SdkState;

import java.util.ArrayList;

public final class SdkStartCallback implements TTAdSdk.Callback {
    public final GroMoreInitHolder initHolder;

    public SdkStartCallback(GroMoreInitHolder initHolder) {
        this.initHolder = initHolder;
    }

    @Override
    public void success() {
        SdkState state = initHolder.manager.sdkState;
        ArrayList<GroMoreInitListener> listeners;
        synchronized (state) {
            state.initInProgress = false;
            // The queue is copied before it is cleared, so listeners added after this point wait
            // for a later start result and are not dropped.
            listeners = new ArrayList<>(state.listeners);
            state.listeners.clear();
        }
        for (GroMoreInitListener listener : listeners) {
            listener.onSuccess();
        }
    }

    @Override
    public void fail(int code, String msg) {
        final String safeMsg = NetworkUtils.valueOrDefault(msg, "GroMore SDK start failed.");
        SdkState state = initHolder.manager.sdkState;
        ArrayList<GroMoreInitListener> listeners;
        synchronized (state) {
            state.initInProgress = false;
            listeners = new ArrayList<>(state.listeners);
            state.listeners.clear();
        }
        for (GroMoreInitListener listener : listeners) {
            listener.onFailure(code, safeMsg);
        }
    }
}
