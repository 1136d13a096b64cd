/*
 * Persists one trimmed OAID in private SharedPreferences and reads it back. It returns null or
 * false on a missing context, a blank value or any exception.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

public abstract class OaidCache {
    private static final String SP_NAME = "gromore_oaid_cache";
    private static final String KEY_OAID = "oaid";

    public static String readCachedOaid(Context context) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            return null;
        }
        try {
            // Stored values are trimmed again on read, so a blank entry comes back as null.
            return StringUtils.trimToNull(
                    appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_OAID, null)
            );
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean cacheOaid(Context context, String oaid) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        String finalOaid = StringUtils.trimToNull(oaid);
        if (appContext == null || finalOaid == null) {
            return false;
        }
        try {
            appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                    .putString(KEY_OAID, finalOaid)
                    .apply();
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
