/*
 * Decides when to prompt for ad feedback and shows the prompt. Each trigger call counts one ad
 * event. When the count reaches the configured interval, an event is stored as pending, and show
 * later puts a dialog on the given Activity or the last tracked one. All state is static. The
 * *OnMain entry points run their work directly when already on the main looper, and post it to
 * mainHandler otherwise. A null or disabled config clears the count, the pending event and the
 * dialog.
 */
package feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrizo.ads.AdFeedbackConfig;
import com.fenrizo.ads.AdFeedbackEvent;
import com.fenrizo.ads.AdType;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告反馈投诉弹窗调度器：按广告展示次数计数，命中触发间隔后在可用的 Activity 上弹出反馈弹窗。
 */
public abstract class FeedbackManager {

    /**
     * Also carries the 300 ms delayed show posted by trigger.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdFeedbackConfig config;
    /**
     * Counts ad events since the last prompt or reset; counting pauses while a prompt is pending
     * or showing.
     */
    public static int triggerCount = 0;
    public static boolean initialized = false;
    /**
     * Held weakly so a finished Activity can still be collected; findActivity falls back to it.
     */
    public static WeakReference<Activity> lastActivity = new WeakReference<>(null);

    /** 是否已命中触发次数，等待可见 Activity 承接弹窗。 */
    public static boolean pending = false;
    /** 与 {@link #pending} 配套：最近一次命中的广告事件快照。 */
    public static AdFeedbackEvent pendingEvent;
    /** 当前的反馈弹窗。 */
    public static Dialog dialog;
    /** 当前是否有反馈弹窗正在显示，弹窗关闭时重置为 false。 */
    public static boolean showing = false;

    // ===== 配置 =====

    public static void init(Context context, AdFeedbackConfig setting) {
        // Lifecycle callbacks are registered at most once, and only when the application context
        // is an Application; the config is applied on every call.
        if (context != null && !initialized) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                initialized = true;
                ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityTracker());
            }
        }
        applyConfigOnMain(setting);
    }

    public static void applyConfigOnMain(final AdFeedbackConfig setting) {
        Runnable task = () -> applyConfig(setting);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void triggerOnMain(Activity activity, AdType adType, String adKey, boolean waitForClose) {
        Runnable task = () -> trigger(activity, adType, adKey, waitForClose);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void showOnMain(Activity activity) {
        Runnable task = () -> show(activity);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void applyConfig(AdFeedbackConfig setting) {
        config = setting;
        // Turning the feature off clears the count, drops any pending prompt, and closes or
        // forgets the current dialog.
        if (setting == null || !setting.isEnabled()) {
            triggerCount = 0;
            pending = false;
            pendingEvent = null;
            Dialog cur = dialog;
            if (cur == null) {
                showing = false;
            } else if (cur.isShowing()) {
                cur.dismiss();
            } else {
                dialog = null;
                showing = false;
            }
        }
    }

    public static void show(Activity activity) {
        AdFeedbackConfig cfg = config;
        // Shows nothing unless the feature is enabled, a prompt is pending and no dialog is up.
        if (cfg == null || !cfg.isEnabled() || !pending || showing) return;

        Activity target = findActivity(activity, cfg);
        if (target == null) return;

        final AdFeedbackEvent event = pendingEvent;
        if (event == null) {
            // A pending flag with no event is cleared instead of showing an empty prompt.
            pending = false;
            return;
        }
        AtomicBoolean handled = new AtomicBoolean(false);
        Dialog newDialog = createDialog(target, event, new FeedbackDialogActions(handled, target, event), cfg);
        dialog = newDialog;
        showing = true;
        pending = false;
        pendingEvent = null;
        newDialog.setOnDismissListener(d -> {
            // Only clears dialog while it is still this one, so an older dialog's dismissal cannot
            // clear a newer one.
            if (dialog == newDialog) {
                dialog = null;
            }
            showing = false;
        });
        try {
            newDialog.show();
        } catch (RuntimeException ignored) {
            if (dialog == newDialog) {
                dialog = null;
            }
            showing = false;
            pending = true;
            pendingEvent = event;
        }
    }

    public static void resetCountOnMain() {
        Runnable task = () -> {
            triggerCount = 0;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void trigger(Activity activity, AdType type, String adKey, boolean waitForClose) {
        AdFeedbackConfig cfg = config;
        if (cfg == null || !cfg.isEnabled()) return;

        // Example with interval 3: the first two calls raise the count to 1 and 2. The third
        // reaches 3, resets the count to 0 and stores a pending event whose two count fields both
        // hold 3. An interval of 0 or less fires on the first call.
        if (!pending && !showing) {
            triggerCount++;
            int threshold = cfg.getTriggerInterval();
            if (triggerCount >= threshold) {
                triggerCount = 0;
                pending = true;
                pendingEvent = new AdFeedbackEvent(type, adKey, threshold, threshold,
                        System.currentTimeMillis());
            }
            // When waitForClose is true nothing is scheduled, and the prompt waits for an explicit
            // show call.
            if (pending && !waitForClose) {
                // The delayed show uses the Activity passed to trigger, and findActivity falls
                // back to the last tracked one.
                mainHandler.postDelayed(() -> show(activity), 300);
            }
        } else if (!waitForClose) {
            // While a prompt is pending or showing, the count stays put and only a show is
            // retried; show returns early if a dialog is already up.
            mainHandler.postDelayed(() -> show(activity), 300);
        }
    }

    // ===== 工具方法 =====

    public static Dialog createDialog(
            Activity activity,
            AdFeedbackEvent event,
            FeedbackDialogActions actions,
            AdFeedbackConfig cfg) {
        AdFeedbackConfig.DialogFactory factory = cfg.getDialogFactory();
        // A custom factory wins when it returns a dialog; a null result falls back to the built-in
        // AlertDialog.
        if (factory != null) {
            Dialog custom = factory.createDialog(activity, event, actions);
            if (custom != null) {
                return custom;
            }
        }
        // 按钮监听在显示后替换，点击不会自动关闭弹窗，交由 complain()/dismiss() 处理。
        AlertDialog newDialog = new AlertDialog.Builder(activity)
                .setTitle(cfg.getTitle())
                .setMessage(cfg.getMessage())
                .setPositiveButton(cfg.getComplaintText(), null)
                .setNegativeButton(cfg.getCancelText(), null)
                .create();
        // AlertDialog buttons exist only once the dialog is shown, which is why the listeners are
        // attached here.
        newDialog.setOnShowListener(dialog -> {
            newDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> actions.complain());
            newDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> actions.dismiss());
        });
        return newDialog;
    }

    /**
     * Returns the given Activity if it is neither finishing nor destroyed and passes the config's
     * filter. Otherwise it applies the same tests to the last tracked Activity, and failing both
     * returns null. A null cfg means no filter.
     */
    public static Activity findActivity(Activity activity, AdFeedbackConfig cfg) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AdFeedbackConfig.ActivityFilter filter = cfg != null ? cfg.getActivityFilter() : null;
            if (filter == null || filter.shouldShow(activity)) {
                return activity;
            }
        }
        activity = lastActivity.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AdFeedbackConfig.ActivityFilter filter = cfg != null ? cfg.getActivityFilter() : null;
            if (filter == null || filter.shouldShow(activity)) {
                return activity;
            }
        }
        return null;
    }
}
