/*
 * Thin wrapper over a private SharedPreferences file named "gromore_activation_cache" that holds
 * activation state. Every write goes through apply(), so it is queued in memory and persisted
 * asynchronously, and each write is skipped when the preferences object is null.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.content.SharedPreferences;

public final class ActivationCache {
    public final SharedPreferences prefs;

    public ActivationCache(Context context) {
        prefs = context.getSharedPreferences("gromore_activation_cache", Context.MODE_PRIVATE);
    }

    public final void putBoolean(String key, boolean value) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public final void putLong(String key, long value) {
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    /**
     * Always writes under the fixed key "activation_report_key", whatever the caller passes.
     */
    public final void putReportKey(String key) {
        if (prefs != null) {
            prefs.edit().putString("activation_report_key", key).apply();
        }
    }

    public final void remove(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

}
