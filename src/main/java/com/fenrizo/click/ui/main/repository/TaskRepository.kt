/*
 * Keeps a list of tasks in MMKV key-value storage. Each task's editable content sits under an
 * edit-task-prefixed key, and a separate meta list records each task's type and last-update time.
 * loadTasks scans storage for task keys, merges them with the meta list, fills in any missing type
 * or time, then rewrites the meta list to match the tasks actually stored. upsertTask and
 * updateTimedSchedule stamp a task with the current time, while deleteTask removes the task's keys
 * under all three prefixes and its meta entry. A task's type comes from an explicit request, then
 * the stored meta, then inference.
 */
package com.fenrizo.click.ui.main.repository

import com.fenrizo.bwmap.utils.MmkvUtils
import com.fenrizo.click.ui.main.activity.EditTaskActivity
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

object TaskRepository {
    const val EDIT_TASK_PREFIX = "edit_task_"
    const val CLICKER_STATE_PREFIX = "clicker_state_"
    const val RECORDER_STATE_PREFIX = "screen_recorder_state_"
    private const val TASK_META_LIST_KEY = "task_meta_list"

    /**
     * For example, 5 March at 14:07 formats as "03051407", which is appended to the type label to
     * form default names.
     */
    private val taskNameFormatter = DateTimeFormatter.ofPattern("MMddHHmm")
    private val taskTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    enum class TaskType(val label: String) {
        CLICKER("连点"),
        RECORDER("录制")
    }

    data class TaskSummary(
        val taskId: String,
        val name: String,
        val type: TaskType,
        val updatedAt: Long,
        val launchMode: EditTaskActivity.LaunchMode,
        val timedSchedule: EditTaskActivity.TimedSchedule?
    ) {
        fun lastEditedTime(): String = epochToDateTime(updatedAt).format(taskTimeFormatter)
        fun lastEditedText(): String = "最后编辑于${lastEditedTime()}"
        fun isTimedTask(): Boolean = launchMode == EditTaskActivity.LaunchMode.TIMED
    }

    data class TaskMeta(
        val taskId: String,
        val type: TaskType,
        val updatedAt: Long
    )

    /**
     * Meta entries with no matching edit-task key are dropped when the list is saved below. A task
     * with no stored time, or a time of zero, gets the current time, so it sorts first and keeps
     * that time from then on.
     */
    fun loadTasks(): List<TaskSummary> {
        val metaMap = loadTaskMetas().associateBy { it.taskId }.toMutableMap()
        val now = System.currentTimeMillis()

        val tasks = MmkvUtils.getAllKeys()
            .asSequence()
            .filter { it.startsWith(EDIT_TASK_PREFIX) }
            .mapNotNull { key ->
                val taskId = key.removePrefix(EDIT_TASK_PREFIX)
                val editableTask = MmkvUtils.getObject(key, EditTaskActivity.EditableTask::class.java) ?: return@mapNotNull null
                // If the name is blank or cannot be read, a default name is generated. Type
                // inference here sees only the id, since the name is empty.
                val name = runCatching { editableTask.name.trim() }.getOrDefault("").ifBlank {
                    buildDefaultTaskName(inferTaskType(taskId, ""))
                }
                val type = metaMap[taskId]?.type ?: inferTaskType(taskId, name)
                val updatedAt = metaMap[taskId]?.updatedAt?.takeIf { it > 0L } ?: now
                metaMap[taskId] = TaskMeta(taskId, type, updatedAt)
                TaskSummary(
                    taskId = taskId,
                    name = name,
                    type = type,
                    updatedAt = updatedAt,
                    launchMode = editableTask.launchMode,
                    timedSchedule = editableTask.timedSchedule
                )
            }
            .sortedByDescending { it.updatedAt }
            .toList()

        /**
         * Persists the merged metas, so inferred types and filled-in times become stored values
         * for later calls.
         */
        saveTaskMetas(tasks.map { TaskMeta(it.taskId, it.type, it.updatedAt) })
        return tasks
    }

    fun findTaskSummary(taskId: String): TaskSummary? {
        return loadTasks().firstOrNull { it.taskId == taskId }
    }

    fun loadEditableTask(taskId: String): EditTaskActivity.EditableTask? {
        return MmkvUtils.getObject(EDIT_TASK_PREFIX + taskId, EditTaskActivity.EditableTask::class.java)
    }

    fun createTaskId(type: TaskType): String {
        val prefix = when (type) {
            TaskType.CLICKER -> "clicker"
            TaskType.RECORDER -> "recorder"
        }
        return "${prefix}_${System.currentTimeMillis()}"
    }

    fun buildDefaultTaskName(type: TaskType): String {
        return type.label + LocalDateTime.now().format(taskNameFormatter)
    }

    /**
     * Precedence is a parsable requested name first, then the stored meta entry, then inference
     * from id and name. For example, "RECORDER" returns RECORDER at once, while "foo" falls
     * through.
     */
    fun resolveTaskType(taskId: String, requestedTypeName: String?, fallbackTaskName: String): TaskType {
        // An unparsable requested type falls through to the stored meta and then to inference
        requestedTypeName?.takeIf { it.isNotBlank() }?.let { typeName ->
            runCatching { TaskType.valueOf(typeName) }.getOrNull()?.let { return it }
        }
        return loadTaskMetas().firstOrNull { it.taskId == taskId }?.type ?: inferTaskType(taskId, fallbackTaskName)
    }

    /**
     * The task's old entry is removed before the fresh one is added, so the task gets exactly one
     * entry stamped with now.
     */
    fun upsertTask(taskId: String, type: TaskType) {
        val now = System.currentTimeMillis()
        val metas = loadTaskMetas().filterNot { it.taskId == taskId }.toMutableList()
        metas.add(TaskMeta(taskId, type, now))
        saveTaskMetas(metas)
    }

    fun updateTimedSchedule(taskId: String, timedSchedule: EditTaskActivity.TimedSchedule): Boolean {
        val key = EDIT_TASK_PREFIX + taskId
        val editableTask = MmkvUtils.getObject(key, EditTaskActivity.EditableTask::class.java) ?: return false
        MmkvUtils.putObject(
            key,
            editableTask.copy(
                launchMode = EditTaskActivity.LaunchMode.TIMED,
                timedSchedule = timedSchedule
            )
        )
        // No requested type is passed, so an existing meta type is kept and only the update time
        // changes.
        upsertTask(taskId, resolveTaskType(taskId, null, runCatching { editableTask.name }.getOrDefault("")))
        return true
    }

    fun deleteTask(taskId: String) {
        MmkvUtils.remove(EDIT_TASK_PREFIX + taskId)
        MmkvUtils.remove(CLICKER_STATE_PREFIX + taskId)
        MmkvUtils.remove(RECORDER_STATE_PREFIX + taskId)
        saveTaskMetas(loadTaskMetas().filterNot { it.taskId == taskId })
    }

    /**
     * A stored recorder state key takes priority. Otherwise the lowercased "id|name" text is
     * searched. For example, "recorder_1700000000000|" gives RECORDER, and
     * "clicker_1700000000000|" gives CLICKER.
     */
    private fun inferTaskType(taskId: String, taskName: String): TaskType {
        val lowerId = taskId.lowercase(Locale.ROOT)
        val lowerName = taskName.lowercase(Locale.ROOT)
        val joined = "$lowerId|$lowerName"
        return when {
            MmkvUtils.containsKey(RECORDER_STATE_PREFIX + taskId) -> TaskType.RECORDER
            joined.contains("recorder") -> TaskType.RECORDER
            joined.contains("record") -> TaskType.RECORDER
            joined.contains("录制") -> TaskType.RECORDER
            else -> TaskType.CLICKER
        }
    }

    /**
     * Any read failure yields an empty list, so a damaged meta list loses stored types and times
     * instead of throwing.
     */
    private fun loadTaskMetas(): List<TaskMeta> {
        return runCatching {
            MmkvUtils.getList(TASK_META_LIST_KEY, TaskMeta::class.java)
        }.getOrElse {
            emptyList()
        }
    }

    private fun saveTaskMetas(taskMetas: List<TaskMeta>) {
        // distinctBy keeps the first entry for each id, and the list is then stored newest first.
        val distinctItems = taskMetas.distinctBy { it.taskId }
        MmkvUtils.putList(TASK_META_LIST_KEY, distinctItems.sortedByDescending { it.updatedAt })
    }

    /**
     * Falls back to the current time if the millisecond value cannot be converted.
     */
    private fun epochToDateTime(epochMillis: Long): LocalDateTime {
        return runCatching {
            Instant.ofEpochMilli(epochMillis)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()
        }.getOrElse {
            LocalDateTime.now()
        }
    }
}
