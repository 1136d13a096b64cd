/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library loads only on Android devices and not
 * on the JVM. It has just the members MmkvUtils calls, and it stores for real: every value goes into
 * the application's SharedPreferences file "mmkv.default" and is committed at once, so what is saved
 * is there for a new instance, the next screen and the next start.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";

    private static Context appContext;
    private static String rootDir;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Prepares the store; returns the root directory, as MMKV does. Safe to call again. */
    public static String initialize(Context context) {
        Context application = context.getApplicationContext();
        synchronized (MMKV.class) {
            appContext = application != null ? application : context;
            rootDir = appContext.getFilesDir().getAbsolutePath() + "/mmkv";
            defaultInstance = null;
        }
        return rootDir;
    }

    /** The default store; like MMKV, it needs {@link #initialize(Context)} first. */
    public static MMKV defaultMMKV() {
        synchronized (MMKV.class) {
            if (appContext == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            if (defaultInstance == null) {
                defaultInstance = new MMKV(appContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE));
            }
            return defaultInstance;
        }
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }

    /** All keys, or null when the store is empty (as MMKV returns). */
    public String[] allKeys() {
        Set<String> keys = prefs.getAll().keySet();
        return keys.isEmpty() ? null : keys.toArray(new String[0]);
    }
}
