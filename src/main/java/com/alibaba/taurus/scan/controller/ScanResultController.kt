/*
 * Takes a decoded scan string and drives it through an optional chain of interceptors, an optional
 * whitelist check and a default handler, then finishes the activity. The chain runs on the IO
 * executor. Each accepting interceptor is waited on for up to ten seconds, and its output becomes
 * the next one's input. Results are then posted back through ThreadPool, and the activity's
 * lifecycle is checked there before any further work. The progress indicator is expected to be
 * shown by the caller and is hidden on each ending path. Errors whose option asks for a dialog
 * reach QrCodeResultCallBack on the main handler.
 */
package com.alibaba.taurus.scan.controller

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.scan.ErrorDialogOption
import com.alibaba.taurus.scan.ScanOptions
import com.alibaba.taurus.scan.interceptor.InterceptorCallback
import com.alibaba.taurus.scan.interceptor.Interceptors
import com.alibaba.taurus.scan.interceptor.ScanInterceptor
import com.alibaba.taurus.scan.qr.QrcodeFragment
import com.alibaba.taurus.scan.whitelist.WhiteListInterceptor
import com.alibaba.taurus.utils.ProgressHelper
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class ScanResultController internal constructor(
    private val scanController: ScanController,
    private val context: AppCompatActivity,
    private val scanOptions: ScanOptions,
    private val needFinish: Boolean,
    private val callback: QrCodeResultCallBack
) {

    var progressHelper: ProgressHelper = ProgressHelper()

    /**
     * Neither the back key nor an outside touch can dismiss the progress, so it stays until one of
     * the result paths hides it.
     */
    private val progressOption: ProgressHelper.ProgressOption =
        ProgressHelper.ProgressOption().apply {
            cancelable = false
            canceledOnTouchOutside = false
        }

    fun showProgress() {
        progressHelper.show(context,progressOption)
    }

    fun hideProgress() {
        progressHelper.hide()
    }


    /**
     * Final stage, run after the interceptor chain or in place of it. The intercepted flag is true
     * once any interceptor accepted the result. In that case the whitelist is skipped and the
     * default handler runs at once. This lambda reads the scanOptions passed to the constructor,
     * not the processResult method's parameter.
     */
    private val processResult: (scanResult: String, intercepted: Boolean) -> Unit =
        { scanResult: String, intercepted: Boolean ->
            ThreadPool.getInstance().post(Runnable {
                // isAtLeast(CREATED) also holds while the activity is stopped. It fails only once
                // the activity is destroyed or not yet created, and then nothing is hidden or
                // finished.
                val lifecycle: Lifecycle = context.lifecycle
                //确保Activity没有销毁时再执行
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    //如果以上所有拦截器都执行通过
                    if (scanOptions.whiteListEnable && !intercepted) {
                        WhiteListInterceptor(context).intercept(
                            scanResult,
                            object : InterceptorCallback {
                                override fun onResult(inWhiteList: Boolean, result: String) {
                                    progressHelper.hide()
                                    // A whitelisted result is treated as handled: the activity is
                                    // closed only if needFinish is set. A result that is not
                                    // whitelisted always goes to the default handler and always
                                    // finishes the activity.
                                    if (inWhiteList) {
                                        //在白名单
                                        if (needFinish) {
                                            context.finish()
                                        }
                                    } else {
                                        //不在白名单
                                        Interceptors.createInterceptor(context, scanOptions)
                                            .handleResult(scanResult)
                                        context.finish()
                                    }
                                }

                                override fun onError(
                                    e: Exception,
                                    option: ErrorDialogOption
                                ) {
                                    progressHelper.hide()
                                    GDLogUtil.errorWithThrowable(
                                        "TAURUS_SCAN",
                                        QrcodeFragment.logTag,
                                        "whitelist check is error!",
                                        e
                                    )
                                    // The error dialog is delegated to the callback and posted to
                                    // the main handler. The finish below happens whether or not a
                                    // dialog was requested.
                                    if (option.showDialog) {
                                        ThreadPool.getMainHandler().post {
                                            callback.onError(e, option)
                                        }
                                    }
                                    if (needFinish) {
                                        context.finish()
                                    }
                                }
                            }, scanController
                        )
                    } else {
                        progressHelper.hide()
                        Interceptors.createInterceptor(context, scanOptions)
                            .handleResult(scanResult)

                        context.finish()
                    }
                }
            })
        }


    fun processResult(scanResult: String, scanOptions: ScanOptions) {
        // This parameter only decides whether interceptors run. Everything after the chain uses
        // the constructor's options.
        if (scanOptions.interceptorEnable) {//-----------------------------------处理拦截器有限返回条件------------------------------------
            ThreadPool.getInstance().ioExecutor.execute(Runnable {
                // Each accepting interceptor receives the previous one's output. For example, if
                // the first rewrites "a" to "b", the next one's accepts is called with "b".
                var currentResult: String = scanResult
                var shouldWork: Boolean = false
                var timeout: Boolean = false
                // Starts with no permits, so tryAcquire below blocks until the interceptor's
                // callback releases one. A callback made synchronously inside intercept leaves the
                // permit ready, and the wait returns at once.
                val semaphore: Semaphore = Semaphore(0)
                var error: Boolean = false
                val queue: Iterator<ScanInterceptor>? =
                    Interceptors.interceptors.iterator()
                var intercepted = false
                // The chain stops at the first interceptor that claims the result (skipNext),
                // reports an error or times out.
                while (queue!!.hasNext() && !shouldWork && !timeout && !error) {
                    val interceptor: ScanInterceptor = queue.next()
                    // Interceptors that do not accept the current string are skipped without
                    // waiting and do not set intercepted.
                    if (interceptor.accepts(currentResult)) {
                        GDLogUtil.error(
                            "TAURUS_SCAN",
                            QrcodeFragment.logTag,
                            "interceptor " + interceptor.strategy + " start to process result."
                        )
                        interceptor.intercept(
                            currentResult,
                            object : InterceptorCallback {
                                override fun onResult(
                                    skipNext: Boolean,
                                    result: String
                                ) {
                                    shouldWork = skipNext
                                    if (shouldWork) {
                                        GDLogUtil.error(
                                            "TAURUS_SCAN",
                                            QrcodeFragment.logTag,
                                            "interceptor " + interceptor.strategy + " intercept result, so skip rest of interceptors."
                                        )
                                    }
                                    currentResult = result
                                    semaphore.release()
                                }

                                override fun onError(
                                    e: Exception,
                                    option: ErrorDialogOption
                                ) {
                                    error = true
                                    GDLogUtil.errorWithThrowable(
                                        "TAURUS_SCAN",
                                        QrcodeFragment.logTag,
                                        "interceptor " + interceptor.strategy + " is error!",
                                        e
                                    )
                                    if (option.showDialog) {
                                        ThreadPool.getMainHandler().post {
                                            callback.onError(e, option)
                                        }
                                    }
                                    semaphore.release()
                                }
                            }, scanController
                        )
                        // Blocks this IO thread for at most 10 seconds per accepting interceptor.
                        // A chain of three slow interceptors could therefore wait up to 30 seconds
                        // if each answered just in time.
                        timeout = !semaphore.tryAcquire(10, TimeUnit.SECONDS)
                        if (timeout) {
                            GDLogUtil.error(
                                "TAURUS_SCAN",
                                QrcodeFragment.logTag,
                                "interceptor " + interceptor.strategy + " is timeout!"
                            )
                        }
                        // Set after the wait whatever its outcome, but only read on the success
                        // path below.
                        intercepted = true
                    }
                }
                // On an error or timeout, no handler runs. The progress is hidden in a posted
                // task, and the activity is finished only when needFinish is set.
                if (error || timeout) {
                    ThreadPool.getInstance().post(Runnable {
                        val lifecycle: Lifecycle = context.lifecycle
                        //确保Activity没有销毁时再执行
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            progressHelper.hide()
                        }
                    })
                    if (needFinish) {
                        context.finish()
                    }
                } else if (!shouldWork) {
                    // No interceptor claimed the result, so the possibly rewritten string moves on
                    // to the whitelist or default handling.
                    processResult.invoke(currentResult, intercepted)
                } else {
                    // An interceptor claimed the result. The activity is finished regardless of
                    // needFinish, as long as it has not been destroyed.
                    ThreadPool.getInstance().post(Runnable {
                        val lifecycle: Lifecycle = context.lifecycle
                        //确保Activity没有销毁时再执行
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            progressHelper.hide()
                            context.finish()
                        }
                    })
                }
            })
        } else {
            //跳过拦截器
            processResult.invoke(scanResult, false)
        }
    }

    /**
     * Receives interceptor and whitelist errors whose option asks for a dialog. The call arrives
     * on the main handler.
     */
    interface QrCodeResultCallBack {
        fun onError(e: Exception, option: ErrorDialogOption)
    }
}
