/*
 * Queues a single JobScheduler job that runs RevenueFlushJobService to flush pending revenue data.
 * schedule and cancel share the same fixed job id, and any error from the system service is
 * swallowed.
 */
package com.fenrizo.ads.gromore;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public final class RevenueFlushScheduler implements FlushScheduler {
    public final Context context;

    public RevenueFlushScheduler(Context context) {
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        // Prefers the application context, but keeps the given context when that returns null.
        this.context = applicationContext != null ? applicationContext : context;
    }

    @Override
    public final void schedule() {
        try {
            JobScheduler scheduler = context == null ? null : (JobScheduler) context.getSystemService("jobscheduler");
            if (scheduler == null) {
                return;
            }
            // An already pending job is left in place, so repeated calls do not push its run time
            // back.
            if (scheduler.getPendingJob(241077549) != null) {
                return;
            }
            // The job needs any network, waits at least 1 s, runs by 30 s at the latest, and backs
            // off exponentially from 10 s on failure.
            scheduler.schedule(new JobInfo.Builder(241077549, new ComponentName(context, RevenueFlushJobService.class)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setMinimumLatency(1000L).setOverrideDeadline(30000L).setBackoffCriteria(10000L, JobInfo.BACKOFF_POLICY_EXPONENTIAL).build());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void cancel() {
        try {
            JobScheduler scheduler = context == null ? null : (JobScheduler) context.getSystemService("jobscheduler");
            if (scheduler != null) {
                scheduler.cancel(241077549);
            }
        } catch (Throwable ignored) {
        }
    }
}
