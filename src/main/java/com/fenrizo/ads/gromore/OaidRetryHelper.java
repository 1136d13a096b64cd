/*
 * Resolves the OAID into the shared SdkState and keeps retrying while it is missing.
 * handleUmengOaid stores and caches a fetched value, and emits an oaid signal when the built OAID
 * changes. On a blank value it falls back to the cache or the existing fallback, and otherwise
 * schedules retries. scheduleRetry runs at most one retry thread at a time. That thread sleeps
 * through RETRY_DELAYS_MS before successive fetches and stops as soon as SdkState can build an
 * OAID.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OaidRetryHelper {
    // 重试间隔：1s / 3s / 10s / 30s
    public static final long[] RETRY_DELAYS_MS = {1_000L, 3_000L, 10_000L, 30_000L};

    /**
     * Guards retryScheduled only; reading fallbackOaid uses the SdkState monitor instead.
     */
    public final Object lock = new Object();
    public final SdkState oaidProvider;
    /**
     * True from the claim in scheduleRetry until the finally block in retryLoop, so overlapping
     * requests are dropped, not queued.
     */
    public boolean retryScheduled;

    public OaidRetryHelper(SdkState oaidProvider) {
        this.oaidProvider = oaidProvider;
    }

    public void scheduleRetry(Context context, GroMoreSdkConfig config, String reason) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        // Retries need an app key, because each attempt calls the fetch.
        if (appContext == null || StringUtils.trimToNull(config != null ? config.getUmengAppKey() : null) == null) {
            return;
        }
        // Nothing to retry when SdkState can already build an OAID.
        if (StringUtils.trimToNull(oaidProvider.buildOaid(config)) != null) {
            return;
        }
        synchronized (lock) {
            if (retryScheduled) {
                return;
            }
            retryScheduled = true;
        }
        try {
            new Thread(() -> retryLoop(appContext, config, reason), "GroMore-OAID-Retry").start();
        } catch (Throwable t) {
            // Releasing the claim lets a later call try to start the thread again.
            synchronized (lock) {
                retryScheduled = false;
            }
            GroMoreLogger.error("GroMoreOaid", config, "Start OAID retry thread failed.", t);
        }
    }

    public void retryLoop(Context context, GroMoreSdkConfig config, String reason) {
        try {
            for (int i = 0; i < RETRY_DELAYS_MS.length; i++) {
                if (StringUtils.trimToNull(oaidProvider.buildOaid(config)) != null) {
                    return;
                }
                long delayMillis = RETRY_DELAYS_MS[i];
                try {
                    // An interrupt cuts the sleep short and the loop continues with the flag set.
                    // Later sleeps and awaits then throw at once, so the remaining attempts run
                    // without delay.
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

                if (StringUtils.trimToNull(oaidProvider.buildOaid(config)) != null) {
                    return;
                }
                int attempt = i + 1;
                GroMoreLogger.info("GroMoreOaid", config,
                        "Retry OAID request. reason=" + StringUtils.firstNonBlank(reason, "unknown") + ", attempt=" + attempt);
                CountDownLatch latch = new CountDownLatch(1);
                AtomicBoolean resolved = new AtomicBoolean(false);
                // Only a non-blank value reaches handleUmengOaid. A blank answer still releases
                // the latch, so the attempt ends early.
                GroMoreUmengInit.fetchOaid(context, config, oaid -> {
                    String finalOaid = StringUtils.trimToNull(oaid);
                    if (finalOaid != null && resolved.compareAndSet(false, true)) {
                        handleUmengOaid(context, config, finalOaid);
                    }
                    latch.countDown();
                });
                try {
                    // Each attempt waits at most 8 s, so four attempts take up to 44 s of sleep
                    // plus 32 s of waiting, about 76 s in all.
                    latch.await(8_000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

                if (resolved.get() || StringUtils.trimToNull(oaidProvider.buildOaid(config)) != null) {
                    return;
                }
                GroMoreLogger.warn("GroMoreOaid", config,
                        "Retry OAID request did not resolve OAID. attempt=" + attempt);
            }
        } finally {
            // Cleared on every exit, including early returns and exceptions, so a later
            // scheduleRetry can start a new loop.
            synchronized (lock) {
                retryScheduled = false;
            }
        }
    }

    public String handleUmengOaid(Context context, GroMoreSdkConfig config, String oaid) {
        String finalOaid = StringUtils.trimToNull(oaid);
        if (finalOaid == null) {
            // A blank fetch result first tries the persisted cache, then the fallback already held
            // in memory.
            String fallbackOaid = loadCachedOaid(context, config, "umeng_empty");
            if (fallbackOaid == null) {
                synchronized (oaidProvider) {
                    fallbackOaid = oaidProvider.fallbackOaid;
                }
            }
            if (fallbackOaid != null) {
                oaidProvider.setFallbackOaid(fallbackOaid);
                GroMoreLogger.warn("GroMoreOaid", config,
                        "Umeng OAID empty or failed; using cached OAID. oaid=" + StringUtils.maskIfNeeded(config, fallbackOaid));
            } else {
                GroMoreLogger.warn("GroMoreOaid", config,
                        "Umeng OAID empty or failed; no cached OAID available.");
                // scheduleRetry returns early when SdkState can build an OAID, so this retries
                // only when SdkState cannot build one either.
                scheduleRetry(context, config, "umeng_empty");
            }
            return fallbackOaid;
        }

        // The built OAID is compared before and after storing. For example, previous null and
        // current "x" emits the oaid signal, while re-delivering the same value does not.
        String previousOaid = oaidProvider.buildOaid(config);
        oaidProvider.setFallbackOaid(finalOaid);
        String currentOaid = oaidProvider.buildOaid(config);
        // The cache is written even when the value is unchanged.
        boolean saved = OaidCache.cacheOaid(context, finalOaid);
        GroMoreLogger.info("GroMoreOaid", config,
                "Umeng OAID resolved; applied to activation/revenue and cacheSaved=" + saved
                        + ". oaid=" + StringUtils.maskIfNeeded(config, finalOaid));
        if (previousOaid == null ? currentOaid != null : !previousOaid.equals(currentOaid)) {
            AdSwitchRefreshScheduler.INSTANCE.onSignal("oaid");
        }
        return finalOaid;
    }

    public String loadCachedOaid(Context context, GroMoreSdkConfig config, String reason) {
        String oaid = OaidCache.readCachedOaid(context);
        if (oaid == null) {
            return null;
        }
        // A cache hit also updates SdkState; the reason only affects the log line.
        oaidProvider.setFallbackOaid(oaid);
        GroMoreLogger.info("GroMoreOaid", config,
                "Cached OAID applied. reason=" + StringUtils.firstNonBlank(reason, "unknown")
                        + ", oaid=" + StringUtils.maskIfNeeded(config, oaid));
        return oaid;
    }
}
