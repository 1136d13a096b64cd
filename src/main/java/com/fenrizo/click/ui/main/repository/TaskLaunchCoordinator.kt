/*
 * Routes a saved task to its clicker or recorder launch path, either from the task list or from a
 * schedule. Task-list launches start both the overlay and the activity and report nothing back.
 * Scheduled launches look the task up by id and return whether it started, catching any Throwable
 * and logging it so a failure comes back as false instead of a crash.
 */
package com.fenrizo.click.ui.main.repository

import android.content.Context
import com.fenrizo.click.clicker.ClickerAccessibilityService
import com.fenrizo.click.clicker.ClickerDebugLogger
import com.fenrizo.click.recorder.ScreenRecorderOverlayService
import com.fenrizo.click.ui.main.activity.ClickerActivity
import com.fenrizo.click.ui.main.activity.ScreenRecorderActivity

object TaskLaunchCoordinator {

    fun launchFromTaskList(context: Context, taskSummary: TaskRepository.TaskSummary) {
        when (taskSummary.type) {
            TaskRepository.TaskType.CLICKER -> {
                // The overlay is shown if the service is connected; the activity is started either way.
                ClickerAccessibilityService.showOverlayIfConnected(taskSummary.taskId, taskSummary.name, false)
                ClickerActivity.start(context, taskSummary.taskId, taskSummary.name, true, true)
            }
            TaskRepository.TaskType.RECORDER -> {
                // Both calls run in sequence with no result check, so the activity starts even if
                // the overlay call returns early.
                ScreenRecorderOverlayService.show(context, taskSummary.taskId, taskSummary.name, true)
                ScreenRecorderActivity.start(context, taskSummary.taskId, taskSummary.name, true)
            }
        }
    }

    fun launchScheduledTask(context: Context, taskId: String): Boolean {
        // An unknown id returns false without logging anything.
        val taskSummary = TaskRepository.findTaskSummary(taskId) ?: return false
        return when (taskSummary.type) {
            TaskRepository.TaskType.CLICKER -> launchScheduledClicker(context, taskSummary)
            TaskRepository.TaskType.RECORDER -> launchScheduledRecorder(context, taskSummary)
        }
    }

    private fun launchScheduledClicker(context: Context, taskSummary: TaskRepository.TaskSummary): Boolean {
        // A true result means the overlay is up, so the activity fallback is skipped.
        if (ClickerAccessibilityService.showOverlayIfConnected(taskSummary.taskId, taskSummary.name, true)) {
            return true
        }
        return try {
            ClickerDebugLogger.log(context, "TaskLaunch", "timed clicker fallback activity start task=${taskSummary.taskId}")
            ClickerActivity.start(context, taskSummary.taskId, taskSummary.name, true, true)
            true
        } catch (error: Throwable) {
            ClickerDebugLogger.logError(context, "TaskLaunch", error, "timed clicker fallback start failed")
            false
        }
    }

    /**
     * Unlike the task-list path, a scheduled recorder launch shows only the overlay and starts no
     * activity.
     */
    private fun launchScheduledRecorder(context: Context, taskSummary: TaskRepository.TaskSummary): Boolean {
        return try {
            ScreenRecorderOverlayService.show(context, taskSummary.taskId, taskSummary.name, true)
            // This runs only if show did not throw, so the log marks a completed call.
            ClickerDebugLogger.log(context, "TaskLaunch", "timed recorder overlay shown task=${taskSummary.taskId}")
            true
        } catch (error: Throwable) {
            ClickerDebugLogger.logError(context, "TaskLaunch", error, "timed recorder start failed")
            false
        }
    }
}
