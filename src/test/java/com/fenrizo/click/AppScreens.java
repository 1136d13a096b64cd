package com.fenrizo.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrizo.ads.AdsBackend;
import com.fenrizo.ads.RecordingCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What a person sees and taps on the app's screens, for the app tests (J1-J6, J12, J13). */
public final class AppScreens {
    private AppScreens() {
    }

    /** Consent given on an earlier start: SplashActivity then skips the dialog. */
    public static void consentGivenEarlier() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_agreed", true).commit();
    }

    /** The next screen the app started, which must be of the given type, opened as the system opens it. */
    public static <T extends Activity> ActivityController<T> opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        AdsBackend.idleFor(100);
        return screen;
    }

    /** The text of the view with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stand-in ad (its "AD" block) on the activity's window, or null. */
    public static View ad(Activity activity) {
        return RecordingCallback.ad(activity.getWindow().getDecorView());
    }

    /** Waits for an ad on the activity's window, then taps its close control "关闭". */
    public static void closeAdOn(Activity activity) {
        AdsBackend.await("an ad on " + activity.getClass().getSimpleName(), () -> ad(activity) != null);
        RecordingCallback.tap(ad(activity), "关闭");
        AdsBackend.idleFor(100);
    }

    /** Taps the bottom tab bar's tab at index (0 连点器, 1 任务, 2 我的). */
    public static void tapTab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(index).performClick();
        AdsBackend.idleFor(100);
    }

    public static boolean secure(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }
}
