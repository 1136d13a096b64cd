package com.fenrizo.ads.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrizo.ads.AdFeedbackSubmitListener;
import com.fenrizo.ads.AdFeedbackSubmitRequest;
import com.fenrizo.ads.AdFeedbackSubmitResult;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.click.BuildConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: AdSdk.submitFeedback posts the feedback and tells the listener the server's result or the failure. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest extends BackendTestBase {

    static final class Recorder implements AdFeedbackSubmitListener {
        volatile AdFeedbackSubmitResult result;
        volatile String failure;

        @Override
        public void onSuccess(AdFeedbackSubmitResult result) {
            this.result = result;
        }

        @Override
        public void onFailure(int code, String message) {
            failure = code + " " + message;
        }
    }

    private Recorder submit() {
        Recorder recorder = new Recorder();
        AdSdk.submitFeedback(app, new AdFeedbackSubmitRequest.Builder().setFeedbackContent(" 广告关不掉 ")
                .setContact("qq 123").setAdIssue("ad_half_main_enter").build(), recorder);
        return recorder;
    }

    @Test
    public void feedbackIsPostedAndTheListenerGetsTheResultOrTheFailure() throws Exception {
        startApp();
        answer(FEEDBACK, json("{\"code\":200,\"message\":\"received\",\"data\":7,\"timestamp\":1700000000000}"));
        Recorder accepted = submit();
        JsonObject sent = body(next(FEEDBACK));
        assertEquals("com.fenrizo.click", sent.get("packageName").getAsString());
        assertEquals(BuildConfig.APP_CHANNEL, sent.get("channel").getAsString());
        assertEquals("广告关不掉", sent.get("feedbackContent").getAsString());
        assertEquals("qq 123", sent.get("contact").getAsString());
        assertEquals("ad_half_main_enter", sent.get("adIssue").getAsString());
        await("accepted", () -> accepted.result != null);
        assertTrue(accepted.result.isSuccess());
        assertEquals("received", accepted.result.getMessage());
        assertEquals(7.0, (Double) accepted.result.getData(), 0);
        assertEquals(Long.valueOf(1_700_000_000_000L), accepted.result.getTimestamp());

        // A refusal in the answer's code is a failure, as is a failing server after three tries.
        answer(FEEDBACK, json("{\"code\":4001,\"message\":\"too often\"}"));
        Recorder refused = submit();
        await("refused", () -> refused.failure != null);
        assertEquals("4001 too often", refused.failure);
        next(FEEDBACK);

        answer(FEEDBACK, status(503));
        Recorder failed = submit();
        await("failed", () -> failed.failure != null);
        assertTrue(failed.failure, failed.failure.startsWith("503 "));
        next(FEEDBACK);
        next(FEEDBACK);
        next(FEEDBACK);
    }
}
