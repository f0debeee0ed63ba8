/*
 * Wraps a runtime permission request for external storage read/write and phone-state access in an
 * Observable. It emits true when the permissions are granted. It emits false when they are denied
 * or when starting the request throws. PermissionUtil gets the application context, and its two
 * callbacks push the result into the emitter. A new request starts on each subscription.
 */
package com.alibaba.taurus.account.kit.login.rx

import android.Manifest
import android.content.Context
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.taurus.utils.permission.PermissionUtil
import io.reactivex.Observable

class RxCheckPermissions {

    // SD卡读写权限, 电话状态读取权限
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    )

    fun checkPermission(): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                PermissionUtil
                    .with(
                        DinggovAppContext.getApplication() as Context,
                        permissions
                    )
                    .onDenied(Runnable {
                        // 没有权限
                        emitter.onNext(false)
                    })
                    .onGranted(Runnable {
                        // 有权限
                        emitter.onNext(true)
                    })
                    .request()
            } catch (e: Exception) {
                // Any exception while building or starting the request is logged and turned into
                // false, so subscribers get a denial instead of an error.
                AccountLogger.logException("RxCheckPermissions", "", e)
                // 无权限
                emitter.onNext(false)
            }
        }

    }


}
