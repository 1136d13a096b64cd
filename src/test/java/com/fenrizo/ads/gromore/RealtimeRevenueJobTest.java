package com.fenrizo.ads.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.net.Network;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * J19: a shown ad's eCPM becomes one upload; a failed upload stays queued in the file, is retried with
 * back-off and is flushed on start, on return to the foreground, on a network change and by the job.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeRevenueJobTest extends BackendTestBase {
    private static final int FLUSH_JOB_ID = 241077549;
    private static final String OK = "{\"code\":200,\"message\":\"ok\",\"data\":{}}";

    private File pendingFile() {
        return new File(app.getFilesDir(), "gromore_revenue_pending.json");
    }

    /** The queue as the file holds it (empty while the file is missing or being rewritten). */
    private JsonArray pendingRecords() {
        try {
            return JsonParser.parseString(Files.readString(pendingFile().toPath())).getAsJsonArray();
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    private int retryCount() {
        JsonArray records = pendingRecords();
        return records.size() == 1 ? records.get(0).getAsJsonObject().get("revenueCount").getAsInt() : -1;
    }

    /** What the display listeners do when an ad is shown (e.g. FullScreenInteractionListener.onAdShow). */
    private void adShown(String requestId) {
        MediationBaseManager manager = new MediationBaseManager() {
            @Override
            public MediationAdEcpmInfo getShowEcpm() {
                return new MediationAdEcpmInfo(requestId, "103000102", "12.50", "pangle", "8");
            }

            @Override
            public void destroy() {
            }
        };
        RealtimeRevenueReporter.reportRealtimeRevenue(manager, "103000102", "ad_half_main_enter",
                GroMoreSdk.sdkState.getContext(), GroMoreSdk.getConfig(), "fullScreen");
    }

    /** A shown ad whose upload fails once: it stays in the file with its retry timer pending. */
    private JsonObject failedUpload(String requestId) throws InterruptedException {
        answer(REVENUE, status(500), json(OK));
        adShown(requestId);
        JsonObject sent = body(next(REVENUE));
        assertEquals(requestId, sent.get("requestId").getAsString());
        await("failure kept in the file", () -> retryCount() == 1);
        return sent;
    }

    @Test
    public void shownAdEcpmIsUploadedRetriedAndFlushed() throws Exception {
        // An upload an earlier run left queued goes out when the SDK starts.
        Files.writeString(pendingFile().toPath(), "[{\"appKey\":\"http://127.0.0.1:8088" + REVENUE + "\","
                + "\"sourceTag\":\"103000105\",\"campaign\":\"req-earlier\",\"extraInfo\":\"feed\",\"revenueCount\":1,"
                + "\"cachedKey\":\"103000105|req-earlier|feed\",\"revenueRequest\":{\"appId\":\"app-1\","
                + "\"requestId\":\"req-earlier\",\"codeId\":\"103000105\",\"ecpm\":3.5,\"clientTs\":1}}]",
                StandardCharsets.UTF_8);
        Network wifi = network(app, true, false);
        answer(REVENUE, json(OK));
        startApp();
        assertEquals("req-earlier", body(next(REVENUE)).get("requestId").getAsString());
        await("earlier upload removed", () -> pendingRecords().size() == 0);

        // A shown ad is one upload; its first attempt fails.
        JsonObject sent = failedUpload("req-1");
        assertEquals("103000102", sent.get("codeId").getAsString());
        assertEquals("ad_half_main_enter", sent.get("adKey").getAsString());
        assertEquals(12.5, sent.get("ecpm").getAsDouble(), 0);
        assertEquals("IMPRESSION", sent.get("eventType").getAsString());
        assertEquals("gromore", sent.get("channel").getAsString());
        assertEquals("com.fenrizo.click", sent.get("packageName").getAsString());
        assertNotNull(sent.get("appId"));
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertEquals(new ComponentName(app, RevenueFlushJobService.class), jobs.getPendingJob(FLUSH_JOB_ID).getService());
        // The first back-off is 1 s plus 10-20 %.
        advance(1050);
        assertEquals(0, pending(REVENUE));
        advance(300);
        assertEquals("req-1", body(next(REVENUE)).get("requestId").getAsString());
        await("uploaded entry removed", () -> pendingRecords().size() == 0);
        assertNull("job cancelled once the queue is empty", jobs.getPendingJob(FLUSH_JOB_ID));
        adShown("req-1");
        settle();
        assertEquals("the same show reported again is not uploaded again", 0, pending(REVENUE));

        // A failed upload waits in the file for its retry, unless the app returns to the foreground ...
        failedUpload("req-2");
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("req-2", body(next(REVENUE)).get("requestId").getAsString());
        await("sent on foreground", () -> pendingRecords().size() == 0);

        // ... or the network comes up (network flushes are at least 5 s apart) ...
        advance(6000);
        failedUpload("req-3");
        networkAvailable(wifi);
        assertEquals("req-3", body(next(REVENUE)).get("requestId").getAsString());
        await("sent on network change", () -> pendingRecords().size() == 0);

        // ... or the flush job, declared for the job scheduler, runs.
        assertEquals("android.permission.BIND_JOB_SERVICE", app.getPackageManager()
                .getServiceInfo(new ComponentName(app, RevenueFlushJobService.class), 0).permission);
        failedUpload("req-4");
        RevenueFlushJobService service = Robolectric.setupService(RevenueFlushJobService.class);
        assertTrue(service.onStartJob(null));
        assertEquals("req-4", body(next(REVENUE)).get("requestId").getAsString());
        await("sent by the job", () -> pendingRecords().size() == 0);
        advance(10_000);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse("nothing left to reschedule", shadowOf(service).getIsRescheduleNeeded());
    }

}
