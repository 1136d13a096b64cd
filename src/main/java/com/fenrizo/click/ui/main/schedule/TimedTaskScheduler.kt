/*
 * Turns a daily hour, minute and second into a wake-up alarm that broadcasts the task id to
 * TimedTaskReceiver. Each task gets one PendingIntent, keyed by its id, so schedule cancels any
 * earlier alarm before setting a new one, and cancel finds it again with FLAG_NO_CREATE.
 * Scheduling is refused while exact alarms are not permitted. openExactAlarmSettings sends the
 * user to the system page that grants this, or to the app details page when that page cannot be
 * opened.
 */
package com.fenrizo.click.ui.main.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.fenrizo.click.clicker.ClickerDebugLogger
import com.fenrizo.click.ui.main.activity.EditTaskActivity
import java.time.LocalDateTime
import java.time.ZoneId

object TimedTaskScheduler {

    const val ACTION_TRIGGER_TIMED_TASK = "com.fenrizo.click.action.TRIGGER_TIMED_TASK"
    const val EXTRA_TASK_ID = "extra_timed_task_id"

    /**
     * This floor only affects the delay written to the log; the alarm itself uses triggerAtMillis
     * unchanged.
     */
    private const val MIN_DELAY_MILLIS = 1_000L

    /**
     * Tells the caller when the alarm will fire and whether it was set as an exact alarm.
     */
    data class ScheduleResult(
        val triggerAtMillis: Long,
        val exact: Boolean
    )

    fun schedule(context: Context, taskId: String, schedule: EditTaskActivity.TimedSchedule): ScheduleResult? {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return null
        /**
         * Because of this check, the inexact branch below runs only if permission changes between
         * this call and the one inside runCatching.
         */
        if (!canScheduleExactly(context)) {
            ClickerDebugLogger.log(context, "TimedTaskScheduler", "schedule blocked: exact alarm not allowed task=$taskId")
            return null
        }
        /**
         * Cancelling first removes an earlier alarm for the same task before the replacement is
         * set.
         */
        cancel(context, taskId)
        val triggerAtMillis = resolveNextTriggerAtMillis(schedule)
        val delayMillis = (triggerAtMillis - System.currentTimeMillis()).coerceAtLeast(MIN_DELAY_MILLIS)
        val pendingIntent = createPendingIntent(context, taskId, PendingIntent.FLAG_UPDATE_CURRENT)
            ?: return null
        /**
         * If setting the alarm throws, for example with a SecurityException, the onFailure block
         * logs it and returns null from schedule, so getOrThrow only ever sees a success.
         */
        val exact = runCatching {
            if (canScheduleExact(alarmManager)) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerAtMillis,
                    pendingIntent
                )
                true
            } else {
                alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerAtMillis,
                    pendingIntent
                )
                false
            }
        }.onFailure { throwable ->
            ClickerDebugLogger.logError(context, "TimedTaskScheduler", throwable, "schedule task=$taskId failed")
            return null
        }.getOrThrow()
        ClickerDebugLogger.log(context, "TimedTaskScheduler", "schedule task=$taskId delayMs=$delayMillis exact=$exact")
        return ScheduleResult(
            triggerAtMillis = triggerAtMillis,
            exact = exact
        )
    }

    fun canScheduleExactly(context: Context): Boolean {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return false
        return canScheduleExact(alarmManager)
    }

    fun openExactAlarmSettings(context: Context) {
        // The exact-alarm permission screen exists only from Android 12, where the grant is
        // needed; on older versions nothing is opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        try {
            context.startActivity(
                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                    data = Uri.parse("package:${context.packageName}")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        } catch (e: ActivityNotFoundException) {
            openAppDetailSettings(context)
        } catch (e: SecurityException) {
            ClickerDebugLogger.logError(context, "TimedTaskScheduler", e, "open exact alarm settings denied")
            openAppDetailSettings(context)
        }
    }

    fun cancel(context: Context, taskId: String) {
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        val pendingIntent = createPendingIntent(context, taskId, PendingIntent.FLAG_NO_CREATE) ?: return
        runCatching {
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
            ClickerDebugLogger.log(context, "TimedTaskScheduler", "cancel task=$taskId")
        }.onFailure { throwable ->
            ClickerDebugLogger.logError(context, "TimedTaskScheduler", throwable, "cancel task=$taskId failed")
        }
    }

    private fun canScheduleExact(alarmManager: AlarmManager): Boolean {
        // Below Android 12 exact alarms need no grant, so this is true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
    }

    private fun openAppDetailSettings(context: Context) {
        // Any failure to open the details page is swallowed, because there is no further fallback.
        runCatching {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }

    private fun resolveNextTriggerAtMillis(schedule: EditTaskActivity.TimedSchedule): Long {
        val now = LocalDateTime.now()
        var next = now
            .withHour(schedule.hour)
            .withMinute(schedule.minute)
            .withSecond(schedule.second)
            .withNano(0)
        // For example, at 08:00:00.5 a schedule of 08:00:01 is not after 08:00:01.5, so it moves
        // to tomorrow, while 09:30:00 stays today. Any time within about a second of now rolls
        // over a day.
        if (!next.isAfter(now.plusSeconds(1))) {
            next = next.plusDays(1)
        }
        // The wall-clock time is read in the device's default zone at the moment of scheduling.
        return next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    private fun createPendingIntent(context: Context, taskId: String, flags: Int): PendingIntent? {
        // The same id always gives the same request code, which lets schedule and cancel address
        // one PendingIntent per task.
        val requestCode = taskId.hashCode()
        val intent = Intent(context, TimedTaskReceiver::class.java).apply {
            action = ACTION_TRIGGER_TIMED_TASK
            putExtra(EXTRA_TASK_ID, taskId)
        }
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            flags or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
