/*
 * Acts on the AdEventListener result for a feed request. onReady asks AdErrorFactory for a
 * blocking error and otherwise loads the ad through a FeedListenerAdapter, while onError forwards
 * a failure. Each error path calls the listener's onError, reports an ERROR event, hands the same
 * event to onStatusChanged and destroys the handle. Both callbacks do nothing once the handle is
 * destroyed.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;

/** 信息流广告拉取任务 - 持有加载所需的上下文 */
public final class FeedAdLoader implements AdEventListener {
    public final AdHandleWrapper adInstance;
    public final String slotId;
    public final String adCode;
    public final GroMoreFeedListener listener;
    public final GroMoreSdk.FeedAd feedAd;
    public final Activity activity;
    public final ViewGroup container;
    public final GroMoreSdk.FeedRequest request;

    public FeedAdLoader(AdHandleWrapper adInstance, String slotId, String adCode,
                        GroMoreFeedListener listener, GroMoreSdk.FeedAd feedAd,
                        Activity activity, ViewGroup container, GroMoreSdk.FeedRequest request) {
        this.adInstance = adInstance;
        this.slotId = slotId;
        this.adCode = adCode;
        this.listener = listener;
        this.feedAd = feedAd;
        this.activity = activity;
        this.container = container;
        this.request = request;
    }

    @Override
    public void onReady() {
        if (adInstance.destroyed) {
            return;
        }
        // A non-null AdError means this feed slot must not load. Its code and message go to both
        // onError and the ERROR event.
        AdError error = AdErrorFactory.buildAdError(AdType.FEED, slotId, adCode);
        if (error != null) {
            listener.onError(error.getCode(), error.getMessage());
            GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.FEED, GroMoreAdStatus.ERROR, slotId)
                    .setCode(error.getCode())
                    .setMessage(error.getMessage())
                    .build();
            GroMoreSdk.eventReporter.helper.reportAdEvent(event);
            listener.onStatusChanged(event);
            // Every callback here and in the adapter starts by checking adInstance.destroyed, so
            // nothing reaches the listener for a handle that is gone.
            adInstance.destroy();
            return;
        }
        // The adapter receives this loader and reads its fields to show the ad and forward
        // callbacks.
        feedAd.load(activity, container, request, new FeedListenerAdapter(this));
    }

    @Override
    public void onError(int code, String message) {
        if (adInstance.destroyed) {
            return;
        }
        listener.onError(code, message);
        // Unlike onReady, this path builds the event through AdEventFactory with the incoming code
        // and message.
        GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.FEED, GroMoreAdStatus.ERROR, slotId, code, message);
        GroMoreSdk.eventReporter.helper.reportAdEvent(event);
        listener.onStatusChanged(event);
        adInstance.destroy();
    }
}
