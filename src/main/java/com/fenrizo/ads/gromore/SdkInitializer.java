/*
 * Starts the underlying ad SDK; SdkState.initIfNeeded calls it with the app context and config
 * until one call returns normally, then never again.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

public interface SdkInitializer {
    void initialize(Context appContext, GroMoreSdkConfig config);
}
