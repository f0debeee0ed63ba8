/*
 * Runs one upload per task as an RxJava chain. The chain first checks login and the source file,
 * then picks a source that yields the file to send and its encryption meta, hands that to
 * RxUpload, and reports progress and the result through the task. Encrypted uploads are staged in
 * the upload cache under names derived from the task identifier, so the resume source can reuse an
 * earlier encrypted copy that a database record ties to the same source content. The tasks map is
 * shared by upload, cancel and the observer, and a task gets a terminal callback only while it is
 * still registered there.
 */
package com.alibaba.taurus.disk.core.upload

import android.text.TextUtils
import android.util.Base64
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.cache.DiskCacheManager
import com.alibaba.taurus.disk.core.encrypt.RxEncryption
import com.alibaba.taurus.disk.core.enhance.SimpleObserver
import com.alibaba.taurus.disk.core.exp.DiskException
import com.alibaba.taurus.disk.core.upload.model.EncryptFileMeta
import com.alibaba.taurus.disk.core.upload.model.UploadDbManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class TaurusUploadManager {
    /**
     * Running tasks keyed by identifier. An entry leaves the map through cancel or through the
     * first terminal event, and a second upload with the same identifier replaces the earlier
     * entry.
     */
    private val tasks = ConcurrentHashMap<String, TaurusUploadTask>()

    /**
     * 上传入口
     */
    fun upload(task: TaurusUploadTask) {
        val identifier = task.identifier
        tasks[identifier] = task

        // These checks run on the IO pool because subscribeOn applies to this source. If either
        // check fails, encryption and upload are skipped and the chain goes straight to onError
        // with code 1001.
        Observable.create(ObservableOnSubscribe<TaurusUploadTask> { emitter ->
            val loginManager = LoginManager.getInstance()
            if (!loginManager.isLoggedIn) {
                emitter.onError(DiskException("1001", "user is not login!"))
                return@ObservableOnSubscribe
            }
            if (!File(task.path).exists()) {
                emitter.onError(DiskException("1001", "src file is not exist!"))
                return@ObservableOnSubscribe
            }
            emitter.onNext(task)
        })
            .flatMap {
                val configService =
                    BundlePlatform.getService(ConfigService::class.java)
                // Resume is used only when the task asks for it and the remote switch is on; a
                // missing ConfigService counts as off.
                val enableCache = configService?.getBooleanConfig(CACHE_V2_SWITCH_KEY, false) ?: false
                if (it.resume  && enableCache)
                    createResumeSource(task)
                else
                    createUploadSource(task)
            }
            .flatMap {
                toBullets(it)
            }
            .filter {
                // State 1 carries the upload key, kept as mediaId so that cancel can delete the
                // remote media. State 3 is the one passed on to onSuccess, and it removes both
                // staged files. State 4 reports progress.
                when (it.state) {
                    1 -> {
                        task.mediaId = it.uploadKey
                    }
                    3 -> {
                        File(buildEncryptTempPath(task)).delete()
                        File(buildEncryptPath(task)).delete()
                    }
                    4 -> {
                        task.onProgress(it.current, it.total)
                    }
                }
                // only bullets in state 3 reach the observer
                it.state == 3
            }
            .subscribeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
            .subscribe(object : SimpleObserver<RxUpload.Bullet>() {
                // Storing the disposable lets cancel stop the chain; attachDisposable also fires
                // onStart.
                override fun onSubscribe(d: Disposable) {
                    task.attachDisposable(d)
                }

                // remove returns null if cancel already took the task, so a cancelled task gets no
                // failure callback.
                override fun onError(e: Throwable) {
                    tasks.remove(task.identifier)?.also {
                        it.onFailure(e)
                    }
                }

                // Same removal rule as onError; the mediaId sent here comes from the bullet, not
                // from task.mediaId.
                override fun onNext(bullet: RxUpload.Bullet) {
                    tasks.remove(task.identifier)?.also {
                        with(bullet) {
                            // A state-3 bullet must carry encryptExt, otherwise this throws.
                            it.onSuccess(mediaId, this.encryptExt!!, total)
                        }
                    }
                }
            })
    }

    private fun toBullets(it: Pair<File, EncryptMeta>): Observable<RxUpload.Bullet> {
        val upload = RxUpload(it.second)
        return upload.upload(it.first.absolutePath)
    }

    /**
     * Emits the file to send paired with its encryption meta, or an error with code 3001 when
     * encryption fails.
     */
    private fun createUploadSource(task: TaurusUploadTask): Observable<Pair<File, EncryptMeta>> {
        return when (task.encrypt) {
            false -> Observable.create { emitter ->
                val file = File(task.path)
                emitter.onNext(Pair(file, EncryptMeta.buildNoEncryptMeta()))
            }
            else -> Observable.create { emitter ->
                val tempFile = File(buildEncryptTempPath(task)).also { encryptTempFile ->
                    if (encryptTempFile.exists()) {
                        encryptTempFile.delete()
                    }
                }

                // Staged files from an earlier run of the same identifier are removed first,
                // because copyTo below is called with overwrite false and would throw if the
                // .encrypt file were still there.
                val encryptFile = File(buildEncryptPath(task)).also { encryptFile ->
                    if (encryptFile.exists()) {
                        encryptFile.delete()
                    }
                }
                val sourceFile = File(task.path)
                // The existence checks around encryption only log; the encryptSync result alone
                // decides success.
                if (!sourceFile.exists()){
                    GDLogUtil.info("TaurusDisk", TAG, "${task.path} is not exists before encrypt.")
                }
                RxEncryption().encryptSync(
                    task.path,
                    tempFile.absolutePath,
                    task.encrypt
                ).also {
                    if (!File(tempFile.absolutePath).exists()){
                        GDLogUtil.info("TaurusDisk", TAG, "${tempFile.absolutePath} is not exists after encrypt.")
                    }
                    if (it.isSuccess) {
                        //加密成功先拷贝到上传目录
                        File(tempFile.path).copyTo(File(buildEncryptPath(task)),false)
                        File(tempFile.path).delete()

                        if (!File(buildEncryptPath(task)).exists()){
                            GDLogUtil.info("TaurusDisk", TAG, "${buildEncryptPath(task)} is not exists after copy.")
                        }
                        val file = File(buildEncryptPath(task))
                        emitter.onNext(Pair(file, it.data))
                    } else {
                        // The error is cast to BaseErrorMessage, and its message becomes the
                        // DiskException text.
                        emitter.onError(DiskException("3001", (it.error as BaseErrorMessage).errorMsg))
                    }
                }
            }
        }
    }

    /**
     * Works like createUploadSource, but first looks for a .encrypt file left by an earlier run of
     * the same identifier. That file is reused if the database says it came from the same source
     * content.
     */
    private fun createResumeSource(task: TaurusUploadTask): Observable<Pair<File, EncryptMeta>> {
        return when (task.encrypt) {
            false -> Observable.create { emitter ->
                val file = File(task.path)
                emitter.onNext(Pair(file, EncryptMeta.buildNoEncryptMeta()))
            }
            else -> Observable.create { emitter ->
                var encryptMeta: EncryptMeta = EncryptMeta.buildNoEncryptMeta()
                val tempFile = File(buildEncryptTempPath(task)).also { encryptTempFile ->
                    if (encryptTempFile.exists()) {
                        encryptTempFile.delete()
                    }
                }
                val sourceFile = File(task.path)
                // The source MD5 is taken up front, because it is both compared with a stored
                // record and saved into a new one.
                val sourceFileMd5 = MD5Util.getFileMd5Fast(sourceFile)
                var hasCache = false
                val encryptFile = File(buildEncryptPath(task)).also { encryptFile ->
                    if (encryptFile.exists()) {
                        val encryptFileMd5 = MD5Util.getFileMd5Fast(encryptFile)
                        // 拿到加密文件的md5 去数据库查找下
                        val fileInDb = UploadDbManager.findFileMeta(LoginManager.getInstance().userId,encryptFileMd5)
                        // Example: if the source was edited after the earlier run, its new MD5
                        // differs from the stored sourceFileMd5. The stale copy is then deleted
                        // and the file is encrypted again.
                        if (fileInDb == null || sourceFileMd5 != fileInDb.sourceFileMd5){
                            encryptFile.delete()
                        }else{
                            hasCache = true
                            encryptMeta =
                                if (TextUtils.isEmpty(fileInDb.acl) || TextUtils.isEmpty(fileInDb.cwk))
                                    EncryptMeta.buildNoEncryptMeta()
                                else
                                    EncryptMeta.buildH5KMethod(
                                        Base64.decode(fileInDb.cwk, Base64.NO_WRAP),
                                        Base64.decode(fileInDb.acl, Base64.NO_WRAP)
                                    )

                        }
                    }
                }
                if (hasCache){
                    emitter.onNext(Pair(encryptFile, encryptMeta))
                }else{
                    RxEncryption().encryptSync(
                        task.path,
                        tempFile.absolutePath,
                        task.encrypt
                    ).also {
                        if (it.isSuccess) {
                            val meta = (it.data ?: EncryptMeta.buildNoEncryptMeta()) as EncryptMeta
                            val encryptFileMeta = EncryptFileMeta()
                            // The MD5 is taken on the temp file. copyTo keeps the bytes, so it
                            // matches the .encrypt file that a later resume lookup hashes.
                            val tempEncryptFileMd5 = MD5Util.getFileMd5Fast(File(tempFile.absolutePath))
                            encryptFileMeta.encryptFileMd5 = tempEncryptFileMd5
                            encryptFileMeta.sourceFileMd5 = sourceFileMd5
                            encryptFileMeta.sourceFilePath = task.path
                            encryptFileMeta.encryptFilePath = tempFile.absolutePath
                            // A null acl or cwk is stored as empty, which a later reuse turns into
                            // a no-encrypt meta.
                            encryptFileMeta.acl = meta.params.acl ?: ""
                            encryptFileMeta.cwk = meta.params.cwk ?: ""


                            //保存到文件加密信息到数据库
                            UploadDbManager.saveFileMeta(
                                LoginManager.getInstance().userId,
                                encryptFileMeta
                            )

                            //拷贝加密文件到上传目录
                            File(tempFile.path).copyTo(File(buildEncryptPath(task)), false)
                            File(tempFile.path).delete()


                            val file = File(buildEncryptPath(task))
                            emitter.onNext(Pair(file, meta))
                        } else {
                            emitter.onError(
                                DiskException(
                                    "3001",
                                    (it.error as BaseErrorMessage).errorMsg
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The entry is removed before cancelling, so the observer's later onError or onNext finds
     * nothing and sends no callback. An unknown identifier does nothing.
     */
    fun cancel(identify: String) {
        tasks.remove(identify)?.cancel()
    }

    /**
     * Staging names depend only on the MD5 of the identifier, so the same identifier always maps
     * to the same pair of files: <uploadCachePath>/<md5>.encrypt_temp and <md5>.encrypt. This is
     * what lets resume find an earlier copy.
     */
    private fun buildEncryptTempPath(task: TaurusUploadTask): String {
        return DiskCacheManager.uploadCachePath + File.separator + MD5Util.getStringMD5(
            task.identifier
        ) + ".encrypt_temp"
    }

    private fun buildEncryptPath(task: TaurusUploadTask): String {
        return DiskCacheManager.uploadCachePath + File.separator + MD5Util.getStringMD5(
            task.identifier
        ) + ".encrypt"
    }

    companion object {
        /**
         * Remote config key that enables the resume path; it is read with a default of false.
         */
        private const val CACHE_V2_SWITCH_KEY = "enable_file_transport_cache_v2"
        private const val TAG = "TaurusUploadManager"
    }
}
