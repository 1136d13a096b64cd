/*
 * Lets only the first of onReady and onError act, using the done flag, and removes the timeout
 * runnable from the handler when that first call arrives. Ready runs the supplied action, and
 * error passes the code and message to the failure listener. Neither runs if the ad handle is
 * already destroyed.
 */
package app.ads.provider;

import android.os.Handler;

import com.fenrizo.ads.gromore.GroMoreSdk;

import java.util.concurrent.atomic.AtomicBoolean;

/** Ready/Error 与超时互斥，只处理先到的一次回调。 */
public final class GuardedReadyCallback implements GroMoreSdk.ReadyCallback {

    public final AtomicBoolean done;
    public final Handler handler;
    public final Runnable timeoutTask;
    public final GroMoreAdHandle handle;
    public final Runnable onReadyAction;
    public final SplashListener onFailure;

    public GuardedReadyCallback(AtomicBoolean done, Handler handler, Runnable timeoutTask,
                         GroMoreAdHandle holder, Runnable onReady, SplashListener onFailure) {
        this.done = done;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.handle = holder;
        this.onReadyAction = onReady;
        this.onFailure = onFailure;
    }

    @Override
    public void onReady() {
        // compareAndSet makes exactly one caller win, even when callbacks arrive on different
        // threads.
        if (!done.compareAndSet(false, true)) return;
        handler.removeCallbacks(timeoutTask);
        // 广告句柄已销毁时不再继续。
        if (handle.isDestroyed()) return;
        onReadyAction.run();
    }

    @Override
    public void onError(int c, String m) {
        if (!done.compareAndSet(false, true)) return;
        handler.removeCallbacks(timeoutTask);
        // 广告句柄已销毁时不再回调失败。
        if (handle.isDestroyed()) return;
        onFailure.onError(c, m);
    }
}
