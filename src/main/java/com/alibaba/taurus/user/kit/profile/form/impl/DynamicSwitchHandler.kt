/*
 * Handles three profile form switches, chosen by itemValueCode: phone sharing, the block list and
 * special attention. Each reads accountId from the item's itemsExt JSON, then picks an on or off
 * ContactService call depending on whether itemValue is "true". Each remote call sets a loading
 * state with iAct.onPageShow before the request and clears it with onPageHide in both callbacks.
 * When a switch-on call fails, or the block confirmation is cancelled, itemValue is set back to
 * "false" and iAct.onPageDestroy is called. Switch-off failures only show a toast and log the
 * error.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.handler.BaseDynamicHandler
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicSwitchHandler(iAct: IFormPage) : BaseDynamicHandler(iAct) {
    /**
     * Returns true for the three known codes even when nothing is sent because itemsExt or
     * accountId is missing. Returns false for any other code. The return comes right after the
     * async work starts, not when it finishes.
     */
    override fun handle(itemInfoBean: ProfileUserData.ItemInfoBean): Boolean {
        when (itemInfoBean.itemValueCode) {
            "shareCellPhoneOption" -> {
                val itemObj =
                    JsonUtil.parseJsonObject(itemInfoBean.itemsExt) ?: return true
                val accountId = itemObj.getString("accountId") ?: return true
                // TextUtils.equals is null-safe, and only the exact string "true" means on. A null
                // value, "True" or "1" all take the off path.
                if (TextUtils.equals(itemInfoBean.itemValue, "true")) {
                    shareCellPhone(accountId, itemInfoBean)
                } else {
                    unShareCellPhone(accountId)
                }
            }
            "blockListOption" -> {
                val itemObj =
                    JsonUtil.parseJsonObject(itemInfoBean.itemsExt) ?: return true
                val accountId = itemObj.getString("accountId") ?: return true
                if (TextUtils.equals(itemInfoBean.itemValue, "true")) {
                    // Blocking is only done after the user confirms it
                    val message = if (TextUtils.isEmpty(itemObj.getString("blockPromotInfo"))) {
                        DinggovAppContext.getApplication()
                            .getString(R.string.user_add_block_tips)
                    } else {
                        itemObj.getString("blockPromotInfo")
                    }
                    // The block request is sent only from the positive button. The negative button
                    // does the same revert as a failed switch-on: itemValue becomes "false", then
                    // onPageDestroy is called.
                    MyAlertDialog.Builder(iAct.getActivity())
                        .setMessage(message)
                        .setPositiveButton(
                            DinggovAppContext.getApplication()
                                .getString(R.string.user_confirm)
                        ) { _, _ -> addPersonToBlock(accountId, itemInfoBean) }
                        .setNegativeButton(
                            DinggovAppContext.getApplication()
                                .getString(R.string.user_cancel)
                        ) { _, _ ->
                            itemInfoBean.itemValue = "false"
                            iAct.onPageDestroy()
                        }.create().show()
                } else {
                    removePersonFromBlock(accountId)
                }
            }
            "specialAttentionOption" -> {
                val itemObj =
                    JsonUtil.parseJsonObject(itemInfoBean.itemsExt) ?: return true
                val accountId = itemObj.getString("accountId") ?: return true
                if (TextUtils.equals(itemInfoBean.itemValue, "true")) {
                    addSpecialAttention(accountId, itemInfoBean)
                } else {
                    removeSpecialAttention(accountId)
                }
            }
            else -> return false
        }
        // Reached by the three known codes once their branch has started its work or opened its
        // dialog.
        return true
    }

    /**
     * Calls updateAttention with the contact id first and the fixed code "20" second. On success
     * it shows the item_concern_success toast. On failure it reverts the item.
     */
    private fun addSpecialAttention(
        contactUserId: String,
        itemInfoBean: ProfileUserData.ItemInfoBean
    ) {
        iAct.onPageShow()
        val service =
            BundlePlatform.getService(ContactService::class.java)
        service?.updateAttention(
            contactUserId,
            "20",
            object : ServiceCallBack<Boolean>() {
                override fun onSuccess(data: Boolean?) {
                    iAct.onPageHide()
                    ToastUtil.show(
                        DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication()
                            .getString(R.string.item_concern_success)
                    )
                }

                override fun onFailure(error: BaseErrorMessage) {
                    iAct.onPageHide()
                    // The reset comes before onPageDestroy, so that call sees "false" in the item.
                    // The error toast and the log entry follow.
                    itemInfoBean.itemValue = "false"
                    iAct.onPageDestroy()
                    ToastUtil.show(iAct.getContext(), error.errorMsg)
                    UserLogUtils.logError("addSpecialAttention", error.getErrorMsg())
                }
            })
    }

    /**
     * Sends the off request through queryBlocked. Success shows item_concern_cancel_success.
     * Failure shows the error and logs it but leaves itemValue unchanged.
     */
    private fun removeSpecialAttention(contactUserId: String) {
        iAct.onPageShow()
        val service =
            BundlePlatform.getService(ContactService::class.java)
        service?.queryBlocked(contactUserId, object : ServiceCallBack<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                iAct.onPageHide()
                ToastUtil.show(
                    DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.item_concern_cancel_success)
                )
            }

            override fun onFailure(error: BaseErrorMessage) {
                iAct.onPageHide()
                ToastUtil.show(iAct.getContext(), error.errorMsg)
                UserLogUtils.logError("addSpecialAttention", error.getErrorMsg())
            }
        })
    }

    /**
     * Unlike the other request methods here, this one is public. It is reached from the confirm
     * button of the block dialog in handle.
     */
    fun addPersonToBlock(
        contactUserId: String,
        itemInfoBean: ProfileUserData.ItemInfoBean
    ) {
        iAct.onPageShow()
        val service =
            BundlePlatform.getService(ContactService::class.java)
        // Note the argument order here: "20" comes first and the contact id second, the reverse of
        // the updateAttention call.
        service?.setAttention(
            "20",
            contactUserId,
            object : ServiceCallBack<Boolean>() {
                // Success only clears the loading state. No toast confirms the block.
                override fun onSuccess(data: Boolean?) {
                    iAct.onPageHide()
                }

                override fun onFailure(error: BaseErrorMessage) {
                    iAct.onPageHide()
                    itemInfoBean.itemValue = "false"
                    iAct.onPageDestroy()
                    ToastUtil.show(iAct.getActivity(), error.errorMsg)
                    UserLogUtils.logError(
                        "addPersonToBlock",
                        error.getErrorMsg()
                    )
                }
            })
    }

    /**
     * Turns blocking off through checkBlocked. A failure is shown and logged, and itemValue stays
     * as it is.
     */
    private fun removePersonFromBlock(contactUserId: String) {
        iAct.onPageShow()
        val service =
            BundlePlatform.getService(ContactService::class.java)
        service?.checkBlocked(
            contactUserId,
            object : ServiceCallBack<Boolean>() {
                override fun onSuccess(data: Boolean?) {
                    iAct.onPageHide()
                }

                override fun onFailure(error: BaseErrorMessage) {
                    iAct.onPageHide()
                    ToastUtil.show(iAct.getActivity(), error.errorMsg)
                    UserLogUtils.logError(
                        "removePersonFromBlock",
                        error.getErrorMsg()
                    )
                }
            })
    }

    /**
     * Turns phone sharing on through moveContactToGroup("20", id). On failure it reverts the item
     * the same way addPersonToBlock does.
     */
    private fun shareCellPhone(
        contactUserId: String,
        itemInfoBean: ProfileUserData.ItemInfoBean
    ) {
        iAct.onPageShow()
        val service =
            BundlePlatform.getService(ContactService::class.java)
        service?.moveContactToGroup(
            "20",
            contactUserId,
            object : ServiceCallBack<Boolean>() {
                override fun onSuccess(data: Boolean?) {
                    iAct.onPageHide()
                }

                override fun onFailure(error: BaseErrorMessage) {
                    iAct.onPageHide()
                    itemInfoBean.itemValue = "false"
                    iAct.onPageDestroy()
                    ToastUtil.show(iAct.getActivity(), error.errorMsg)
                    UserLogUtils.logError("shareCellPhone", error.getErrorMsg())
                }
            })
    }

    /**
     * Turns phone sharing off through setContactBlocked. A failure only shows a toast and logs,
     * with no change to itemValue.
     */
    private fun unShareCellPhone(contactUserId: String) {
        iAct.onPageShow()
        val service =
            BundlePlatform.getService(ContactService::class.java)
        service?.setContactBlocked(contactUserId, object : ServiceCallBack<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                iAct.onPageHide()
            }

            override fun onFailure(error: BaseErrorMessage) {
                iAct.onPageHide()
                ToastUtil.show(iAct.getActivity(), error.errorMsg)
                UserLogUtils.logError(
                    "unShareCellPhone",
                    error.getErrorMsg()
                )
            }
        })
    }
}
