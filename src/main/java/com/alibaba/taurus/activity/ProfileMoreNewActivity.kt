/*
 * Shows a settings sub-page of a contact's profile as a list of form rows and turns taps on those
 * rows into contact-service calls or page jumps. onCreate reads a SubPageData from the intent and
 * flattens its item groups into header, item and divider components for a FormAdapter. It also
 * installs a click listener that picks a handler from each item's itemValueCode. Each handler
 * reads the account id and other fields from the JSON in itemsExt, then opens a routed page or
 * calls ContactService, with the shared progress helper shown until the callback arrives. A local
 * broadcast receiver, registered in onCreate and removed in onDestroy, keeps the latest memo text
 * so the memo page reopens with it.
 */
package com.alibaba.taurus.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.share.IMShareCallback
import com.alibaba.taurus.im.share.IMShareService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ContactOpMessage
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.model.NameCardModel
import com.alibaba.taurus.user.kit.profile.form.IDynamic
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.profile.form.widgets.FormAdapter
import com.alibaba.taurus.user.kit.profile.form.widgets.FormContainer
import com.alibaba.taurus.user.kit.share.NameCardShareHandler
import com.alibaba.taurus.user.kit.utils.ContactProfileHelper
import com.alibaba.taurus.utils.CancelableProgressHelper

/**
 * Also acts as the IFormPage host for the form widgets, handing them its context, activity and a
 * bundle, and reacting to their show, hide and destroy calls.
 */
class ProfileMoreNewActivity : BaseActionBarActivity<IPresenter>(), IFormPage {
    /**
     * Created in onCreate before anything reads it; the click handlers and service callbacks reach
     * it through !!.
     */
    private var adapter: FormAdapter? = null
    /**
     * Stays null only if the intent carried no PROFILE_SUB_PAGE extra, in which case the activity
     * finishes at once.
     */
    private var subPageData: SubPageData? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_more_new
    }

    private val tag = "ProfileMoreActivity"
    /**
     * One helper is shared by every service call here, so each call shows it first and both
     * success and error callbacks dismiss it.
     */
    private val progressHelper = CancelableProgressHelper()
    /**
     * Holds the memo text from the most recent INTENT_CHANGE_MEMO_ACTION broadcast; while it is
     * non-null it wins over the default memo in itemsExt when the memo page is opened.
     */
    var memo: String? = null
    /**
     * Only acts on INTENT_CHANGE_MEMO_ACTION; the MEMO_NAME extra may be absent, which puts null
     * back into memo.
     */
    private var memoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("INTENT_CHANGE_MEMO_ACTION" == intent.action) {
                memo = intent.getStringExtra("MEMO_NAME")
                UserLogUtils.logInfo("MEMO_NAME", memo)
            }
        }
    }


    /**
     * Builds the whole list once: reads the sub-page data, sets the title, flattens the groups
     * into components, wires the click dispatch, and hands the list to the adapter last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before the null-data check below, so an early finish still leaves a
        // registration that onDestroy removes.
        registerMemoReceiver()

        adapter = FormAdapter(this)

        val recyclerView = findViewById<FormContainer>(R.id.form_recycler)
        recyclerView.adapter = adapter

        // The "as SubPageData?" cast lets a missing extra through as null, but an extra of another
        // type throws ClassCastException.
        subPageData = intent.getSerializableExtra("PROFILE_SUB_PAGE") as SubPageData?


        //获取传进来的数据
        if (subPageData == null) {
            // finish() does not stop this method, so the return below is what keeps the later !!
            // reads from running on null data.
            finish()
            UserLogUtils.logError("ProfileConcernActivity",  "userBean is null")
            return
        }


        // An empty or null sub-page title falls back to the default settings title string.
        if (TextUtils.isEmpty(subPageData!!.subPageTitle)) {
            setTitle(R.string.profile_data_setting)
        } else {
            setTitle(subPageData!!.subPageTitle)
        }


        // Each group adds a header component built from its title, then its items with a divider
        // line between each pair. For example, a group with three items yields header, item,
        // divider, item, divider, item, six components in all. A group with a null or empty item
        // list adds only its header.
        val components = ArrayList<ProfileFormComponent>()
        for (itemGroupExt in subPageData!!.itemGroupExt) {
            val segmentation = ProfileFormComponent.createSegmentation(itemGroupExt.groupTitle)
            components.add(segmentation)

            val itemModels: List<ProfileFormComponent>? =
                itemGroupExt.itemModels?.map { ProfileFormComponent(it) }

            if (itemModels != null) {
                itemModels.forEachIndexed { index, item ->
                    components.add(item)
                    // The divider is skipped after the last item, so no line sits directly above
                    // the next group's header.
                    if (index != itemModels.lastIndex) {
                        components.add(ProfileFormComponent.createDividerLine())
                    }
                }
            }
        }


        // itemValue is read here as the row's new state: "true" runs the turn-on call and any
        // other value runs the turn-off call. An unknown itemValueCode does nothing. A handler
        // that needs an accountId does nothing when itemsExt does not parse or has no accountId.
        adapter!!.setItemClickListener(object :
            IDynamic.FormItemClickListener<ProfileFormComponent> {
            override fun onItemClick(component: ProfileFormComponent) {
                when (component.itemInfo.itemValueCode) {
                    "shareCellPhoneOption" -> {
                        // itemsExt holds a JSON string; a null result from JsonUtil stops the
                        // handler without any message.
                        val jsonObject =
                            JsonUtil.parseJsonObject(component.itemInfo.itemsExt)
                        if (jsonObject != null) {
                            val accountId = jsonObject.getString("accountId")
                            if (accountId != null) {
                                // The share-phone switch maps to moveContactToGroup when on and
                                // setContactBlocked when off.
                                if (TextUtils.equals(
                                        component.itemInfo.itemValue,
                                        "true"
                                    )
                                ) {
                                    shareCellPhone(
                                        accountId,
                                        component
                                    )
                                } else {
                                    unShareCellPhone(accountId)
                                }

                            }
                        }
                    }

                    "specialAttentionOption" -> {
                        // Special attention maps to updateAttention when on and queryBlocked when
                        // off; only the turn-on path rolls the switch back if the call fails.
                        val jsonObject =
                            JsonUtil.parseJsonObject(component.itemInfo.itemsExt)
                        if (jsonObject != null) {
                            val accountId = jsonObject?.getString("accountId")
                            if (accountId != null) {
                                if (TextUtils.equals(
                                        component.itemInfo.itemValue,
                                        "true"
                                    )
                                ) {
                                    addSpecialAttention(
                                        accountId,
                                        component
                                    )
                                } else {
                                    cancelSpecialAttention(accountId)
                                }

                            }
                        }
                    }

                    "blockListOption" -> {
                        // Turning blocking on asks the user to confirm first, while turning it off
                        // calls removePersonFromBlock right away with no dialog.
                        val jsonObject =
                            JsonUtil.parseJsonObject(component.itemInfo.itemsExt)
                        if (jsonObject != null) {

                            val accountId = jsonObject.getString("accountId")
                            if (accountId != null) {

                                if (TextUtils.equals(component.itemInfo.itemValue, "true")) {
                                    // The dialog text comes from blockPromotInfo in itemsExt when
                                    // it is non-empty, otherwise from the default block-tips
                                    // string.
                                    val msg = if (TextUtils.isEmpty(
                                            jsonObject.getString(
                                                "blockPromotInfo"
                                            )
                                        )
                                    ) {
                                        getString(R.string.user_add_block_tips)
                                    } else {
                                        jsonObject.getString("blockPromotInfo")
                                    }
                                    // Confirm starts the block call. Cancel puts the row back to
                                    // "false" and refreshes the list, since the switch already
                                    // showed "true" when the tap arrived.
                                    MyAlertDialog.Builder(this@ProfileMoreNewActivity)
                                        .setMessage(msg)
                                        .setPositiveButton(getString(R.string.user_confirm),
                                            object : DialogInterface.OnClickListener {
                                                override fun onClick(
                                                    di: DialogInterface,
                                                    i: Int
                                                ) {
                                                    addPersonToBlock(accountId, component)
                                                }
                                            })
                                        .setNegativeButton(
                                            getString(R.string.user_cancel),
                                            DialogInterface.OnClickListener { di, i ->
                                                component.itemInfo.itemValue = "false"
                                                adapter!!.notifyDataSetChanged()
                                            }).create().show()
                                } else {
                                    removePersonFromBlock(accountId)
                                }

                            }

                        }
                    }

                    "sendBusinessCard" -> {
                        // Unlike the handlers above, this one runs even when itemsExt does not
                        // parse, passing null for the avatar, id and name.
                        val jsonObject =
                            JsonUtil.parseJsonObject(component.itemInfo.itemsExt)
                        val avatarMediaId = jsonObject?.getString("avatarMediaId")
                        val accountId = jsonObject?.getString("accountId")
                        val name = jsonObject?.getString("name")
                        sendNameCard(avatarMediaId, accountId, name)

                    }

                    "addContact" -> {
                        // All three values stay null if itemsExt does not parse;
                        // openSendContactRequest then logs and returns on the empty id.
                        val jsonObject =
                            JsonUtil.parseJsonObject(component.itemInfo.itemsExt)
                        var accountId: String? = null
                        var addSrcCode: String? = null
                        var warningMsg: String? = null
                        if (jsonObject != null) {
                            accountId = jsonObject.getString("accountId")
                            addSrcCode = jsonObject.getString("addSrcCode")
                            warningMsg = jsonObject.getString("warningMsg")
                        }

                        openSendContactRequest(accountId, addSrcCode, warningMsg)

                    }

                    "deleteContact" -> {
                        // Asks for confirmation before deleting; the empty-id check happens later,
                        // inside deleteContact.
                        val jsonObject =
                            JsonUtil.parseJsonObject(component.itemInfo.itemsExt)
                        var accountId: String? = null
                        if (jsonObject != null) {
                            accountId = jsonObject.getString("accountId")
                        }
                        // Copies the id into a val so the dialog lambda captures a fixed value
                        // instead of the var.
                        val finalAccountId: String? = accountId
                        MyAlertDialog.Builder(this@ProfileMoreNewActivity).setMessage(
                            R.string.delete_contact_msg
                        )
                            .setNegativeButton(R.string.user_cancel, null)
                            .setPositiveButton(
                                R.string.user_sure,
                                DialogInterface.OnClickListener { di, i ->
                                    deleteContact(finalAccountId)
                                }
                            )
                            .show()

                    }

                    "memoOption" -> {
                        // The same itemsExt string is parsed twice, once for accountId and once
                        // for the "default" memo text.
                        val jsonObject =
                            JsonUtil.parseJsonObject(component.itemInfo.itemsExt)
                        val accountId = jsonObject?.getString("accountId")

                        var memoContents: String? = null

                        val defaultJsonObject =
                            JsonUtil.parseJsonObject(component.itemInfo.itemsExt)
                        if (defaultJsonObject != null) {
                            memoContents = defaultJsonObject.getString("default")
                        }
                        // A memo from the broadcast receiver takes priority; otherwise the default
                        // from itemsExt is passed, which may be null.
                        if (memo != null) {
                            openMemoPage(accountId, memo)
                        } else {
                            openMemoPage(accountId, memoContents)
                        }
                    }
                }
            }
        })

        // Set after the click listener, so the listener is in place when the adapter gets its
        // rows.
        adapter!!.setComponents(components)
    }


    /**
     * Calls ContactService.setAttention for the account. On error the row is reset to "false", the
     * list redrawn, and the message shown and logged; on success the switch keeps its "true"
     * state.
     */
    private fun addPersonToBlock(
        accountId: String?,
        component: ProfileFormComponent

    ) {
        progressHelper.show(
            this,
            null
        )
        val contactService =
            BundlePlatform.getService(ContactService::class.java)
        // When the service is not registered, nothing is called and nothing dismisses the progress
        // helper.
        if (contactService != null) {
            contactService.setAttention(
                "20",
                accountId,
                object : ServiceCallBack<Boolean>() {
                    override fun onSuccess(`object`: Boolean?) {

                        progressHelper.dismiss()

                    }

                    override fun onError(baseErrorMessage: BaseErrorMessage) {
                        progressHelper.dismiss()

                        component.itemInfo.itemValue = "false"
                        adapter!!.notifyDataSetChanged()
                        ToastUtil.show(
                            this@ProfileMoreNewActivity,
                            baseErrorMessage.errorMsg
                        )
                        UserLogUtils.logError("addPersonToBlock",
                            baseErrorMessage.getErrorMsg()
                        )
                    }
                })
        }
    }

    /**
     * Calls moveContactToGroup for the account. On error it resets the row to "false" and redraws,
     * the same rollback as addPersonToBlock.
     */
    private fun shareCellPhone(
        accountId: String?,
        component: ProfileFormComponent
    ) {
        progressHelper.show(
            this,
            null
        )
        val contactService =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.moveContactToGroup(
                "20",
                accountId,
                object : ServiceCallBack<Boolean>() {
                    override fun onSuccess(`object`: Boolean?) {

                        progressHelper.dismiss()

                    }

                    override fun onError(baseErrorMessage: BaseErrorMessage) {
                        progressHelper.dismiss()

                        component.itemInfo.itemValue = "false"
                        adapter!!.notifyDataSetChanged()
                        ToastUtil.show(
                            this@ProfileMoreNewActivity,
                            baseErrorMessage.errorMsg
                        )
                        UserLogUtils.logError("shareCellPhone", baseErrorMessage.getErrorMsg())
                    }
                })
        }
    }

    /**
     * Calls updateAttention for the account and shows a success toast through the application
     * context. On error it rolls the row back to "false" and shows the message.
     */
    private fun addSpecialAttention(
        accountId: String?,
        component: ProfileFormComponent
    ) {
        progressHelper.show(
            this,
            null
        )
        val contactService =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.updateAttention(
                accountId,
                "20",
                object : ServiceCallBack<Boolean>() {
                    override fun onSuccess(`object`: Boolean?) {

                        progressHelper.dismiss()
                        ToastUtil.show(
                            DinggovAppContext.getApplication(),
                            DinggovAppContext.getApplication().getString(
                                R.string.item_concern_success
                            )
                        )
                    }

                    override fun onError(baseErrorMessage: BaseErrorMessage) {
                        progressHelper.dismiss()
                        component.itemInfo.itemValue = "false"
                        adapter!!.notifyDataSetChanged()
                        ToastUtil.show(
                            this@ProfileMoreNewActivity,
                            baseErrorMessage.errorMsg
                        )
                        UserLogUtils.logError("addSpecialAttention", baseErrorMessage.getErrorMsg())
                    }

                })
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent through the same manager inside this app
     * reach memoReceiver.
     */
    private fun registerMemoReceiver() {
        val filter = IntentFilter()
        filter.addAction("INTENT_CHANGE_MEMO_ACTION")
        LocalBroadcastManager.getInstance(this).registerReceiver(
            memoReceiver,
            filter
        )
    }

    private fun unregisterMemoReceiver() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(memoReceiver)
    }

    /**
     * Unregisters on every destroy, including the early-finish path, which is safe only because
     * registration runs first in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterMemoReceiver()
    }

    /**
     * Calls queryBlocked with the id and shows a success toast when it succeeds. On error it only
     * shows and logs the message; it does not change the row value.
     */
    private fun cancelSpecialAttention(contactUserId: String?) {
        progressHelper.show(
            this,
            null
        )
        val contactService =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.queryBlocked(contactUserId, object : ServiceCallBack<Boolean>() {
                override fun onSuccess(`object`: Boolean?) {

                    progressHelper.dismiss()
                    ToastUtil.show(
                        DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(
                            R.string.item_concern_cancel_success
                        )
                    )

                }

                override fun onError(baseErrorMessage: BaseErrorMessage) {
                    progressHelper.dismiss()
                    ToastUtil.show(
                        this@ProfileMoreNewActivity,
                        baseErrorMessage.errorMsg
                    )
                    UserLogUtils.logError("addSpecialAttention", baseErrorMessage.getErrorMsg())
                }

            })

        }
    }


    /**
     * Calls checkBlocked for the account. On error the message is shown and logged, but the row is
     * not rolled back.
     */
    private fun removePersonFromBlock(accountId: String?) {
        progressHelper.show(
            this,
            null
        )
        val contactService =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.checkBlocked(
                accountId,
                object : ServiceCallBack<Boolean>() {
                    override fun onSuccess(`object`: Boolean?) {

                        progressHelper.dismiss()

                    }

                    override fun onError(baseErrorMessage: BaseErrorMessage) {
                        progressHelper.dismiss()

                        ToastUtil.show(
                            this@ProfileMoreNewActivity,
                            baseErrorMessage.errorMsg
                        )
                        UserLogUtils.logError("removePersonFromBlock", baseErrorMessage.getErrorMsg())
                    }
                })
        }
    }


    /**
     * Calls setContactBlocked for the account. Errors are shown and logged without resetting the
     * row.
     */
    private fun unShareCellPhone(accountId: String?) {
        progressHelper.show(
            this,
            null
        )

        val contactService =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.setContactBlocked(
                accountId,
                object : ServiceCallBack<Boolean>() {
                    override fun onSuccess(`object`: Boolean?) {

                        progressHelper.dismiss()

                    }

                    override fun onError(baseErrorMessage: BaseErrorMessage) {

                        progressHelper.dismiss()
                        ToastUtil.show(
                            this@ProfileMoreNewActivity,
                            baseErrorMessage.errorMsg
                        )
                        UserLogUtils.logError("unShareCellPhone", baseErrorMessage.getErrorMsg())
                    }
                })
        }
    }

    /**
     * Routes to the remark page with staffId and memo extras; an empty or null accountId only logs
     * and opens nothing.
     */
    private fun openMemoPage(accountId: String?, memoText: String?) {
        if (!TextUtils.isEmpty(accountId)) {
            ARouter.getInstance().build("/setting/profile_remark.html")
                .withString("staffId", accountId)
                .withString("memo", memoText).navigation()
        } else {
            UserLogUtils.logError("addSpecialAttention", " accountId is empty")
        }
    }

    /**
     * Builds a NameCardModel from the given fields plus a fixed selectScene string, wraps it in a
     * NameCardShareHandler, and passes it to the IM share service.
     */
    private fun sendNameCard(avatarMediaId: String?, uid: String?, name: String?) {
        val model = NameCardModel()
        model.setAvatarMediaId(avatarMediaId)
        model.setUid(uid)
        model.selectScene = "sendBusinessCard-detailsPage"
        model.setName(name)
        val handler = NameCardShareHandler(model)
        // The !! throws if IMShareService is not registered, since there is no fallback here.
        BundlePlatform.getService(IMShareService::class.java)!!
            .share(handler, object : IMShareCallback {
                // Failures are only logged, with no message to the user, and onCancel does
                // nothing.
                override fun onFailure(errorCode: String, errorInfo: String) {
                    UserLogUtils.logError(tag, "send name card failed: $errorInfo")
                }

                override fun onSuccess() {
                    ToastUtil.show(
                        DinggovAppContext.getApplication(),
                        getString(R.string.item_title_send_namecard_success)
                    )
                }

                override fun onCancel() {}
            })
    }

    /**
     * Does nothing but log when contactUserId is empty. Otherwise it opens the send-request page
     * only once checkContactApplicable calls back, passing source, the warning message (null
     * becomes "") and this activity's own "cid" extra.
     */
    private fun openSendContactRequest(
        contactUserId: String?,
        source: String?,
        domainWarningMsg: String?
    ) {
        if (TextUtils.isEmpty(contactUserId)) {
            UserLogUtils.logError("deleteContact",  "contactUserId is empty")
            return
        }
        ContactProfileHelper.checkContactApplicable(
            this@ProfileMoreNewActivity,
            contactUserId,
            object : ContactProfileHelper.OnClickBack {
                // The callback argument is not used; being called back is what lets the navigation
                // go ahead.
                override fun onCallback(s: String?) {
                    ARouter.getInstance().build("/contact/contact_send_request.html")
                        .withString("staffId", contactUserId)
                        .withString("source", source)
                        .withString("domainWarningMsg", domainWarningMsg ?: "")
                        .withString("cid", intent.getStringExtra("cid"))
                        .navigation()
                }
            }
        )
    }

    /**
     * Returns early with a log when the id is empty. Otherwise it calls cancelContactApply on
     * ContactService and finishes the activity when the call succeeds.
     */
    private fun deleteContact(contactUserId: String?) {
        if (TextUtils.isEmpty(contactUserId)) {
            UserLogUtils.logError("deleteContact", "contactUserId is empty")
            return
        }
        // Shown only after the id check, so the early return never leaves the progress helper
        // showing.
        progressHelper.show(this,  null)
        val contactService: ContactService =
            BundlePlatform.getService(ContactService::class.java)!!
        contactService.cancelContactApply("", "", contactUserId,
            object : BaseServiceCallBack<Boolean> {
                override fun onError(baseErrorMessage: BaseErrorMessage) {
                    progressHelper.dismiss()
                    ToastUtil.show(this@ProfileMoreNewActivity, baseErrorMessage.errorMsg)
                    UserLogUtils.logError("deleteContact", baseErrorMessage.getErrorMsg())
                }

                override fun onSuccess(success: Boolean?) {
                    progressHelper.dismiss()
                    // The follow-up work runs only when the service reports true: it posts a
                    // ContactOpMessage with code 0 for the id, then calls setConversationsTop on
                    // the IM service if one exists.
                    if (success == true && TextUtils.isEmpty(contactUserId).not()) {
                        BundlePlatform.sendMessage(
                            ContactOpMessage(
                                0,
                                contactUserId
                            )
                        )
                        val service = BundlePlatform.getService(
                            IMService::class.java
                        )
                        if (service != null) {
                            // Errors from this call are only logged, and the result does not
                            // affect finishing the activity.
                            service.setConversationsTop(
                                listOf<String?>(contactUserId),
                                object : BaseServiceCallBack<Boolean> {
                                    override fun onError(baseErrorMessage: BaseErrorMessage) {
                                        UserLogUtils.logError("deleteContact",
                                            baseErrorMessage.errorMsg
                                        )
                                    }

                                    override fun onSuccess(success: Boolean?) {
                                    }
                                })
                        }
                    }
                    // Runs after any success callback, even one carrying false or null, but never
                    // after onError.
                    this@ProfileMoreNewActivity.finish()
                }
            })
    }


    override fun getContext(): Context {
        return this;
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * The form widgets drive the shared progress helper through onPageShow and onPageHide, so a
     * pending service call can have its spinner hidden by onPageHide.
     */
    override fun onPageShow() {
        progressHelper.show(this , null)
    }

    override fun onPageHide() {
        progressHelper.dismiss()
    }

    /**
     * Only redraws the list; it does not release the adapter or the data.
     */
    override fun onPageDestroy() {
        adapter!!.notifyDataSetChanged()
    }

    /**
     * A public, mutable bundle handed out by getBundle; callers get this same instance each time,
     * not a copy.
     */
    var extras : Bundle  = Bundle()

    override fun getBundle(): Bundle {
        return extras
    }
}
