/*
 * Copies a file held on the IM file server into a disk or business space, choosing a strategy from
 * the source's encryption method. Each strategy yields a Bullet, which pairs a media id with the
 * encryption metadata that goes with that id. The unencrypted path copies the media, IM_FILE_V1
 * downloads the file and uploads it again, GK converts the key and then copies, and H5K reuses the
 * source id and metadata unchanged. transferInternal then flat-maps the Bullet into addDentry,
 * which creates the entry in the target space.
 */
package com.alibaba.taurus.disk.core.transform

import android.util.Base64
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.Utils
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.core.enhance.onErrorSafely
import com.alibaba.taurus.disk.core.upload.InternalUploadManager
import com.alibaba.taurus.disk.core.upload.UploadCallback
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.FileServerSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.SpaceType
import com.alibaba.taurus.disk.interfaze.model.TaurusSpaceDentry
import com.alibaba.taurus.im.base.IMFileService
import com.alibaba.taurus.im.base.callback.DownloadCallback
import io.reactivex.Observable

/**
 * identifier is used only as the second argument of the re-upload in the IM_FILE_V1 path; inside
 * UploadCallback, the callbacks' own identifier parameters shadow it.
 */
class RxTransformFromFileServer(private val identifier: String) : RxFileTransform<FileServerSpaceDentry>() {
    override fun transferInternal(source: FileServerSpaceDentry, target: TaurusSpaceDentry): Observable<BaseServiceResponse<DiskFile>> {
        val sourceMeta = source.encryptMeta
        // Every branch assigns obs except the last, which throws before any Observable exists.
        val obs: Observable<Bullet>
        when {
            // 1 无加密：复制文件
            !sourceMeta.encrypted -> obs = saveFromImNotEncrypt(source)
            // 2 IM_FILE_V1：下载后重新上传
            "IM_FILE_V1" == sourceMeta.method -> obs = saveFromImV1(source)
            // 3 GK：转换密钥后复制文件
            "GK" == sourceMeta.method -> obs = saveFromImV2(source)
            // 4 H5K：直接使用原文件信息
            "H5K" == sourceMeta.method -> obs = Observable.create<Bullet> { emitter ->
                emitter.onNext(Bullet(source.mediaID, source.encryptMeta))
            }
            // 5 不支持的加密方式
            else -> throw IllegalArgumentException("not support source encrypt method : " + sourceMeta.method)
        }
        // The file name and size always come from the source, while the media id and metadata come
        // from the chosen strategy.
        return obs.flatMap { bullet ->
            addDentry(source.fileName, bullet.mediaId, bullet.encryptMeta, source.size, target)
        }
    }

    /**
     * This must list the same cases as the when in transferInternal. Any other method makes
     * transferInternal throw synchronously rather than return a failing Observable.
     */
    override fun isValid(source: FileServerSpaceDentry): Boolean {
        return (!source.encryptMeta.encrypted
                || "IM_FILE_V1" == source.encryptMeta.method
                || "GK" == source.encryptMeta.method
                || "H5K" == source.encryptMeta.method)
    }

    private fun saveFromImNotEncrypt(dentry: FileServerSpaceDentry): Observable<Bullet> {
        // The metadata is passed through unchanged because this path is taken only when the source
        // is not encrypted.
        return RxFileCopy().copy(dentry.mediaID).flatMap { newMediaId ->
            Observable.create<Bullet> { emitter ->
                emitter.onNext(Bullet(newMediaId, dentry.encryptMeta))
            }
        }
    }

    private fun saveFromImV1(dentry: FileServerSpaceDentry): Observable<Bullet> {
        return Observable.create<String> { emitter ->
            val service = BundlePlatform.getService(IMFileService::class.java)!!
            service.downloadFile(dentry.mediaID, dentry.fileName, object : DownloadCallback {
                override fun onError(error: BaseErrorMessage) {
                    emitter.onError(Exception(error.errorMsg))
                }

                // Progress is ignored; the stream emits once, on success.
                override fun onProgress(current: Long, total: Long) { }

                // The emitted string is used as a local path and passed to the upload in the next
                // stage.
                override fun onSuccess(result: String) {
                    emitter.onNext(result)
                }
            })
        }.flatMap { path ->
            Observable.create<Bullet> { emitter ->
                InternalUploadManager.uploadWithCallback("dingdisk", identifier, path, true, object : UploadCallback {
                    override fun onFailure(identifier: String, appId: String, e: Throwable) {
                        emitter.onError(e)
                    }

                    override fun onProgress(identifier: String, appId: String, current: Long, total: Long) { }

                    override fun onStart(identifier: String, appId: String) { }

                    // The metadata returned by the upload replaces the source's IM_FILE_V1
                    // metadata, since the new media was encrypted by this upload.
                    override fun onSuccess(identifier: String, appId: String, mediaId: String, encryptExt: EncryptMeta, size: Long) {
                        emitter.onNext(Bullet(mediaId, encryptExt))
                    }
                })
            }
        }
    }

    private fun saveFromImV2(dentry: FileServerSpaceDentry): Observable<Bullet> {
        // This holds the cipher result across the copy step, because RxFileCopy emits only a media
        // id; it is read after the copy completes, so the cipher's value is the one used.
        var encryptMeta = EncryptMeta.buildNoEncryptMeta()
        // cwk is Base64-decoded without line wrapping, and cid is passed as the bytes of its
        // string form.
        return RxCipherTransform().transform(Base64.decode(dentry.encryptMeta.params.cwk, Base64.NO_WRAP), dentry.encryptMeta.params.cid.toByteArray()).flatMap { bullet ->
            encryptMeta = bullet.encryptExt
            RxFileCopy().copy(dentry.mediaID)
        }.flatMap { mediaId ->
            Observable.create<Bullet> { emitter -> emitter.onNext(Bullet(mediaId, encryptMeta)) }
        }
    }

    private fun addDentry(fileName: String, mediaId: String, encryptMeta: EncryptMeta, size: Long, dentry: TaurusSpaceDentry): Observable<BaseServiceResponse<DiskFile>> {
        // The API response is emitted as-is, whether it reports success or failure.
        return Observable.create<BaseServiceResponse<DiskFile>> { emitter ->
            when (dentry.spaceType) {
                SpaceType.BIZ -> {
                    val bizDentry = dentry as BizSpaceDentry
                    // A BIZ target with an empty type is added through the general addDentry call
                    // under belongId and dentryId; any other type goes to addBizDentry, which
                    // takes no dentryId.
                    if ("" == bizDentry.type) {
                        emitter.onNext(DiskApi.addDentry(bizDentry.belongId, bizDentry.dentryId, fileName, mediaId, Utils.toEncryptMetaJson(encryptMeta), size))
                    } else {
                        emitter.onNext(DiskApi.addBizDentry(bizDentry.type, bizDentry.belongId, fileName, mediaId, Utils.toEncryptMetaJson(encryptMeta), size))
                    }
                }
                SpaceType.DISK -> {
                    val diskDentry = dentry as DiskSpaceDentry
                    emitter.onNext(DiskApi.addDentry(diskDentry.spaceId, diskDentry.dentryId, fileName, mediaId, Utils.toEncryptMetaJson(encryptMeta), size))
                }
                else -> emitter.onErrorSafely(IllegalArgumentException("not support target space type " + dentry.spaceType))
            }
        }
    }

    /**
     * Bullet carries one strategy result: the media id to register, plus the metadata to serialize
     * with it.
     */
    private class Bullet(val mediaId: String, val encryptMeta: EncryptMeta)
}
