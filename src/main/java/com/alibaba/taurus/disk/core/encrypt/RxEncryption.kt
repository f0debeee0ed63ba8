/*
 * Encrypts and decrypts files through DSecretInterfaceManager, and falls back to a plain copy when
 * the secret switch is off, the file is too large or the caller opts out. encrypt and decrypt
 * return Observables whose work runs on each subscription. Each run first emits a STARTED Bullet,
 * then either a SUCCESS Bullet carrying the output path and EncryptMeta, or a DiskException with
 * code "3002". encryptSync does the same encryption steps on the calling thread and reports
 * failure as a BaseServiceResponse with code "3001". All three read
 * DiskSecretManager.dingSecretEnable when they run and create missing parent directories of the
 * output path.
 */
package com.alibaba.taurus.disk.core.encrypt

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.util.FileUtil
import com.alibaba.taurus.disk.core.Utils
import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.enhance.onErrorSafely
import com.alibaba.taurus.disk.core.exp.DiskException
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager
import com.alibaba.taurus.dingsecret.api.model.DecryptParams
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingsecret.api.model.EncryptParams
import com.alibaba.taurus.dingsecret.api.model.FileSource
import io.reactivex.Observable
import java.io.File

class RxEncryption {

    /**
     * One progress event; the constructor is private, so instances come only from the factories,
     * and the empty path and null meta defaults are used only by started().
     */
    class Bullet private constructor(val state: State,
                                     val path: String = "",
                                     val encryptExt: EncryptMeta? = null) {

        companion object {

            fun started(): Bullet {
                return Bullet(State.STARTED)
            }

            fun success(path: String, encryptExt: EncryptMeta): Bullet {
                return Bullet(State.SUCCESS, path, encryptExt)
            }

            /**
             * Builds the same Bullet as success; encrypt uses this one and decrypt uses success.
             */
            fun successWithMeta(path: String, encryptExt: EncryptMeta): Bullet {
                return Bullet(State.SUCCESS, path, encryptExt)
            }
        }


    }

    enum class State {
        STARTED,
        SUCCESS
    }

    fun encrypt(inPath: String, outPath: String, encrypted: Boolean): Observable<Bullet> {
        val observable = Observable.create<Bullet> { emitter ->
            emitter.onNext(Bullet.started())
            try {
                val outFile = File(outPath)
                // Any old output is removed before writing; the boolean result of delete is
                // ignored.
                if (outFile.exists()) {
                    outFile.delete()
                }
                val parentFile = outFile.parentFile
                // parentFile is null for a bare name such as "out.bin", and then no directory is
                // made.
                if (parentFile != null && !parentFile.exists()) {
                    DiskLogger.logWarning(TAG, "encrypt ${parentFile.absolutePath} is not exists.")
                    parentFile.mkdirs()
                }

                val inFile = File(inPath)
                if (!inFile.exists()) {
                    // return@create ends the work after the error, so no SUCCESS Bullet follows,
                    // but the old output has already been deleted by this point.
                    emitter.onErrorSafely(DiskException("3002", "source file not exist!"))
                    return@create
                }

                // A file larger than Utils.getDiskMaxEncryptSize() is copied as plain data with
                // no-encrypt meta, even when encrypted is true.
                val canEncrypt = inFile.length() <= Utils.getDiskMaxEncryptSize()

                //path has cipher if successful
                if (DiskSecretManager.dingSecretEnable && canEncrypt && encrypted) {
                    // The service reads inPath and writes the cipher to outPath; the returned meta
                    // travels in the Bullet so a caller can later hand it to decrypt.
                    val response = DSecretInterfaceManager.getInstance()
                            .encrypt2(EncryptParams.newH5KParams("dingdisk")
                                    .setSource(FileSource(inPath, outPath)))
                    if (response.success) {
                        emitter.onNext(Bullet.successWithMeta(outPath, response.getMeta()))
                    } else {
                        emitter.onErrorSafely(DiskException("3002", "encrypt failed"))
                    }
                } else {
                    // This branch also runs for oversized files or when encrypted is false,
                    // although the log message names only the disabled switch.
                    DiskLogger.logWarning(TAG, "ding secret is disable, so just copy file")
                    FileUtil.copyFile(File(inPath), File(outPath))
                    // decrypt only copies, and does not decrypt, when the meta's encrypted flag is
                    // false.
                    emitter.onNext(Bullet.successWithMeta(outPath, EncryptMeta.buildNoEncryptMeta()))
                }
            } catch (error: Exception) {
                // A null exception message becomes an empty string.
                emitter.onErrorSafely(DiskException("3002", error.message ?: ""))
            }
        }

        return observable
    }

    /**
     * Blocking counterpart of encrypt; every exception inside is caught and turned into a failed
     * response instead of being thrown.
     */
    fun encryptSync(inPath: String, outPath: String, encrypted: Boolean): BaseServiceResponse<EncryptMeta> {
        try {
            val outFile = File(outPath)
            if (outFile.exists()) {
                outFile.delete()
            }
            val parentFile = outFile.parentFile
            if (parentFile != null && !parentFile.exists()) {
                DiskLogger.logWarning(TAG, "encryptSync ${parentFile.absolutePath} is not exists.")
                parentFile.mkdirs()
            }

            val inFile = File(inPath)
            if (!inFile.exists()) {
                return BaseServiceResponse(BaseErrorMessage("3001", "source file not exist!"))
            }

            val canEncrypt = inFile.length() <= Utils.getDiskMaxEncryptSize()

            //path has cipher if successful
            if (DiskSecretManager.dingSecretEnable && canEncrypt && encrypted) {
                val response = DSecretInterfaceManager.getInstance()
                        .encrypt2(EncryptParams.newH5KParams("dingdisk")
                                .setSource(FileSource(inPath, outPath))
                        )

                return if (response.success) {
                    // success is set explicitly on both successful paths.
                    BaseServiceResponse(response.getMeta()).apply {
                        this.setSuccess(true)
                    }
                } else {
                    BaseServiceResponse(BaseErrorMessage("3001", "encrypt failed!"))
                }
            } else {
                DiskLogger.logWarning(TAG, "ding secret is disable, so just copy file")
                FileUtil.copyFile(File(inPath), File(outPath))
                return BaseServiceResponse(EncryptMeta.buildNoEncryptMeta()).apply {
                    this.setSuccess(true)
                }
            }
        } catch (e: Exception) {
            // Unlike encrypt, a null message is passed through unchanged.
            return BaseServiceResponse(BaseErrorMessage("3001", e.message))
        }
    }

    /**
     * Unlike encrypt, this neither deletes an existing output nor checks that the input exists; a
     * missing input shows up as a service error code or a caught exception.
     */
    fun decrypt(encryptExt: EncryptMeta,
                inPath: String,
                outPath: String,
                needDecrypt: Boolean): Observable<Bullet> {
        val observable = Observable.create<Bullet> { emitter ->
            emitter.onNext(Bullet.started())
            try {
                val outFile = File(outPath)
                val parentFile = outFile.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    DiskLogger.logWarning(TAG, "decrypt ${parentFile.absolutePath} is not exists.")
                    parentFile.mkdirs()
                }

                // Decryption needs all three conditions; if any is false, the bytes are copied
                // unchanged.
                if (DiskSecretManager.dingSecretEnable
                        && encryptExt.encrypted
                        && needDecrypt) {
                    val response = DSecretInterfaceManager.getInstance()
                            .decrypt2(DecryptParams.create(FileSource(inPath, outPath), encryptExt))
                    // Success here is judged by code == 0, not by the success flag that encrypt
                    // checks.
                    if (response.code == 0) {
                        try {
                            // The encrypted input is consumed after a successful decrypt; a
                            // failure to delete it is only logged and still counts as success.
                            File(inPath).delete()
                        } catch (e: Exception) {
                            DiskLogger.logInfo(TAG, "delete input file failed.", e)
                        }
                        emitter.onNext(Bullet.success(outPath, encryptExt))
                    } else {
                        emitter.onErrorSafely(DiskException("3002", "code=${response.code}, decrypt failed"))
                    }
                } else {
                    DiskLogger.logWarning(TAG, "we don't need to decrypt file so just copy it to target path")
                    FileUtil.copyFile(File(inPath), File(outPath))
                    // The given meta is passed on unchanged, even though the output is a plain
                    // copy.
                    emitter.onNext(Bullet.success(outPath, encryptExt))
                }
            } catch (error: Exception) {
                emitter.onErrorSafely(DiskException("3002", error.message ?: ""))
            }
        }
        return observable
    }

    companion object {
        private const val TAG = "RxEncryption"
    }
}
