/*
 * Turns one media upload through the IM media service into an Observable of Bullet states.
 * upload() fixes the mimetype when it is called. Subscribing looks up the service, checks that the
 * file exists, and registers a listener. That listener maps onCreate, onStart, onProgress and
 * onSuccess to start, resume, progress and success bullets. Failures, cancels and an empty media
 * id end the stream as DiskException errors. The listener writes uploadKey and totalSize on the
 * RxUpload instance, so all subscriptions of one instance share them.
 */
package com.alibaba.taurus.disk.core.upload

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.Utils
import com.alibaba.taurus.disk.core.encrypt.DiskSecretManager
import com.alibaba.taurus.disk.core.exp.DiskException
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.im.base.model.media.IMUploadListener
import com.alibaba.taurus.im.base.model.media.IMUploadParams
import io.reactivex.Observable
import java.io.File

internal class RxUpload constructor(private val encryptExt: EncryptMeta) {

    companion object {
        const val TAG = "RxUpload"
        //无法识别或文件已加密时使用的 mimetype
        const val DEFAULT_MIME_TYPE = "file/unknown"
        //上传参数中的 biz_type
        const val BIZ_TYPE = "DINGDISK"
    }

    //所有的任务的上传状态
    class Bullet private constructor(val state: Int, val uploadKey: String, val current: Long = 0L, val total: Long = 0L, val mediaId: String = "", val encryptExt: EncryptMeta? = null) {
        /**
         * Failure and cancel have no state here; they reach subscribers as stream errors instead
         * of bullets.
         */
        companion object {
            const val STATE_NONE = -1
            const val STATE_START = 1
            const val STATE_RESUME = 2
            const val STATE_SUCCESS = 3
            const val STATE_PROGRESS = 4

            fun startBullet(uploadKey: String): Bullet {
                return Bullet(STATE_START, uploadKey)
            }

            fun resumeBullet(uploadKey: String, current: Long, total: Long): Bullet {
                return Bullet(STATE_RESUME, uploadKey, current, total)
            }

            /**
             * Passes size as both current and total, so a subscriber computing current/total sees
             * a full upload. Size is the total recorded from progress and may be 0.
             */
            fun successBullet(uploadKey: String, size: Long, mediaId: String, encryptExt: EncryptMeta): Bullet {
                return Bullet(STATE_SUCCESS, uploadKey, size, size, mediaId, encryptExt)
            }

            fun progressBullet(uploadKey: String, current: Long, total: Long): Bullet {
                return Bullet(STATE_PROGRESS, uploadKey, current, total)
            }
        }
    }

    /**
     * Set in onCreate and read by the other callbacks, so those must arrive after onCreate or the
     * lateinit read throws.
     */
    private lateinit var uploadKey: String
    /**
     * Keeps the first nonzero total reported by onProgress. For example, totals 0 then 2048 leave
     * 2048. With no progress callback it stays 0, and success reports size 0.
     */
    private var totalSize: Long = 0L

    fun upload(path: String): Observable<Bullet> {
        // Encrypted content cannot be identified, so it gets DEFAULT_MIME_TYPE. A null result from
        // Utils.getMimeType also falls back to it.
        val mimetype = if(!DiskSecretManager.isEncrypted(encryptExt)) Utils.getMimeType(path) else DEFAULT_MIME_TYPE
        val mimeType = mimetype ?: DEFAULT_MIME_TYPE

        DiskLogger.logWarning(TAG, "upload file mimetype=$mimeType")
        return Observable.create { emitter ->
            val service = BundlePlatform.getService(IMMediaService::class.java)
            val params = IMUploadParams.create(path, BIZ_TYPE, mimeType)

            // Checked on each subscription, not when upload() is called. It is reported with the
            // same code 1003 as service failures.
            if(!File(path).exists()){
                DiskLogger.logWarning(TAG, "upload file is not exist, path = $path")
                emitter.onError(DiskException("1003", "upload file is not exist, path = $path"))
                return@create
            }

            service?.uploadMedia(params, object : IMUploadListener() {
                override fun onCreate(uploadKey: String) {
                    this@RxUpload.uploadKey = uploadKey
                    // Every callback checks disposal first, so after a subscriber cancels, events
                    // are only logged and not emitted.
                    if (!emitter.isDisposed) {
                        emitter.onNext(Bullet.startBullet(uploadKey))
                    } else {
                        DiskLogger.logWarning(TAG, "upload task is canceled, so we won't callback OnCreate")
                    }
                }

                override fun onStart() {
                    if (!emitter.isDisposed) {
                        emitter.onNext(Bullet.resumeBullet(uploadKey, 0L, 0L))
                    } else {
                        DiskLogger.logWarning(TAG, "upload task is canceled, so we won't callback OnStart")
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    if (!emitter.isDisposed) {
                        // The error message includes msg only when it is non-empty.
                        if (TextUtils.isEmpty(msg)) {
                            emitter.onError(DiskException("1003", "AimServiceManager upload failed!code=$code."))
                        } else {
                            emitter.onError(DiskException("1003", "AimServiceManager upload failed!code=$code,msg=$msg"))
                        }
                    } else {
                        DiskLogger.logWarning(TAG, "upload task is canceled, so we won't callback OnFailure")
                    }
                }

                override fun onProgress(current: Long, total: Long) {
                    if (totalSize == 0L) {
                        totalSize = total
                    }
                    if (!emitter.isDisposed) {
                        emitter.onNext(Bullet.progressBullet(uploadKey, current, total))
                    } else {
                        DiskLogger.logWarning(TAG, "upload task is canceled, so we won't callback OnProgress")
                    }
                }

                override fun onSuccess(mediaId: String?) {
                    if (!emitter.isDisposed) {
                        // A null or empty media id counts as failure. TextUtils.isEmpty covers
                        // null, so the !! below cannot throw.
                        if (TextUtils.isEmpty(mediaId)) {
                            DiskLogger.logWarning(TAG, "mediaId is empty, so upload is failed")
                            emitter.onError(DiskException("1003", "mediaId is empty"))
                        } else {
                            emitter.onNext(Bullet.successBullet(uploadKey, totalSize, mediaId!!, encryptExt))
                        }
                    } else {
                        DiskLogger.logWarning(TAG, "upload task is canceled, so we won't callback OnSuccess")
                    }
                }

                override fun onCancel() {
                    if (!emitter.isDisposed) {
                        // Code 1005 lets subscribers tell a cancel from a 1003 failure. Unlike the
                        // other callbacks, nothing is logged when disposed.
                        emitter.onError(DiskException("1005", "upload task is canceled."))
                    }
                }
            })
        }
    }
}
