package com.fenrizo.click.ui.main.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrizo.click.R
import com.fenrizo.click.ui.main.activity.EditTaskActivity
import com.fenrizo.click.ui.main.activity.MainActivity
import com.fenrizo.click.ui.main.adapter.HomeQuickRecord
import com.fenrizo.click.ui.main.adapter.HomeQuickRecordAdapter
import com.fenrizo.click.ui.main.base.BaseFragment
import com.fenrizo.click.ui.main.dialog.HomePermissionBottomDialog
import com.fenrizo.click.ui.main.repository.TaskRepository

/**
 * 首页（连点器）：已保存任务的快捷列表，点击进入编辑；通知未开启时提示开启。
 */
class HomeFragment : BaseFragment() {

    private val quickRecordAdapter by lazy { HomeQuickRecordAdapter(::openRecord) }

    private var rvQuickRecords: RecyclerView? = null
    private var tvEmpty: TextView? = null

    /**
     * The notification prompt is offered once per screen, not on every return to it.
     */
    private var notificationPromptShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is drawn under the status bar, so its content moves down by the bar's height.
        val header = ViewCompat.requireViewById<View>(view, R.id.layout_home_header)
        val initialTopPadding = header.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            header.setPadding(header.paddingLeft, initialTopPadding + statusBarHeight, header.paddingRight, header.paddingBottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)

        rvQuickRecords = ViewCompat.requireViewById<RecyclerView>(view, R.id.rv_home_quick_records).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = quickRecordAdapter
        }
        tvEmpty = ViewCompat.requireViewById<TextView>(view, R.id.tv_home_empty).apply {
            // With nothing saved yet, the empty text leads to the task tab where tasks are created.
            setOnClickListener { (activity as? MainActivity)?.switchToTab(TASK_TAB_INDEX) }
        }
    }

    override fun onResume() {
        super.onResume()
        loadRecords()
        promptNotificationIfDisabled()
    }

    override fun onDestroyView() {
        rvQuickRecords = null
        tvEmpty = null
        super.onDestroyView()
    }

    /**
     * Reloads on every resume, so tasks saved or deleted on other screens show here.
     */
    private fun loadRecords() {
        val records = TaskRepository.loadTasks().map { task ->
            HomeQuickRecord(
                id = task.taskId,
                title = task.name,
                badgeText = task.type.label,
                // The adapter adds the "最后编辑于" prefix itself, so only the time goes here.
                lastEditedAt = task.lastEditedTime()
            )
        }
        quickRecordAdapter.submitList(records)
        tvEmpty?.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        rvQuickRecords?.visibility = if (records.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun openRecord(record: HomeQuickRecord) {
        // No type is passed: the editor resolves it from the stored task meta.
        EditTaskActivity.start(
            context = requireContext(),
            taskId = record.id,
            taskName = record.title
        )
    }

    private fun promptNotificationIfDisabled() {
        if (notificationPromptShown) return
        val context = context ?: return
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        val host = activity as? AppCompatActivity ?: return
        notificationPromptShown = true
        HomePermissionBottomDialog.showNotificationPrompt(host) {
            openNotificationSettings()
        }
    }

    private fun openNotificationSettings() {
        val context = context ?: return
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
        }
    }

    companion object {
        private const val TASK_TAB_INDEX = 1
    }
}
