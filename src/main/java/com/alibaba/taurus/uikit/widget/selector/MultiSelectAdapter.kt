/*
 * Binds each MultiSelectItem to a checkbox row, writes each toggle straight into the item's
 * checked field, then hands the whole list to the listener.
 */
package com.alibaba.taurus.uikit.widget.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.uikit.R

internal class MultiSelectAdapter(val dataList: List<MultiSelectItem>) : RecyclerView.Adapter<MultiSelectAdapter.MultiSelectViewHolder>() {

    var itemCheckedChangeListener: OnItemCheckedChangeListener? = null

    class MultiSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox = itemView.findViewById<View>(R.id.checkbox) as CheckBox
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): MultiSelectViewHolder {
        val itemCheckBoxView: View =
            LayoutInflater.from(container.context).inflate(R.layout.taurus_item_checkbox, container, false)
        return MultiSelectViewHolder(itemCheckBoxView)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: MultiSelectViewHolder, position: Int) {
        holder.checkBox.text = dataList[position].desc
        holder.checkBox.isEnabled = dataList[position].enable
        // The listener is replaced before isChecked is set, so a recycled row's old listener
        // cannot write into the previous position's item; setting isChecked fires it only when the
        // recycled box had a different state, which stores the same value and notifies.
        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            dataList[position].checked = isChecked
            itemCheckedChangeListener?.onItemCheckedChanged(dataList)
        }
        holder.checkBox.isChecked = dataList[position].checked
    }
}
