package com.fenrizo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSlotConfig;
import com.fenrizo.click.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/** Issue 3 (1), J14: the SDK start after consent, as MainApplication makes it; J17: AdSdk.preloadFullScreenAds. */
@RunWith(FreshProcessRunner.class)
public class AdSdkTest {

    @Test
    public void consentStartsTheSdkWhenTheAdSwitchHasAnswered() throws Exception {
        try (AdsBackend backend = AdsBackend.enabling("ad_half_main_enter")) {
            List<String> ready = new ArrayList<>();
            ((MainApplication) RuntimeEnvironment.getApplication()).onPrivacyAgreementAccepted();
            GroMoreSdk.runWhenSdkReady(new GroMoreSdk.ReadyCallback() {
                @Override public void onReady() { ready.add("ready"); }
                @Override public void onError(int code, String message) { ready.add("error " + code); }
            });
            // The first start waits for the ad switch.
            assertTrue(AdSdk.isInitialized());
            assertFalse(AdSdk.isReady());

            AdsBackend.await("the ready callback", () -> !ready.isEmpty());
            assertEquals(Collections.singletonList("ready"), ready);
            assertTrue(AdSdk.isReady());
            assertTrue(AdSdk.isAdsEnabled());
            assertEquals(AdMode.MANUAL, AdSdk.getAdMode());
            assertTrue(AdSdk.isAdKeyEnabled("ad_half_main_enter"));
            assertFalse(AdSdk.isAdKeyEnabled("ad_half_other"));

            RecordedRequest adSwitch;
            do {
                adSwitch = backend.server.takeRequest();
            } while (!"/api/client/config/ad-switch".equals(adSwitch.getRequestUrl().encodedPath()));
            assertEquals("com.fenrizo.click", adSwitch.getRequestUrl().queryParameter("packageName"));
            assertEquals("test", adSwitch.getRequestUrl().queryParameter("channel"));
            assertEquals("liandianqi", adSwitch.getRequestUrl().queryParameter("track"));
        }
    }

    @Test
    public void preloadFullScreenAdsAsksTheMediationPreloadForEnabledKeysOnly() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_half_main_enter")) {
            AdSdk.initialize(RuntimeEnvironment.getApplication(), new AdConfig.Builder()
                    .setAppId("com.fenrizo.click").setAppName("连点器").setChannel("test").setDebug(true)
                    .setSlotConfig(new GroMoreSlotConfig.Builder().setFullScreenCodeId("103000102").build())
                    .setFullScreenPreloadEnabled(true)
                    .build());
            AdSdk.start();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdSdk.preloadFullScreenAds(activity, "ad_half_main_enter");
            AdSdk.preloadFullScreenAds(activity, "ad_half_other");
            AdsBackend.await("the preloads", () -> preloadLog().size() == 2);

            assertTrue(preloadLog().contains("Full screen preload requested."));
            assertTrue(preloadLog().contains("Full screen preload skipped: Ad business key is not enabled."));
        }
    }

    private static List<String> preloadLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PanglePreload")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
