/*
 * Runs the recording toolbar overlay as a foreground service with a low-priority ongoing
 * notification. Callers use the companion functions, which build an intent with an action and task
 * extras and start the service. onStartCommand moves the service to the foreground for every
 * action except stop, then shows the overlay, stops, or ignores the request. The static instance
 * is set in onCreate and cleared in onDestroy, and it decides whether later starts use
 * startService or startForegroundService. currentTaskName keeps the last usable name across
 * commands.
 */
package com.fenrizo.click.recorder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.fenrizo.click.R
import com.fenrizo.click.clicker.ClickerAccessibilityService
import com.fenrizo.click.clicker.ClickerDebugLogger

/**
 * 录制悬浮条服务。
 *
 * 负责工具栏展示与 foreground 生命周期。
 */
class ScreenRecorderOverlayService : Service() {

    /**
     * Built in onCreate with stopOverlay as its callback, so the overlay itself can end the
     * service; onDestroy destroys it and sets it to null.
     */
    private var overlayController: ScreenRecorderOverlayController? = null
    /**
     * Holds the last non-blank task name, so a later intent with a missing or blank name still
     * shows the previous one in the notification and overlay.
     */
    private var currentTaskName: String = DEFAULT_TASK_NAME

    override fun onCreate() {
        super.onCreate()
        // isRunning reads this, so companion calls know a service exists from here until
        // onDestroy.
        instance = this
        overlayController = ScreenRecorderOverlayController(this) { stopOverlay() }
        ClickerDebugLogger.log(this, "RecorderOverlayService", "onCreate")
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        ClickerDebugLogger.log(this, "RecorderOverlayService", "onStartCommand action=$action")
        // Example: a refresh with an empty name extra keeps the earlier name, and a first start
        // with no extra uses DEFAULT_TASK_NAME.
        val taskName = intent?.getStringExtra(EXTRA_TASK_NAME)?.takeIf { it.isNotBlank() } ?: currentTaskName
        // 非停止请求先拉起 foreground。
        if (action != ACTION_STOP) {
            currentTaskName = taskName
            // A start through startForegroundService must be followed by startForeground, so this
            // runs even for unknown actions before they stop the service.
            startAsForeground(taskName)
        }

        when (action) {
            ACTION_SHOW, ACTION_REFRESH -> {
                // A missing or blank id falls back to DEFAULT_TASK_ID, so show always gets a
                // non-blank id.
                val taskId = intent?.getStringExtra(EXTRA_TASK_ID)?.takeIf { it.isNotBlank() } ?: DEFAULT_TASK_ID
                val toolbarOnly = intent?.getBooleanExtra(EXTRA_TOOLBAR_ONLY, false) ?: false
                // 先隐藏无障碍服务的悬浮窗，再显示录制悬浮条。
                ClickerAccessibilityService.hideOverlayIfConnected()
                overlayController?.show(taskId, taskName, toolbarOnly)
                ClickerDebugLogger.log(
                    this,
                    "RecorderOverlayService",
                    "show task=$taskId name=$taskName toolbarOnly=$toolbarOnly action=${intent?.action}"
                )
            }

            ACTION_STOP -> {
                ClickerDebugLogger.log(this, "RecorderOverlayService", "stop requested")
                stopOverlay()
            }

            else -> {
                ClickerDebugLogger.log(this, "RecorderOverlayService", "ignore unexpected start action=$action")
                // stopSelfResult stops the service only if startId is the newest start, so a show
                // that arrived later keeps it alive.
                stopSelfResult(startId)
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        overlayController?.destroy()
        overlayController = null
        // The identity check clears the static reference only when it still points to this object.
        if (instance === this) {
            instance = null
        }
        ClickerDebugLogger.log(this, "RecorderOverlayService", "onDestroy")
        super.onDestroy()
    }

    /**
     * Hides the toolbar, removes the notification, and requests stop; the controller is destroyed
     * later in onDestroy.
     */
    private fun stopOverlay() {
        overlayController?.hide()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Rebuilt on every non-stop command, so the notification text follows the current task name
     * under the same NOTIFICATION_ID.
     */
    private fun startAsForeground(taskName: String) {
        ensureNotificationChannel()
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.screen_recorder_overlay_title))
            .setContentText(
                if (taskName.isBlank()) {
                    getString(R.string.screen_recorder_overlay_text)
                } else {
                    getString(R.string.screen_recorder_overlay_text_with_name, taskName)
                }
            )
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        // From API 34 startForeground must be given a service type; this service declares the
        // special-use type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        } else {
            @Suppress("DEPRECATION")
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Called before every notification; creating a channel that already exists with this ID does
     * not add a second channel.
     */
    private fun ensureNotificationChannel() {
        // If the manager is unavailable, no channel is created and startForeground still runs.
        val notificationManager = getSystemService(NotificationManager::class.java) ?: return
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.screen_recorder_overlay_channel_name),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.screen_recorder_overlay_channel_desc)
            setShowBadge(false)
        }
        notificationManager.createNotificationChannel(channel)
    }

    companion object {
        private const val CHANNEL_ID = "screen_recorder_overlay"
        private const val NOTIFICATION_ID = 1027
        private const val ACTION_SHOW = "action_show_screen_recorder_overlay"
        private const val ACTION_REFRESH = "action_refresh_screen_recorder_overlay"
        private const val ACTION_STOP = "action_stop_screen_recorder_overlay"
        private const val EXTRA_TASK_ID = "extra_task_id"
        private const val EXTRA_TASK_NAME = "extra_task_name"
        private const val EXTRA_TOOLBAR_ONLY = "extra_toolbar_only"
        private const val DEFAULT_TASK_ID = "screen_recorder_default_task"
        private const val DEFAULT_TASK_NAME = "录制任务"
        const val ACTION_STATE_CHANGED = "com.fenrizo.click.action.SCREEN_RECORDER_STATE_CHANGED"

        @Volatile
        private var instance: ScreenRecorderOverlayService? = null

        /**
         * Null arguments are replaced with the defaults here, so the service always receives both
         * string extras.
         */
        fun show(
            context: Context,
            taskId: String? = null,
            taskName: String? = null,
            toolbarOnly: Boolean = false
        ) {
            val intent = Intent(context, ScreenRecorderOverlayService::class.java).apply {
                action = ACTION_SHOW
                putExtra(EXTRA_TASK_ID, taskId ?: DEFAULT_TASK_ID)
                putExtra(EXTRA_TASK_NAME, taskName ?: DEFAULT_TASK_NAME)
                putExtra(EXTRA_TOOLBAR_ONLY, toolbarOnly)
            }
            startServiceCompat(context, intent)
        }

        /**
         * Sends the same extras as show under a different action; onStartCommand handles both the
         * same way.
         */
        fun refresh(
            context: Context,
            taskId: String? = null,
            taskName: String? = null,
            toolbarOnly: Boolean = false
        ) {
            val intent = Intent(context, ScreenRecorderOverlayService::class.java).apply {
                action = ACTION_REFRESH
                putExtra(EXTRA_TASK_ID, taskId ?: DEFAULT_TASK_ID)
                putExtra(EXTRA_TASK_NAME, taskName ?: DEFAULT_TASK_NAME)
                putExtra(EXTRA_TOOLBAR_ONLY, toolbarOnly)
            }
            startServiceCompat(context, intent)
        }

        /**
         * Plain startService is used because ACTION_STOP never calls startForeground.
         */
        fun stop(context: Context) {
            val intent = Intent(context, ScreenRecorderOverlayService::class.java).apply {
                action = ACTION_STOP
            }
            context.startService(intent)
        }

        fun isRunning(): Boolean = instance != null

        /**
         * setPackage limits the broadcast to this app; receivers can read the id with
         * extractTaskId.
         */
        fun notifyStateChanged(context: Context, taskId: String) {
            val broadcast = Intent(ACTION_STATE_CHANGED).apply {
                setPackage(context.packageName)
                putExtra(EXTRA_TASK_ID, taskId)
            }
            context.sendBroadcast(broadcast)
        }

        fun extractTaskId(intent: Intent?): String? {
            return intent?.getStringExtra(EXTRA_TASK_ID)
        }

        /**
         * If the service is not running, it starts through startForegroundService, which depends
         * on onStartCommand calling startForeground for this non-stop action.
         */
        private fun startServiceCompat(context: Context, intent: Intent) {
            if (isRunning()) {
                context.startService(intent)
            } else {
                ContextCompat.startForegroundService(context, intent)
            }
        }
    }
}
