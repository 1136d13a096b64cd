package com.fenrizo.ads.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.fenrizo.click.BuildConfig;
import com.fenrizo.click.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J20: activation reported once per device after start, and batch reports, each field in its place. */
@RunWith(RobolectricTestRunner.class)
public class ActivationJobTest extends BackendTestBase {

    static final class Recorder extends GroMoreActivationListener {
        volatile GroMoreActivationResult success;
        volatile GroMoreActivationResult skipped;
        volatile String failure;

        @Override
        public void onSuccess(GroMoreActivationResult result) {
            success = result;
        }

        @Override
        public void onSkipped(GroMoreActivationResult result) {
            skipped = result;
        }

        @Override
        public void onFailure(int code, String message) {
            failure = code + " " + message;
        }
    }

    private static GroMoreActivationRequest item(String appId, String channel, String product, String bundle, String pkg) {
        return new GroMoreActivationRequest.Builder().setPrivacyConsentGranted(true).setAppId(appId)
                .setOaid("oaid-" + appId).setChannel(channel).setProductName(product).setBundleName(bundle)
                .setPackageName(pkg).setActivationTime(1_700_000_000_000L).build();
    }

    @Test
    public void deviceIsActivatedOnceAfterStartAndBatchReportsCarryEachItem() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        answer(ACTIVATION, json("{\"code\":200,\"message\":\"ok\",\"success\":true,"
                + "\"data\":{\"totalCount\":1,\"successCount\":1,\"failCount\":0}}"));
        startApp();
        JsonObject sent = body(next(ACTIVATION));
        assertNotNull(sent.get("appId"));
        assertEquals("a1b2c3d4", sent.get("androidId").getAsString());
        assertEquals(BuildConfig.APP_CHANNEL, sent.get("channel").getAsString());
        assertEquals(app.getString(R.string.app_name), sent.get("productName").getAsString());
        assertEquals(BuildConfig.APP_MARK, sent.get("bundleName").getAsString());
        assertEquals("com.fenrizo.click", sent.get("packageName").getAsString());
        assertEquals("android", sent.get("osType").getAsString());
        assertTrue(sent.get("activationTime").getAsLong() >= 1_000_000_000_000L);

        // Once reported, the device is not reported again.
        await("activation cached", () -> app.getSharedPreferences("gromore_activation_cache", 0)
                .getBoolean("activation_reported", false));
        Recorder again = new Recorder();
        GroMoreSdk.reportActivationIfNeeded(app, new GroMoreActivationRequest.Builder().setPrivacyConsentGranted(true).build(), again);
        await("skipped", () -> again.skipped != null);
        assertEquals("already_reported", again.skipped.getMessage());
        settle();
        assertEquals(0, pending(ACTIVATION));

        answer(ACTIVATION_BATCH, json("{\"code\":200,\"message\":\"ok\",\"success\":false,"
                + "\"data\":{\"totalCount\":2,\"successCount\":1,\"failCount\":1,\"message\":\"1 of 2 activated\"}}"));
        Recorder batch = new Recorder();
        GroMoreSdk.reportActivationBatch(app, Arrays.asList(
                item("app-1", "HUAWEI", "Clicker", "bundle.one", "com.example.one"),
                item("app-2", "oppo", "Clicker Two", "bundle.two", "com.example.two")), batch);
        JsonArray items = JsonParser.parseString(next(ACTIVATION_BATCH).getBody().readUtf8()).getAsJsonArray();
        assertEquals(2, items.size());
        JsonObject second = items.get(1).getAsJsonObject();
        assertEquals("huawei", items.get(0).getAsJsonObject().get("channel").getAsString());
        assertEquals("app-2", second.get("appId").getAsString());
        assertEquals("oaid-app-2", second.get("oaid").getAsString());
        assertEquals("oppo", second.get("channel").getAsString());
        assertEquals("Clicker Two", second.get("productName").getAsString());
        assertEquals("bundle.two", second.get("bundleName").getAsString());
        assertEquals("com.example.two", second.get("packageName").getAsString());
        assertEquals(1_700_000_000_000L, second.get("activationTime").getAsLong());
        await("batch answered", () -> batch.success != null);
        assertEquals(Integer.valueOf(2), batch.success.totalCount);
        assertEquals(Integer.valueOf(1), batch.success.successCount);
        assertEquals("1 of 2 activated", batch.success.getMessage());
    }
}
