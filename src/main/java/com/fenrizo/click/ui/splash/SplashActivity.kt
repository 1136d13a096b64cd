/*
 * Runs the launch screen: it gates on privacy consent, animates a progress bar, then runs one of
 * two splash-ad chains before opening MainActivity. On a cold start it waits for GroMoreSdk,
 * preloads one splash and shows it once rendered, preloads a second splash while the first is on
 * screen, and shows that second one after the first closes. On a hot start (EXTRA_HOT_START) it
 * polls AdSdk every 200 ms, then shows two ads in turn through AdSdk.manager().show. SDK callbacks
 * are moved to the main thread with runOnUiThread and timers run on mainHandler, so the flags are
 * only changed on the main thread. Every timeout and failure goes to proceedWithoutAd. Every path
 * ends in navigateNext, which the navigationTriggered flag makes run once.
 */
package com.fenrizo.click.ui.splash

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.OneShotPreDrawListener
import com.fenrizo.ads.AdCallback
import com.fenrizo.ads.AdError
import com.fenrizo.ads.AdHandle
import com.fenrizo.ads.AdScene
import com.fenrizo.ads.AdSdk
import com.fenrizo.ads.gromore.GroMoreSdk
import com.fenrizo.ads.gromore.GroMoreSplashListener
import com.fenrizo.click.MainApplication
import com.fenrizo.click.R
import com.fenrizo.click.dialog.PrivacyDialog
import com.fenrizo.click.ui.main.activity.AgreementActivity
import com.fenrizo.click.ui.main.activity.MainActivity
import com.fenrizo.click.ui.main.base.BaseActivity
import com.fenrizo.click.ui.main.base.Const
import kotlin.math.min

/**
 * 热启动开屏流程：
 *
 * 启动流程：进度条 -> 第一次单开屏。
 *
 * 热启动流程：
 * 前台回来 -> 第一次双开屏 -> 渲染完成才显示
 * -> 第一次双开屏关闭/展示超时 -> 第二次双开屏
 * -> 第二次双开屏关闭/失败 -> MainActivity
 *
 * 热启动第一次开屏显示 8 秒后仍未 close，则主动销毁并进入第二次双开屏。
 */
class SplashActivity : BaseActivity() {

    private val TAG = "GroMoreSplash"

    companion object {
        /**
         * Intent extra read in onCreate; when true, startStartupSequence takes the hot chain
         * instead of the cold GroMoreSdk chain.
         */
        const val EXTRA_HOT_START = "extra_hot_start"
    }

    /**
     * 第一屏超过该时间仍未加载完成时强制进入主页面
     */
    private val STARTUP_TIMEOUT_MS = 8_000L
    /**
     * Used twice: as the startup timeout on a hot start, and as the display cap of the first hot
     * ad in showHotSplashUi.
     */
    private val HOT_SPLASH_TIMEOUT_MS = 8_000L
    /**
     * Polling period of loadHotSplashAdWhenReady while AdSdk or its config is not ready yet.
     */
    private val AD_READY_CHECK_INTERVAL_MS = 200L

    /**
     * 双开屏第二屏准备阶段的最大等待时间。
     * 如果第二开屏迟迟没有渲染完成，就直接进入主页面。
     */
    private val SECOND_SPLASH_TIMEOUT_MS = 6_000L

    /**
     * With nextFakeProgress, 30 ticks of 120 ms (about 3.6 s) take the bar from 0 to the 92 cap.
     */
    private val PROGRESS_TICK_MS = 120L

    /**
     * 广告 SDK 未完成加载时，进度条最多走到这里，防止提前到 100%
     */
    private val MAX_FAKE_PROGRESS = 92

    /**
     * 第一开屏阶段。
     */
    private val SPLASH_STAGE_FIRST = 1

    /**
     * 第二开屏阶段。
     */
    private val SPLASH_STAGE_SECOND = 2

    /**
     * Every runnable here is posted on the main looper, so the state fields below are only touched
     * on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val SPLASH_STAGE_NONE = 0

    private var privacyDialog: PrivacyDialog? = null
    private var loadingRoot: View? = null
    private var progressBar: ProgressBar? = null
    private var splashContainer: FrameLayout? = null

    /**
     * Cold-start handles come from GroMoreSdk.preloadSplashAd and hot-start handles from
     * AdSdk.manager().show; destroyAllSplashAds releases all four.
     */
    private var firstSplashAd: GroMoreSdk.SplashHandle? = null
    private var secondSplashAd: GroMoreSdk.SplashHandle? = null
    private var firstHotSplashAd: AdHandle? = null
    private var secondHotSplashAd: AdHandle? = null
    private var isHotStart = false

    /**
     * Makes startStartupSequence run once per instance, even if both checkStatus and the dialog's
     * onAgree reach it.
     */
    private var startupStarted = false

    /**
     * 是否仍然允许加载开屏广告。
     * 进入主页面或放弃广告时置为 false，避免异步加载的广告继续显示。
     */
    private var canLoadSplash = false

    /**
     * 是否已经离开 Splash。
     */
    private var navigationTriggered = false
    /**
     * True while an ad is on screen; it stops the fake progress loop and makes proceedWithoutAd a
     * no-op, so timers cannot cut off a displayed ad.
     */
    private var splashVisible = false
    /**
     * Set while a pre-draw listener from showSplashAfterContainerLayout is waiting, so a second
     * show request cannot add a second listener.
     */
    private var splashShowPending = false
    private var currentProgress = 0

    /**
     * True while the first ad has ended and the second has not shown yet; the second-splash
     * timeout and the cold onRendered/onError handlers act only while it is set.
     */
    private var waitingSecondSplashToShow = false
    /**
     * Hot stage whose request is in flight; callbacks tagged with any other stage are dropped in
     * showHotSplashUi and handleHotSplashFailure.
     */
    private var activeHotSplashStage = SPLASH_STAGE_NONE
    /**
     * Stage currently displayed, or SPLASH_STAGE_NONE between ads; the finish and failure handlers
     * compare against it.
     */
    private var currentSplashStage = SPLASH_STAGE_NONE

    private val fakeProgressRunnable = object : Runnable {
        override fun run() {
            // Returning here without reposting is what ends the loop once an ad shows or
            // navigation starts.
            if (navigationTriggered || splashVisible || progressBar == null) return

            if (currentProgress < MAX_FAKE_PROGRESS) {
                currentProgress = nextFakeProgress(currentProgress)
                progressBar?.progress = currentProgress
            }

            // Reposts even after reaching the cap, so the loop keeps running until
            // stopFakeProgress or the guard above stops it.
            mainHandler.postDelayed(this, PROGRESS_TICK_MS)
        }
    }

    private val startupTimeoutRunnable = Runnable {
        // Fires after 8 s if no ad has shown; proceedWithoutAd ignores it when splashVisible is
        // already true.
        proceedWithoutAd()
    }

    private val secondSplashTimeoutRunnable = Runnable {
        // Acts only while still waiting for the second ad; once it shows, the flag is cleared and
        // this callback is removed.
        if (waitingSecondSplashToShow && !navigationTriggered && !splashVisible) {
            Log.d(TAG, "second splash timeout")
            proceedWithoutAd()
        }
    }

    // 热启第一次开屏最多展示 8 秒。即使 SDK 没有及时回调 close/show，也主动关闭并进入第二次热启开屏。
    private val hotSplashTimeoutRunnable = Runnable {
        if (isHotStart && !navigationTriggered && splashVisible) {
            Log.w(TAG, "hot first splash display timeout")
            // The stage check that stops a repeat finish lives inside finishFirstHotSplash.
            splashVisible = false
            finishFirstHotSplash()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before checkStatus, because startStartupSequence picks the chain and the timeout
        // from it.
        isHotStart = intent.getBooleanExtra(EXTRA_HOT_START, false)

        setContentView(R.layout.activity_initial)
        bindViews()
        checkStatus()
    }

    private fun bindViews() {
        loadingRoot = findViewById(R.id.layout_loading)
        splashContainer = findViewById(R.id.fl_splash_container)
        progressBar = findViewById<ProgressBar>(R.id.pb_initial)?.apply {
            progress = 0
        }
    }

    private fun checkStatus() {
        // Without stored consent, nothing loads until the dialog's onAgree calls
        // startStartupSequence.
        if (!isPrivacyAgreed()) {
            showPrivacyDialog()
        } else {
            startStartupSequence()
        }
    }

    private fun isPrivacyAgreed(): Boolean {
        return getPrefs().getBoolean(Const.PRIVACY_AGREED, false)
    }

    private fun getPrefs(): SharedPreferences {
        return getSharedPreferences(Const.PREF_NAME, Context.MODE_PRIVATE)
    }

    private fun startStartupSequence() {
        if (startupStarted) return

        startupStarted = true
        navigationTriggered = false
        splashVisible = false
        // Resets the flags so the sequence always starts from no ad, no wait and loading allowed.
        secondSplashReady = false
        secondSplashLoadStarted = false
        waitingSecondSplashToShow = false
        canLoadSplash = true

        activeHotSplashStage = SPLASH_STAGE_NONE
        currentSplashStage = SPLASH_STAGE_NONE

        currentProgress = 0
        progressBar?.progress = 0
        loadingRoot?.visibility = View.VISIBLE

        // Clears any leftover ads, container children and timers before the new sequence schedules
        // its own.
        destroyAllSplashAds()
        hideSplashContainer()
        removeSplashCallbacks()

        // The application is notified before the cold path asks GroMoreSdk whether it is ready.
        initSdkAfterPrivacyAgreed()
        startFakeProgress()

        // Both constants are 8000 ms, so either chain gives up and navigates 8 s after start if no
        // ad has shown.
        val timeoutMs = if (isHotStart) HOT_SPLASH_TIMEOUT_MS else STARTUP_TIMEOUT_MS
        mainHandler.postDelayed(startupTimeoutRunnable, timeoutMs)

        if (isHotStart) {
            loadHotSplashAdWhenReady()
        } else {
            waitForAdSdkAndLoadSplash()
        }
    }

    private fun initSdkAfterPrivacyAgreed() {
        (application as? MainApplication)?.onPrivacyAgreementAccepted()
    }

    private fun waitForAdSdkAndLoadSplash() {
        // The SDK callbacks may arrive on any thread, so both branches move to the UI thread and
        // check the guard again, since the activity may have finished or moved on.
        GroMoreSdk.runWhenSdkReady(object : GroMoreSdk.ReadyCallback {
            override fun onReady() {
                runOnUiThread {
                    if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return@runOnUiThread
                    loadFirstSplashAd()
                }
            }

            override fun onError(code: Int, message: String) {
                runOnUiThread {
                    if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return@runOnUiThread
                    Log.w(TAG, "first splash unavailable code=$code, message=$message")
                    proceedWithoutAd()
                }
            }
        })
    }

    /**
     * 热启动开屏也复用启动流程的核心链路：
     * 1. 先等待 AdSdk.init 完成并返回 config；
     * 2. config 完成后再加载第一次双开屏。
     */
    private fun loadHotSplashAdWhenReady() {
        // Once the startup timeout calls proceedWithoutAd, canLoadSplash is false, so this guard
        // also ends the 200 ms polling loop after 8 s.
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return

        if (AdSdk.isReady() && AdSdk.isAdConfigReady()) {
            loadFirstHotSplashAd()
            return
        }

        // A new lambda is posted each round, so removeSplashCallbacks cannot cancel it; only the
        // guard above stops the loop.
        mainHandler.postDelayed(
            { loadHotSplashAdWhenReady() },
            AD_READY_CHECK_INTERVAL_MS
        )
    }

    /**
     * 热启动第一次加载双开屏。
     * AdConfig 完成后才会走到这里。
     */
    private fun loadFirstHotSplashAd() {
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return
        // Releases a previous first hot handle before a new show replaces the field.
        destroyFirstHotSplashAdOnly()
        showHotSplashWithKey(
            stageName = "hot first",
            adKey = "ad_splash_hot_start",
            stage = SPLASH_STAGE_FIRST,
            onAdCreated = { firstHotSplashAd = it },
            onComplete = { finishFirstHotSplash() },
            onFailure = { handleHotSplashFailure(SPLASH_STAGE_FIRST) }
        )
    }

    /**
     * 热启动开屏第一次双开屏结束后加载第二次双开屏。
     */
    private fun loadSecondHotSplashAd() {
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return
        // Set before the timeout is posted so that secondSplashTimeoutRunnable acts if the second
        // hot ad has not shown within 6 s.
        waitingSecondSplashToShow = true
        mainHandler.removeCallbacks(secondSplashTimeoutRunnable)
        mainHandler.postDelayed(secondSplashTimeoutRunnable, SECOND_SPLASH_TIMEOUT_MS)
        // 第一次热启开屏关闭或展示超时后，再创建第二次开屏。
        destroySecondHotSplashAdOnly()
        showHotSplashWithKey(
            stageName = "hot second",
            adKey = "ad_splash_host_two",
            stage = SPLASH_STAGE_SECOND,
            onAdCreated = { secondHotSplashAd = it },
            onComplete = { finishSecondHotSplash() },
            onFailure = { handleHotSplashFailure(SPLASH_STAGE_SECOND) }
        )

    }

    /**
     * Shared show routine for both hot stages: it tags the request with its stage, keeps the
     * container INVISIBLE until the ad renders or shows, and sends close/skip to onComplete and
     * errors to onFailure. onFailure can run synchronously here for a missing container, a failed
     * guard, a null handle or an exception.
     */
    private fun showHotSplashWithKey(
        stageName: String,
        adKey: String,
        stage: Int,
        onAdCreated: (AdHandle?) -> Unit,
        onComplete: () -> Unit,
        onFailure: () -> Unit
    ) {
        val container = splashContainer ?: run {
            onFailure()
            return
        }
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) {
            onFailure()
            return
        }

        // Set before show so that callbacks for this stage pass the stage check in
        // showHotSplashUi.
        activeHotSplashStage = stage
        container.removeAllViews()
        // INVISIBLE, unlike GONE, keeps the container laid out at its size while the ad renders
        // behind the loading view.
        container.visibility = View.INVISIBLE

        Log.d(TAG, "show $stageName splash start, key=$adKey")
        try {
            val handle = AdSdk.manager().show(
                this,
                container,
                AdScene.splash(null),
                adKey,
                object : AdCallback() {
                    override fun onLoaded() {
                        Log.d(TAG, "$stageName splash onLoaded")
                    }

                    override fun onRendered(width: Float, height: Float) {
                        Log.d(TAG, "$stageName splash onRendered width=$width, height=$height")
                        // Both onRendered and onShown lead here. A second call for the same stage
                        // passes the guard again and restarts the 8 s display timer.
                        runOnUiThread { showHotSplashUi(stage) }
                    }

                    override fun onShown() {
                        Log.d(TAG, "$stageName splash onShown")
                        runOnUiThread { showHotSplashUi(stage) }
                    }

                    override fun onClicked() {
                        Log.d(TAG, "$stageName splash onClicked")
                    }

                    override fun onClosed() {
                        Log.d(TAG, "$stageName splash onClosed")
                        runOnUiThread { onComplete() }
                    }

                    override fun onSkipped() {
                        Log.d(TAG, "$stageName splash onSkipped")
                        runOnUiThread { onComplete() }
                    }

                    override fun onError(error: AdError) {
                        Log.e(TAG, "$stageName splash onError code=${error.code}, message=${error.message}")
                        runOnUiThread { onFailure() }
                    }
                }
            )

            // Stores the handle, null included, before the null check, so the stage's field always
            // matches this request.
            onAdCreated(handle)

            if (handle == null) {
                Log.e(TAG, "$stageName splash handle is null")
                onFailure()
            }
        } catch (e: Throwable) {
            Log.e(TAG, "show $stageName splash failed", e)
            onFailure()
        }
    }

    private fun showHotSplashUi(stage: Int) {
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return
        // Drops callbacks from a stage that is no longer active, or from one stage while the other
        // is still displayed.
        if (activeHotSplashStage != stage || (splashVisible && currentSplashStage != stage)) return

        // Cancels the progress loop and both waiting timeouts, because an ad is now on screen.
        stopFakeProgress()
        mainHandler.removeCallbacks(startupTimeoutRunnable)
        mainHandler.removeCallbacks(secondSplashTimeoutRunnable)

        currentProgress = 100
        progressBar?.progress = 100
        loadingRoot?.visibility = View.GONE
        splashContainer?.visibility = View.VISIBLE
        splashContainer?.bringToFront()

        waitingSecondSplashToShow = false
        splashVisible = true
        currentSplashStage = stage

        // Only the first hot stage gets a display cap; the second ends only on its close, skip or
        // error callbacks.
        if (stage == SPLASH_STAGE_FIRST) {
            mainHandler.removeCallbacks(hotSplashTimeoutRunnable)
            mainHandler.postDelayed(hotSplashTimeoutRunnable, HOT_SPLASH_TIMEOUT_MS)
        }
    }

    private fun finishFirstHotSplash() {
        // onClosed, onSkipped and the display timeout can each call this; the first call resets
        // both stages, so later calls return here.
        if (navigationTriggered || activeHotSplashStage != SPLASH_STAGE_FIRST || currentSplashStage != SPLASH_STAGE_FIRST) return
        splashVisible = false
        activeHotSplashStage = SPLASH_STAGE_NONE
        currentSplashStage = SPLASH_STAGE_NONE
        mainHandler.removeCallbacks(hotSplashTimeoutRunnable)

        // 第一次热启开屏完成后，先销毁第一个广告和透明遮罩，再创建第二个。
        destroyFirstHotSplashAdOnly()
        hideSplashContainer()

        loadSecondHotSplashAd()
    }

    private fun finishSecondHotSplash() {
        // Same single-run guard as the first stage; navigation follows only after the second hot
        // ad ends.
        if (navigationTriggered || activeHotSplashStage != SPLASH_STAGE_SECOND || currentSplashStage != SPLASH_STAGE_SECOND) return
        splashVisible = false
        activeHotSplashStage = SPLASH_STAGE_NONE
        currentSplashStage = SPLASH_STAGE_NONE
        destroySecondHotSplashAdOnly()
        hideSplashContainer()
        navigateNext()
    }

    private fun handleHotSplashFailure(stage: Int) {
        // 热启动任一阶段失败时，直接解除遮挡；避免广告异常导致用户一直停在开屏页。
        // A stage already on screen keeps its state, so its close or display timeout still ends it.
        if (activeHotSplashStage != stage || currentSplashStage == stage) return
        // Example: an onError from stage 1 that arrives after stage 2 has started is dropped by
        // the check above, because activeHotSplashStage is then 2.
        activeHotSplashStage = SPLASH_STAGE_NONE
        proceedWithoutAd()
    }

    /**
     * 冷启动第一次开屏广告。
     * 先预加载，收到 onRendered 后再等容器布局完成才显示。
     */
    private fun loadFirstSplashAd() {
        // Preloads without showing: onRendered leads to showFirstSplashUi, and any error before
        // display leads to proceedWithoutAd.
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return

        if (splashContainer == null) {
            proceedWithoutAd()
            return
        }

        destroyFirstSplashAdOnly()

        Log.d(TAG, "preload first splash start")
        try {
            firstSplashAd = GroMoreSdk.preloadSplashAd(
                this,
                null,
                "ad_splash_single",
                object : GroMoreSplashListener() {
                    override fun onLoaded() {
                        Log.d(TAG, "first splash onLoaded")
                    }

                    override fun onRendered() {
                        Log.d(TAG, "first splash onRendered")
                        runOnUiThread {
                            if (!isActivityAlive() || navigationTriggered) return@runOnUiThread
                            // showFirstSplashUi itself returns if canLoadSplash has been cleared
                            // meanwhile, for example by the startup timeout.
                            showFirstSplashUi()
                        }
                    }

                    override fun onShown() {
                        Log.d(TAG, "first splash onShown")
                        runOnUiThread {
                            if (!isActivityAlive() || navigationTriggered) return@runOnUiThread
                            // Marks the ad as displayed so timeouts and proceedWithoutAd can no
                            // longer remove it.
                            currentSplashStage = SPLASH_STAGE_FIRST
                            splashVisible = true
                            // The second splash loads while the first is up, ready for its close.
                            preloadSecondSplashAd()
                        }
                    }

                    override fun onClicked() {
                        Log.d(TAG, "first splash onClicked")
                    }

                    override fun onClosed(closeType: Int) {
                        Log.d(TAG, "first splash onClosed closeType=$closeType")
                        runOnUiThread {
                            handleFirstSplashClosed()
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        Log.e(TAG, "first splash onError code=$code, message=$message")
                        runOnUiThread {
                            // An error after the ad is already on screen is ignored; its onClosed
                            // still drives the flow.
                            if (splashVisible) return@runOnUiThread
                            proceedWithoutAd()
                        }
                    }
                }
            )
        } catch (e: Throwable) {
            Log.e(TAG, "preload first splash failed", e)
            proceedWithoutAd()
        }
    }

    /**
     * 第二开屏的预加载状态：收到 onRendered 后才算准备好。
     */
    private var secondSplashLoadStarted = false
    /**
     * Becomes true on the second ad's onRendered; together with secondSplashLoadStarted it allows
     * only one second-ad preload at a time.
     */
    private var secondSplashReady = false

    private fun preloadSecondSplashAd() {
        // Called both from the first ad's onShown and from handleFirstSplashClosed; the second
        // call does nothing while a load is running or one is ready.
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash || secondSplashLoadStarted || secondSplashReady) return

        secondSplashLoadStarted = true
        destroySecondSplashAdOnly()

        Log.d(TAG, "preload second splash start")
        try {
            // 静默预加载第二开屏；onRendered 后才显示。
            secondSplashAd = GroMoreSdk.preloadSplashAd(
                this,
                null,
                "ad_splash_double",
                object : GroMoreSplashListener() {
                    override fun onLoaded() {
                        Log.d(TAG, "second splash onLoaded")
                    }

                    override fun onRendered() {
                        Log.d(TAG, "second splash onRendered")
                        runOnUiThread {
                            if (!isActivityAlive() || navigationTriggered) return@runOnUiThread
                            secondSplashLoadStarted = false
                            secondSplashReady = true

                            // If the first ad has already closed and the activity is waiting, the
                            // second is shown at once; otherwise handleFirstSplashClosed shows it
                            // later.
                            if (waitingSecondSplashToShow && !splashVisible) {
                                showSecondSplashUi()
                            }
                        }
                    }

                    override fun onShown() {
                        Log.d(TAG, "second splash onShown")
                        runOnUiThread {
                            if (!isActivityAlive() || navigationTriggered) return@runOnUiThread
                            waitingSecondSplashToShow = false
                            splashVisible = true
                            currentSplashStage = SPLASH_STAGE_SECOND
                            // The ad is on screen, so the 6 s wait timeout is cancelled.
                            mainHandler.removeCallbacks(secondSplashTimeoutRunnable)
                        }
                    }

                    override fun onClicked() {
                        Log.d(TAG, "second splash onClicked")
                    }

                    override fun onClosed(closeType: Int) {
                        Log.d(TAG, "second splash onClosed closeType=$closeType")
                        // Closing the second cold ad goes straight to navigateNext, with no
                        // container cleanup step first.
                        runOnUiThread { navigateNext() }
                    }


                    override fun onError(code: Int, message: String) {
                        Log.e(TAG, "second splash onError code=$code, message=$message")
                        runOnUiThread {
                            secondSplashLoadStarted = false
                            secondSplashReady = false
                            secondSplashAd = null

                            // Example: an error while the first ad is still showing returns here,
                            // and the reset flags let handleFirstSplashClosed start a fresh
                            // preload later. proceedWithoutAd also returns early while
                            // splashVisible is true.
                            if (!waitingSecondSplashToShow && currentSplashStage != SPLASH_STAGE_SECOND) return@runOnUiThread
                            proceedWithoutAd()
                        }
                    }
                }
            )
        } catch (e: Throwable) {
            Log.e(TAG, "preload second splash failed", e)
            secondSplashLoadStarted = false
            secondSplashReady = false
            secondSplashAd = null

            // Only moves on if someone is waiting for this ad and nothing is on screen.
            if (waitingSecondSplashToShow && !splashVisible) {
                proceedWithoutAd()
            }
        }
    }

    private fun showFirstSplashUi() {
        val container = splashContainer
        // Returns if an ad is already displayed or loading has been abandoned, so repeated
        // onRendered calls do not show twice.
        if (splashVisible || navigationTriggered || !canLoadSplash) return
        if (container == null) {
            proceedWithoutAd()
            return
        }

        stopFakeProgress()
        mainHandler.removeCallbacks(startupTimeoutRunnable)

        // Jumps the bar to 100 and hides the loading layout before the ad is attached.
        currentProgress = 100
        progressBar?.progress = 100
        loadingRoot?.visibility = View.GONE

        showSplashAfterContainerLayout(
            container = container,
            stage = SPLASH_STAGE_FIRST,
            showAd = {
                val splashAd = firstSplashAd
                splashAd != null && !splashAd.isDestroyed && splashAd.show(container)
            },
            onShowFailed = {
                hideSplashContainer()
                proceedWithoutAd()
            }
        )
    }

    private fun showSecondSplashUi() {
        val container = splashContainer
        // No splashVisible check here: it runs after the first ad closed and cleared that flag.
        if (navigationTriggered || !canLoadSplash) return
        if (container == null) {
            proceedWithoutAd()
            return
        }

        waitingSecondSplashToShow = false
        mainHandler.removeCallbacks(secondSplashTimeoutRunnable)
        loadingRoot?.visibility = View.GONE

        showSplashAfterContainerLayout(
            container = container,
            stage = SPLASH_STAGE_SECOND,
            showAd = {
                val splashAd = secondSplashAd
                splashAd != null && !splashAd.isDestroyed && splashAd.show(container)
            },
            onShowFailed = {
                proceedWithoutAd()
            }
        )
    }

    /**
     * Delays the SDK show call until the container's next pre-draw, so the ad is attached to a
     * container that already has its measured size. requestLayout makes sure that pass happens.
     */
    private fun showSplashAfterContainerLayout(
        container: FrameLayout,
        stage: Int,
        showAd: () -> Boolean,
        onShowFailed: () -> Unit
    ) {
        // Only one deferred show may be waiting; a second request, such as a repeated onRendered,
        // is dropped.
        if (splashShowPending) return

        splashShowPending = true
        container.visibility = View.VISIBLE
        container.bringToFront()

        OneShotPreDrawListener.add(container) {
            splashShowPending = false
            // The guard is checked again because the activity may have navigated or been destroyed
            // between scheduling and drawing.
            if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return@add

            // Example: a container still at 0x0, or one not shown, counts as a failed show, and
            // onShowFailed moves on without the ad.
            val hasValidSize = container.isShown && container.width > 0 && container.height > 0
            Log.d(
                TAG,
                "show splash stage=$stage, container=${container.width}x${container.height}, shown=${container.isShown}"
            )

            if (hasValidSize && showAd()) {
                splashVisible = true
                currentSplashStage = stage
                layoutSplashContainerImmediately(container)
            } else {
                onShowFailed()
            }
        }

        container.requestLayout()
    }

    /**
     * Measures with EXACTLY specs at the container's current size and lays it out at its current
     * position, so the views the ad just added get sizes right away. A zero width or height
     * returns without doing anything.
     */
    private fun layoutSplashContainerImmediately(container: FrameLayout) {
        val width = container.width
        val height = container.height
        if (width <= 0 || height <= 0) return

        container.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        container.layout(
            container.left,
            container.top,
            container.left + width,
            container.top + height
        )
    }

    /**
     * 用户关闭第一个开屏后：
     * 1. 如果第二个开屏已经渲染完成，立刻显示第二个；
     * 2. 如果还没渲染完成，继续停留在 Splash 等待第二个开屏；
     * 3. 第二个开屏最多等待 SECOND_SPLASH_TIMEOUT_MS，超时后强制进入主页面。
     */
    private fun handleFirstSplashClosed() {
        // The first ad is released before deciding how to reach the second, so only one cold ad is
        // held at this point.
        if (navigationTriggered) return
        splashVisible = false
        currentSplashStage = SPLASH_STAGE_NONE
        destroyFirstSplashAdOnly()

        val secondSplashAd = this.secondSplashAd
        // Ready path: the second ad has rendered and its handle is still alive, so it is shown
        // without waiting.
        if (secondSplashReady && secondSplashAd != null && !secondSplashAd.isDestroyed) {
            showSecondSplashUi()
            return
        }

        // Otherwise the activity waits: the flag lets onRendered show the ad when it arrives, and
        // the 6 s timeout ends the wait.
        waitingSecondSplashToShow = true
        preloadSecondSplashAd()
        mainHandler.removeCallbacks(secondSplashTimeoutRunnable)
        mainHandler.postDelayed(secondSplashTimeoutRunnable, SECOND_SPLASH_TIMEOUT_MS)
    }

    /**
     * Does nothing while an ad is displayed or after navigation. Otherwise it clears canLoadSplash
     * so late SDK callbacks fail their guards, releases everything, and navigates after a short
     * delay with the bar at 100.
     */
    private fun proceedWithoutAd() {
        if (navigationTriggered || splashVisible) return
        canLoadSplash = false
        waitingSecondSplashToShow = false
        secondSplashReady = false
        secondSplashLoadStarted = false
        currentSplashStage = SPLASH_STAGE_NONE

        removeSplashCallbacks()
        destroyAllSplashAds()
        hideSplashContainer()

        currentProgress = 100
        progressBar?.progress = 100
        // The 150 ms delay lets the bar show 100; navigateNext's own guard stops a double start if
        // another path navigates first.
        mainHandler.postDelayed({ navigateNext() }, 150L)
    }

    private fun navigateNext() {
        // One-shot: the first caller sets navigationTriggered, and every later caller returns
        // here.
        if (navigationTriggered || !isActivityAlive()) return

        navigationTriggered = true
        canLoadSplash = false
        waitingSecondSplashToShow = false
        splashVisible = false

        removeSplashCallbacks()
        destroyAllSplashAds()
        hideSplashContainer()

        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // The splash is finished so MainActivity does not return to it.
        finish()
    }

    /**
     * Removes any queued tick before posting, so only one progress loop runs.
     */
    private fun startFakeProgress() {
        stopFakeProgress()
        mainHandler.post(fakeProgressRunnable)
    }

    private fun stopFakeProgress() {
        mainHandler.removeCallbacks(fakeProgressRunnable)
    }

    private fun removeSplashCallbacks() {
        mainHandler.removeCallbacks(fakeProgressRunnable)
        mainHandler.removeCallbacks(startupTimeoutRunnable)
        mainHandler.removeCallbacks(secondSplashTimeoutRunnable)
        mainHandler.removeCallbacks(hotSplashTimeoutRunnable)
    }

    /**
     * Example from 0: +8 gives 8, 16, 24, 32; +5 gives 37 up to 57; +3 gives 60 up to 78; then +1
     * up to 92. min keeps every step at or below MAX_FAKE_PROGRESS.
     */
    private fun nextFakeProgress(progress: Int): Int {
        return when {
            progress < 25 -> min(MAX_FAKE_PROGRESS, progress + 8)
            progress < 55 -> min(MAX_FAKE_PROGRESS, progress + 5)
            progress < 78 -> min(MAX_FAKE_PROGRESS, progress + 3)
            else -> min(MAX_FAKE_PROGRESS, progress + 1)
        }
    }

    private fun isActivityAlive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    private fun destroyFirstSplashAdOnly() {
        firstSplashAd?.destroy()
        firstSplashAd = null
    }

    private fun destroySecondSplashAdOnly() {
        secondSplashAd?.destroy()
        secondSplashAd = null
    }

    /**
     * Resetting activeHotSplashStage makes late hot callbacks fail their stage checks.
     */
    private fun destroyAllSplashAds() {
        destroyFirstSplashAdOnly()
        destroySecondSplashAdOnly()
        destroyFirstHotSplashAdOnly()
        destroySecondHotSplashAdOnly()
        activeHotSplashStage = SPLASH_STAGE_NONE
    }

    private fun destroyFirstHotSplashAdOnly() {
        firstHotSplashAd?.destroy()
        firstHotSplashAd = null
    }

    private fun destroySecondHotSplashAdOnly() {
        secondHotSplashAd?.destroy()
        secondHotSplashAd = null
    }

    private fun hideSplashContainer() {
        // Clears the pending flag so a later showSplashAfterContainerLayout call can schedule
        // again.
        splashShowPending = false
        splashContainer?.visibility = View.INVISIBLE
        splashContainer?.removeAllViews()
    }


    private fun showPrivacyDialog() {
        // Only one dialog at a time; dismissPrivacyDialog clears the field.
        if (privacyDialog != null) return

        privacyDialog = PrivacyDialog(this).apply {
            setOnPrivacyListener(object : PrivacyDialog.OnPrivacyListener {
                override fun onAgree() {
                    dismissPrivacyDialog()
                    // Consent is saved before startup, so the next launch skips the dialog in
                    // checkStatus.
                    getPrefs().edit().putBoolean(Const.PRIVACY_AGREED, true).apply()
                    startStartupSequence()
                }

                override fun onDisagree() {
                    dismissPrivacyDialog()
                    // Declining closes this activity and the rest of the task below it.
                    finishAffinity()
                }

                override fun onUserAgreementClick() {
                    AgreementActivity.startUserAgreement(this@SplashActivity)
                }

                override fun onPrivacyClick() {
                    AgreementActivity.startPrivacy(this@SplashActivity)
                }
            })
            show()
        }
    }

    private fun dismissPrivacyDialog() {
        privacyDialog?.dismiss()
        privacyDialog = null
    }

    /**
     * Both BaseActivity hooks are turned off for this screen.
     */
    override fun shouldShowAd(): Boolean = false

    override fun shouldShowReturnAd(): Boolean = false

    override fun onDestroy() {
        // Cleared first so that SDK callbacks already queued on the main thread fail their guards
        // after destruction.
        canLoadSplash = false
        removeSplashCallbacks()
        destroyAllSplashAds()
        dismissPrivacyDialog()
        super.onDestroy()
    }
}
