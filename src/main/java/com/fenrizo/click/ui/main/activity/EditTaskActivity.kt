/*
 * Edits one stored task: its name, manual or timed launch, its list of steps and, for clicker
 * tasks, a list of actions that pairs with the steps by index. onCreate reads the intent extras
 * into taskStorageId, initialTaskName and taskType, wires the listeners, then loads the saved
 * EditableTask (or builds defaults) and copies it into the mutable fields. Each step change runs
 * syncClickerActionsWithSteps and then syncSteps, so the actions stay aligned and the adapter gets
 * a fresh list. Saving writes the draft under a prefixed key, records the type in TaskRepository,
 * and then schedules or cancels the timed launch before finishing.
 */
package com.fenrizo.click.ui.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrizo.bwmap.utils.MmkvUtils
import com.fenrizo.click.R
import com.fenrizo.click.clicker.ClickerTaskAction
import com.fenrizo.click.databinding.ActivityEditTaskBinding
import com.fenrizo.click.databinding.DialogTaskDeleteBinding
import com.fenrizo.click.ui.main.adapter.EditTaskStep
import com.fenrizo.click.ui.main.adapter.EditTaskStepAdapter
import com.fenrizo.click.ui.main.adapter.EditTaskStepType
import com.fenrizo.click.ui.main.base.BaseActivity
import com.fenrizo.click.ui.main.dialog.HomePermissionBottomDialog
import com.fenrizo.click.ui.main.dialog.TimedScheduleBottomDialog
import com.fenrizo.click.ui.main.repository.TaskRepository
import com.fenrizo.click.ui.main.schedule.TimedTaskScheduler
import com.fenrizo.click.utils.RecyclerSpace
import java.time.LocalDateTime

class EditTaskActivity : BaseActivity() {

    companion object {
        private const val EXTRA_TASK_ID = "extra_task_id"
        private const val EXTRA_TASK_NAME = "extra_task_name"
        private const val EXTRA_TASK_TYPE = "extra_task_type"
        private const val DEFAULT_TASK_ID = "default_task"
        private const val DEFAULT_TASK_NAME = "抖音点赞"

        /**
         * A missing id or name falls back to the defaults, and the type travels as its enum name
         * or null. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, because Android needs a new
         * task to start an activity from outside an activity.
         */
        fun start(
            context: Context,
            taskId: String? = null,
            taskName: String? = null,
            taskType: TaskRepository.TaskType? = null,
        ) {
            val intent = Intent(context, EditTaskActivity::class.java).apply {
                putExtra(EXTRA_TASK_ID, taskId ?: DEFAULT_TASK_ID)
                putExtra(EXTRA_TASK_NAME, taskName ?: DEFAULT_TASK_NAME)
                putExtra(EXTRA_TASK_TYPE, taskType?.name)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    //--------------- 数据类和枚举 ---------------
    data class EditableTask(
        val name: String,
        val launchMode: LaunchMode,
        val steps: List<EditTaskStep>,
        val actions: List<ClickerTaskAction>? = null,
        val timedSchedule: TimedSchedule? = null,
    )

    enum class LaunchMode {
        TIMED,
        MANUAL
    }

    /**
     * A time of day only, with no date.
     */
    data class TimedSchedule(
        val hour: Int,
        val minute: Int,
        val second: Int
    ) {
        /**
         * For example, TimedSchedule(7, 5, 0) gives "07:05:00".
         */
        fun displayText(): String = "%02d:%02d:%02d".format(hour, minute, second)

        companion object {
            // Takes the current local time and drops everything below whole seconds.
            fun now(): TimedSchedule {
                val now = LocalDateTime.now()
                return TimedSchedule(now.hour, now.minute, now.second)
            }
        }
    }

    //--------------- UI 绑定和状态变量 ---------------
    private lateinit var binding: ActivityEditTaskBinding

    /**
     * Created lazily, on first use in initView. Item clicks go to editStep, which itself switches
     * to selection in manage mode; select clicks go straight to selectStepForDelete.
     */
    private val stepAdapter by lazy {
        EditTaskStepAdapter(
            onItemClick = { editStep(it) },
            onSelectClick = { selectStepForDelete(it) }
        )
    }

    /**
     * Suffix of the storage key, also passed to the scheduler and the recorder; set from the
     * intent before anything is loaded.
     */
    private var taskStorageId = DEFAULT_TASK_ID
    private var initialTaskName = DEFAULT_TASK_NAME
    private var steps = mutableListOf<EditTaskStep>()
    /**
     * For clicker tasks, one action per step at the same index; for other types it is kept empty.
     */
    private var clickerActions = mutableListOf<ClickerTaskAction>()
    private var taskType = TaskRepository.TaskType.CLICKER
    private var launchModeSelection = LaunchMode.MANUAL
    /**
     * True only while applyLaunchModeSelection sets the radio buttons; showTimedScheduleDialog
     * returns early while it is set.
     */
    private var suppressLaunchModeSelection = false
    private var manageMode = false
    /**
     * Id of the highlighted step, or null for none.
     */
    private var selectedStepId: Long? = null
    /**
     * Kept when switching to manual, so choosing timed again starts the dialog from it.
     */
    private var timedSchedule: TimedSchedule? = null

    //--------------- 生命周期和初始化 ---------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditTaskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The order matters: loadTask needs taskStorageId and defaultSteps needs taskType, and the
        // adapter and radio buttons must be wired before renderTask fills them.
        resolveIntentArgs()
        initView()
        renderTask(loadTask())
    }

    private fun resolveIntentArgs() {
        // orEmpty followed by ifBlank sends null, empty and whitespace-only extras to the same
        // default.
        taskStorageId = intent.getStringExtra(EXTRA_TASK_ID).orEmpty().ifBlank { DEFAULT_TASK_ID }
        initialTaskName = intent.getStringExtra(EXTRA_TASK_NAME).orEmpty().ifBlank { DEFAULT_TASK_NAME }
        taskType = TaskRepository.resolveTaskType(
            taskId = taskStorageId,
            requestedTypeName = intent.getStringExtra(EXTRA_TASK_TYPE),
            fallbackTaskName = initialTaskName,
        )
    }

    private fun initView() {
        applyStatusBarInsets(binding.flEditTaskTop)

        binding.rvTaskSteps.apply {
            layoutManager = LinearLayoutManager(this@EditTaskActivity)
            adapter = stepAdapter
            isNestedScrollingEnabled = false
            // Prevents a second spacing decoration from stacking if this setup runs again.
            if (itemDecorationCount == 0) {
                addItemDecoration(RecyclerSpace(this@EditTaskActivity, 12))
            }
        }

        binding.ivEditTaskBack.setOnClickListener { finish() }
        binding.tvEditTaskDone.setOnClickListener { saveTask() }
        binding.layoutClearTaskName.setOnClickListener { binding.etTaskName.setText("") }
        binding.layoutAddStep.setOnClickListener {
            showStepTypeDialog("添加流程") { type ->
                steps.add(EditTaskStep(System.currentTimeMillis(), type))
                syncClickerActionsWithSteps()
                syncSteps()
            }
        }
        binding.layoutRerecord.setOnClickListener { relaunchRecorder() }
        binding.tvManageSteps.setOnClickListener { toggleManageMode() }
        binding.ivDeleteSteps.setOnClickListener { confirmDeleteSelectedStep() }
        binding.etTaskName.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.layoutClearTaskName.visibility = if (!s.isNullOrBlank()) View.VISIBLE else View.GONE
            }
        })
        // Records whether the mode was timed before this click. Without exact-alarm permission it
        // restores the radio buttons to the current mode and stops, and the permission prompt is
        // shown. Otherwise the dialog opens, and cancelling it reverts to manual only if the mode
        // was not already timed.
        binding.rbLaunchTimed.setOnClickListener {
            val shouldRevertSelection = launchModeSelection != LaunchMode.TIMED
            if (!ensureExactAlarmPermission()) {
                applyLaunchModeSelection(launchModeSelection)
                return@setOnClickListener
            }
            showTimedScheduleDialog(shouldRevertSelection)
        }
        // Manual applies at once; timedSchedule is left as it was.
        binding.rbLaunchManual.setOnClickListener {
            launchModeSelection = LaunchMode.MANUAL
            applyLaunchModeSelection(LaunchMode.MANUAL)
        }
    }

    //--------------- 数据加载与渲染 ---------------
    private fun loadTask(): EditableTask {
        // Without a saved object, the defaults are the intent name, manual launch, type-dependent
        // steps and a schedule at the current time.
        return MmkvUtils.getObject(storageKey(taskStorageId), EditableTask::class.java)
            ?: EditableTask(
                name = initialTaskName,
                launchMode = defaultLaunchMode(),
                steps = defaultSteps(),
                timedSchedule = defaultTimedSchedule(),
            )
    }

    private fun renderTask(task: EditableTask) {
        binding.etTaskName.setText(task.name)
        // Set before applyLaunchModeSelection, so the field and the buttons agree.
        launchModeSelection = task.launchMode
        timedSchedule = task.timedSchedule
        applyLaunchModeSelection(task.launchMode)
        // Copied, so edits never touch the loaded task's list.
        steps = task.steps.toMutableList()
        // Saved non-clicker tasks store null actions, and stored counts may differ from the steps;
        // the sync below re-aligns them.
        clickerActions = task.actions.orEmpty().toMutableList()
        selectedStepId = steps.firstOrNull()?.id
        syncClickerActionsWithSteps()
        renderByTaskType()
        syncSteps()
    }

    /**
     * Only the manage label, the delete icon and the label text depend on manageMode, which is why
     * toggleManageMode calls this again.
     */
    private fun renderByTaskType() {
        val isRecorderTask = taskType == TaskRepository.TaskType.RECORDER

        binding.layoutClickerTaskEditor.visibility = if (isRecorderTask) View.GONE else View.VISIBLE
        binding.layoutRerecord.visibility = if (isRecorderTask) View.VISIBLE else View.GONE
        // The label is the only way out of manage mode, so it stays visible there and, as in
        // TaskFragment, reads "完成管理". (The delete icon shows for the whole of manage mode; with
        // no step chosen it asks for one.)
        binding.tvManageSteps.visibility = if (!isRecorderTask) View.VISIBLE else View.GONE
        binding.ivDeleteSteps.visibility = if (!isRecorderTask && manageMode) View.VISIBLE else View.GONE
        binding.tvManageSteps.text = if (manageMode) "完成管理" else "管理"
    }

    private fun syncSteps() {
        // The selection is kept only while its step still exists; otherwise it moves to the first
        // step outside manage mode, or null in manage mode or when the list is empty.
        selectedStepId = selectedStepId?.takeIf { id -> steps.any { it.id == id } } ?: steps.firstOrNull()?.id?.takeIf { !manageMode }
        // Mode and selection are set before the list is submitted. A copy of the list is passed,
        // so later in-place changes to steps do not alter it.
        stepAdapter.setManageMode(manageMode)
        stepAdapter.setSelectedStepId(selectedStepId)
        stepAdapter.submitList(steps.toList())
    }

    //--------------- 步骤管理 ---------------
    private fun toggleManageMode() {
        manageMode = !manageMode
        if (manageMode) {
            selectedStepId = null
        } else if (selectedStepId == null) {
            selectedStepId = steps.firstOrNull()?.id
        }
        renderByTaskType()
        syncSteps()
    }

    /**
     * Outside manage mode, it highlights the step and then replaces only its type, keeping its id
     * and position; the matching action is retyped by the sync.
     */
    fun editStep(step: EditTaskStep) {
        if (manageMode) {
            selectStepForDelete(step)
            return
        }
        selectedStepId = step.id
        showStepTypeDialog("编辑流程") { newType ->
            steps = steps.map { if (it.id == step.id) it.copy(type = newType) else it }.toMutableList()
            syncClickerActionsWithSteps()
            syncSteps()
        }
    }

    /**
     * Tapping the selected step again deselects it. Only the adapter's selection is pushed; the
     * list is not resubmitted.
     */
    fun selectStepForDelete(step: EditTaskStep) {
        selectedStepId = if (selectedStepId == step.id) null else step.id
        stepAdapter.setSelectedStepId(selectedStepId)
    }

    /**
     * Works only on the current selection, and deletion waits for confirmation in the dialog.
     */
    private fun confirmDeleteSelectedStep() {
        val target = steps.firstOrNull { it.id == selectedStepId }
        if (target == null) {
            showToast("请先选择要删除的流程")
            return
        }
        showDeleteDialog("删除任务", "确定删除该任务流程吗?删除后不可恢复") {
            deleteStep(target)
        }
    }

    private fun deleteStep(step: EditTaskStep) {
        // Actions pair with steps by position, so the step's own action goes with it.
        val index = steps.indexOfFirst { it.id == step.id }
        // The index check covers an actions list shorter than the steps, for example when it was
        // cleared for a non-clicker type.
        if (index in clickerActions.indices) clickerActions.removeAt(index)
        steps.removeAll { it.id == step.id }
        // The first remaining step becomes selected, and syncSteps keeps it because it exists,
        // even in manage mode.
        selectedStepId = steps.firstOrNull()?.id
        syncClickerActionsWithSteps()
        syncSteps()
    }

    //--------------- 保存与任务操作 ---------------
    private fun saveTask() {
        // Checks run in order: a non-blank name, then exact-alarm permission when the mode is
        // timed (the prompt is shown and the save stops), then at least one step for clicker
        // tasks.
        val taskName = binding.etTaskName.text?.toString()?.trim().orEmpty()
        if (taskName.isEmpty()) {
            showToast("请输入任务名称")
            return
        }
        if (selectedLaunchMode() == LaunchMode.TIMED && !ensureExactAlarmPermission()) return
        if (taskType == TaskRepository.TaskType.CLICKER && steps.isEmpty()) {
            showToast("请至少添加一个流程")
            return
        }
        val task = buildTaskDraft(taskName)
        MmkvUtils.putObject(storageKey(taskStorageId), task)
        TaskRepository.upsertTask(taskStorageId, taskType)
        // Scheduling happens only when the mode is timed and a schedule exists. A null result
        // picks the failure text, and result.exact picks between the two success texts. Any other
        // case cancels an earlier alarm for this id.
        val toastMessage = if (task.launchMode == LaunchMode.TIMED && task.timedSchedule != null) {
            TimedTaskScheduler.schedule(this, taskStorageId, task.timedSchedule)?.let { result ->
                if (result.exact) "已保存，将在${task.timedSchedule.displayText()}自动启动" else "已保存，将在${task.timedSchedule.displayText()}自动启动，系统可能略有延迟"
            } ?: "已保存，但定时启动设置失败"
        } else {
            TimedTaskScheduler.cancel(this, taskStorageId)
            getString(R.string.edit_task_save_success)
        }
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Saves the current draft and registers the task as RECORDER before opening the recorder with
     * the same id and name. Unlike saveTask, it needs no steps.
     */
    private fun relaunchRecorder() {
        val taskName = binding.etTaskName.text?.toString()?.trim().orEmpty()
        if (taskName.isEmpty()) {
            showToast("请输入任务名称")
            return
        }
        val task = buildTaskDraft(taskName)
        MmkvUtils.putObject(storageKey(taskStorageId), task)
        TaskRepository.upsertTask(taskStorageId, TaskRepository.TaskType.RECORDER)
        ScreenRecorderActivity.start(this, taskStorageId, taskName)
    }

    private fun buildTaskDraft(taskName: String): EditableTask {
        // Syncs first, so the saved actions match the saved steps one to one.
        syncClickerActionsWithSteps()
        return EditableTask(
            name = taskName,
            launchMode = selectedLaunchMode(),
            steps = steps.toList(),
            actions = if (taskType == TaskRepository.TaskType.CLICKER) clickerActions.toList() else null,
            timedSchedule = timedSchedule,
        )
    }

    // 按位置复用已有动作（保留其有效 id），仅更新类型；多出的步骤新建动作
    private fun syncClickerActionsWithSteps() {
        if (taskType != TaskRepository.TaskType.CLICKER) {
            clickerActions.clear()
            return
        }
        val previousActions = clickerActions.toList()
        clickerActions = steps.mapIndexed { index, step ->
            previousActions.getOrNull(index)?.copyWithType(step.type)?.copy(
                id = previousActions.getOrNull(index)?.id?.takeIf { it > 0L } ?: step.id,
            ) ?: ClickerTaskAction(
                id = step.id,
                type = ClickerTaskAction.ActionType.fromEditTaskType(step.type),
            )
        }.toMutableList()
    }

    //--------------- 启动模式与定时 ---------------
    private fun selectedLaunchMode(): LaunchMode {
        return launchModeSelection
    }

    /**
     * The flag is raised only around the two isChecked writes.
     */
    private fun applyLaunchModeSelection(mode: LaunchMode) {
        suppressLaunchModeSelection = true
        binding.rbLaunchTimed.isChecked = mode == LaunchMode.TIMED
        binding.rbLaunchManual.isChecked = mode == LaunchMode.MANUAL
        suppressLaunchModeSelection = false
    }

    private fun showTimedScheduleDialog(revertToManualOnCancel: Boolean) {
        if (suppressLaunchModeSelection) return
        // The dialog starts from the saved schedule, or from now. Confirming stores the schedule
        // and makes the mode timed.
        TimedScheduleBottomDialog.show(
            activity = this,
            initialSchedule = timedSchedule ?: defaultTimedSchedule(),
            onConfirm = { schedule ->
                timedSchedule = schedule
                launchModeSelection = LaunchMode.TIMED
                applyLaunchModeSelection(LaunchMode.TIMED)
                showToast("已设置定时 ${schedule.displayText()}")
            },
            onCancel = {
                if (revertToManualOnCancel && launchModeSelection != LaunchMode.TIMED) {
                    applyLaunchModeSelection(LaunchMode.MANUAL)
                } else {
                    applyLaunchModeSelection(launchModeSelection)
                }
            }
        )
    }

    /**
     * Returns true when exact scheduling is allowed. Otherwise it shows a prompt whose action
     * opens the system settings and returns false, so the caller stops and the user must try again
     * after granting.
     */
    private fun ensureExactAlarmPermission(): Boolean {
        if (TimedTaskScheduler.canScheduleExactly(this)) return true
        HomePermissionBottomDialog.showExactAlarmPrompt(this) {
            TimedTaskScheduler.openExactAlarmSettings(this)
        }
        return false
    }

    //--------------- 辅助功能 + 弹窗 ---------------
    private fun showStepTypeDialog(title: String, onSelected: (EditTaskStepType) -> Unit) {
        // Labels are listed in entries order, so the tapped index maps back to the same entry.
        val items = EditTaskStepType.entries.map { it.label }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(items) { _, which -> onSelected(EditTaskStepType.entries[which]) }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses a custom layout. The window background is made transparent once the dialog shows, so
     * only the layout's own background is seen. Confirm dismisses the dialog before running the
     * action.
     */
    private fun showDeleteDialog(title: String, message: String, onConfirm: () -> Unit) {
        val dialogBinding = DialogTaskDeleteBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()
        dialogBinding.tvDeleteDialogTitle.text = title
        dialogBinding.tvDeleteDialogMessage.text = message
        dialogBinding.tvCancelDelete.setOnClickListener { dialog.dismiss() }
        dialogBinding.tvConfirmDelete.setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }
        dialog.setOnShowListener { dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        dialog.show()
    }

    /**
     * Clicker tasks start with a tap step (id 1) and a swipe step (id 2); recorder tasks start
     * empty.
     */
    private fun defaultSteps(): List<EditTaskStep> {
        return if (taskType == TaskRepository.TaskType.RECORDER) {
            emptyList()
        } else {
            listOf(
                EditTaskStep(id = 1L, type = EditTaskStepType.TAP),
                EditTaskStep(id = 2L, type = EditTaskStepType.SWIPE),
            )
        }
    }

    private fun defaultLaunchMode(): LaunchMode = LaunchMode.MANUAL

    /**
     * Reuses the current schedule if one is set, otherwise takes the current time.
     */
    private fun defaultTimedSchedule(): TimedSchedule = timedSchedule ?: TimedSchedule.now()

    /**
     * The same key is used for loading and both save paths.
     */
    private fun storageKey(taskId: String): String = TaskRepository.EDIT_TASK_PREFIX + taskId
}
