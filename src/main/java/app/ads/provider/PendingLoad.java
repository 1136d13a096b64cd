/*
 * Holds one ad load: fixed inputs set at construction plus mutable finished and loaded flags and a
 * timeout handle, which the full-screen listener reads and updates while holding the loader's
 * monitor.
 */
package app.ads.provider;

import android.content.Context;

/**
 * Mutable state of a single ad load.
 */
public final class PendingLoad {

    public final PreloadedAd ad;
    public final Context context;
    public final String codeId;
    public final long startTime;
    public final int retryCount;
    public boolean finished;
    public boolean loaded;
    public Cancelable timeoutTask = Cancelable.NONE;

    public PendingLoad(PreloadedAd ad, Context context, String codeId, long startTime, int retryCount) {
        this.ad = ad;
        this.context = context;
        this.codeId = codeId;
        this.startTime = startTime;
        this.retryCount = retryCount;
    }
}
