package app.ads.provider;

import com.fenrizo.ads.gromore.GroMoreFullScreenListener;

/**
 * Load listener for full-screen ads. When the load that is still current at the loader
 * gets cached, its pending task is cancelled; on error the load is handed back to the loader.
 */
public final class FullScreenAdListener extends GroMoreFullScreenListener {

    public final AdLoader manager;
    public final PendingLoad state;

    public FullScreenAdListener(AdLoader manager, PendingLoad state) {
        this.manager = manager;
        this.state = state;
    }

    @Override
    public void onCached() {
        // Under the loader's monitor, callbacks for a load that is no longer the current
        // currentLoad, or that has already finished, are ignored.
        synchronized (manager) {
            if (manager.currentLoad != state) {
                return;
            }
            if (state.finished) {
                return;
            }
            state.loaded = true;
            Cancelable task = state.timeoutTask;
            if (task != null) task.cancel();
            // Reset to NONE rather than null once the task is cancelled, so later readers never
            // see a task that is already spent.
            state.timeoutTask = Cancelable.NONE;
        }
    }

    @Override
    public void onError(int code, String message) {
        // Not checked against currentLoad; every error is handed to failLoad.
        manager.failLoad(state);
    }

}
