/*
 * Holds the login screen's form state and runs two login flows: account/password and CA
 * certificate. Both flows ask for permissions on the main thread, switch to the IO pool for the
 * login step, the secret activation step and the end-of-login step, then return to the main thread
 * to publish a LoginEvent and clear the loading flag. The certificate flow first fetches an
 * original text from the server and has the CA plugin sign it with the PIN. It keeps that original
 * in a field so the later login call sends it together with the signature. All subscriptions share
 * one CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package com.alibaba.taurus.account.kit.login

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.dingtalk.extension.plugin.ca.CaBaseCallBack
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin
import com.alibaba.android.dingtalk.extension.plugin.ca.model.CASignData
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.AccountUtil
import com.alibaba.dinggov.bundle.account.ca.CertCacheManager
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager
import com.alibaba.taurus.account.core.service.AccountCoreService
import com.alibaba.taurus.account.core.service.model.CertRandomNumberResponse
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.account.RxAccountLogin
import com.alibaba.taurus.account.kit.login.ca.RxCertLogin
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.rx.LoginEndObserver
import com.alibaba.taurus.account.kit.login.rx.LoginEvent
import com.alibaba.taurus.account.kit.login.rx.RxCheckPermissions
import com.alibaba.taurus.account.kit.login.rx.RxDSecretActive
import com.alibaba.taurus.account.kit.login.rx.RxEndLogin
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel
import com.alibaba.taurus.android.trace.inter.TraceService
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginViewModel(application: Application): AndroidViewModel(application){

    /**
     * Each flow sets this to true when it starts, and its result or error handlers set it back to
     * false.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Carries the outcome of the latest login attempt, success or failure, as a RxLoginModel
     * wrapped in a LoginEvent.
     */
    var loginEvent = MutableLiveData<LoginEvent>()

    /**
     * 账号
     */
    private val accountService = AccountCoreService()
    /**
     * Starts as an empty string and may be overwritten from the launching intent. loginByAccount
     * reads it with !!, so it must stay non-null.
     */
    private val accountLive = MutableLiveData<String>()
    val account: MutableLiveData<String>
        get() = accountLive

    /**
     * 密码
     */
    private val pswLive = MutableLiveData<String>()
    /**
     * Starts empty and is read with !! in loginByAccount.
     */
    val password: MutableLiveData<String>
        get() = pswLive

    /**
     * 区号
     */
    private val areaCodeLive = MutableLiveData<String>()
    /**
     * Defaults to "86". None of the flows in this class read it.
     */
    val areaCode: MutableLiveData<String>
        get() = areaCodeLive

    /**
     * CA证书签名/解密密码
     */
    private val pinLive = MutableLiveData<String>()
    /**
     * Has no initial value, so the UI must set it before the signing step in handleCertResponse,
     * which reads it with !!.
     */
    val pin: MutableLiveData<String>
        get() = pinLive

    /**
     * Collects every subscription made in this class so onCleared can stop them together.
     */
    private val disposables = CompositeDisposable()

    // 声明从服务端获取的原文
    private var original: String = ""

    init {
        loading.value = false
        pswLive.value = ""
        accountLive.value = ""
        areaCodeLive.value = "86"
    }

    /**
     * 获取参数，填充的默认值.
     */
    fun loadAccountFromIntent(intent: Intent?) {
        // A null intent leaves the defaults from init untouched.
        intent?.let { it ->
            val accountExtra: String? = it.getStringExtra("account")
            // A missing or empty extra keeps the current account value.
            if (!TextUtils.isEmpty(accountExtra)) {
                accountLive.value = accountExtra
            }

            // A missing extra yields -1, so the password is cleared only when route_type is
            // exactly 2.
            val routeType = it.getIntExtra("route_type", -1)
            if(routeType == 2){
                // 该路由类型进入时，不填充原来的密码
                pswLive.value = ""
            }
        }
    }

    fun loginByAccount() {
        loading.value = true

        // The chain starts with the permission check, and every later step runs only after it
        // emits.
        RxCheckPermissions().checkPermission()
                .subscribeOn(AndroidSchedulers.mainThread())    // 在主线程申请权限
                .observeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
                .flatMap {
                    // Account and password are read when the permission step emits, not when
                    // loginByAccount is called.
                    val model = RxAccountLogin(account.value!!, password.value!!).getLoginObservable()
                    model
                }
                .flatMap { RxDSecretActive().resolve(it) }
                .flatMap {
                    RxEndLogin().resolve(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoginEndObserver() {
                    // Registering the subscription here lets onCleared cancel an unfinished login.
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // The base LoginEndObserver handling runs before this class records the
                    // result.
                    override fun onNext(model: RxLoginModel) {
                        super.onNext(model)

                        // The trace service may be absent, so every use below is null-checked.
                        val service = BundlePlatform.getService(TraceService::class.java)
                        if(model.isSuccess) {
                            // 保存登录账号
                            AccountUtil.saveLoginUserName(account.value)

                            // 保存最终登录成功类型
                            LoginRouterManager.saveLatestLoginType(LoginType.REF)

                            // The success trace is written only when the model carries a non-empty
                            // step.
                            if(!TextUtils.isEmpty(model.step) && null != service)
                                service.logWarning("auth", "loginLink", null)
                        } else {
                            // The failure trace is skipped when there is no step or when the error
                            // code calls for a re-login. The error log line is written in every
                            // failure case.
                            if(!TextUtils.isEmpty(model.step) && !RxLoginModel.isReloginRequired(model.errorCode) && null != service) {
                                service.logEventWithSubTypeAndArgs("auth", "loginLink", model.errorCode, model.errorMsg, mapOf("step" to model.step).toMutableMap())
                            }
                            AccountLogger.logError(TAG, "login failed, code=${model.errorCode}, msg=${model.errorMsg}, step=${model.step},")
                        }
                        loginEvent.value = LoginEvent(model)
                        loading.value = false
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Any error in the chain becomes a failure event with code "-1" and the
                        // generic unknown-error text.
                        loginEvent.value = LoginEvent(RxLoginModel.ofFailure("-1", DinggovAppContext.getApplication().getString(R.string.error_unknown)))
                        loading.value = false
                    }
                })
    }

    /**
     * The context is passed on to the CA plugin for signing and is also used for error toasts.
     */
    fun getCertOriginal(context: Context) {
        loading.value = true
        Observable.create(
                ObservableOnSubscribe<Any> { emitter ->
                    try {
                        // This is a blocking network call, so it runs on the IO pool chosen by
                        // subscribeOn. It sends the cached CA uid and the configured company
                        // value.
                        val result = accountService.requestCertOriginal(CertCacheManager.getCaUid(), FlavorConfigUtils.getStringConfig(R.string.ca_login_company))
                        emitter.onNext(result)
                    } catch (e: Exception) {
                        // A failure here only clears loading in onError. No LoginEvent is
                        // published.
                        emitter.onError(e)
                        AccountLogger.logException("RxCertLogin", e.message, e)
                    }
                }
        )
                .subscribeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(t: Any) {
                        // Casts the unchecked Any result to the response type expected by
                        // handleCertResponse.
                        handleCertResponse(context, t as BaseServiceResponse<CertRandomNumberResponse>)
                    }

                    override fun onError(e: Throwable) {
                        loading.value = false
                    }

                    // The emitter never calls onComplete, so this handler is not reached.
                    override fun onComplete() {
                    }
                })
    }

    /**
     * Signing starts only when the response succeeds, carries a non-empty original and the CA
     * plugin is installed. Every other branch clears loading without publishing an event.
     */
    private fun handleCertResponse(context: Context, response : BaseServiceResponse<CertRandomNumberResponse>){
        if(response.isSuccess && !TextUtils.isEmpty(response.data.original)){
            val caPlugin = PluginManager.getInstance().getPlugin(TaurusCAPlugin::class.java)
            if(caPlugin != null) {
                // Saved in the field so toCertLogin sends the same original that was signed.
                original = response.data.original
                caPlugin.signData(context, pin.value!!, original, object : CaBaseCallBack<CASignData> {
                    // The plugin's message is shown as a toast, and no LoginEvent is published.
                    override fun error(errorCode: String?, msg: String?) {
                        loading.value = false
                        ToastUtil.show(context, msg)
                    }

                    override fun success(data: CASignData?) {
                        // A null result or empty signature ends the flow silently, with loading
                        // cleared.
                        if(data != null && !TextUtils.isEmpty(data.signedData)){
                            toCertLogin(data.signedData!!)
                        } else loading.value = false
                    }
                })
            } else loading.value = false
        } else loading.value = false
    }

    /**
     * Uses the same chain as loginByAccount, with RxCertLogin as the login step. Loading is still
     * true from getCertOriginal.
     */
    private fun toCertLogin(signedData: String){
        RxCheckPermissions().checkPermission()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
                .flatMap {
                    // Reads the original field set in handleCertResponse, which pairs it with this
                    // signature.
                    val model = RxCertLogin(accountService, original, signedData).getLoginObservable()
                    model
                }
                .flatMap { RxDSecretActive().resolve(it) }
                .flatMap { RxEndLogin().resolve(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoginEndObserver() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(loginModel: RxLoginModel) {
                        super.onNext(loginModel)

                        // On success only the CA login type is saved. No user name or trace is
                        // recorded, unlike the account flow.
                        if(loginModel.isSuccess)
                            LoginRouterManager.saveLatestLoginType(LoginType.CA)

                        loginEvent.value = LoginEvent(loginModel)
                        loading.value = false
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Prefers the exception's message and falls back to the generic
                        // unknown-error text when that message is null.
                        loginEvent.value = LoginEvent(RxLoginModel.ofFailure("-1", e.localizedMessage ?: DinggovAppContext.getApplication().getString(R.string.error_unknown)))
                        loading.value = false
                    }
                })
    }

    override fun onCleared() {
        // Disposes every pending login and certificate request, so their callbacks no longer
        // update the LiveData fields.
        disposables.dispose()
    }

    /**
     * Wraps a navigation route as an Event. The bundle defaults to empty unless the secondary
     * constructor supplies one.
     */
    class NavigateEvent(route: Int?) : Event<Int?>(route) {
        var bundle = Bundle()

        constructor(route: Int?, bundle: Bundle) : this(route) {
            this.bundle = bundle
        }

        companion object {
            const val BUNDLE_KEY = "EXT_BUNDLE_KEY"
        }
    }

    companion object {
        /**
         * Used as the tag for the account login failure log.
         */
        const val TAG = "LoginViewModel"
    }
}
