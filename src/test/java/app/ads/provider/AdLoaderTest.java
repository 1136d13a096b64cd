package app.ads.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.ads.AdsBackend;
import com.fenrizo.ads.FreshProcessRunner;
import com.fenrizo.ads.RecordingCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J17: the full-screen preload of AdLoader once the SDK is ready, and its use by a later show. */
@RunWith(FreshProcessRunner.class)
public class AdLoaderTest {

    @Test
    public void readySdkPreloadsTheFullScreenAdThatTheNextShowTakes() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_half_main_enter")) {
            AdsBackend.startAdsAsTheApp();
            AdLoader loader = AdSdk.engine.preloader;
            AdsBackend.await("the preload", () -> loader.currentLoad != null && loader.currentLoad.loaded);
            PendingLoad preloaded = loader.currentLoad;
            assertEquals("103000102", preloaded.codeId);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecordingCallback callback = new RecordingCallback();
            GroMoreAdHandle handle = (GroMoreAdHandle) AdSdk.manager()
                    .show(activity, AdScene.fullScreen(null), "ad_half_main_enter", callback);
            AdsBackend.await("the show", () -> callback.events.contains("shown"));
            assertSame(preloaded.ad, handle.fullScreenAd);
            assertTrue(preloaded.finished);

            // Shown, it preloads the next one.
            AdsBackend.await("the next preload", () -> loader.currentLoad != null && loader.currentLoad.loaded);
            assertNotSame(preloaded, loader.currentLoad);
        }
    }
}
