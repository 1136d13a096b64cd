package com.fenrizo.click;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrizo.ads.gromore.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app in its host, Robolectric, doing the host's part only: the application comes from the manifest,
 * the device has an ANDROID_ID and a validated Wi-Fi network, the launcher activity starts as a launcher starts it,
 * activities the app starts are started and finished ones closed in a device's order, and the main looper runs
 * second by second, in step with real time. After each second it prints the resumed activity with the
 * texts on screen and writes target/launch/&lt;second&gt;.png. -Dlaunch.seconds (default 12) sets the run time,
 * -Dlaunch.click="同意,..." names texts a person taps when they are on screen.
 * Run: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        device(app);
        start(main);
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("launch.click", "").split(",")));
        new java.io.File("target/launch").mkdirs();
        for (int second = 1; second <= Integer.getInteger("launch.seconds", 12); second++) {
            Thread.sleep(1000); // the app's own threads (network) run in real time meanwhile
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                // As on a device: the finished screen pauses, the one below comes back, then the finished one closes.
                ActivityController<? extends Activity> finished = stack.pop().pause();
                if (!stack.isEmpty()) {
                    stack.peek().start().resume();
                }
                finished.stop().destroy();
            }
            if (stack.isEmpty()) {
                System.out.println("[" + second + "s] the app has closed");
                return;
            }
            Activity top = stack.peek().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
            List<TextView> texts = new ArrayList<>();
            collect(top.getWindow().getDecorView(), texts);
            if (screen != top.getWindow().getDecorView()) {
                collect(screen, texts);
            }
            StringBuilder line = new StringBuilder("[" + second + "s] " + top.getClass().getSimpleName()
                    + (screen == top.getWindow().getDecorView() ? "" : " + " + dialog.getClass().getSimpleName()) + ":");
            for (TextView text : texts) {
                line.append(" | ").append(text.getText());
            }
            System.out.println(line);
            shot(top.getWindow().getDecorView(), screen, "target/launch/" + second + ".png");
            for (TextView text : texts) {
                if (taps.remove(text.getText().toString())) {
                    System.out.println("[" + second + "s] tap \"" + text.getText() + "\"");
                    text.performClick();
                    break;
                }
            }
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (!stack.isEmpty()) {
            // The screen below stops once the new one is up; a finished one also closes.
            if (stack.peek().get().isFinishing()) {
                stack.pop().stop().destroy();
            } else {
                stack.peek().stop();
            }
        }
        stack.push(controller);
        System.out.println("start " + type.getSimpleName());
    }

    /** What a device has and Robolectric's lacks: an ANDROID_ID and a validated Wi-Fi network with internet. */
    private static void device(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2f0c1e9a3b7c48");
        BackendTestBase.network(app, true, false);
    }

    private static void collect(View view, List<TextView> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void shot(View window, View over, String path) throws Exception {
        if (window.getWidth() == 0 || window.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (over != window && over.getWidth() > 0) {
            canvas.translate((window.getWidth() - over.getWidth()) / 2f, (window.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
