/*
 * RecyclerView adapter for the task list, with a normal mode and a manage mode. In normal mode,
 * each row offers edit, run and schedule actions, plus a timed icon for tasks where isTimedTask()
 * is true. In manage mode, those actions are hidden or ignored, and both the selection area and a
 * tap on the whole row report the task to onSelectClick. At most one task shows as checked: the
 * one whose taskId matches selectedTaskId. submitList, setManageMode and setSelectedTaskId each
 * store their value and rebind every row, because the mode and the selection change how every row
 * is drawn.
 */
package com.fenrizo.click.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenrizo.click.databinding.ItemTaskSummaryBinding
import com.fenrizo.click.ui.main.repository.TaskRepository.TaskSummary

class TaskSummaryAdapter(
    private val onEditClick: (TaskSummary) -> Unit,
    private val onRunClick: (TaskSummary) -> Unit,
    private val onScheduleClick: (TaskSummary) -> Unit,
    private val onSelectClick: (TaskSummary) -> Unit
) : RecyclerView.Adapter<TaskSummaryAdapter.TaskSummaryViewHolder>()
{
    private val items = mutableListOf<TaskSummary>()
    private var manageMode: Boolean = false
    private var selectedTaskId: String? = null

    inner class TaskSummaryViewHolder(
        private val binding: ItemTaskSummaryBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TaskSummary) {
            binding.tvTaskName.text = item.name
            binding.tvTaskTime.text = item.lastEditedText()
            binding.ivTaskEdit.visibility = if (manageMode) View.GONE else View.VISIBLE
            // The timed icon appears only outside manage mode and only for timed tasks. Otherwise
            // it is GONE.
            binding.ivTaskTimed.visibility = if (!manageMode && item.isTimedTask()) View.VISIBLE else View.GONE
            binding.layoutTaskSelection.visibility = if (manageMode) View.VISIBLE else View.GONE

            // A selected id that matches no listed task leaves every row unchecked.
            val isSelected = item.taskId == selectedTaskId
            binding.ivTaskSelectionChecked.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.viewTaskSelectionUnchecked.visibility = if (isSelected) View.INVISIBLE else View.VISIBLE

            binding.ivTaskEdit.setOnClickListener {
                onEditClick(item)
            }
            binding.ivTaskTimed.setOnClickListener {
                onScheduleClick(item)
            }
            // This handler has no mode check, because the selection area is visible only in manage
            // mode.
            binding.layoutTaskSelection.setOnClickListener {
                onSelectClick(item)
            }
            // These click handlers read manageMode when the tap happens, so taps on schedule and
            // run are dropped as soon as manage mode turns on, even before the rows are rebound.
            binding.layoutTaskSchedule.setOnClickListener {
                if (!manageMode) {
                    onScheduleClick(item)
                }
            }
            binding.layoutTaskRun.setOnClickListener {
                if (!manageMode) {
                    onRunClick(item)
                }
            }
            // In normal mode a tap on the row body does nothing. Only the edit, schedule and run
            // controls act.
            binding.root.setOnClickListener {
                if (manageMode) {
                    onSelectClick(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskSummaryViewHolder {
        val binding = ItemTaskSummaryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TaskSummaryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TaskSummaryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun submitList(newItems: List<TaskSummary>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setManageMode(enabled: Boolean) {
        manageMode = enabled
        notifyDataSetChanged()
    }

    /**
     * Pass null to clear the selection.
     */
    fun setSelectedTaskId(taskId: String?) {
        selectedTaskId = taskId
        notifyDataSetChanged()
    }
}
