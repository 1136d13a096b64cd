/*
 * RecyclerView adapter that lists task steps in order and draws a selection marker for at most one
 * step. The screen pushes state in through three calls: submitList for the rows, setManageMode to
 * show or hide the selection area, and setSelectedStepId to mark one step. Each call stores its
 * value and then rebinds every row, so the order of the calls does not matter. In manage mode, a
 * tap on a row's selection area is passed to onSelectClick, and the screen decides whether to call
 * setSelectedStepId in response.
 */
package com.fenrizo.click.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenrizo.click.R
import com.fenrizo.click.databinding.ItemEditTaskStepBinding

class EditTaskStepAdapter(
    private val onItemClick: (EditTaskStep) -> Unit,
    private val onSelectClick: (EditTaskStep) -> Unit
) : RecyclerView.Adapter<EditTaskStepAdapter.EditTaskStepViewHolder>()
{
    private val items = mutableListOf<EditTaskStep>()
    /**
     * Only the step whose id equals this value is drawn as checked. Null means no row is checked.
     */
    private var selectedStepId: Long? = null
    private var manageMode: Boolean = false

    /**
     * Inner class, so its click closures read the adapter's current manageMode when tapped, not
     * the value from the last bind.
     */
    inner class EditTaskStepViewHolder(
        private val binding: ItemEditTaskStepBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: EditTaskStep, position: Int) {
            // The number is the row's position plus one, so the first row shows "1". It comes from
            // the adapter position, not from the step id.
            binding.tvStepIndex.text = (position + 1).toString()
            binding.tvStepLabel.text = item.type.label
            binding.ivStepIcon.setImageResource(R.mipmap.edit_task_step_icon)
            // SWIPE steps tilt the shared icon by -18 degrees. Every other type draws the icon
            // upright.
            binding.ivStepIcon.rotation = when (item.type) {
                EditTaskStepType.SWIPE -> -18f
                else -> 0f
            }

            val isSelected = selectedStepId == item.id
            binding.layoutStepSelection.visibility = if (manageMode) View.VISIBLE else View.GONE
            binding.ivStepSelectionChecked.visibility = if (isSelected) View.VISIBLE else View.GONE
            // INVISIBLE, not GONE, keeps the unchecked marker's space, so the row layout does not
            // shift when the selection moves.
            binding.viewStepSelectionUnchecked.visibility = if (isSelected) View.INVISIBLE else View.VISIBLE

            // A recycled holder may carry an old listener. Clearing it and turning off
            // clickability leaves the selection area as the row's only tap target.
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
            binding.root.isFocusable = false

            binding.layoutStepSelection.setOnClickListener {
                if (manageMode) {
                    onSelectClick(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditTaskStepViewHolder {
        val binding = ItemEditTaskStepBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return EditTaskStepViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EditTaskStepViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Copies the new elements into the adapter's own list and rebinds all rows. An empty list
     * shows no rows.
     */
    fun submitList(newItems: List<EditTaskStep>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setSelectedStepId(stepId: Long?) {
        selectedStepId = stepId
        notifyDataSetChanged()
    }

    fun setManageMode(enabled: Boolean) {
        manageMode = enabled
        notifyDataSetChanged()
    }
}
