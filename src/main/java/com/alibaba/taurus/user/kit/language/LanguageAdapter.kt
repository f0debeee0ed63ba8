/*
 * Binds language rows, marking the one whose code matches currentLanguageModel. Unchecked rows ask
 * for confirmation in a dialog before the choice is accepted. On confirm, the adapter records the
 * new language, calls the listener and redraws, so the check mark moves.
 */
package com.alibaba.taurus.user.kit.language

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.utils.language.LanguageModel

/**
 * 语种列表适配器
 */
internal class LanguageAdapter(
    context: Context,
    var currentLanguageModel: LanguageModel?,
    private val listener: (languageModel: LanguageModel) -> Unit
): BaseRecyclerAdapter<LanguageModel, LanguageAdapter.LanguageViewHolder>(context) {

    class LanguageViewHolder(itemView: View): BaseHolder(itemView) {
        val languageText: TextView = itemView.findViewById(R.id.tvLanguage)
        val checkedIcon: IconFontImageView = itemView.findViewById(R.id.iv_checked)
    }

    override fun bindCustomViewHolder(holder: LanguageViewHolder, position: Int) {
        val model = getItem(position)
        holder.languageText.text = model?.languageName
        // Rows match on languageCode, not on object identity. With no current language, no row is
        // checked.
        val isChecked = currentLanguageModel != null && model.languageCode == currentLanguageModel!!.languageCode
        if (isChecked) {
            holder.checkedIcon.visibility = View.VISIBLE
        } else {
            holder.checkedIcon.visibility = View.GONE
        }
        //已选中的语种不再设置切换点击
        holder.itemView.setOnClickListener(null)
        if (!isChecked) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View?) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                    val tip: String = DinggovAppContext.getApplication().getString(R.string.change_language_tips)
                    // The tip string is a format pattern that takes the tapped language's name.
                    val format: String? = String.format(tip, model?.languageName)
                    builder.setMessage(format)
                    builder.setNegativeButton(R.string.user_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    builder.setPositiveButton(R.string.user_sure, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                            // Example: row A is current and row B is tapped. After confirming, B
                            // becomes current and the full redraw checks B, unchecks A and gives A
                            // a click handler again.
                            currentLanguageModel = model
                            listener.invoke(model!!)
                            notifyDataSetChanged()
                        }
                    })
                    builder.create().show()
                }
            })
        }
    }

    override fun onCreateCustomViewHolder(parent: ViewGroup?, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_language, parent, false))
    }

}
