/*
 * Shows the saved task list and lets the user create, edit, run, schedule and delete tasks. Each
 * onResume reloads the list from TaskRepository into currentTasks, then pushes manage mode, the
 * selected id and the list into TaskSummaryAdapter, whose callbacks send item actions back here.
 * manageMode and selectedTaskId are shared state: updateManageUi picks the toggle or the delete
 * icon from them, and deletion looks the selection up in currentTasks. Clicker actions first need
 * the accessibility service, and timed schedules need exact-alarm permission. Saving a schedule
 * and deleting a task both end with loadTasks so the screen matches the repository.
 */
package com.fenrizo.click.ui.main.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrizo.click.clicker.ClickerAccessibilityService
import com.fenrizo.click.clicker.ClickerPermissionHelper
import com.fenrizo.click.databinding.DialogTaskDeleteBinding
import com.fenrizo.click.databinding.FragmentTaskBinding
import com.fenrizo.click.recorder.ScreenRecorderOverlayService
import com.fenrizo.click.ui.main.activity.EditTaskActivity
import com.fenrizo.click.ui.main.activity.EditTaskActivity.TimedSchedule
import com.fenrizo.click.ui.main.activity.MainActivity
import com.fenrizo.click.ui.main.activity.ScreenRecorderActivity
import com.fenrizo.click.ui.main.adapter.TaskSummaryAdapter
import com.fenrizo.click.ui.main.base.BaseFragment
import com.fenrizo.click.ui.main.dialog.HomePermissionBottomDialog
import com.fenrizo.click.ui.main.dialog.TimedScheduleBottomDialog
import com.fenrizo.click.ui.main.repository.TaskLaunchCoordinator
import com.fenrizo.click.ui.main.repository.TaskRepository
import com.fenrizo.click.ui.main.repository.TaskRepository.TaskType
import com.fenrizo.click.ui.main.schedule.TimedTaskScheduler

class TaskFragment : BaseFragment() {

    private lateinit var binding: FragmentTaskBinding

    // 开启管理模式后才显示删除入口，并通过选中 taskId 识别要删除的任务。
    private var manageMode = false
    private var selectedTaskId: String? = null
    /**
     * Built on first use in initTaskList; the four function references are the adapter's edit,
     * run, add-timed and select callbacks, in constructor order.
     */
    private val taskAdapter by lazy {
        TaskSummaryAdapter(
            ::editTask,
            ::runTask,
            ::addTimedTask,
            ::toggleTaskSelection
        )
    }

    // 持有最近一次加载的数据；删除按钮只依赖选中 taskId。
    private var currentTasks: List<TaskRepository.TaskSummary> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInsets()
        initTaskList()
        initClickListeners()
    }

    override fun onResume() {
        super.onResume()
        loadTasks()
    }

    private fun initInsets() {
        // The padding is read once, outside the listener, so each inset dispatch adds the status
        // bar height to the original value: 16 plus 24 gives 40 every time, not 40, then 64.
        val initialTopPadding = binding.topBar.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            binding.topBar.updatePadding(top = initialTopPadding + statusBarHeight)
            insets
        }
        // Requests a dispatch so the listener also runs when insets were already applied before it
        // was set.
        ViewCompat.requestApplyInsets(binding.root)
    }

    private fun initTaskList() {
        binding.rvTasks.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = taskAdapter
            // With no animator, rebinding rows after a selection or mode change is not animated.
            itemAnimator = null
        }
    }

    private fun initClickListeners() {
        binding.ivTaskBack.setOnClickListener {
            navigateBackToHome()
        }
        binding.tvManageTasks.setOnClickListener {
            toggleManageMode()
        }
        binding.ivDeleteTasks.setOnClickListener {
            confirmDeleteSelectedTask()
        }
        binding.layoutCreateClicker.setOnClickListener {
            createClickerTask()
        }
        binding.layoutCreateRecorder.setOnClickListener {
            createRecorderTask()
        }
    }

    private fun loadTasks() {
        val tasks = TaskRepository.loadTasks()
        currentTasks = tasks
        // An empty list leaves manage mode, since there is nothing left to select.
        if (tasks.isEmpty()) {
            manageMode = false
            selectedTaskId = null
        }
        // Drops a selection whose task no longer exists, for example one deleted while this screen
        // was away.
        if (selectedTaskId != null && tasks.none { it.taskId == selectedTaskId }) {
            selectedTaskId = null
        }

        updateManageUi(hasTasks = tasks.isNotEmpty())
        binding.tvTaskEmptyState.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
        binding.rvTasks.visibility = if (tasks.isEmpty()) View.GONE else View.VISIBLE

        // Mode and selection are sent on every reload, so rows always bind with the current state.
        taskAdapter.setManageMode(manageMode)
        taskAdapter.setSelectedTaskId(selectedTaskId)
        taskAdapter.submitList(tasks)
    }

    /**
     * Entering manage mode clears any old selection. While managing, only an empty selection
     * exits; with a task selected the state stays the same, and updateManageUi hides this button
     * in that case anyway.
     */
    private fun toggleManageMode() {
        if (!manageMode) {
            manageMode = true
            selectedTaskId = null
        } else if (selectedTaskId == null) {
            manageMode = false
        }
        updateManageUi(hasTasks = currentTasks.isNotEmpty())
        taskAdapter.setManageMode(manageMode)
        taskAdapter.setSelectedTaskId(selectedTaskId)
    }

    private fun toggleTaskSelection(task: TaskRepository.TaskSummary) {
        if (!manageMode) return
        // Tapping the selected task again unselects it; tapping another one replaces it, so at
        // most one task is selected.
        selectedTaskId = if (selectedTaskId == task.taskId) null else task.taskId
        updateManageUi(hasTasks = currentTasks.isNotEmpty())
        taskAdapter.setSelectedTaskId(selectedTaskId)
    }

    private fun updateManageUi(hasTasks: Boolean) {
        // The toggle and the delete icon never show together: not managing shows the toggle;
        // managing with nothing selected shows the toggle labelled to finish; managing with a
        // selection shows only the delete icon.
        binding.tvManageTasks.visibility = if (hasTasks && (!manageMode || selectedTaskId == null)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.ivDeleteTasks.visibility = if (hasTasks && manageMode && selectedTaskId != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.tvManageTasks.text = if (manageMode) "完成管理" else "管理任务"
    }

    // 宿主为 MainActivity 时切回首页，否则交给返回分发器处理。
    private fun navigateBackToHome() {
        // as? gives null for any other host, which falls through to the back dispatcher.
        val hostActivity = activity as? MainActivity
        if (hostActivity != null) {
            hostActivity.switchToTab(0)
        } else {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun createClickerTask() {
        // 未开启无障碍服务时先引导授权。
        if (!ClickerPermissionHelper.isAccessibilityServiceEnabled(requireContext())) {
            showAccessibilityPermissionGuide()
            return
        }

        // A fresh id and the default name go to the editor; this method writes nothing to
        // TaskRepository.
        val taskId = TaskRepository.createTaskId(TaskType.CLICKER)
        EditTaskActivity.start(
            context = requireContext(),
            taskId = taskId,
            taskName = TaskRepository.buildDefaultTaskName(TaskType.CLICKER),
            taskType = TaskType.CLICKER
        )
    }

    private fun createRecorderTask() {
        // 先隐藏点击器悬浮窗并拉起录屏悬浮球，再进入录制页。
        val taskId = TaskRepository.createTaskId(TaskType.RECORDER)
        val taskName = TaskRepository.buildDefaultTaskName(TaskType.RECORDER)
        ClickerAccessibilityService.hideOverlayIfConnected()
        ScreenRecorderOverlayService.show(
            context = requireContext(),
            taskId = taskId,
            taskName = taskName,
            toolbarOnly = false
        )
        ScreenRecorderActivity.start(
            context = requireContext(),
            taskId = taskId,
            taskName = taskName,
            createdNow = true
        )
    }

    private fun editTask(task: TaskRepository.TaskSummary) {
        // 携带既有 taskId 进入编辑页。
        EditTaskActivity.start(
            context = requireContext(),
            taskId = task.taskId,
            taskName = task.name,
            taskType = task.type
        )
    }

    private fun runTask(task: TaskRepository.TaskSummary) {
        // 点击器任务需先开启无障碍服务，之后交给 TaskLaunchCoordinator 启动。
        if (task.type == TaskType.CLICKER && !ClickerPermissionHelper.isAccessibilityServiceEnabled(requireContext())) {
            showAccessibilityPermissionGuide()
            return
        }
        TaskLaunchCoordinator.launchFromTaskList(requireContext(), task)
    }

    // 显示底部弹窗，确认后跳转系统无障碍设置。
    private fun showAccessibilityPermissionGuide() {
        HomePermissionBottomDialog.showAccessibilityGuide(requireActivity() as AppCompatActivity) {
            // The pending flag is set before the settings screen opens.
            ClickerPermissionHelper.markAccessibilityReturnPending()
            ClickerPermissionHelper.openAccessibilitySettings(requireContext())
        }
    }

    private fun addTimedTask(task: TaskRepository.TaskSummary) {
        // Without permission the prompt is shown and the schedule dialog does not open, so the
        // user has to tap again after granting.
        if (!ensureExactAlarmPermission()) return

        TimedScheduleBottomDialog.show(
            activity = requireActivity() as AppCompatActivity,
            initialSchedule = task.timedSchedule ?: TimedSchedule.now(),
            onConfirm = { schedule ->
                // 定时时间先按任务保存，再交给调度器设置；任务被删除时再取消。
                if (TaskRepository.updateTimedSchedule(task.taskId, schedule)) {
                    // Scheduling runs only after the repository accepts the update. A null result
                    // means saved but not scheduled, and the exact flag picks between the on-time
                    // and possible-delay messages.
                    val scheduleResult = TimedTaskScheduler.schedule(
                        context = requireContext(),
                        taskId = task.taskId,
                        schedule = schedule
                    )
                    Toast.makeText(
                        requireContext(),
                        if (scheduleResult == null) {
                            "已保存定时，但启动设置失败"
                        } else if (scheduleResult.exact) {
                            "已设置定时 ${schedule.displayText()}，到时自动启动"
                        } else {
                            "已设置定时 ${schedule.displayText()}，系统可能略有延迟"
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                    // Reloads so the row shows the new schedule.
                    loadTasks()
                } else {
                    Toast.makeText(requireContext(), "任务不存在或已被删除", Toast.LENGTH_SHORT).show()
                }
            },
            onCancel = {}
        )
    }

    /**
     * Returns true only when exact alarms are allowed; otherwise it shows the settings prompt and
     * returns false.
     */
    private fun ensureExactAlarmPermission(): Boolean {
        if (TimedTaskScheduler.canScheduleExactly(requireContext())) return true

        HomePermissionBottomDialog.showExactAlarmPrompt(requireActivity() as AppCompatActivity) {
            TimedTaskScheduler.openExactAlarmSettings(requireContext())
        }
        return false
    }

    private fun confirmDeleteSelectedTask() {
        // 只删除当前选中的任务。
        val task = currentTasks.firstOrNull { it.taskId == selectedTaskId } ?: run {
            Toast.makeText(requireContext(), "请先选择要删除的任务", Toast.LENGTH_SHORT).show()
            return
        }
        deleteTask(task)
    }

    private fun deleteTask(task: TaskRepository.TaskSummary) {
        // Uses its own layout rather than the builder's title and message.
        val deleteBinding = DialogTaskDeleteBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(deleteBinding.root)
            .create()

        deleteBinding.tvDeleteDialogTitle.text = "删除任务"
        deleteBinding.tvDeleteDialogMessage.text = "确定删除任务吗?删除后不可恢复"
        deleteBinding.tvCancelDelete.setOnClickListener {
            dialog.dismiss()
        }
        deleteBinding.tvConfirmDelete.setOnClickListener {
            dialog.dismiss()
            // 先取消定时，再删除任务。
            TimedTaskScheduler.cancel(requireContext(), task.taskId)
            TaskRepository.deleteTask(task.taskId)
            // Cleared before the reload, so manage mode stays on with no selection and the toggle
            // comes back labelled to finish managing.
            selectedTaskId = null
            Toast.makeText(requireContext(), "任务已删除", Toast.LENGTH_SHORT).show()
            loadTasks()
        }
        dialog.setOnShowListener {
            // Set when the dialog is shown, so the window draws no default background behind the
            // inflated layout.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.show()
    }
}
