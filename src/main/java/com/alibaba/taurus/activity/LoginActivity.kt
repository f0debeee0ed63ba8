/*
 * Shows the login screen and reacts to LoginViewModel. Each login result sends the user to the
 * home page, a device confirmation page or a change-password page, or shows a failure dialog, and
 * the loading flag shows or hides a progress indicator. The ScrollView is resized and scrolled as
 * the soft keyboard opens and closes, so the lower part of the form stays reachable. The layout
 * comes from the login flavor unless that reports -1, and the launch extras go to
 * LoginRouterManager once the observers are attached.
 */
package com.alibaba.taurus.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.security.SecurityService
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.account.interfaze.flavor.AccountFlavorExt
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.LoginRouterManager
import com.alibaba.taurus.account.kit.login.LoginViewModel
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import com.alibaba.taurus.account.kit.utils.SoftKeyBoardListener
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService
import com.alibaba.taurus.utils.CancelableProgressHelper
import com.alibaba.taurus.utils.ScreenUtils
import com.alibaba.taurus.utils.encrypt.EncryptUtil

class LoginActivity : BaseActionBarActivity<IPresenter>() {

    private lateinit var mViewModel: LoginViewModel

    companion object {
        const val TAG = "LoginActivity"
    }

    private lateinit var mScrollRoot: ScrollView
    private val progressHelper: CancelableProgressHelper = CancelableProgressHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        ScreenUtils.adaptScreen(this)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Leaves this window's whole view tree out of autofill. The API level guard is needed
            // because the property only exists from Android O.
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)

        // This lookup relies on the content view being in place once super.onCreate has returned.
        mScrollRoot = findViewById(R.id.sv_root)

        mViewModel.loginEvent.observe(this, Observer {
            // Nothing runs unless contentIfNotHandled yields a value, and the response is then
            // read through peekContent.
            if (null != it && null != it.contentIfNotHandled) {
                val loginResponse = it.peekContent()
                if (loginResponse.isSuccess) {
                    ARouter.getInstance()
                            .build("/common/home.html")
                            .withBoolean("isLoginIn", true)
                            .navigation(this@LoginActivity)
                    // Closes the login screen after navigating to home, where isLoginIn is set to
                    // true.
                    onBackPressed()
                } else if (loginResponse.errorCode == "-50001") {
                    val loginModel = loginResponse.response
                    val bundle = Bundle()
                    // The double bang throws if this error code arrives without a response body.
                    // The token and ticket are forwarded to the device confirmation page.
                    bundle.putString("access_token", loginModel!!.access_token)
                    bundle.putString("mfa_ticket", loginModel.mfa_ticket)
                    ARouter.getInstance().build("/account/rest_device_confirm.html")
                            .withBundle("EXT_BUNDLE_KEY", bundle).navigation()
                } else if ("240125" == loginResponse.errorCode) {
                    val service = BundlePlatform.getService(SecurityService::class.java)
                    if (service == null) {
                        // Without SecurityService, the old password is forwarded exactly as
                        // entered.
                        ARouter.getInstance().build("/account/change_password.html").withString("old_psd", mViewModel.password.value).withString("account", mViewModel.account.value).navigation(this@LoginActivity)
                    } else {
                        val eBytes = service.digest("aes_key")
                        // With the service present, the old password is AES-encrypted using the
                        // key bytes that service.digest returns for "aes_key" before it is
                        // forwarded.
                        val oldPsd = EncryptUtil.aesEncrypt(mViewModel.password.value, eBytes)
                        ARouter.getInstance().build("/account/change_password.html").withString("old_psd", oldPsd).withString("account", mViewModel.account.value).navigation(this@LoginActivity)
                    }

                } else {
                    val configService = BundlePlatform.getService(ConfigService::class.java)
                    // Both fallbacks default to true, so the network check stays enabled when
                    // ConfigService is missing or the config entry is unset.
                    val opportunity = configService?.getBooleanConfigOrDefault("tenant_config",
                            "login_timeout_check", true)
                            ?: true
                    val diagnosisService = BundlePlatform.getService(DiagnosisService::class.java)
                    // The diagnosis dialog appears only if the config allows it, the error code
                    // calls for a network check and DiagnosisService exists. Otherwise the plain
                    // dialog shows the server's error message.
                    if (opportunity && RxLoginModel.needCheckNetwork(it.peekContent().errorCode) && diagnosisService != null) {
                        MyAlertDialog.Builder(this@LoginActivity).setTitle(getString(R.string.account_login_failed)).setMessage(getString(R.string.account_login_failed_net_timeout)).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(getString(R.string.account_goto_check_network)) { dialog, which ->
                            val funcService = BundlePlatform.getService(ConfigService::class.java)
                            // The environment is set before diagnosis starts when ConfigService is
                            // present.
                            funcService?.envConfig?.setEnvironment(2)
                            diagnosisService.startDiagnosisForUrl(this@LoginActivity, "login")
                            dialog.dismiss()
                        }.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                            dialog.dismiss()
                        }.create().show()
                    } else {
                        MyAlertDialog.Builder(this@LoginActivity).setTitle(getString(R.string.account_login_failed)).setMessage(it.peekContent().errorMsg).setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton(getString(R.string.confirm)) { dialog, which ->
                            dialog.dismiss()
                        }.create().show()
                    }
                }
            }
        })
        mViewModel.loading.observe(this, Observer {
            // A null value is ignored, true shows the cancelable progress indicator and false
            // dismisses it.
            if (null == it) return@Observer
            if (it) {
                progressHelper.show(this@LoginActivity, null)
            } else {
                progressHelper.dismiss()
            }
        })

        SoftKeyBoardListener.attach(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun onKeyboardShown(keyboardHeight: Int, y: Int) {
                // y becomes the ScrollView's height, shrinking it to the space left above the
                // keyboard.
                mScrollRoot.layoutParams.height = y
                mScrollRoot.requestLayout()
                // The 150 ms delay lets the resized layout settle before the scroll distance is
                // measured.
                mScrollRoot.postDelayed({
                    if (findViewById<View>(R.id.ll_container) != null) {
                        val contentLayout = findViewById<View>(R.id.ll_container)

                        // This measures how far the content reaches past the visible height, less
                        // a 94dp margin. With a container 1800px tall, y of 1000 and 94dp equal to
                        // 282px, the view scrolls by 518px, and a result of zero or less causes no
                        // scroll.
                        val bottomLoginBtnInScreenY = contentLayout.height - y - AndroidUtil.dpToPx(this@LoginActivity, 94f)
                        if (bottomLoginBtnInScreenY > 0) {
                            mScrollRoot.smoothScrollBy(0, bottomLoginBtnInScreenY)
                        }
                    }
                }, 150)
            }

            override fun onKeyboardHidden(keyboardHeight: Int, y: Int) {
                // The ScrollView is restored to the height reported once the keyboard closes.
                mScrollRoot.layoutParams.height = y
                mScrollRoot.requestLayout()
            }
        })

        // An empty Bundle stands in for missing extras, so LoginRouterManager never receives null.
        LoginRouterManager.loginWithParams(this, intent.extras ?: Bundle())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent delivered to this activity reloads the account from that intent instead of
        // creating a new screen.
        mViewModel.loadAccountFromIntent(intent)
    }

    override fun getLayoutId(): Int {
        val loginFacade = AccountFlavorExt.login
        val layoutId = loginFacade.type
        // -1 from the flavor means it has no layout of its own, so the default login layout is
        // used. Any other value is treated as a layout resource id.
        if (layoutId == -1) return R.layout.activity_login

        return layoutId
    }

    override fun getPageName(): String {
        return "Login_cs"
    }

    override fun needActionBar(): Boolean {
        return false
    }
}
