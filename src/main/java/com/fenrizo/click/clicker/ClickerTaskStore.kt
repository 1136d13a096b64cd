package com.fenrizo.click.clicker

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.fenrizo.bwmap.utils.MmkvUtils
import com.fenrizo.click.ui.main.repository.TaskRepository

/**
 * Reads and writes what the clicker needs of a task: its steps (EditableTask.actions under
 * edit_task_<id>) and its overlay state under clicker_state_<id>, the key TaskRepository deletes
 * with the task.
 */
object ClickerTaskStore {
    /**
     * Where the floating control of a task was left, in screen pixels; negative means never moved.
     */
    data class ClickerState(
        val panelX: Int = -1,
        val panelY: Int = -1,
    )

    /**
     * The task's steps in order. A task saved without actions gets one default action per step,
     * with the step's id and kind.
     */
    fun loadActions(taskId: String): List<ClickerTaskAction> {
        val task = TaskRepository.loadEditableTask(taskId) ?: return emptyList()
        val actions = task.actions.orEmpty()
        if (actions.isNotEmpty()) return actions
        return task.steps.map {
            ClickerTaskAction(id = it.id, type = ClickerTaskAction.ActionType.fromEditTaskType(it.type))
        }
    }

    /**
     * Stores moved places back into the task, keeping everything else of the stored task.
     */
    fun saveActions(taskId: String, actions: List<ClickerTaskAction>) {
        val task = TaskRepository.loadEditableTask(taskId) ?: return
        MmkvUtils.putObject(TaskRepository.EDIT_TASK_PREFIX + taskId, task.copy(actions = actions))
    }

    fun loadState(taskId: String): ClickerState {
        return MmkvUtils.getObject(TaskRepository.CLICKER_STATE_PREFIX + taskId, ClickerState::class.java) ?: ClickerState()
    }

    fun saveState(taskId: String, state: ClickerState) {
        MmkvUtils.putObject(TaskRepository.CLICKER_STATE_PREFIX + taskId, state)
    }

    /**
     * The real size of the default display in pixels, the space gestures are dispatched in.
     */
    fun screenSize(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.maximumWindowMetrics.bounds
            Point(bounds.width(), bounds.height())
        } else {
            val size = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealSize(size)
            size
        }
    }
}
