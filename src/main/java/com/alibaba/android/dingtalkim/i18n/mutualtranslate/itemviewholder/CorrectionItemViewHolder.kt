/*
 * Fills one correction row. It looks up the provider's alias and shows it in a title, or shows a
 * generic translation label when the alias is empty. It then shows the corrected translation and
 * makes the row visible, while a null model hides the row instead. Both child views are found
 * once, at construction, so a null root view makes every call do nothing.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.itemviewholder

import android.view.View
import android.widget.TextView

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionModel
import com.alibaba.android.dingtalkui.utils.ContextUtils

/**
 * 发布了一个校正翻译后的 ViewHolder
 */
class CorrectionItemViewHolder(private val rootView: View?) {
    private val providerNickView: TextView? = rootView?.findViewById(R.id.tv_correction_provider_nick)
    private val contentView: TextView? = rootView?.findViewById(R.id.tv_correction_content)

    fun hide() {
        rootView?.visibility = View.GONE
    }

    /**
     * Passing null is the same as calling hide(), so a reused row can be bound with whatever model
     * the caller has.
     */
    fun bind(model: CorrectionModel?) {
        if (model != null) {
            val profile = ContactInterface.getInterfaceImpl().getUserProfile(model.providerOpenId)
            val alias = ContactInterface.getInterfaceImpl().getAlias(profile)
            if (StringUtils.isEmpty(alias)) {
                providerNickView?.text = ContextUtils.getString(R.string.dt_i18n_text_translation)
            } else {
                providerNickView?.text = ContextUtils.getContext().getString(R.string.dt_i18n_group_mutual_translate_correction_title, alias)
            }
            contentView?.text = model.translation
            rootView?.visibility = View.VISIBLE
        } else {
            hide()
        }
    }
}
