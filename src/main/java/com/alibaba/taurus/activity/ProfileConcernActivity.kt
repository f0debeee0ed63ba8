/*
 * Shows a screen where the user can switch special attention on or off for one contact and can
 * open that contact's remark page. onCreate reads the staff id, user bean, memo and the friend and
 * attention flags from the launching intent, and it finishes at once if the user bean is absent.
 * Flipping the switch sends a request through ContactService; the callbacks dismiss the shared
 * progress helper, show a toast and, on failure, put the switch back. A local broadcast receiver
 * keeps the memo current between onCreate and onDestroy, so the remark page opens with the latest
 * value.
 */
package com.alibaba.taurus.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.UserLocalConfig
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.utils.CancelableProgressHelper

/**
 * Implements View.OnClickListener only for the go-to-remark row; the attention switch has its own
 * listener.
 */
class ProfileConcernActivity : BaseActionBarActivity<IPresenter>(), View.OnClickListener {
    /**
     * Target of both attention requests and of the remark route; it may be null if the launching
     * intent had no "staffId" extra.
     */
    private var staffId: String? = null
    /**
     * Starts from the "memo" extra and is replaced by each memo broadcast, so it holds the last
     * known remark.
     */
    private var memo: String? = null
    private var userBean: UserBean? = null
    /**
     * Shown at the start of each request and dismissed in both callbacks of that request.
     */
    private val progressHelper = CancelableProgressHelper()
    private lateinit var efficientModeSettingItem: SettingItemView
    private lateinit var gotoMark: View

    // Keeps the memo in sync when it is changed on the remark page
    private val channelSyncReceiver = object : BroadcastReceiver() {
        // A null intent, or an intent without "MEMO_NAME", leaves the memo as it was.
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                intent.getStringExtra("MEMO_NAME")?.let {
                    memo = it
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_concern
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.item_title_mark)
        val intentFilter = IntentFilter("INTENT_CHANGE_MEMO_ACTION")
        // Registration comes before the early finish below, so the unregister call in onDestroy
        // always has a registered receiver to remove.
        LocalBroadcastManager.getInstance(this).registerReceiver(channelSyncReceiver, intentFilter)

        staffId = intent.getStringExtra("staffId")

        // The `?: also` branch runs only when the extra is missing; any other Serializable type
        // makes the cast throw.
        intent.getSerializableExtra("PROFILE_USER_BEAN")?.also { bean ->
            userBean = bean as UserBean
        } ?: also {
            // Returning here leaves the lateinit views unset, which works only because nothing
            // reads them after finish().
            finish()
            UserLogUtils.logError("ProfileConcernActivity", "userBean is null")
            return
        }

        efficientModeSettingItem = findViewById(R.id.btn_concern_mode_setting)
        memo = intent.getStringExtra("memo")

        // Both flags default to false when the extra is missing.
        val isFriend:Boolean = intent.getBooleanExtra("STAFF_IS_FRIEND", false)
        val isConcerned = intent.getBooleanExtra("contact_user_has_special_attention", false)

        gotoMark = findViewById(R.id.btn_goto_mark)
        // The remark row shows in every case for this login state; otherwise it shows only for
        // friends.
        if (UserLocalConfig.getInstance().isLoginOtherSelf) {
            gotoMark.visibility = View.VISIBLE
        } else {
            gotoMark.visibility = if(isFriend) View.VISIBLE else View.GONE
        }
        gotoMark.setOnClickListener(this)

        efficientModeSettingItem.setBtnOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The checked state read at click time picks the request: checked sends
                // addConcern, unchecked sends cancelConcern.
                if  (efficientModeSettingItem.isChecked ) {
                    addConcern()
                } else {
                    cancelConcern()
                }
            }
        })

        // The switch starts from the intent flag, for example unchecked when
        // "contact_user_has_special_attention" was not passed.
        efficientModeSettingItem.setBtnChecked(isConcerned)
    }

    private fun addConcern() {
        progressHelper.show(this, null)

        val contactService: ContactService? =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.updateAttention(
                staffId,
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
                    ToastUtil.show(this@ProfileConcernActivity, serviceError.errorMsg)
                    UserLogUtils.logError(
                            "addSpecialAttention",
                            serviceError.getErrorMsg()
                    )

                    // A failed add puts the switch back to unchecked so it matches the unchanged
                    // attention state.
                    efficientModeSettingItem.setBtnChecked(false)

                }
            })
        }
    }

    private fun cancelConcern() {
        progressHelper.show(this, null)

        val contactService: ContactService? =
            BundlePlatform.getService(ContactService::class.java)
        if (contactService != null) {
            contactService.queryBlocked(staffId, object : ServiceCallBack<Boolean>() {
                override fun onSuccess(entity: Boolean?) {
                    progressHelper.dismiss()
                    ToastUtil.show(
                            DinggovAppContext.getApplication(),
                                DinggovAppContext.getApplication().getString(R.string.item_concern_cancel_success)
                            )
                }


                override fun onError(serviceError: BaseErrorMessage) {
                    progressHelper.dismiss()
                    ToastUtil.show(this@ProfileConcernActivity, serviceError.errorMsg)
                    UserLogUtils.logError(
                            "addSpecialAttention",
                            serviceError.getErrorMsg()
                    )
                    // A failed request here puts the switch back to checked, which mirrors the
                    // revert in addConcern.
                    efficientModeSettingItem.setBtnChecked(true)

                }
            })
        }
    }


    override fun onClick(v: View) {
        v.let {
            // Only the remark row id is handled, and clicks on any other view do nothing.
            when (it.id) {
                R.id.btn_goto_mark -> {
                    openRemarkPage()
                }
                else -> {
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(channelSyncReceiver)
    }

    private fun openRemarkPage() {
        // Sends the current memo field, which may have been replaced by a broadcast since launch.
        ARouter.getInstance().build("/setting/profile_remark.html")
            .withString("staffId", this.staffId)
            .withString("memo", this.memo)
            .navigation()
    }

}
