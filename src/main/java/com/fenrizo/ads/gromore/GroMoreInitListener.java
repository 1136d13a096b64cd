package com.fenrizo.ads.gromore;

/**
 * Result of an SDK start (GroMoreSdk.initialize / start).
 */
public interface GroMoreInitListener {
    void onSuccess();

    void onFailure(int code, String message);
}
