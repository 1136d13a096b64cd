/*
 * Waits for SDK readiness, then runs an AdLoadTask and attaches the handle it returns to a
 * PendingAdHandle. The done flag lets only the first of onReady and onError act. Failure, whether
 * the SDK reports it or the task throws, reaches the callback as an AdError carrying the request's
 * scene, and the pending handle is destroyed.
 */
package app.ads.provider;

import android.os.Handler;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.gromore.GroMoreSdk;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.gate.PendingAdHandle;

/** Ready 与超时互斥：先到者执行业务，另一方直接忽略。 */
public final class TimeoutReadyCallback implements GroMoreSdk.ReadyCallback {

    public final AtomicBoolean done;
    public final Handler handler;
    public final Runnable timeoutTask;
    public final PendingAdHandle pendingHandle;
    public final AdLoadTask task;
    public final AdCallback callback;
    public final AdRequest request;

    public TimeoutReadyCallback(AtomicBoolean d, Handler h, Runnable t, PendingAdHandle p, AdLoadTask a, AdCallback cb, AdRequest r) {
        done = d; handler = h; timeoutTask = t; pendingHandle = p; task = a; callback = cb; request = r;
    }

    @Override public void onReady() {
        if (!done.compareAndSet(false, true)) return;
        handler.removeCallbacks(timeoutTask);
        // A handle destroyed in the meantime gets no task run and no callback.
        if (pendingHandle.isDestroyed()) return;
        try {
            pendingHandle.attachDelegate(task.execute());
        } catch (Throwable t) {
            // Code -1 marks an error thrown by the task rather than one reported by the SDK.
            AdError error = AdErrorFactory.createError(-1, t.getMessage(), request != null ? request.getScene() : null);
            if (callback != null) callback.onError(error);
            pendingHandle.destroy();
        }
    }

    @Override public void onError(int c, String m) {
        // Unlike onReady, the timeout is removed and the error built before the done check. An
        // onError that arrives second still removes the timeout runnable but reports nothing.
        handler.removeCallbacks(timeoutTask);
        AdError error = AdErrorFactory.createError(c, m, request != null ? request.getScene() : null);
        if (!done.compareAndSet(false, true)) return;
        if (callback != null) callback.onError(error);
        pendingHandle.destroy();
    }
}
