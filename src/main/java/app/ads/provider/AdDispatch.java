package app.ads.provider;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdRequest;

/**
 * Helpers shared by the ad listeners: a gate on the lifecycle tracker and error delivery.
 */
public abstract class AdDispatch {

    // Callbacks pass when there is no tracker or the tracker is still alive.
    public static boolean canProceed(AdSession session) {
        return session == null || session.isAlive();
    }

    /**
     * The error is built even when there is no callback. Its scene comes from the request, and a
     * null request gives a null type and code id.
     */
    public static void dispatchError(
            AdRequest request,
            AdCallback callback,
            int code,
            String message
    ) {
        AdError error = AdErrorFactory.createError(
                code,
                message,
                request != null ? request.getScene() : null
        );
        if (callback != null) {
            callback.onError(error);
        }
    }
}
