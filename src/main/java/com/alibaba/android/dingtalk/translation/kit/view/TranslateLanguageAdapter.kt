/*
 * Shows each supported language as a row with a check mark and turns a tap into a new selection.
 * The row whose value equals currentLanguage.value is checked; when no language is saved yet, the
 * first row is checked instead. Tapping an unchecked row stores the choice in memory and through
 * TranslateUtil, changes currentLanguage in place, and redraws every row so the check mark moves.
 */
package com.alibaba.android.dingtalk.translation.kit.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.TranslateLanguage
import com.alibaba.android.dingtalk.translation.TranslateInterfaceManager
import com.alibaba.android.dingtalk.translation.kit.R
import com.alibaba.android.dingtalk.translation.util.TranslateUtil
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter

class TranslateLanguageAdapter(context: Context,  currentLanguageModel: TranslateLanguage)  : BaseRecyclerAdapter<TranslateLanguage, BaseHolder>(context) {

    /**
     * This is the same object the activity passed in; each tap overwrites its value instead of
     * replacing the object.
     */
    var currentLanguage: TranslateLanguage
    init {
        currentLanguage = currentLanguageModel
    }




    override fun onBindHolder(viewHolder: BaseHolder?, i: Int) {
        bindViewHolder( viewHolder as TranslateLanguageViewHolder,  i)
    }

    override fun onCreateHolder(viewGroup: ViewGroup?, i: Int): BaseHolder {
        return createLanguageViewHolder( viewGroup,  i) as BaseHolder
    }


    fun createLanguageViewHolder(parent: ViewGroup?, viewType: Int): TranslateLanguageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_translate_language, parent, false)
        val holder = TranslateLanguageViewHolder(view)
        return holder
    }


    fun bindViewHolder(holder: TranslateLanguageViewHolder, i: Int) {
        val model = getItem(i) as TranslateLanguage
        holder.titleView.text = model.title
        var selected = false
        // Example: with currentLanguage.value "B" and rows "A", "B", only row 1 is checked. With
        // an empty value, row 0 is checked whatever its own value is.
        if (!TextUtils.isEmpty(currentLanguage.value) && model.value == currentLanguage.value) {
            selected = true
            holder.checkIcon.visibility = View.VISIBLE
        } else if (TextUtils.isEmpty(currentLanguage.value) && i == 0) {
            selected = true
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.checkIcon.visibility = View.GONE
        }
        // The listener is set or cleared on every bind because holders are reused for other rows.
        // Clearing it makes a tap on the checked row do nothing.
        if (!selected) {
            holder.itemView.setOnClickListener(View.OnClickListener { view ->
                TranslateInterfaceManager.setSelectedLanguage(model.value)
                this@TranslateLanguageAdapter.currentLanguage.value = model.value
                TranslateUtil.setLastSelectLanguage(model.value)
                // A full refresh is needed because two rows change, the old checked row and the
                // new one.
                this@TranslateLanguageAdapter.notifyDataSetChanged()
            })
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    /**
     * Looks up the check icon and title views once per inflated row so binding does not search the
     * view tree again.
     */
    class TranslateLanguageViewHolder(itemView: View) :
        BaseHolder(itemView) {
        val checkIcon: IconFontImageView
        val titleView: TextView

        init {
            checkIcon = itemView.findViewById<View>(R.id.iv_checked) as IconFontImageView
            titleView = itemView.findViewById<View>(R.id.tv_Language) as TextView
        }
    }


}
