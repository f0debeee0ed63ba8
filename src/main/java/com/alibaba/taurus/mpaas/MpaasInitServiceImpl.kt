/*
 * Starts the Quinoxless framework and configures the Mriver mini-app layer, and exposes debug,
 * channel and package-manager hooks to the host. setupWithAppInfo registers a post-init callback.
 * That callback and setupApplication share the frameworkInited flag, so when the calls come one
 * after another, QuinoxlessFramework.init is not called twice. setDebugMode must be called before
 * the callback fires for the debug broadcast to go out. Privacy is first set to not agreed when
 * handlePrivacy is true, and setupApplication can later set it to agreed.
 */
package com.alibaba.taurus.mpaas

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.AppUtil
import com.alibaba.taurus.mpaas.service.MpaasInitService
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil
import com.alipay.mobile.framework.quinoxless.IInitCallback
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.mpaas.mocksettings.MockSettingsPackageManager
import com.mpaas.mriver.api.debug.MriverDebug
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.api.resource.MriverResource

class MpaasInitServiceImpl : MpaasInitService {
    /**
     * Set by whichever of setupApplication or onPostInit calls QuinoxlessFramework.init first, and
     * checked by the other so it skips a second init.
     */
    private var frameworkInited = false
    /**
     * One-shot request set by setDebugMode and consumed in onPostInit.
     */
    private var needSendDebugBroadcast = false

    override fun setupWithAppInfo(application: Application, handlePrivacy: Boolean, debugBroadcastAction: String, wssPublicKey: String) {
        // With handlePrivacy true, the framework starts in the not-agreed privacy state.
        if (handlePrivacy) {
            PrivacyUtil.NEW_PRIVACY = true
            QuinoxlessPrivacyUtil.setUserAgreedState(application, false)
        }
        QuinoxlessFramework.setup(application, object : IInitCallback {
            override fun onPostInit() {
                if (!frameworkInited) {
                    QuinoxlessFramework.init()
                    frameworkInited = true
                }
                // The flag is reset after sending, so a later onPostInit sends nothing unless
                // setDebugMode is called again.
                if (needSendDebugBroadcast) {
                    val intent = Intent(debugBroadcastAction)
                    LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
                    needSendDebugBroadcast = false
                }
                // Unlike the guarded init above, the init broadcast and enableVerify run on every
                // onPostInit call.
                this@MpaasInitServiceImpl.sendInitBroadcast(application)
                MriverResource.enableVerify("yes", wssPublicKey)
            }
        })
    }

    private fun sendInitBroadcast(application: Application) {
        MpaasLogger.logThrowable("MpaasInitServiceImpl", "sendMpaasInitBroadcast")
        val intent = Intent()
        intent.action = "com.alibaba.taurus.mpaas.framework.init"
        // The broadcast is limited to the app's own package, whereas the debug broadcast goes
        // through LocalBroadcastManager.
        intent.setPackage(AppUtil.getPackageName(application))
        application.sendBroadcast(intent)
    }

    override fun setupApplication(application: Application, isPrivacyAgreed: Boolean) {
        // The stored state is set to agreed only when the caller passes false and Quinoxless has
        // no stored agreement. If either one reports agreement, nothing is written.
        if (!isPrivacyAgreed && !QuinoxlessPrivacyUtil.isUserAgreed(application)) {
            MpaasLogger.logThrowable("GovDingApplication", "isUserAgreed = false")
            QuinoxlessPrivacyUtil.setUserAgreedState(application, true)
        }
        // This path sets the flag before calling init, while onPostInit sets it after. Either way,
        // the other path sees the flag and skips its own init.
        if (!frameworkInited) {
            frameworkInited = true
            QuinoxlessFramework.init()
        }
    }

    override fun init() {
        MPaasActivator().start(null)
    }

    override fun setDebugMode(needSendDebugBroadcast: Boolean) {
        this.needSendDebugBroadcast = needSendDebugBroadcast
    }

    override fun attachContext(mainApp: Context) {
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(mainApp)
    }

    override fun setTinyAppHost(host: String) {
        Mriver.setConfig("tiny_app_host", host)
    }

    override fun setChannel(edgeLabel: String?) {
        MriverDebug.setWssHost(edgeLabel)
    }

    override fun handleActivityUri(topActivity: Activity?, uriString: Uri?, mpaasParams: Bundle?) {
        // Falls back to the tracker's top activity when none is passed. The result may still be
        // null and is passed on unchanged.
        val appDebugActivity: Activity? = topActivity ?: AppStateTracker.getInstance().getTopActivity().get()
        MriverDebug.debugAppByUri(appDebugActivity, uriString, mpaasParams)
    }

    override fun wrapPackageManager(isMock: Boolean, context: Application, oriPackageManager: PackageManager): PackageManager? {
        // Returns null, meaning no wrapping, unless mocking is requested and the model check
        // passes. For example, isMock true on model "Redmi Note 4" gives null.
        return if (!isMock || !isMockAllowed()) {
            null
        } else {
            val packageManager = MockSettingsPackageManager(context, oriPackageManager)
            try {
                // The result is discarded, so only the call itself matters. A
                // NameNotFoundException is printed and the wrapper is still returned.
                packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            } catch (ex: PackageManager.NameNotFoundException) {
                ex.printStackTrace()
            }
            packageManager
        }
    }

    // The mock package manager is not used on this device model
    private fun isMockAllowed(): Boolean {
        // Exact, case-sensitive comparison against the model string.
        return "Redmi Note 4" != Build.getMODEL()
    }
}
