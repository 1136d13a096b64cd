package com.fenrizo.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fenrizo.ads.gromore.GroMoreSlotConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J18: AdSdk.hotSplash() preloads a splash and shows it over the app when the app comes back. */
@RunWith(FreshProcessRunner.class)
public class HotSplashManagerTest {
    private ActivityController<Activity> screen;

    private void start() {
        AdSdk.initialize(RuntimeEnvironment.getApplication(), new AdConfig.Builder()
                .setAppId("com.fenrizo.click").setAppName("连点器").setChannel("test")
                .setSlotConfig(new GroMoreSlotConfig.Builder().setSplashCodeId("103000101").build())
                .setHotSplashConfig(new HotSplashConfig.Builder("ad_splash_hot_start")
                        .setMinShowIntervalMillis(60_000L).build())
                .build());
        AdSdk.start();
        AdsBackend.await("ads ready", () -> AdSdk.isReady() && AdSdk.isAdsEnabled());
        screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AdSdk.hotSplash().start(screen.get()));
        AdsBackend.await("the preloaded splash", () -> AdSdk.hotSplash().isReady());
    }

    /** The app goes to the background for the given time and comes back; returns the splash shown over it. */
    private View leaveAndReturn(long awayMillis) {
        screen.pause().stop();
        AdsBackend.idleFor(awayMillis);
        screen.restart().start().resume();
        AdsBackend.idleFor(100);
        return RecordingCallback.ad(screen.get().getWindow().getDecorView());
    }

    @Test
    public void returnAfterTheMinimumIntervalShowsThePreloadedSplash() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_splash_hot_start")) {
            start();
            // start counts as a show: a return within the interval shows nothing.
            assertNull(leaveAndReturn(1_000L));
            assertTrue(AdSdk.hotSplash().isReady());

            View splash = leaveAndReturn(60_000L);
            assertNotNull(splash);
            assertFalse(AdSdk.hotSplash().isReady());
            RecordingCallback.tap(splash, "关闭");
            AdsBackend.idleFor(100);
            assertNull(RecordingCallback.ad(screen.get().getWindow().getDecorView()));
            // Closed, it preloads the next one.
            AdsBackend.await("the next splash", () -> AdSdk.hotSplash().isReady());
        }
    }

    @Test
    public void suppressNextShowClearCacheAndStopActAsTheySay() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_splash_hot_start")) {
            start();
            AdSdk.hotSplash().suppressNextShow();
            assertNull(leaveAndReturn(60_000L));
            assertTrue(AdSdk.hotSplash().isReady());

            AdSdk.hotSplash().clearCache();
            assertFalse(AdSdk.hotSplash().isReady());
            // With nothing cached the return shows nothing but loads again.
            assertNull(leaveAndReturn(60_000L));
            AdsBackend.await("the reloaded splash", () -> AdSdk.hotSplash().isReady());

            AdSdk.hotSplash().stop();
            assertFalse(AdSdk.hotSplash().isReady());
            assertNull(leaveAndReturn(60_000L));
            assertFalse(AdSdk.hotSplash().isReady());
        }
    }
}
