/*
 * Shows a title and number row. Each tap re-parses the item's ext JSON and reads the enablePhone
 * and enableCopy flags. When both flags are true, a tap shows the StaffHelper phone action sheet
 * for the number. When only enableCopy is true, it shows the copy sheet, and otherwise the tap
 * does nothing. Because parsing happens at click time, the flags are read fresh on every tap and
 * not cached on the holder. buildPhoneOptionSheet builds its own call, copy and cancel sheet that
 * dials the number or copies it to the clipboard with a toast.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.interfaze.utils.MobileUtils
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.StaffHelper

/**
 * 号码详情：点击整行按配置弹出拨号、复制选项
 */
class DynamicDetailNumber(iAct: IFormPage) :
    BaseDynamic<DynamicDetailNumber.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynamic_item_common_detail_number) {

        var titleView: TextView

        var descView: TextView

        init {
            titleView = findViewById(R.id.title) as TextView
            descView = findViewById(R.id.desc) as TextView
        }


        fun bind(item: ProfileFormComponent) {
            val bean: ProfileUserData.ItemInfoBean = item.itemInfo
            titleView.text = bean.itemTitle
            descView.text = bean.itemValue
            rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // If the ext JSON does not parse, the listener returns and no sheet appears.
                    val extJsonObj = JsonUtil.parseJsonObject(bean.itemsExt) ?: return
                    // A missing key gives null, which is treated as false.
                    val enablePhone = extJsonObj.getBoolean("enablePhone") ?: false
                    val enableCopy = extJsonObj.getBoolean("enableCopy") ?: false
                    if (enablePhone && enableCopy) {
                        val actionSheet = StaffHelper.createPhoneActionSheet(page.getActivity(), bean.itemValue)
                        // The cast requires the page's activity to be a FragmentActivity; any
                        // other activity type throws ClassCastException here.
                        actionSheet.show(page.getActivity() as FragmentActivity)
                    } else if (enableCopy) {
                        val actionSheet = StaffHelper.createCopyActionSheet(page.getActivity(), bean.itemValue)
                        actionSheet.show(page.getActivity() as FragmentActivity)
                    }
                }
            })

        }

        /**
         * The sheet is keyed "PHONE_OPTION", and each item's key ("call", "copy", "cancel") is
         * what the listener receives to decide the action.
         */
        private fun buildPhoneOptionSheet(
            activity: Activity,
            phoneNumber: String
        ): TaurusActionSheet {
            return TaurusActionSheet.Builder("PHONE_OPTION")
                .addItem(
                    NormalActionItem.create(
                        "call",
                        activity.getString(R.string.profile_option_op_call),
                        activity.getString(R.string.taurus_icon_mobilephone_line)
                    )
                )
                .addItem(
                    NormalActionItem.create(
                        "copy",
                        activity.getString(R.string.profile_option_op_copy),
                        activity.getString(R.string.taurus_icon_copy_line)
                    )
                )
                .addItem(
                    NormalActionItem.create(
                        "cancel",
                        activity.getString(R.string.user_cancel)
                    )
                )
                .setItemClickListener(object : OnItemClickListener {
                    override fun onClick(view: View, key: String?, position: Int) {
                        // "cancel" and any other key match no branch, so the listener does nothing
                        // for them.
                        when (key) {
                            "copy" -> {
                                // The number is placed on the system clipboard as plain text
                                // labelled "Label", followed by a success toast.
                                val clipboard =
                                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                if (clipboard != null) {
                                    clipboard.setPrimaryClip(
                                        ClipData.newPlainText(
                                            "Label",
                                            phoneNumber
                                        )
                                    )
                                    ToastUtil.show(
                                        activity,
                                        activity.getString(R.string.profile_option_op_copy_success)
                                    )
                                }
                            }

                            "call" -> {
                                // Dialing is delegated to MobileUtils with the same number shown
                                // in the row.
                                MobileUtils.callPhone(activity, phoneNumber)
                            }
                        }
                    }
                })
                .build()
        }
    }
}
