/*
 * Receives the outcome of one revenue upload: a parsed response or the failure.
 */
package com.fenrizo.ads.gromore;

/**
 * 收益HTTP响应回调
 */
public interface RevenueResponseCallback {
    void onSuccess(GroMoreCollectorApi.RealtimeRevenueResponse parsed);
    void onFailure(Throwable t);
}
