package app.ads.provider;

import android.content.Context;

/**
 * An immutable set of context, code id and retry count, the same fields PendingLoad holds apart from
 * ad and start time.
 */
public final class AdLoadParams {

    public final Context context;
    public final String codeId;
    public final int retryCount;

    public AdLoadParams(Context context, String codeId, int retryCount) {
        this.context = context;
        this.codeId = codeId;
        this.retryCount = retryCount;
    }
}
