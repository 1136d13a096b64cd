package app.ads.provider;

import android.content.Context;

/**
 * Mutable state of a single ad load.
 */
public final class PendingLoad {

    public final PreloadedAd config;
    public final Context context;
    public final String codeId;
    public final long startTime;
    public final int adType;
    /**
     * These flags are not volatile. FullScreenAdListener reads and writes them only while holding
     * the AdLoader monitor.
     */
    public boolean finished;
    public boolean cancelled;
    /**
     * Starts as Cancelable.NONE, so this class never exposes a null task.
     */
    public Cancelable cancelTask = Cancelable.NONE;

    public PendingLoad(PreloadedAd config, Context context, String codeId, long startTime, int adType) {
        this.config = config;
        this.context = context;
        this.codeId = codeId;
        this.startTime = startTime;
        this.adType = adType;
    }
}
