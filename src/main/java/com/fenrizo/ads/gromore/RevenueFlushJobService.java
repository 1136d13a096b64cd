/*
 * Job service that flushes pending realtime revenue uploads on the main thread. It builds a
 * RevenueUploader from the current SDK config and RealtimeRevenueReporter's shared store, gateway
 * and executor, then calls flush. Ten seconds later it finishes the job, asking for a reschedule
 * while the store still lists pending items. With no config, it finishes at once with a
 * reschedule.
 */
package com.fenrizo.ads.gromore;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RevenueFlushJobService extends JobService {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onStartJob(JobParameters params) {
        mainHandler.post(() -> flushRevenue(params));
        // Returning true tells the system the work continues after this method returns, so
        // jobFinished must be called later, as the two paths below do.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule a job stopped before it finished.
        return true;
    }

    public final void flushRevenue(JobParameters params) {
        Context context = getApplicationContext();
        SdkState holder = GroMoreSdk.sdkState;
        GroMoreSdkConfig config;
        // The config is read under the shared state's lock.
        synchronized (holder) {
            config = holder.config;
        }
        if (config == null) {
            jobFinished(params, true);
            return;
        }
        new RevenueUploader(
                config,
                RealtimeRevenueReporter.recentRequestIds,
                RealtimeRevenueReporter.getRevenueStore(context),
                RealtimeRevenueReporter.uploadGateway,
                RealtimeRevenueReporter.executor,
                RetryBackoff.backoff(RevenueUploader.RETRY_DELAYS_MS),
                new NetworkAvailability(context),
                new RevenueFlushScheduler(context)
        ).flush(null);
        // The 10-second wait is fixed and not tied to the flush finishing, so uploads still
        // running then count as pending.
        mainHandler.postDelayed(() -> finishIfNoPending(params, context), 10000L);
    }

    public final void finishIfNoPending(JobParameters params, Context context) {
        boolean reschedule = true;
        try {
            // If listing the store throws, reschedule stays true.
            reschedule = !RealtimeRevenueReporter.getRevenueStore(context).listPending().isEmpty();
        } catch (Throwable ignored) {
        }
        jobFinished(params, reschedule);
    }
}
