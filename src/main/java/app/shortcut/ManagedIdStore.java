/*
 * Persists, in private SharedPreferences, the set of system shortcut ids that were last published,
 * so a later publish can tell which ones became stale. Every read and write resolves the
 * application context when one exists, cleans ids through sanitizeIds and swallows any failure:
 * loading then yields an empty set, while saving or clearing does nothing. Writes use apply, so
 * they are asynchronous.
 */
package app.shortcut;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ManagedIdStore {
    private static final String PREFS_NAME = "com.fenrizo.ads.shortcuts";
    private static final String KEY_MANAGED_SYSTEM_IDS = "managed_system_ids";

    /**
     * The result is built by sanitizeIds rather than being the set instance preferences hands
     * back; a missing key yields an empty set.
     */
    public static Set loadManagedIds(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context appContext = applicationContext != null ? applicationContext : context;
        try {
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return sanitizeIds(prefs.getStringSet(KEY_MANAGED_SYSTEM_IDS, Collections.emptySet()));
        } catch (Throwable ignored) {
            return Collections.emptySet();
        }
    }

    public static void saveManagedIds(Context context, Set ids) {
        Context applicationContext = context.getApplicationContext();
        Context appContext = applicationContext != null ? applicationContext : context;
        try {
            Set sanitized = sanitizeIds(ids);
            // An empty or all-blank set removes the key instead of storing an empty set, so a
            // later load sees the same state as after clearManagedIds.
            if (sanitized.isEmpty()) {
                appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .remove(KEY_MANAGED_SYSTEM_IDS)
                        .apply();
                return;
            }
            appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet(KEY_MANAGED_SYSTEM_IDS, sanitized)
                    .apply();
        } catch (Throwable ignored) {
        }
    }

    public static void clearManagedIds(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context appContext = applicationContext != null ? applicationContext : context;
        try {
            appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .remove(KEY_MANAGED_SYSTEM_IDS)
                    .apply();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Trims each id and drops null or blank entries, keeping first-seen order without duplicates;
     * for example {" a ", "a", " "} becomes {"a"}.
     */
    public static Set sanitizeIds(Set ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptySet();
        }
        Set result = new LinkedHashSet();
        for (String id : (Set<String>) ids) {
            String normalized;
            if (id == null || (normalized = id.trim()).isEmpty()) {
                normalized = null;
            }
            if (normalized != null) {
                result.add(normalized);
            }
        }
        return result;
    }
}
