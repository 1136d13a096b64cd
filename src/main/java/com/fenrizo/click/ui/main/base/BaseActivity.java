/*
 * Base for the app's activities. It sets up edge-to-edge drawing with dark system bar icons and a
 * secure window, and it runs full-screen transition ads at two moments. An entry ad is posted
 * after onPostCreate. A return ad is posted after onRestart, but only if this activity launched
 * another one through its startActivity overrides. Each ad goes through showTransitionAd, which
 * takes a process-wide slot so that only one such ad runs across all instances, maps the scene to
 * an ad key, and ends in completeTransitionAd when the ad closes, is skipped or fails. onDestroy
 * tears down any ad in progress and frees the slot.
 */
package com.fenrizo.click.ui.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.ads.security.SecureBaseActivity;

public abstract class BaseActivity extends SecureBaseActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Guards sTransitionAdShowing. Both are static, so the slot is shared by every BaseActivity in
     * the process rather than kept per instance.
     */
    private static final Object TRANSITION_AD_LOCK = new Object();
    /**
     * True while some instance holds the transition ad slot. It is set only in
     * tryAcquireTransitionAdSlot and cleared only by the owning instance in
     * releaseTransitionAdSlot.
     */
    private static boolean sTransitionAdShowing = false;

    private AdHandle fullScreenAdHandle;
    /**
     * Set only after an entry ad has actually started, so a failed attempt (slot busy, activity
     * finishing) leaves it false.
     */
    private boolean hasShownEntryAd = false;
    /**
     * The request this instance is running. Callbacks whose request does not match it are ignored,
     * and while it is set, launches are not counted toward a return ad.
     */
    private TransitionAdRequest activeTransitionAdRequest;
    /**
     * Set in onRestart and consumed in onResume, giving one return ad attempt per restart.
     */
    private boolean pendingReturnAd = false;
    /**
     * Records that this activity started another activity itself, so coming back from it may earn
     * a return ad. It is reset on every onRestart.
     */
    private boolean startedBusinessActivityForReturnAd = false;
    /**
     * True only in the instance that acquired the static slot, so releaseTransitionAdSlot called
     * in another instance cannot free it.
     */
    private boolean transitionAdSlotOwned = false;
    /**
     * Stops completeTransitionAd from running twice for one request, for example when both
     * onSkipped and onClosed fire.
     */
    private boolean transitionAdFinalized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全面屏适配：内容延伸到状态栏下方
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // 默认使用深色状态栏图标
        setSystemBarLightMode(true);

        addSecureFlag();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate and onStart, so overrides of shouldShowAd can rely on
        // fields set there.
        scheduleEntryTransitionAdIfNeeded();
    }

    /**
     * FLAG_SECURE keeps the window content out of screenshots and non-secure displays. Both
     * onCreate and onResume call through here, so a subclass override controls both.
     */
    protected void addSecureFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so this value is ready when
        // scheduleReturnTransitionAdIfNeeded reads it. Clearing the launch flag means one launched
        // activity earns at most one return ad. A restart without a counted launch, such as coming
        // back from the home screen, finds the flag false.
        pendingReturnAd = shouldShowReturnAd() && startedBusinessActivityForReturnAd;
        startedBusinessActivityForReturnAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        addSecureFlag();
        scheduleReturnTransitionAdIfNeeded();
    }

    /**
     * 对需要与状态栏重叠显示的子 View 应用顶部外边距（系统栏高度）。
     */
    protected void applyStatusBarInsets(View targetView) {
        if (targetView == null) {
            return;
        }
        // The listener runs on every insets dispatch and replaces any topMargin from the layout
        // rather than adding to it. The cast requires margin-capable layout params, otherwise it
        // throws ClassCastException.
        ViewCompat.setOnApplyWindowInsetsListener(targetView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.topMargin = systemBars.top;
            v.setLayoutParams(params);
            return insets; // 将 insets 继续向下传递
        });
    }

    /**
     * 按 Activity 类启动页面的便捷方法。
     */
    protected void startActivity(Class<?> clazz) {
        // Goes through the startActivity(Intent) override, so class-based launches also count
        // toward the return ad.
        startActivity(new Intent(BaseActivity.this, clazz));
    }

    protected void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(BaseActivity.this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // All four start overrides mark the launch. startActivityForResult counts too, so coming
        // back with a result can also trigger a return ad.
        markBusinessActivityStartedForReturnAd();
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        markBusinessActivityStartedForReturnAd();
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        markBusinessActivityStartedForReturnAd();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        markBusinessActivityStartedForReturnAd();
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 设置系统状态栏和导航栏的图标颜色模式。
     *
     * @param lightMode true 表示使用深色图标（浅色背景），false 表示使用浅色图标（深色背景）
     */
    protected void setSystemBarLightMode(boolean lightMode) {
        WindowInsetsControllerCompat insetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (insetsController != null) {
            // 状态栏图标颜色
            insetsController.setAppearanceLightStatusBars(lightMode);
            // 导航栏图标颜色
            insetsController.setAppearanceLightNavigationBars(lightMode);
        }
    }

    protected final boolean showTransitionAd(String scene) {
        return showTransitionAd(scene, null);
    }

    /**
     * Returns false without side effects when the activity is finishing or destroyed, or when any
     * instance already holds the slot. On false, onComplete never runs. On true, it runs once the
     * ad closes, is skipped or errors, unless the activity is destroyed first.
     */
    protected final boolean showTransitionAd(String scene, Runnable onComplete) {
        if (!canShowTransitionAd()) {
            return false;
        }
        if (!tryAcquireTransitionAdSlot()) {
            return false;
        }

        startTransitionAd(new TransitionAdRequest(scene, onComplete));
        return true;
    }

    private void startTransitionAd(TransitionAdRequest request) {
        // State is set before show is called, because callbacks can fire inside it and
        // completeTransitionAd compares against activeTransitionAdRequest.
        transitionAdSlotOwned = true;
        transitionAdFinalized = false;
        activeTransitionAdRequest = request;
        // A scene with no mapping, such as MainActivity_return, yields a null key, which is passed
        // to show unchanged.
        String adKey = resolveTransitionAdKey(request.scene);
        AdHandle handle = AdSdk.manager().show(this, AdScene.fullScreen(null), adKey, new AdCallback() {
            @Override
            public void onShown() {
                Log.d(TAG, "Transition ad shown: " + request.scene);
            }

            @Override
            public void onClosed() {
                completeTransitionAd(request);
            }

            @Override
            public void onSkipped() {
                completeTransitionAd(request);
            }

            @Override
            public void onError(AdError error) {
                // A null error is logged as code -1 with message unknown. Every outcome still
                // completes the request.
                int code = error != null ? error.getCode() : -1;
                String message = error != null ? error.getMessage() : "unknown";
                Log.d(TAG, "Transition ad error: scene=" + request.scene + ", code=" + code + ", message=" + message);
                completeTransitionAd(request);
            }
        });
        // A callback fired inside show() has already completed the request; its handle is
        // destroyed here rather than kept for the next ad to overwrite.
        if (activeTransitionAdRequest == request) {
            fullScreenAdHandle = handle;
        } else if (handle != null) {
            handle.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the static slot if this instance holds it. Because the active request is cleared,
        // a pending onComplete is never run after this.
        destroyFullScreenAdOnly();
        super.onDestroy();
    }

    private void scheduleEntryTransitionAdIfNeeded() {
        // Checked before posting and again inside the runnable, since the activity may finish or
        // another ad may take the slot before the post runs.
        if (hasShownEntryAd || !shouldShowAd()) {
            return;
        }

        View decorView = getWindow() != null ? getWindow().getDecorView() : null;
        if (decorView == null) {
            return;
        }

        decorView.post(() -> {
            if (hasShownEntryAd || !shouldShowAd() || !canShowTransitionAd()) {
                return;
            }
            if (showTransitionAd(buildEntryAdScene())) {
                // Set only when the ad started. This method runs only from onPostCreate, so a busy
                // slot means no second try.
                hasShownEntryAd = true;
            }
        });
    }

    private void scheduleReturnTransitionAdIfNeeded() {
        if (!pendingReturnAd || !shouldShowReturnAd()) {
            return;
        }
        // Cleared before posting, so a post that finds the activity finishing or the slot taken
        // drops the return ad instead of retrying on the next resume.
        pendingReturnAd = false;

        View decorView = getWindow() != null ? getWindow().getDecorView() : null;
        if (decorView == null) {
            return;
        }

        decorView.post(() -> {
            if (!shouldShowReturnAd() || !canShowTransitionAd()) {
                return;
            }
            showTransitionAd(buildReturnAdScene());
        });
    }

    /**
     * The scene is the runtime subclass's simple name plus a suffix. For example, ClickerActivity
     * gives ClickerActivity_enter, which resolveTransitionAdKey maps to ad_half_clicker_enter.
     */
    private String buildEntryAdScene() {
        return getClass().getSimpleName() + "_enter";
    }

    private String buildReturnAdScene() {
        return getClass().getSimpleName() + "_return";
    }

    private String resolveTransitionAdKey(String scene) {
        if (scene == null || scene.isEmpty()) {
            return null;
        }
        // Checked before the switch, so every caller-supplied scene with this prefix, whatever
        // follows it, shares one key.
        if (scene.startsWith("main_fragment_switch_")) {
            return "ad_half_home_tab_one";
        }
        switch (scene) {
            case "MainActivity_enter":
                return "ad_half_main_enter";
            case "ClickerActivity_enter":
                return "ad_half_clicker_enter";
            case "ClickerActivity_return":
                return "ad_half_clicker_return";
            case "ParameterSettingsActivity_enter":
                return "ad_half_parameter_settings_enter";
            case "ParameterSettingsActivity_return":
                return "ad_half_parameter_settings_return";
            case "EditTaskActivity_enter":
                return "ad_half_edit_task_enter";
            case "ScreenRecorderActivity_enter":
                return "ad_half_recorder_enter";
            case "ScreenRecorderActivity_return":
                return "ad_half_recorder_return";
            default:
                return null;
        }
    }

    private boolean canShowTransitionAd() {
        return !isFinishing() && !isDestroyed();
    }

    private void markBusinessActivityStartedForReturnAd() {
        // A launch made while any instance holds the slot, or while this instance has an active
        // request, is not counted, so activities opened during an ad do not set up a return ad.
        if (!sTransitionAdShowing && activeTransitionAdRequest == null) {
            startedBusinessActivityForReturnAd = true;
        }
    }

    private void completeTransitionAd(TransitionAdRequest request) {
        // Ignores duplicate terminal callbacks and callbacks for a request that is no longer
        // active, such as a late onClosed after onDestroy has torn the ad down.
        if (transitionAdFinalized || activeTransitionAdRequest != request) {
            return;
        }

        transitionAdFinalized = true;
        Log.d(TAG, "Transition ad complete: " + request.scene);
        destroyFullScreenAdOnly();
        // runOnUiThread runs onComplete at once on the main thread, or posts it when the callback
        // arrives on another thread.
        if (request.onComplete != null && !isDestroyed()) {
            runOnUiThread(request.onComplete);
        }
    }

    private void destroyFullScreenAdOnly() {
        if (fullScreenAdHandle != null) {
            fullScreenAdHandle.destroy();
            fullScreenAdHandle = null;
        }
        activeTransitionAdRequest = null;
        releaseTransitionAdSlot();
    }

    /**
     * Test-and-set under the static lock, so two activities racing to show get exactly one true.
     */
    private boolean tryAcquireTransitionAdSlot() {
        synchronized (TRANSITION_AD_LOCK) {
            if (sTransitionAdShowing) {
                return false;
            }
            sTransitionAdShowing = true;
            return true;
        }
    }

    private void releaseTransitionAdSlot() {
        synchronized (TRANSITION_AD_LOCK) {
            // An instance that never acquired the slot leaves it alone. If A is showing an ad and
            // B is destroyed, B's call changes nothing.
            if (!transitionAdSlotOwned) {
                return;
            }
            transitionAdSlotOwned = false;
            sTransitionAdShowing = false;
        }
    }

    /**
     * Override to return false to suppress the entry ad. Return ads depend only on
     * shouldShowReturnAd.
     */
    protected boolean shouldShowAd() {
        return true;
    }

    /**
     * Read in onRestart, in onResume and again when the posted return ad runs, so a change takes
     * effect at any of these points.
     */
    protected boolean shouldShowReturnAd() {
        return true;
    }

    /**
     * Matched by identity, not by scene, so two requests for the same scene stay distinct.
     */
    private static final class TransitionAdRequest {
        private final String scene;
        private final Runnable onComplete;

        private TransitionAdRequest(String scene, Runnable onComplete) {
            this.scene = scene;
            this.onComplete = onComplete;
        }
    }
}
