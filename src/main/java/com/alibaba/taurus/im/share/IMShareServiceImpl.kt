/*
 * Runs a share to IM contacts as a flow whose state lives in the IMShareManager singleton. share
 * stores the handler, opens a multi-select contact picker through ContactSelectService, and then
 * stores a wrapping callback. On success or failure, that callback clears the manager, dismisses
 * the picker and notifies the caller. A finished selection becomes IMShareReceiver objects, which
 * are stored in the manager before the share dialog page opens. A picker cancel clears the manager
 * and reports cancel. buildMessage2 only hands the model to MessageBuilderHelper.
 */
package com.alibaba.taurus.im.share

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.components.events.Event
import com.alibaba.dinggov.ui.components.events.IEventHandler
import com.alibaba.taurus.contactselect.ContactSelectParam
import com.alibaba.taurus.contactselect.ContactSelectService
import com.alibaba.taurus.contactselect.models.ContactSelectModel
import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.share.bean.IMShareReceiver
import com.alibaba.taurus.im.share.handler.IMShareHandler
import com.alibaba.wukong.im.Message

class IMShareServiceImpl : IMShareService {

    override fun share(shareHandler: IMShareHandler, shareCallback: IMShareCallback) {
        // The handler is stored before the picker opens, so it is already in the manager when a
        // selection event arrives.
        IMShareManager.getInstance().setShareHandler(shareHandler)

        // The param returned here is captured by the wrapper below, so its dismiss calls close
        // this same picker.
        val param = chooseContact(shareHandler, shareCallback)

        IMShareManager.getInstance().setShareCallback(object : IMShareCallback {
            override fun onSuccess() {
                // Clearing comes first, so the caller is notified after the shared state has been
                // reset.
                IMShareManager.getInstance().clear()

                val contactSelectService = BundlePlatform.getService(ContactSelectService::class.java)
                contactSelectService?.dismiss(param)
                shareCallback.onSuccess()
            }

            override fun onFailure(errorCode: String, errorInfo: String) {
                IMShareManager.getInstance().clear()

                val contactSelectService = BundlePlatform.getService(ContactSelectService::class.java)
                contactSelectService?.dismiss(param)
                shareCallback.onFailure(errorCode, errorInfo)
            }

            // Cancel only forwards to the caller; it neither clears IMShareManager nor dismisses
            // the picker.
            override fun onCancel() {
                shareCallback.onCancel()
            }
        })
    }

    private fun chooseContact(shareHandler: IMShareHandler, shareCallback: IMShareCallback): ContactSelectParam {
        // External shares always use "share-shareToIm". Otherwise, a null model or null
        // selectScene gives null, and a non-empty scene is used as is. An empty scene, for example
        // "", fails the isEmpty check and falls back to "share-shareToIm".
        val tenantId: String? = if (shareHandler.isExternal()) {
            "share-shareToIm"
        } else if (shareHandler.getShareModel()?.selectScene == null) {
            null
        } else if (!TextUtils.isEmpty(shareHandler.getShareModel()?.selectScene)) {
            shareHandler.getShareModel()?.selectScene
        } else {
            "share-shareToIm"
        }

        // Only a non-external share with a non-empty localSelectScene overrides "MESSAGE_FORWARD";
        // a null model or an empty scene keeps the default.
        val corpId: String? = if (!shareHandler.isExternal() && !TextUtils.isEmpty(shareHandler.getShareModel()?.localSelectScene)) {
            shareHandler.getShareModel()?.localSelectScene
        } else {
            "MESSAGE_FORWARD"
        }

        // The picker gets a limit of 20, multi-select on and allowEmpty true, and the "dingding"
        // org is passed as a filter.
        val builder: ContactSelectParam.Builder = ContactSelectParam.Builder()
                .setLimit(20)
                .setShowRecent(false)
                .setMultiSelect(true)
                .setTenantId(tenantId)
                .setSourceType(6)
                .setCorpId(corpId)
                .setAllowEmpty(true)
                .setFilterOrgs(listOf("dingding"))
                .setEventHandler(IEventHandler { event ->
                    val eventType = event.type
                    // Returns true only for EVENT_SELECT_FINISH; cancel and any other event type
                    // return false.
                    when (eventType) {
                        "EVENT_SELECT_FINISH" -> {
                            handleSelectedContacts(event)
                            return@IEventHandler true
                        }
                        "EVENT_SELECT_CANCEL" -> {
                            // The picker's cancel goes straight to the caller's callback, not
                            // through the wrapper that share stores.
                            IMShareManager.getInstance().clear()
                            shareCallback.onCancel()
                            return@IEventHandler false
                        }
                    }

                    return@IEventHandler false
                })

        // An external share with more than one model turns multi-select off; for example, two
        // models allow only one pick, while one model or a null list keeps multi-select.
        if (shareHandler.isExternal() && shareHandler.getShareModels() != null && shareHandler.getShareModels()!!.size > 1) {
            builder.setMultiSelect(false)
        }

        val param = builder.build()

        // If the service is missing, no picker opens, yet the param is still returned and share
        // still stores its wrapper.
        val contactSelectService = BundlePlatform.getService(ContactSelectService::class.java)
        contactSelectService?.showContactSelect(DinggovAppContext.getApplication(), param)

        return param
    }

    private fun handleSelectedContacts(event: Event<*>) {
        // Event data that is null or not a List throws here.
        val models = event.data as List<ContactSelectModel>
        // toList copies the selection, so the manager holds its own list.
        IMShareManager.getInstance().setSelectedContacts(models.toList())

        // 准备分享接收对象
        val receivers: ArrayList<IMShareReceiver> = ArrayList()
        // Each model yields exactly one receiver, in order; a model with neither a conversation
        // nor a contact still adds an empty receiver.
        val size = models.size
        for (i in 0 until size) {
            val receiver = IMShareReceiver()
            if (models[i].conversation != null) {
                receiver.conversation = models[i].conversation
            }
            if (models[i].contactSelectObject != null) {
                receiver.contact = models[i].contactSelectObject
            }
            receivers.add(receiver)
        }

        // Receivers are in the manager before the share dialog page is routed to, with no
        // transition animation and with the application context.
        IMShareManager.getInstance().setReceivers(receivers)

        // 跳到分享留言页
        ARouter.getInstance()
                .build("/share/share_dialog_v2.html")
                .withTransition(0, 0)
                .navigation(DinggovAppContext.getApplication())
    }

    /**
     * 包含隐身需求
     */
    private fun computeDisabledContactIds(event: Event<*>) {
        val selection = event.data as List<ContactSelectModel>?

        val contactDisableSelectedIds = arrayListOf<String>()
        if (selection != null) {
            for (model in selection) {
                if (model.type == 0) {
                    val staff = model.staff
                    // 隐藏
                    val visibilityModel = staff.visibilityModel
                    if (visibilityModel != null && !visibilityModel.isVisibility) {
                        val serviceTypeModels = staff.visibilityModel.serviceTypeModels
                        if (serviceTypeModels != null) {
                            for (serviceTypeModel in serviceTypeModels) {
                                val serviceTypeCode = serviceTypeModel.serviceTypeCode
                                if (TextUtils.equals("CHAT_INVALID", serviceTypeCode)) {
                                    contactDisableSelectedIds.add(model.staff.accountId)
                                }
                            }
                        }
                    }
                }
            }
        }

        if (event.extras == null) {
            event.extras = Bundle()
        }

        event.extras.putStringArrayList("contactDisableSelectedIds", contactDisableSelectedIds)
    }

    /**
     * Delegates wholly to MessageBuilderHelper; this class adds nothing to the built Message.
     */
    override fun buildMessage2(shareModel: ShareModel): Message {
        return MessageBuilderHelper.buildMessage(shareModel)
    }

    companion object {
        const val TAG = "IMShareServiceImpl"
    }
}
