/*
 * Wraps file decryption in an RxJava Observable that emits Bullet progress markers. decrypt first
 * emits a STARTED bullet. It then either copies the input to the output path when decryption is
 * off or not needed, or passes both paths and the EncryptMeta to the secret manager's decrypt2. A
 * zero response code yields a SUCCESS bullet carrying the output path and meta. Any other code
 * logs the failure, deletes the input file and sends an error through onErrorSafely, which also
 * receives any thrown exception.
 */
package com.alibaba.taurus.cdocuments.encrypt

import com.alibaba.dinggov.util.FileUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.enhance.onErrorSafely
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager
import com.alibaba.taurus.dingsecret.api.model.DecryptParams
import com.alibaba.taurus.dingsecret.api.model.DecryptResponse
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingsecret.api.model.FileSource
import io.reactivex.Observable
import java.io.File

class RxEncryption {

    companion object {
        private const val TAG = "RxEncryption"
    }

    enum class State {
        STARTED,
        SUCCESS
    }

    /**
     * Bullets come only from the companion factories, and a STARTED bullet keeps the default empty
     * path and null meta.
     */
    class Bullet private constructor(
        val state: State,
        val path: String = "",
        val encryptExt: EncryptMeta? = null
    ) {

        companion object {

            fun createStarted() = Bullet(State.STARTED)

            fun createSuccess(path: String, encryptExt: EncryptMeta) =
                Bullet(State.SUCCESS, path, encryptExt)

            /**
             * Builds the same SUCCESS-state bullet as createSuccess.
             */
            fun createFinished(path: String, encryptExt: EncryptMeta) =
                Bullet(State.SUCCESS, path, encryptExt)
        }
    }

    /**
     * 解密
     * @param encryptExt 加密信息
     * @param inPath    加密文件路径
     * @param outPath   解密后输出路径
     * @return 返回 Observable 监听执行结果
     */
    fun decrypt(encryptExt: EncryptMeta, inPath: String, outPath: String) =
        Observable.create<Bullet> { emitter ->
            emitter.onNext(Bullet.createStarted())

            var decryptResponse: DecryptResponse? = null
            try {
                // 不需要解密时直接复制
                if (!DSecretInterfaceManager.getInstance().isSecretEnabled || !encryptExt.encrypted) {
                    CDocumentLogger.warn(TAG, "we don't need to decrypt file so just copy it to target path")

                    // 复制文件
                    FileUtil.copyFile(File(inPath), File(outPath))
                    emitter.onNext(Bullet.createSuccess(outPath, encryptExt))
                    return@create
                }

                // 解密
                decryptResponse = DSecretInterfaceManager.getInstance()
                    .decrypt2(
                        DecryptParams.create(
                            FileSource(inPath, outPath),
                            encryptExt
                        )
                    )
                // Only code 0 counts as success. Any other code falls through to the failure path
                // below.
                if (decryptResponse.code == 0) {
                    // 成功
                    TraceUtils.logWarning("CloudDocuments", "cspace_decrypt_file", null)
                    emitter.onNext(Bullet.createSuccess(outPath, encryptExt))
                    return@create
                }

                // The nested try means a failure while logging or deleting does not skip the error
                // emission that follows.
                try {
                    TraceUtils.logEventWithSubType(
                        "CloudDocuments",
                        "cspace_decrypt_file",
                        decryptResponse?.code.toString(),
                        decryptResponse?.result?.data?.toString()
                    )

                    CDocumentLogger.error(TAG, decryptResponse?.code?.toString() + decryptResponse?.result?.data?.toString())
                    File(inPath).delete()
                } catch (ex: Exception) {
                    CDocumentLogger.logWithThrowable(TAG, "decrypt failed, delete input file failed.", ex)
                }
                emitter.onErrorSafely(IllegalArgumentException("decrypt failed"))
            } catch (ex: Exception) {
                // 失败
                emitter.onErrorSafely(ex)
            }
        }
}
