/*
 * Pad screen that lets the user log out after confirming in an action sheet. onCreate binds the
 * views, gets a PadLogoutViewModel and wires its three LiveData streams: loggedIn turning false
 * broadcasts an offline status message and closes the screen, loading toggles a progress dialog,
 * and state shows an error toast for status 1 or closes for status 2. The logout button only opens
 * the sheet; the view model's logout runs when the exit item is chosen, and the close text
 * finishes the screen.
 */
package com.alibaba.taurus.account.kit.pad

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.dinggov.bundle.account.LoginStatusMessage
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.item.WarningActionItem
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.pad.vm.PadLogoutViewModel
import com.alibaba.taurus.utils.ProgressHelper

class PadLogoutActivity : BaseActionBarActivity<IPresenter>() {

    private lateinit var btnLogout: Button
    private lateinit var tvClose: TextView

    private lateinit var actionSheet: TaurusActionSheet

    companion object {
        private const val EXIT_ITEM_TAG = "TAG_EXIT_ITEM"
        private const val ACTION_SHEET_TAG = "LOGOUT_ACTION_SHEET"
    }

    private val progressHelper = ProgressHelper()
    private val progressOption = ProgressHelper.ProgressOption()

    override fun getLayoutId(): Int {
        return R.layout.activity_pad_logout
    }

    override fun needActionBar(): Boolean {
        return false
    }

    private lateinit var vm: PadLogoutViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        btnLogout = findViewById(R.id.btn_logout)
        tvClose = findViewById(R.id.tv_close)

        // Obtaining the view model through the provider scoped to this activity keeps the same
        // instance across configuration changes, so an in-flight logout keeps its state.
        vm = ViewModelProviders.of(this).get(PadLogoutViewModel::class.java)

        actionSheet = TaurusActionSheet.Builder(ACTION_SHEET_TAG).apply {
            setHeaderTitle(this@PadLogoutActivity.getString(R.string.account_logout_pad))
            addItem(WarningActionItem.create(EXIT_ITEM_TAG, this@PadLogoutActivity.getString(R.string.account_exit)))
            // Compares the clicked item against EXIT_ITEM_TAG, the tag given to the only added
            // item, so clicks with any other tag do nothing.
            setItemClickListener { _, item, _ ->
                if (EXIT_ITEM_TAG == item) {
                    vm.logout()
                }
            }
        }.build()

        vm.loggedIn.observe(this, Observer { b ->

            b ?: return@Observer
            if (!b) {
                // 登出
                BundlePlatform.sendMessage(LoginStatusMessage.create("offline", "pad"))
                finish()
            }
        })

        vm.loading.observe(this, Observer { b ->
            b ?: return@Observer
            if (b) {
                progressHelper.show(this@PadLogoutActivity, progressOption)
            } else {
                progressHelper.dismiss()
            }
        })

        vm.state.observe(this, Observer { state ->
            state ?: return@Observer
            val s = state.status
            when (s) {
                1 -> {
                    ToastUtil.show(
                        this@PadLogoutActivity,
                        if (state.error?.errorMsg.isNullOrEmpty()) getString(R.string.error_unknown) else state.error?.errorMsg
                    )

                }
                2 -> {
                    finish()
                }
            }

        })

        btnLogout.setOnClickListener {
            actionSheet.show(this)
        }

        tvClose.setOnClickListener {
            finish()
        }

    }

}
