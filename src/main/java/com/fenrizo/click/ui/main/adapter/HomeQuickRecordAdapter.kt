/*
 * RecyclerView adapter for the home screen's recent records. submitList replaces the whole list
 * and redraws every row. Each row shows the record's title, badge text and last-edited time, and a
 * tap anywhere on the row passes that record to onItemClick.
 */
package com.fenrizo.click.ui.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenrizo.click.databinding.ItemHomeQuickRecordBinding

class HomeQuickRecordAdapter(
    private val onItemClick: (HomeQuickRecord) -> Unit
) : RecyclerView.Adapter<HomeQuickRecordAdapter.HomeQuickRecordViewHolder>()
{
    private val items = mutableListOf<HomeQuickRecord>()

    inner class HomeQuickRecordViewHolder(
        private val binding: ItemHomeQuickRecordBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HomeQuickRecord) {
            binding.tvRecordName.text = item.title
            // The edit time is shown after a fixed label, and the string is used exactly as the
            // caller supplied it.
            binding.tvRecordTime.text = "最后编辑于${item.lastEditedAt}"
            binding.tvRecordBadge.text = item.badgeText
            // Set again on every bind because holders are recycled, so the click always reports
            // the record currently shown in the row.
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeQuickRecordViewHolder {
        val binding = ItemHomeQuickRecordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return HomeQuickRecordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HomeQuickRecordViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces all rows at once, with no item-level diffing.
     */
    fun submitList(newItems: List<HomeQuickRecord>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
