/*
 * Receives the alarm broadcast that TimedTaskScheduler sets up, checks that it carries the trigger
 * action and a task id, and looks the task up in TaskRepository. Only tasks that are still timed
 * are handed to TaskLaunchCoordinator, and each outcome is logged.
 */
package com.fenrizo.click.ui.main.schedule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenrizo.click.clicker.ClickerDebugLogger
import com.fenrizo.click.ui.main.repository.TaskLaunchCoordinator
import com.fenrizo.click.ui.main.repository.TaskRepository

class TimedTaskReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null || intent.action != TimedTaskScheduler.ACTION_TRIGGER_TIMED_TASK) return
        // A missing or blank id ends the broadcast here without a log entry.
        val taskId = intent.getStringExtra(TimedTaskScheduler.EXTRA_TASK_ID)?.takeIf { it.isNotBlank() } ?: return
        val task = TaskRepository.findTaskSummary(taskId)
        if (task == null) {
            ClickerDebugLogger.log(context, "TimedTaskReceiver", "task missing, ignore task=$taskId")
            return
        }
        // A task changed to a non-timed type can still have an alarm pending, so it is ignored
        // here instead of launched.
        if (!task.isTimedTask()) {
            ClickerDebugLogger.log(context, "TimedTaskReceiver", "task is no longer timed, ignore task=$taskId")
            return
        }
        ClickerDebugLogger.log(context, "TimedTaskReceiver", "alarm received task=$taskId type=${task.type}")
        val success = TaskLaunchCoordinator.launchScheduledTask(context, taskId)
        ClickerDebugLogger.log(context, "TimedTaskReceiver", "launch result task=$taskId success=$success")
    }
}
