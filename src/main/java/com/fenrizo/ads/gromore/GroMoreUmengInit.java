/*
 * Initializes the Umeng SDK once per app key and fetches the OAID, with one in-flight request
 * shared among callers. All static state is read and written under LOCK, while SDK calls and
 * callbacks run outside it. fetchOaid returns a cached OAID directly, queues callers behind a
 * request younger than eight seconds, or starts a new numbered request. onOaidResult stores the
 * value and notifies every queued callback.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;

public abstract class GroMoreUmengInit {
    public static final Object LOCK = new Object();
    public static String appKey;
    public static boolean initialized;
    public static String oaid;
    public static boolean fetching;
    public static final ArrayList<StringCallback> pendingCallbacks = new ArrayList<>();
    public static final OaidProviderPlaceholder oaidProvider = new OaidProviderPlaceholder();
    /**
     * Incremented for each started request, so that a result can be matched to the request that is
     * current.
     */
    public static int requestId;
    /**
     * Start time in milliseconds of the running request, reset to zero when a result arrives.
     */
    public static long requestTime;

    public static void initUmeng(Context context, GroMoreSdkConfig config) {
        Context appContext = context == null ? null : context.getApplicationContext();
        String key = StringUtils.trimToNull(config == null ? null : config.getUmengAppKey());
        if (appContext == null || key == null) {
            return;
        }

        synchronized (LOCK) {
            // The same key returns early, and a different key runs initialization again.
            if (initialized && key.equals(appKey)) {
                return;
            }
            // The key is claimed under the lock before the SDK calls, so a concurrent call with
            // the same key returns instead of initializing twice.
            initialized = true;
            appKey = key;
        }

        String channel = StringUtils.trimToNull(config == null ? null : config.getChannel());
        String pushSecret = StringUtils.trimToNull(config == null ? null : config.getUmengPushSecret());
        try {
            // Consent is submitted as granted before preInit and init run.
            UMConfigure.submitPolicyGrantResult(appContext, true);
            UMConfigure.preInit(appContext, key, channel);
            UMConfigure.init(appContext, key, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
            GroMoreLogger.info("GroMoreUmeng", config, "Umeng initialized.");
        } catch (Throwable e) {
            // The claim is undone on failure, so a later call with the same key retries.
            synchronized (LOCK) {
                initialized = false;
                appKey = null;
            }
            GroMoreLogger.error("GroMoreUmeng", config, "Umeng initialize failed.", e);
        }
    }

    public static void fetchOaid(Context context, GroMoreSdkConfig config, StringCallback callback) {
        Context appContext = context == null ? null : context.getApplicationContext();
        String key = StringUtils.trimToNull(config == null ? null : config.getUmengAppKey());
        // Without a context or app key, the callback receives null immediately.
        if (appContext == null || key == null) {
            if (callback != null) {
                callback.onValue(null);
            }
            return;
        }

        final String cached;
        final int currentRequestId;
        final boolean shouldStart;
        ArrayList<StringCallback> stalePendingCallbacks = null;
        synchronized (LOCK) {
            if (oaid != null) {
                cached = oaid;
                currentRequestId = 0;
                shouldStart = false;
            } else if (fetching && (requestTime <= 0L || System.currentTimeMillis() - requestTime < 8000L)) {
                if (callback != null) {
                    pendingCallbacks.add(callback);
                }
                return;
            } else {
                cached = null;
                if (fetching) {
                    // Callers queued on a timed-out request are taken over here and answered with
                    // null after the lock is released.
                    stalePendingCallbacks = new ArrayList<>(pendingCallbacks);
                    pendingCallbacks.clear();
                }
                fetching = true;
                requestTime = System.currentTimeMillis();
                requestId += 1;
                currentRequestId = requestId;
                shouldStart = true;
                if (callback != null) {
                    pendingCallbacks.add(callback);
                }
            }
        }

        if (!shouldStart) {
            if (callback != null) {
                // The cached value is delivered outside the lock.
                callback.onValue(cached);
            }
            return;
        }

        if (stalePendingCallbacks != null) {
            for (StringCallback pending : stalePendingCallbacks) {
                if (pending != null) {
                    pending.onValue(null);
                }
            }
        }

        try {
            // The captured request id lets onOaidResult recognise answers that arrive after a
            // newer request started.
            UMConfigure.getOaid(appContext, new OaidCallbackAdapter(oaidValue -> {
                onOaidResult(currentRequestId, oaidValue);
            }));
        } catch (Throwable e) {
            GroMoreLogger.error("GroMoreUmeng", config, "Umeng OAID request failed.", e);
            // A synchronous failure completes the request with null, so queued callbacks are not
            // left waiting.
            onOaidResult(currentRequestId, null);
        }
    }

    public static void onOaidResult(int id, String value) {
        String normalized = StringUtils.trimToNull(value);
        final String notifyValue;
        final ArrayList<StringCallback> callbacks;
        synchronized (LOCK) {
            // A stale result is dropped if empty. If it is non-empty, it is accepted, flushes the
            // current queue and bumps requestId, so the running request's own result is then
            // treated as stale as well. For example, request 1 times out and request 2 starts; "x"
            // arriving for id 1 is stored, requestId becomes 3, and id 2's later answer only
            // replaces oaid if non-empty.
            if (id != requestId) {
                if (normalized == null) {
                    return;
                }
                oaid = normalized;
                notifyValue = normalized;
                fetching = false;
                requestTime = 0L;
                callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
                requestId += 1;
            } else {
                // An empty current result still ends the request and notifies null, but leaves any
                // cached OAID in place.
                if (normalized != null) {
                    oaid = normalized;
                }
                notifyValue = normalized;
                fetching = false;
                requestTime = 0L;
                callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
            }
        }

        if (callbacks.isEmpty()) {
            return;
        }
        for (StringCallback oaidCallback : callbacks) {
            if (oaidCallback != null) {
                oaidCallback.onValue(notifyValue);
            }
        }
    }
}
