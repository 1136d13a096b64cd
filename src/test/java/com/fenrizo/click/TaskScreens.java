package com.fenrizo.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrizo.click.clicker.ClickerAccessibilityService;
import com.fenrizo.click.ui.main.activity.EditTaskActivity;
import com.fenrizo.click.ui.main.activity.MainActivity;
import com.fenrizo.click.ui.main.adapter.EditTaskStepType;
import com.fenrizo.click.ui.main.fragment.TaskFragment;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * What a person does on the task screens, for the task tests: the main screen on its 任务 tab, taps on
 * real views, the screens the app starts, its dialogs and the windows drawn over other apps.
 */
public final class TaskScreens {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ActivityController<MainActivity> main;

    /** Opens the main screen and taps the 任务 tab. Storage is ready as after consent on an earlier start. */
    public TaskScreens() {
        MMKV.initialize(app);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ((ViewGroup) main.get().findViewById(R.id.bottom_tab)).getChildAt(1).performClick();
        idle();
    }

    /** The task list (TaskFragment's view). */
    public View list() {
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no TaskFragment on the main screen");
    }

    /** The row of the named task, or null when it is not listed. */
    public View row(String name) {
        RecyclerView rows = laidOut(list(), R.id.rv_tasks);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(text(row, R.id.tv_task_name))) {
                return row;
            }
        }
        return null;
    }

    /** The list with this id, laid out on a 1080 x 1920 screen so that its rows are attached. */
    public static RecyclerView laidOut(View root, int id) {
        RecyclerView rows = root.findViewById(id);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** Turns the clicker's accessibility service on in the system settings. */
    public void enableAccessibility(boolean enabled) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                enabled ? new ComponentName(app, ClickerAccessibilityService.class).flattenToString() : "");
    }

    /** The next screen the app started, which must be of the given type; the main screen goes behind it. */
    public <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        idle();
        return screen;
    }

    /** Closes a finished screen and comes back to the list. */
    public void back(ActivityController<? extends Activity> screen) {
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        main.restart().resume();
        idle();
    }

    /**
     * 新建连点, then in the editor: the name, 添加流程 with each given kind (after the two default steps
     * 单击 and 滑动), 完成. Returns the task id.
     */
    public String createClickerTask(String name, EditTaskStepType... added) {
        tap(list(), R.id.layout_create_clicker);
        ActivityController<EditTaskActivity> editor = next(EditTaskActivity.class);
        String taskId = editor.getIntent().getStringExtra("extra_task_id");
        View screen = screen(editor.get());
        ((EditText) screen.findViewById(R.id.et_task_name)).setText(name);
        for (EditTaskStepType type : added) {
            tap(screen, R.id.layout_add_step);
            pick(type.getLabel());
        }
        tap(screen, R.id.tv_edit_task_done);
        back(editor);
        return taskId;
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void tap(View root, int id) {
        View view = root.findViewById(id);
        String name = root.getResources().getResourceEntryName(id);
        assertNotNull("no view " + name, view);
        assertTrue(name + " is not on screen", view.isShown());
        assertTrue(name + " does not react", view.performClick());
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog on screen. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog on screen", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Taps the item with the given text in the list dialog on screen. */
    public static void pick(String item) {
        ListView items = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                idle();
                return;
            }
        }
        fail("no item " + item);
    }

    /** The windows drawn over other apps (and the app's own windows). */
    public static List<View> windows() {
        WindowManager windowManager = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The window holding the view with this id. */
    public static View window(int id) {
        for (View window : windows()) {
            if (window.findViewById(id) != null) {
                return window;
            }
        }
        throw new AssertionError("no window with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /** A finger put down at (x, y) of the view, moved by (dx, dy) and lifted after the given time. */
    public static void touch(View view, float x, float y, float dx, float dy, long millis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis / 2, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /**
     * Checks one stroke of a gesture: where it starts and ends (within 1.5 px), when it starts and how
     * long the finger is down.
     */
    public static void assertStroke(GestureDescription gesture, int index, float x0, float y0, float x1, float y1,
                             long start, long duration) {
        GestureDescription.StrokeDescription stroke = gesture.getStroke(index);
        float[] points = stroke.getPath().approximate(0.5f);
        assertTrue("empty stroke", points.length >= 3);
        float[] ends = {points[1], points[2], points[points.length - 2], points[points.length - 1]};
        float[] expected = {x0, y0, x1, y1};
        for (int i = 0; i < 4; i++) {
            assertEquals("stroke " + index + " point " + i, expected[i], ends[i], 1.5f);
        }
        assertEquals(start, stroke.getStartTime());
        assertEquals(duration, stroke.getDuration());
    }
}
