/*
 * Renders the special-attention and remark options as a server-driven form instead of fixed views.
 * onCreate needs a SubPageData extra and finishes without it. It flattens every group's item
 * models into ProfileFormComponent rows for a FormAdapter inside a FormContainer. A row click is
 * dispatched on its itemValueCode: the attention option reads an accountId from the row's itemsExt
 * JSON and adds or cancels attention depending on the row's itemValue, and the memo option opens
 * the remark route. One progress helper is shared by the requests and by the IFormPage show/hide
 * callbacks.
 */
package com.alibaba.taurus.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.ListAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.IDynamic
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.profile.form.widgets.FormAdapter
import com.alibaba.taurus.user.kit.profile.form.widgets.FormContainer
import com.alibaba.taurus.utils.CancelableProgressHelper

/**
 * Acts as its own IFormPage, giving the form widgets this activity as context and host.
 */
class ProfileConcernNewActivity : BaseActionBarActivity<IPresenter>(), IFormPage {
    /**
     * Shared by both requests and by onPageShow/onPageHide, so any of them can dismiss a spinner
     * another one showed.
     */
    private val progressHelper = CancelableProgressHelper()
    private lateinit var mAdapter: FormAdapter
    /**
     * Set in onCreate before it is read; a missing extra ends the activity before any read.
     */
    private lateinit var subPageData: SubPageData


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.item_title_mark)
        mAdapter = FormAdapter(this)
        intent.getSerializableExtra("PROFILE_SUB_PAGE")?.also { bean ->
            subPageData = bean as SubPageData
        } ?: also {
            finish()
            UserLogUtils.logError("ProfileConcernActivity", "userBean is null")
            return
        }
        val container = findViewById<FormContainer>(R.id.form_recycler)
        container.setAdapter(mAdapter as ListAdapter)
        mAdapter.setItemClickListener(object :
                IDynamic.FormItemClickListener<ProfileFormComponent> {
                override fun onItemClick(item: ProfileFormComponent) {
                    // Rows with any other code do nothing when clicked.
                    when (item.getItemInfo().itemValueCode) {
                        "specialAttentionOption" -> {
                            // If itemsExt does not parse, or has no "accountId", the click is
                            // silently dropped.
                            val itemExt = JsonUtil.parseJsonObject(item.getItemInfo().itemsExt)
                            if (itemExt != null) {
                                val accountId: String? = itemExt.getString("accountId")
                                if (accountId != null) {
                                    // TextUtils.equals treats null safely, so an itemValue of null
                                    // or "false" goes to cancelConcern and only the exact string
                                    // "true" adds attention.
                                    if (TextUtils.equals(
                                            item.getItemInfo().itemValue,
                                            "true"
                                        )
                                    ) {
                                        addConcern(accountId, item)
                                    } else {
                                        cancelConcern(accountId)
                                    }
                                }
                            }
                        }
                        "memoOption" -> {
                            // A missing accountId is passed on as null, and openRemarkPage logs it
                            // instead of navigating.
                            var itemExt: JSONObject? = JsonUtil.parseJsonObject(item.getItemInfo().itemsExt)
                            val accountId: String? = itemExt?.getString("accountId")
                            itemExt = JsonUtil.parseJsonObject(item.getItemInfo().itemsExt)
                            // The remark page is seeded with the row's "default" value from
                            // itemsExt.
                            val memo: String? = itemExt?.getString("default")
                            openRemarkPage(accountId, memo)
                        }
                    }
                }
            })
        val components: MutableList<ProfileFormComponent> = ArrayList<ProfileFormComponent>()
        // Groups and their items keep their order, so groups of 2 and 3 items become 5 rows with
        // the first group's rows on top.
        for(item: ProfileUserData.GroupInfoBean in subPageData.itemGroupExt) {
            components.addAll(item.itemModels.map { ProfileFormComponent(it) })
        }
        mAdapter.setComponents(components)
    }

    private fun addConcern(accountId: String, component: ProfileFormComponent) {
        progressHelper.show(this, null)

        val contactService: ContactService? =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.updateAttention(
                accountId,
                "20",
                object : ServiceCallBack<Boolean>() {
                override fun onSuccess(entity: Boolean?) {
                    progressHelper.dismiss()
                    ToastUtil.show(
                            DinggovAppContext.getApplication(),
                                DinggovAppContext.getApplication().getString(R.string.item_concern_success)
                            )
                }


                override fun onError(serviceError: BaseErrorMessage) {
                    progressHelper.dismiss()
                    // Resetting itemValue and notifying the adapter redraws the row as not
                    // attended after a failed add.
                    component.getItemInfo().itemValue = "false"
                    mAdapter.notifyDataSetChanged()
                    ToastUtil.show(this@ProfileConcernNewActivity, serviceError.errorMsg)
                    UserLogUtils.logError(
                        "addSpecialAttention",
                        serviceError.getErrorMsg()
                    )
                }
            })
        }
    }

    private fun cancelConcern(accountId: String) {
        progressHelper.show(this, null)

        val contactService: ContactService? =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.queryBlocked(accountId, object : ServiceCallBack<Boolean>() {
                override fun onSuccess(entity: Boolean?) {
                    progressHelper.dismiss()
                    ToastUtil.show(
                            DinggovAppContext.getApplication(),
                                DinggovAppContext.getApplication().getString(R.string.item_concern_cancel_success)
                            )
                }


                // Unlike a failed add, a failure here does not change the row's itemValue.
                override fun onError(serviceError: BaseErrorMessage) {
                    progressHelper.dismiss()
                    ToastUtil.show(this@ProfileConcernNewActivity, serviceError.errorMsg)
                    UserLogUtils.logError(
                            "addSpecialAttention",
                            serviceError.getErrorMsg()
                    )

                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_concern_form
    }

    private fun openRemarkPage(accountId: String?, memo: String?) {
        // TextUtils.isEmpty is true for both null and "", so either case only writes a log line.
        if (!TextUtils.isEmpty(accountId)) {
            ARouter.getInstance().build("/setting/profile_remark.html")
                    .withString("staffId", accountId)
                    .withString("memo", memo)
                    .navigation()
        } else {
            UserLogUtils.logError(
                "addSpecialAttention",
                " accountId is empty"
            )
        }
    }


    /**
     * Nothing is released here; the progress helper is dismissed through onPageHide or the request
     * callbacks.
     */
    override fun onPageDestroy() {
    }

    override fun getContext(): Context {
        return this
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Returns null, so the form gets no extra arguments from this page.
     */
    override fun getBundle(): Bundle? {
        return null
    }

    /**
     * Showing the spinner here and dismissing it in onPageHide pairs page visibility with the same
     * helper that the requests use.
     */
    override fun onPageShow() {
        progressHelper.show(this, null)
    }

    override fun onPageHide() {
        progressHelper.dismiss()
    }
}
