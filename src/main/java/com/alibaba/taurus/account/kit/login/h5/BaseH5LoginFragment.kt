/*
 * A generic fragment base that shows a login web page and reacts to the results its view model
 * publishes. onCreate builds the subclass's view model and restores the login model from saved
 * state or arguments. onCreateView then inflates the layout, configures the WebView and subscribes
 * to the loading and login-event LiveData. Loading toggles a cancelable progress indicator, a
 * successful event leads home and a failed one shows an alert. onSaveInstanceState writes the
 * model back, so a recreated fragment restores the same model.
 */
package com.alibaba.taurus.account.kit.login.h5

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.LoginRouterManager
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.utils.CancelableProgressHelper

abstract class BaseH5LoginFragment<M : EpH5Login.H5LoginModel, V : BaseH5LoginViewModel<M>> : BaseFragment() {

    protected lateinit var webView: WebView
    protected lateinit var viewModel: V

    private val progressHelper = CancelableProgressHelper()

    /**
     * Called once, from onCreate, before the login model is restored; viewModel stays
     * uninitialized until then.
     */
    abstract fun createViewModel(): V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which observes this view model's LiveData.
        viewModel = createViewModel()
        viewModel.restoreLoginModel(savedInstanceState, arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_h5_login, container, false)
        webView = view.findViewById(R.id.wb)
        // JavaScript and DOM storage are turned on for the login page, while password saving is
        // turned off.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.savePassword = false
        // Remove JS interfaces that the system WebView may expose
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        // Returning true consumes every long click, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener {
            true
        }

        // Null values are ignored; true shows the progress helper over the host activity and false
        // dismisses it.
        viewModel.loadingLiveData.observe(this, Observer {
            if (it == null) return@Observer

            if (it) {
                progressHelper.show(activity, null)
            } else {
                progressHelper.dismiss()
            }
        })

        // An event is acted on once (a redelivery is ignored). On success the login type is
        // recorded before navigating home with isLoginIn set, then finishAllActivities is called.
        viewModel.loginEventLiveData.observe(this, Observer {
            if (it?.getContentIfNotHandled() == null) return@Observer

            if (it.peekContent().isSuccess) {
                LoginRouterManager.saveLatestLoginType(LoginType.CUSTOM_H5)

                ARouter.getInstance().build("/common/home.html").withBoolean("isLoginIn", true).navigation(activity)
                AppStateTracker.getInstance().finishAllActivities()
            } else {
                // Both cancel paths are disabled, so the failure dialog closes only through its
                // confirm button; the message is the event's errorMsg.
                MyAlertDialog.Builder(activity)
                        .setTitle(getString(R.string.account_login_failed))
                        .setMessage(it.peekContent().errorMsg).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton(getString(R.string.confirm), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }).create().show()
            }
        })
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Relies on loginModel having been set in onCreate.
        viewModel.saveLoginModel(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
