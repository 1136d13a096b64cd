package app.ads.provider;

import android.content.Context;

/**
 * An immutable set of context, code id and ad type, the same fields PendingLoad holds apart from
 * config and start time.
 */
public final class AdLoadParams {

    public final Context context;
    public final String codeId;
    public final int adType;

    public AdLoadParams(Context context, String codeId, int adType) {
        this.context = context;
        this.codeId = codeId;
        this.adType = adType;
    }
}
