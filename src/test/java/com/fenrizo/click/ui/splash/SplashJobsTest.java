package com.fenrizo.click.ui.splash;

import static com.fenrizo.click.AppScreens.ad;
import static com.fenrizo.click.AppScreens.closeAdOn;
import static com.fenrizo.click.AppScreens.consentGivenEarlier;
import static com.fenrizo.click.AppScreens.opened;
import static com.fenrizo.click.AppScreens.secure;
import static com.fenrizo.click.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenrizo.ads.AdSdk;
import com.fenrizo.ads.AdsBackend;
import com.fenrizo.ads.FreshProcessRunner;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.click.R;
import com.fenrizo.click.dialog.PrivacyDialog;
import com.fenrizo.click.ui.main.activity.AgreementActivity;
import com.fenrizo.click.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J1 consent, J2 cold start, J3 hot start: SplashActivity as the launcher and the app start it. */
@RunWith(FreshProcessRunner.class)
public class SplashJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean consentStored() {
        return app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false);
    }

    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        return dialog;
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AdsBackend.idleFor(100);
    }

    @Test
    public void firstStartAsksConsentItsLinksOpenTheAgreementsAndDisagreeClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = privacyDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        tap(dialog, R.id.tv_privacy_user_agreement);
        assertEquals("用户协议", text(opened(AgreementActivity.class).get(), R.id.tv_agreement_title));
        tap(dialog, R.id.tv_privacy_policy);
        assertEquals("隐私政策", text(opened(AgreementActivity.class).get(), R.id.tv_agreement_title));

        tap(dialog, R.id.tv_privacy_disagree);
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
        assertFalse(consentStored());
        // The ads SDK never starts without consent.
        assertFalse(AdSdk.isInitialized());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsentStartsTheAdsAndTheFirstStartShowsTheSplashAd() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_splash_single", "ad_splash_double")) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(secure(splash));
            Dialog dialog = privacyDialog();
            tap(dialog, R.id.tv_privacy_agree);

            assertFalse(dialog.isShowing());
            assertTrue(consentStored());
            assertTrue(AdSdk.isInitialized());
            ProgressBar progress = splash.findViewById(R.id.pb_initial);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_loading).getVisibility());
            assertTrue(progress.getProgress() > 0 && progress.getProgress() < 100);
            assertNull(shadowOf(app).getNextStartedActivity());

            // A first start asks Umeng for an OAID before its ad switch; the empty answer ends that wait at once,
            // so the switch answers within the splash's 8 s and its ad shows.
            AdsBackend.await("the first splash ad", () -> ad(splash) != null);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void coldStartShowsTheSingleSplashThenTheDoubleSplashThenTheMainScreen() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_splash_single", "ad_splash_double")) {
            // A later start: consent given before, the ads layer ready in this process.
            consentGivenEarlier();
            AdsBackend.startAdsAsTheApp();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertNull(ShadowDialog.getLatestDialog());

            closeAdOn(splash);
            assertNull(shadowOf(app).getNextStartedActivity());
            closeAdOn(splash);

            opened(MainActivity.class);
            assertTrue(splash.isFinishing());
        }
    }

    /** A later start with the main screen up and no ad on it, then home, then the app again. */
    private ActivityController<MainActivity> mainBackInTheForeground() {
        consentGivenEarlier();
        AdsBackend.startAdsAsTheApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AdsBackend.idleFor(1_000);
        assertNull(shadowOf(app).getNextStartedActivity());

        main.pause().stop();
        main.restart().resume();
        return main;
    }

    @Test
    public void backInTheForegroundTheHotSplashShowsItsTwoAdsThenGoesBack() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_splash_hot_start", "ad_splash_host_two")) {
            ActivityController<MainActivity> main = mainBackInTheForeground();
            Intent hot = shadowOf(app).peekNextStartedActivity();
            assertTrue(hot.getBooleanExtra(SplashActivity.EXTRA_HOT_START, false));
            main.pause();
            SplashActivity splash = opened(SplashActivity.class).get();
            main.stop();
            assertNull(ShadowDialog.getLatestDialog());

            // The first hot splash stays at most 8 s; then the second one shows until closed.
            AdsBackend.await("the hot splash", () -> ad(splash) != null);
            View first = ad(splash);
            AdsBackend.idleFor(8_000);
            AdsBackend.await("the second hot splash", () -> ad(splash) != null && ad(splash) != first);
            assertNull(shadowOf(app).getNextStartedActivity());
            closeAdOn(splash);

            opened(MainActivity.class);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void anAdErrorAfterTheHotSplashIsUpStillLeavesTheSplash() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_splash_hot_start", "ad_splash_host_two")) {
            mainBackInTheForeground();
            Intent hot = shadowOf(app).getNextStartedActivity();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
            // Ads go off as the first hot splash comes up on its render, so its show reports an error.
            ViewGroup container = splash.findViewById(R.id.fl_splash_container);
            container.addView(new View(splash) {
                @Override
                protected void onVisibilityChanged(View changed, int visibility) {
                    if (changed == container && visibility == View.VISIBLE) {
                        GroMoreSdk.setAdsEnabled(false);
                    }
                }
            });
            AdsBackend.idleFor(9_000);

            opened(MainActivity.class);
            assertTrue(splash.isFinishing());
        }
    }
}
