/*
 * ListView adapter over a fixed list of correction models, with one row per entry, null entries
 * included. Rows are inflated once and reused through the view tag, which holds a
 * CorrectionItemViewHolder. A null entry hides its holder, and a non-null entry is bound to it.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.itemviewholder.CorrectionItemViewHolder
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionModel

class MutualTranslateDetailCorrectionListAdapter(mDataList: List<CorrectionModel?>) : BaseAdapter() {
    private val items: List<CorrectionModel?>

    init {
        // The list is stored without copying, so later changes to it appear only after the owner
        // calls notifyDataSetChanged.
        items = mDataList
    }

    override fun getItem(i: Int): Any? {
        return getItemAt(i)
    }

    override fun getCount(): Int {
        return items.size
    }

    fun getItemAt(i: Int): CorrectionModel? {
        return items[i]
    }

    override fun getView(position: Int, providedConvertView: View?, parent: ViewGroup): View? {
        var convertView = providedConvertView
        val holder: CorrectionItemViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_chatting_group_mutual_translate_preview_correction_item,
                null
            )
            holder = CorrectionItemViewHolder(convertView)
            convertView.tag = holder
        } else {
            // A recycled row must carry the holder set when it was inflated; a view from another
            // layout would fail this cast.
            holder = convertView.tag as CorrectionItemViewHolder
        }
        val model = items[position]
        // Null entries still count as rows in getCount; they are hidden rather than skipped.
        if (model == null) {
            holder.hide()
        } else {
            holder.bind(model)
        }
        return convertView
    }

    /**
     * Ids are just positions, so they do not stay stable when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
