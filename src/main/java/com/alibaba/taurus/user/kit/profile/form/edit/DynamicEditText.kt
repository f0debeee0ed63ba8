/*
 * Renders one editable text row of a profile form: bindView passes each ProfileFormComponent to
 * the holder's bind. bind shows the item's title and value, sizes both text views through
 * DynamicEditIUtil, and shows or hides the right icon by the item's enable flag. Tapping an
 * enabled row routes to the text edit page with the item attached. Tapping a disabled row shows
 * the promptInfo text from itemsExt in a dialog.
 */
package com.alibaba.taurus.user.kit.profile.form.edit

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.DynamicEditIUtil
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicEditText(iAct: IFormPage) : BaseDynamic<DynamicEditText.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_common_edit_text) {

        var titleView: TextView
        var explainView: TextView
        var rightIcon: IconFontImageView

        init {
            titleView = findViewById(R.id.tv_title)
            explainView = findViewById(R.id.tv_explain)
            rightIcon = findViewById(R.id.right_icon)
        }

        fun bind(item: ProfileFormComponent) {
            val b = item.itemInfo
            val c = JsonUtil.parseJsonObject(b.itemsExt)
            titleView.text = b.itemTitle
            // TextUtils.isEmpty treats both null and an empty string as empty, so either one shows
            // the edit_empty_value placeholder instead of a blank line.
            explainView.text = if (TextUtils.isEmpty(b.itemValue)) {
                page.getActivity().getString(R.string.edit_empty_value)
            } else {
                b.itemValue
            }

            // The title takes the params returned for it as they are. The explain view's params
            // are kept so their margins can be changed before they are applied.
            titleView.layoutParams = DynamicEditIUtil.adjustTextViewWidth(page.getContext(), titleView)
            val params = DynamicEditIUtil.adjustTextViewWidth(page.getContext(), explainView)
            explainView.setSingleLine(false)
            if (b.enable) {
                rightIcon.visibility = View.VISIBLE
                // Both branches set the icon's visibility and the margins, so a holder bound again
                // never keeps its previous item's state. The 20 dp right margin is used only while
                // the icon is shown.
                params.setMargins(0, 0, AndroidUtil.dpToPx(page.getContext(), 20.0f), 0)
            } else {
                rightIcon.visibility = View.GONE
                params.setMargins(0, 0, 0, 0)
            }
            explainView.layoutParams = params
            rootView.setOnClickListener {
                if (b.enable) {
                    var bundle = Bundle()
                    // When the page already carries a bundle, that same bundle is filled and
                    // forwarded, so its existing extras reach the edit page along with the item
                    // and its title.
                    if (page.getBundle() != null) {
                        bundle = page.getBundle()!!
                    }

                    bundle.putSerializable("itemModel ", b)
                    bundle.putString("title ", b.itemTitle)
                    ARouter.getInstance().build("/user/profile_edit_text.html").with(bundle).navigation()
                } else {
                    // c is null when itemsExt yields no JSON object, and the dialog then gets a
                    // null message.
                    val message = c?.getString("promptInfo")
                    DynamicEditIUtil.showMessageDialog(page.getActivity(), message)
                }
            }
        }
    }
}
