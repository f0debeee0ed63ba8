/*
 * Shows toasts through ToastUtil for plain text or string resources, or directly through Toast
 * when an error cause is added; JvmName exposes these functions to Java as static methods of
 * ToastMaster.
 */
@file:JvmName("ToastMaster")

package com.alibaba.alimeeting.uisdk.util

import android.content.Context
import android.widget.Toast
import com.alibaba.dinggov.util.ToastUtil
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

fun showToastResource(id: Int, context: Context) {
    ToastUtil.show(context, context.getString(id))
}

fun showToastMessage(msg: String, context: Context) {
    ToastUtil.show(context, msg)
}

fun showToastWithCause(msg: String, throwable: Throwable?, context: Context) {
    // Toast must be shown on the main thread
    Completable.complete().observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                val stringBuilder = StringBuilder(msg)
                // The cause is added only when it and its message are non-null, so "Load failed"
                // with cause "timeout" shows as two lines.
                throwable?.message?.let {
                    stringBuilder.append("\n")
                    stringBuilder.append(throwable.message)
                }
                Toast.makeText(context, stringBuilder.toString(), Toast.LENGTH_SHORT).show()
            }
            .subscribe(Subscriber.create())
}
