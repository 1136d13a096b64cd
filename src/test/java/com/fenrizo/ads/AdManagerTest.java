package com.fenrizo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J16: every ad format through AdSdk.manager(), with the ad SDK stand-in; its events as AdCallback hears them. */
@RunWith(FreshProcessRunner.class)
public class AdManagerTest {
    private Activity activity;
    private FrameLayout container;

    private void start() {
        AdsBackend.startAdsAsTheApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    /** Taps the ad, then its close control, and returns what the callback heard. */
    private static List<String> tapThenClose(View root, RecordingCallback callback) {
        AdsBackend.await("the ad", () -> callback.events.contains("shown"));
        RecordingCallback.ad(root).performClick();
        RecordingCallback.tap(root, "关闭");
        AdsBackend.idleFor(100);
        return callback.events;
    }

    @Test
    public void splashShowsInItsContainer() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_splash_hot_start")) {
            start();
            RecordingCallback callback = new RecordingCallback();
            AdSdk.manager().show(activity, container, AdScene.splash(null), "ad_splash_hot_start", callback);

            assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), tapThenClose(container, callback));
            assertNull(RecordingCallback.ad(container));
        }
    }

    @Test
    public void fullScreenShowsOverTheActivity() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_half_main_enter")) {
            start();
            // A code id of its own: loaded for this show, not taken from the preload (AdLoaderTest).
            RecordingCallback callback = new RecordingCallback();
            AdSdk.manager().show(activity, AdScene.fullScreen("103000199"), "ad_half_main_enter", callback);

            assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), tapThenClose(screen(), callback));
            assertNull(RecordingCallback.ad(screen()));
        }
    }

    @Test
    public void rewardedReportsItsRewardOnceAndTheGatesRunAfterTheAd() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_video_unlock", "ad_half_main_enter")) {
            start();
            RecordingCallback callback = new RecordingCallback();
            AdSdk.manager().show(activity, AdScene.reward(null), "ad_video_unlock", callback);
            assertEquals(Arrays.asList("loaded", "shown", "clicked", "verify true", "reward", "closed"),
                    tapThenClose(screen(), callback));

            List<String> actions = new ArrayList<>();
            AdSdk.manager().runAfterReward(activity, AdScene.reward(null), "ad_video_unlock",
                    () -> actions.add("reward"), () -> actions.add("no reward"));
            AdsBackend.await("the rewarded ad", () -> RecordingCallback.ad(screen()) != null);
            assertEquals(Collections.emptyList(), actions);
            RecordingCallback.tap(screen(), "关闭");
            AdsBackend.idleFor(10_000);
            assertEquals(Collections.singletonList("reward"), actions);

            AdSdk.manager().runAfterFullScreen(activity, AdScene.fullScreen(null), "ad_half_main_enter",
                    () -> actions.add("after full screen"));
            AdsBackend.await("the full-screen ad", () -> RecordingCallback.ad(screen()) != null);
            assertEquals(1, actions.size());
            RecordingCallback.tap(screen(), "关闭");
            AdsBackend.idleFor(10_000);
            assertEquals(Arrays.asList("reward", "after full screen"), actions);
        }
    }

    @Test
    public void bannerFeedAndDrawShowInTheirContainers() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_banner_home", "ad_info_list", "ad_info_video")) {
            start();
            List<AdScene> scenes = Arrays.asList(AdScene.banner(null), AdScene.feed(null), AdScene.draw(null));
            List<String> keys = Arrays.asList("ad_banner_home", "ad_info_list", "ad_info_video");
            for (int i = 0; i < scenes.size(); i++) {
                RecordingCallback callback = new RecordingCallback();
                AdSdk.manager().show(activity, container, scenes.get(i), keys.get(i), callback);

                assertEquals(keys.get(i), Arrays.asList("loaded", "shown", "clicked", "closed"),
                        tapThenClose(container, callback));
                assertNull(keys.get(i), RecordingCallback.ad(container));
            }
        }
    }

    @Test
    public void aKeyTheSwitchDisablesReportsItsErrorAndTheGatesFailOnce() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_banner_home")) {
            start();
            RecordingCallback callback = new RecordingCallback();
            AdSdk.manager().show(activity, container, AdScene.banner(null), "ad_banner_off", callback);
            List<String> actions = new ArrayList<>();
            AdSdk.manager().runAfterReward(activity, AdScene.reward(null), "ad_video_off",
                    () -> actions.add("reward"), () -> actions.add("no reward"));
            AdSdk.manager().runAfterFullScreen(activity, AdScene.fullScreen(null), "ad_half_off",
                    () -> actions.add("after full screen"));
            AdsBackend.idleFor(10_000);

            assertEquals(Collections.singletonList("error " + AdDisplayPolicy.AD_KEY_NOT_ENABLED), callback.events);
            assertEquals(Arrays.asList("no reward", "after full screen"), actions);
            assertEquals(0, ((ViewGroup) container).getChildCount());
            // No ad_half_ key is enabled, so nothing full-screen was preloaded either.
            assertNull(AdSdk.engine.preloader.currentLoad);
        }
    }
}
