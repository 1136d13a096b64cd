package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Static entry point for feed loading; it holds no state and is never instantiated.
 */
public abstract class FeedAdFactory {

    /**
     * A null request is allowed and leaves the placement null. A null listener is replaced by a
     * default one.
     */
    public static AdHandleWrapper loadFeed(Activity activity,
                                           ViewGroup container,
                                           GroMoreSdk.FeedRequest request,
                                           String adCode,
                                           GroMoreFeedListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }

        final GroMoreSdk.FeedAd feedAd = new GroMoreSdk.FeedAd();
        GroMoreFeedListener finalListener = listener != null ? listener : new GroMoreFeedListener();
        FeedAdHandle handle = new FeedAdHandle(feedAd);
        AdHandleWrapper wrapper = new AdHandleWrapper(handle);
        String requestPlacement = request != null ? request.slotId : null;

        FeedAdLoader loader = new FeedAdLoader(
                wrapper,
                requestPlacement,
                adCode,
                finalListener,
                feedAd,
                activity,
                container,
                request
        );
        // The load is handed to the ready dispatcher instead of running inline, so the returned
        // wrapper may not yet hold an ad.
        GroMoreSdk.readyDispatcher.whenReady(loader);
        return wrapper;
    }

}
