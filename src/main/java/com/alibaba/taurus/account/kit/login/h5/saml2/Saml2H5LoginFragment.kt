/*
 * Drives a SAML2 web login inside the base fragment's WebView. When the view is created it
 * registers a JavaScript bridge, installs clients that inject a script when a page starts and on
 * every progress update, and loads an IdP redirect URL built from the environment base URL and the
 * login model's entity ID. The script reads the SAML fields from the page's first form and, once
 * SAMLResponse is non-empty, passes them to the bridge. The bridge then moves to the main thread
 * and hands the values to the view model's login as Intent extras.
 */
package com.alibaba.taurus.account.kit.login.h5.saml2

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.account.kit.login.h5.BaseH5LoginFragment
import com.alibaba.taurus.account.kit.login.h5.BaseH5LoginViewModel
import com.alibaba.taurus.account.kit.login.h5.UrlUtils
import com.alibaba.taurus.config.ConfigService

import java.io.Serializable
import java.lang.ref.WeakReference
import java.net.URLEncoder

class Saml2H5LoginFragment : BaseH5LoginFragment<EpH5Login.Saml2LoginModel, Saml2H5LoginViewModel>() {

    /**
     * The view model is scoped to this fragment through ViewModelProviders, so repeated calls
     * return the same instance.
     */
    override fun createViewModel(): Saml2H5LoginViewModel {
        return getSaml2ViewModel()
    }

    fun getSaml2ViewModel() = ViewModelProviders.of(this)[Saml2H5LoginViewModel::class.java]

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The injected script calls this bridge as window.AjaxHandler. The weak reference means
        // the bridge does not keep the view model alive.
        webView.addJavascriptInterface(
            AjaxHandler(WeakReference(viewModel as Saml2H5LoginViewModel)),
            "AjaxHandler"
        )

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // URLs claimed by UrlUtils.handleUrl stay out of the WebView. All other URLs get
                // the default handling.
                return if (UrlUtils.handleUrl(view!!.context, url)) {
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // At page start the first form may not exist yet, so the script logs "not inject"
                // and returns. The progress callback below retries it.
                view?.evaluateJavascript(injectScript, null)
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Injecting on every progress step lets the script find the form once the document
                // has loaded. After a successful run, the window.taurusInject flag makes later
                // injections on the same page return at once.
                view?.evaluateJavascript(injectScript, null)
            }
        }

        //访问 saml baseUrl 拼接得到 idpRedirect 地址
        val camelEnvConfig = BundlePlatform.getService(ConfigService::class.java)!!.envConfig
        val baseUrl = camelEnvConfig.getUrlByType(1)

        val idp = (viewModel as Saml2H5LoginViewModel).loginModel.entityId
        // A null entity ID stays null, and TextUtils.isEmpty treats it as empty.
        val encodeIdp = idp?.let { URLEncoder.encode(it, "UTF-8") }
        // With no entity ID nothing is loaded, so the WebView stays blank and only the error is
        // logged.
        if (TextUtils.isEmpty(encodeIdp)) {
            AccountLogger.logError(TAG, "idp is empty!!!")
        } else {
            // For example, entity ID "a b:c" encodes to "a+b%3Ac", giving
            // "<baseUrl>/idp/idpRedirect.do?IDP_ENTITY_ID=a+b%3Ac".
            val idpRedirectUrl = "$baseUrl/idp/idpRedirect.do?IDP_ENTITY_ID=$encodeIdp"
            webView.loadUrl(idpRedirectUrl)
        }

        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private class AjaxHandler(private val vmRef: WeakReference<Saml2H5LoginViewModel>) {

        /**
         * JavaScript interface methods run on a WebView background thread. The work is posted to
         * the main handler because login sets LiveData with setValue, which needs the main thread.
         * Null arguments become empty extras. If the view model has already been collected, the
         * result is dropped.
         */
        @JavascriptInterface
        fun ajaxDone(
            samlResponse: String?,
            relayState: String?,
            sigAlg: String?,
            signature: String?
        ) {
            Log.w("AjaxHandler", "===samlResponse length ${samlResponse?.length}")
            Log.w("AjaxHandler", "===relayState $relayState")
            Log.w("AjaxHandler", "===sigAlg $sigAlg")
            Log.w("AjaxHandler", "===signature $signature")
            ThreadPool.getMainHandler().post(object : Runnable {
                override fun run() {
                    if (vmRef.get() != null) {
                        val viewModel = vmRef.get()
                        val intent = Intent()
                        intent.putExtra("samlResponse", samlResponse?:"")
                        intent.putExtra("relayState", relayState?:"")
                        intent.putExtra("sigAlg", sigAlg?:"")
                        intent.putExtra("signature", signature?:"")
                        viewModel?.login(intent)
                    }
                }
            })
        }

        /**
         * Lets the injected script trace its progress to logcat.
         */
        @JavascriptInterface
        fun androidLog(msg: String) {
            Log.w("AjaxHandler", msg)
        }
    }

    companion object {
        private const val TAG: String = "Saml2H5LoginFragment"
        /**
         * Putting the model in the fragment arguments lets it survive fragment recreation.
         */
        fun newInstance(model: EpH5Login.Saml2LoginModel): Saml2H5LoginFragment {
            val fragment = Saml2H5LoginFragment()
            val bundle = Bundle()
            bundle.putSerializable("KEY_LOGIN_MODEL", model as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only elements named SAMLResponse, RelayState, SigAlg or Signature are read. If a name
     * repeats, the last value wins. An empty SAMLResponse sets no flag and makes no callback, so
     * later injections keep trying.
     */
    private val injectScript = "(function () {" +
            "    window.AjaxHandler.androidLog(\"start inject\");" +
            "    if (window.taurusInject == true) {" +
            "        window.AjaxHandler.androidLog(\"has inject, return.\");" +
            "        return;" +
            "    };" +
            "    if (window.document.forms == undefined || window.document.forms[0] == undefined || window.document.forms[0].elements == undefined) {" +
            "        window.AjaxHandler.androidLog(\"not inject\");" +
            "        return;" +
            "    };" +
            "    window.AjaxHandler.androidLog(\"end inject\");" +
            "    let samlResponse = \"\";" +
            "    let relayState = \"\";" +
            "    let sigAlg = \"\";" +
            "    let signature = \"\";" +
            "    for (let i = 0; i < window.document.forms[0].elements.length; i++) {" +
            "       let name = window.document.forms[0].elements[i].name;" +
            "       if (name == \"SAMLResponse\") {" +
            "            samlResponse = window.document.forms[0].elements[i].value;" +
            "       };" +
            "       if (name == \"RelayState\") {" +
            "            relayState = window.document.forms[0].elements[i].value;" +
            "       };" +
            "       if (name == \"SigAlg\") {" +
            "            sigAlg = window.document.forms[0].elements[i].value;" +
            "       };" +
            "       if (name == \"Signature\") {" +
            "            signature = window.document.forms[0].elements[i].value;" +
            "       };" +
            "    };" +
            "    if (samlResponse != \"\") {" +
            "       window.taurusInject = true;" +
            "       window.AjaxHandler.ajaxDone(samlResponse, relayState, sigAlg, signature);" +
            "    };" +
            "  })();"


}
