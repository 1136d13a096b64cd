/*
 * Preloads at most one full-screen ad at a time, using a GroMore FullScreenAd wrapped as a
 * PreloadedAd. load either keeps a matching in-flight load, or cancels it and starts a new one
 * with a 30-second timeout. failLoad tears down the current load and calls scheduleRetry, whose
 * task runs retryLoad, which calls load again with the next retry count. currentLoad, retryTask
 * and pendingRetry change under the instance lock, while SDK destroy and load calls run outside
 * it.
 */
package app.ads.provider;

import android.content.Context;

import com.fenrizo.ads.gromore.GroMoreSdk;

/**
 * 全屏广告预加载流程。
 *
 * <p>同一时刻只保留一条加载流程；超时或失败后按指数退避重试。
 */
public final class AdLoader {

    /**
     * Also serves as the reuse window for a load that has not finished loading.
     */
    private static final long LOAD_TIMEOUT_MS = 30000L;
    private static final long RETRY_BASE_DELAY_MS = 2000L;
    /**
     * Delays double per attempt. A load at count 0 that fails retries after 2000 ms (2000 << 0),
     * one at count 1 after 4000 ms (2000 << 1), and one at count 2 schedules nothing.
     */
    private static final int MAX_RETRY_COUNT = 2;

    /** 当前加载流程。 */
    public PendingLoad currentLoad;

    /** 重试延时任务。 */
    public Cancelable retryTask;

    public final PreloadedAdFactory adFactory;
    public final TimeSource clock;
    public final DelayedTasks scheduler;
    /** 待执行的重试参数。 */
    public AdLoadParams pendingRetry;

    public AdLoader() {
        // Each load gets a fresh SDK FullScreenAd, and time comes from the wall clock.
        this.adFactory = () -> new FullScreenAdWrapper(new GroMoreSdk.FullScreenAd());
        this.clock = System::currentTimeMillis;
        this.scheduler = new DelayedTasks();
    }

    /**
     * 加载全屏广告。同一 slotKey 的流程未结束且未超过保留时长时直接复用，
     * 否则取消旧流程并重新加载。
     */
    public void load(Context context, String slotKey, int retryCount) {
        PreloadedAd oldPreloaded = null;
        final PendingLoad pending;
        synchronized (this) {
            long now = clock.getTimeMillis();

            if (currentLoad != null) {
                boolean sameKey = currentLoad.codeId.equals(slotKey);
                // 复用时长：已加载的流程 55 分钟，否则 30 秒。
                long reuseWindow = currentLoad.loaded ? 3300000L : LOAD_TIMEOUT_MS;
                // Example: the same slotKey requested 10 s after an unloaded load began is ignored
                // (10000 < 30000). At 31 s, with a different key, or once the load is finished,
                // the old load is replaced. A loaded one is kept for up to 3,300,000 ms.
                boolean shouldReuse = sameKey && !currentLoad.finished
                        && now - currentLoad.startTime < reuseWindow;
                if (!shouldReuse) {
                    // Marks the old load finished and cancels its timeout; its ad is destroyed
                    // after the lock is released.
                    cancelPendingLoad(currentLoad);
                    oldPreloaded = currentLoad.ad;
                    currentLoad = null;
                } else {
                    return;
                }
            }

            // Cancel pending retry
            if (retryTask != null) retryTask.cancel();
            // A new load replaces any scheduled retry. Clearing pendingRetry makes a retry task
            // that already fired return early in retryLoad.
            retryTask = Cancelable.NONE;
            pendingRetry = null;

            PreloadedAd ad = adFactory.create();
            pending = new PendingLoad(ad, context, slotKey, now, retryCount);
            currentLoad = pending;
            // The timeout captures this PendingLoad, so failLoad ignores it once another load has
            // become current.
            pending.timeoutTask = scheduler.postCancelable(() -> failLoad(pending), LOAD_TIMEOUT_MS);
        }

        destroyCachedAd(oldPreloaded);

        try {
            // A throw from this cast or from the SDK's load entry goes through failLoad, the same
            // path as a timeout.
            FullScreenAdWrapper wrapper = (FullScreenAdWrapper) pending.ad;
            wrapper.fullScreenAd.load(context, slotKey, new FullScreenAdListener(this, pending));
        } catch (Throwable t) {
            failLoad(pending);
        }
    }

    /** 加载超时、入口异常或 SDK 加载失败的统一失败流程。 */
    public void failLoad(PendingLoad pending) {
        PreloadedAd oldPreloaded = null;
        synchronized (this) {
            // The identity check drops failures from a replaced load and makes repeat calls for
            // the same load do nothing.
            if (currentLoad != pending) return;
            cancelPendingLoad(pending);
            oldPreloaded = pending.ad;
            currentLoad = null;
            scheduleRetry(pending);
        }
        destroyCachedAd(oldPreloaded);
    }

    // ========== 内部实现 ==========

    /**
     * 调度重试定时任务，延时随重试次数翻倍，超过最大次数后不再重试。
     */
    public void scheduleRetry(PendingLoad pending) {
        // Runs with the lock held, as failLoad calls it.
        if (pending.retryCount >= MAX_RETRY_COUNT) return;
        // Keeping the params in pendingRetry lets retryLoad tell whether this retry is still the
        // wanted one.
        AdLoadParams params = pendingRetry = new AdLoadParams(pending.context, pending.codeId, pending.retryCount + 1);
        retryTask = scheduler.postCancelable(
                () -> retryLoad(params), RETRY_BASE_DELAY_MS << pending.retryCount);
    }

    public void retryLoad(AdLoadParams params) {
        synchronized (this) {
            // The check fails when a newer load cleared pendingRetry or a newer retry replaced it.
            if (pendingRetry != params) return;
            pendingRetry = null;
            retryTask = Cancelable.NONE;
        }
        // Called after the lock is released. load may still return without loading if an in-flight
        // load for the same key is current.
        load(params.context, params.codeId, params.retryCount);
    }

    public static void cancelPendingLoad(PendingLoad pending) {
        // Once finished, load no longer reuses this PendingLoad.
        pending.finished = true;
        if (pending.timeoutTask != null) pending.timeoutTask.cancel();
        pending.timeoutTask = Cancelable.NONE;
    }

    /**
     * Returns null for null, empty or whitespace-only keys, else the trimmed key; for example "
     * 123 " becomes "123".
     */
    public static String normalizeSlotKey(String slotKey) {
        if (slotKey == null) return null;
        slotKey = slotKey.trim();
        return slotKey.isEmpty() ? null : slotKey;
    }

    /**
     * Null is ignored and errors from destroy are swallowed, so callers can pass any old ad
     * without checks.
     */
    public static void destroyCachedAd(PreloadedAd ad) {
        if (ad != null) {
            try { ((FullScreenAdWrapper) ad).fullScreenAd.destroy(); } catch (Throwable ignored) { }
        }
    }
}
