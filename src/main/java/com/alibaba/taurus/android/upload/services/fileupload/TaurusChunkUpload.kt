/*
 * Uploads one file in fixed-size chunks through HttpUploadApiManager and keeps its progress in
 * encrypted storage keyed by the MD5 of the file's content, so a later run on the same content can
 * resume. start() hashes the file on the IO pool and restores or resets the UploadItem record.
 * startUpload then obtains an uploadId if none is known. From there uploadNextChunk and the chunk
 * callbacks form a chain: each acknowledged chunk advances currentBlockIndex, persists it and
 * reads the next one, until the index reaches sumBlock and finishUpload reports the media id. Any
 * error stops the chain and goes to the listener.
 */
package com.alibaba.taurus.android.upload.services.fileupload

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.storage.StorageOption
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.upload.services.fileupload.model.UploadItem
import com.alibaba.taurus.android.upload.utils.UploadLogger
import com.alibaba.taurus.network.ServiceCallBack
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile

class TaurusChunkUpload {

    /**
     * Default chunk size of 8 MiB (8,388,608 bytes). It is also compared with the cached
     * cuttingSize, so changing it discards saved progress.
     */
    private var blockSize: Long = 8 * 1024 * 1024 //分块大小
    private var filePath: String = ""
    private var listener: ChunkUploadListener? = null

    /**
     * Stays 0 until it is computed from the file or restored from the cache; uploadNextChunk
     * recomputes it while it is still 0 or negative.
     */
    private var sumBlock: Int = 0   // 分块总数

    var uploadId: String? = null
    /**
     * MD5 of the file content, set in start(); it is the storage key used by both loadItem and
     * saveItem.
     */
    var md5 = ""
    private val tag = "TaurusChunkUpload"
    /**
     * Number of chunks the server has acknowledged, which is also the 0-based index of the next
     * chunk to read.
     */
    var currentBlockIndex = 0
    /**
     * Persisted record of this upload, saved as JSON after each change of state.
     */
    var item: UploadItem = UploadItem()
    private var cacheValidity = 24 * 60 * 60 * 1000 - 300000 //过期不缓存，时间少5分钟，24小时*60 * 60 * 1000 ms

    /**
     * Each setter writes into the single instance the Builder creates, and build() returns that
     * same instance, so calling build() twice gives one shared upload object.
     */
    class  Builder{
        private val upload=TaurusChunkUpload()

        fun setBlockSize(blockSize: Long):Builder {
            upload.blockSize = blockSize
            return this
        }

        fun setFilePath(filePath: String):Builder {
            upload.filePath = filePath
            return  this
        }


        fun setListener(listener: ChunkUploadListener):Builder {
            upload.listener = listener
            return  this
        }

        fun build():TaurusChunkUpload {
            return upload
        }

    }


    companion object{
         fun newBuilder():Builder {
            return   Builder()
        }
    }


    /**
     * Starts or resumes the upload on the IO thread pool. cacheValidity is 86,400,000 − 300,000 =
     * 86,100,000 ms. A cached record is therefore reused only if its cuttingSize equals blockSize
     * and the file was last modified less than about 23 h 55 min ago. Otherwise the record is
     * reset to index 0, unfinished, with the current blockSize.
     */
    fun start() {
        ThreadPool.getInstance().ioPool.submit(Runnable {
            val file = File(filePath)
            val md5 = MD5Util.getFileMd5Fast(file)
            if (!TextUtils.isEmpty(md5)) {
                var cacheItem = loadItem(md5)
                // Assigned before any saveItem call below, because saveItem stores the record
                // under this field.
                this.md5 = md5

                //缓存的分块大小一致且未过期则断点续传，否则从头开始
                if (cacheItem != null && cacheItem.cuttingSize == blockSize
                    && System.currentTimeMillis() - file.lastModified() < cacheValidity
                ) {
                    // Resuming copies uploadId, index and block count from the cache, so
                    // startUpload skips the id request and uploadNextChunk continues at the first
                    // unacknowledged chunk.
                    item = cacheItem
                    uploadId = cacheItem.uploadId
                    currentBlockIndex = cacheItem.currentBlockIndex
                    sumBlock = cacheItem.sumBlock
                } else {
                    item.cuttingSize = blockSize
                    item.currentBlockIndex = 0
                    item.finish = false
                    saveItem()
                }
                startUpload()

            } else {
                listener?.onError(BaseErrorMessage("-1", "File md5 is empty! filepath:" + filePath))
            }
        })
    }

    /**
     * Requests an uploadId only when none is known. The new id is saved before the first chunk, so
     * an interrupted run can reuse the same server transaction.
     */
    private fun startUpload() {
        if (TextUtils.isEmpty(uploadId)) {
            requestUploadId(object:ServiceCallBack<String>() {
                override fun onSuccess(s: String?) {
                    uploadId = s!!
                    item.uploadId = uploadId
                    saveItem() //保存上传id
                    //开始分块上传
                    uploadNextChunk()
                }

                override fun onError(error: BaseErrorMessage) {
                    listener?.onError(error)
                }
            })
        } else {
            //断点续传
            uploadNextChunk()
        }
    }


    /**
     * Reads the JSON record saved under md5 and returns null for an empty key or when parsing
     * throws. saveItem uses the same storage options, so both reach the same store.
     */
    private fun loadItem(md5: String?): UploadItem? {
        if (TextUtils.isEmpty(md5)) {
            return null
        }

        val ms=BundlePlatform.getService(StorageService::class.java)
        val spStorage = ms!!.getSpStorage(
            StorageOption.Builder().setVisible(false).setIsolation(true).setEncrypted(
                true
            ).build()
        )
        val value = spStorage.getString(md5, "")
        var item: UploadItem? = null
        try {
            item = JSON.parseObject(value, UploadItem::class.java)
        } catch (e: Exception) {
            UploadLogger.e(tag, e.localizedMessage)
        }
        return item
    }

    /**
     * Serializes the whole item under md5 and overwrites the previous record; when serialization
     * throws, the error is logged and the stored record is left unchanged.
     */
    private fun saveItem() {

        val ms=BundlePlatform.getService(StorageService::class.java)
        val spStorage = ms!!.getSpStorage(
            StorageOption.Builder().setVisible(false).setIsolation(true).setEncrypted(
                true
            ).build()
        )

        try {
            val json = JSON.toJSONString(item)
            spStorage.putString(md5, json)
        } catch (e: Exception) {
            UploadLogger.e(tag, e.localizedMessage)
        }
    }

    //获取uploadid
    private fun requestUploadId(cb: ServiceCallBack<String>) {
        // Fills in path, block count and length before asking for an id, because finishUpload
        // later sends item.fileLength and a resumed run restores sumBlock from this record. A
        // missing file fails through cb with UploadErrorCode.defaultErrorCode.
        val file = File(filePath)
        if (file.exists()) {
            sumBlock = computeBlockCount(file)
            item.filePath = file.absolutePath
            item.sumBlock = sumBlock
            item.fileLength = file.length()
            saveItem()
            UploadLogger.info(tag, "sumBlock=$sumBlock ;fileSize=${file.length()}")
            val fileName = file.name
            HttpUploadApiManager.getUploadId(fileName, file.length(), sumBlock, cb)
        } else {
            cb.onError(BaseErrorMessage(UploadErrorCode.defaultErrorCode, "file not exist"))
        }
    }

    /**
     * Uploads the chunk at currentBlockIndex, then recurses or finishes from its success callback.
     * Example: a 20 MiB file with 8 MiB blocks has sumBlock 3, and its chunks go out as sequence
     * 1, 2 and 3. A 0-byte file has sumBlock 0, so the first call already finds the index equal to
     * sumBlock and goes straight to finishUpload.
     */
    private fun uploadNextChunk() {
        if (currentBlockIndex == sumBlock) {
            // A record already marked finish returns here without calling the listener.
            if (!item.finish) {
                finishUpload()
            }
            return
        }
        val file = File(filePath)
        if (file.exists()) {

            if (sumBlock <= 0) {
                sumBlock = computeBlockCount(file)
            }

            val fileStream = readChunk(file, currentBlockIndex)
            if (fileStream != null) {
                val fileName = file.name
                HttpUploadApiManager.chunkUpload(
                    uploadId!!,
                    currentBlockIndex + 1,
                    fileName,
                    fileStream,
                    object : ServiceCallBack<String>() {
                        override fun onSuccess(s: String?) {
                            UploadLogger.info(
                                tag,
                                "uploadId=$uploadId;sumBlock=$sumBlock;currentUploaded block=$currentBlockIndex;msg=$s"
                            )
                            // Progress is saved before the next read, so a new start() after an
                            // interruption resumes at the first unacknowledged chunk.
                            currentBlockIndex++
                            item.currentBlockIndex = currentBlockIndex
                            saveItem()
                            if (currentBlockIndex == sumBlock) {
                                finishUpload()
                            } else {
                                uploadNextChunk()
                            }
                        }

                        // An error stops the chain; the saved index still points at this chunk, so
                        // a resumed run sends it again.
                        override fun onError(error: BaseErrorMessage) {
                            listener?.onError(error)
                        }
                    })
            } else {
                listener?.onError(BaseErrorMessage("-1", "fileStream is null!  filepath=$filePath  currentBlockIndex=$currentBlockIndex"))
            }
        } else {
            listener?.onError(BaseErrorMessage("-1", "file is not exist,filepath = $filePath"))
        }
    }

    /**
     * Sends the stored file length and chunk count to close the transaction. finish is saved as
     * true before the listener hears of it, so uploadNextChunk never requests the finish again for
     * this content.
     */
    private fun finishUpload() {
        HttpUploadApiManager.finishUpload(uploadId!!, item.fileLength, sumBlock,
            object : ServiceCallBack<String>() {
                override fun onSuccess(mediaId: String?) {
                    item.finish = true
                    saveItem()
                    listener?.onSuccess(mediaId)
                }

                override fun onError(error: BaseErrorMessage) {
                    listener?.onError(error)
                }
            })
    }


    /**
     * 计算块数
     */
    private fun computeBlockCount(file: File): Int {
        // Ceiling division: 20 MiB / 8 MiB gives 2 with a remainder, so the count becomes 3; an
        // exact multiple adds nothing.
        var blockCount = (file.length() / blockSize).toInt()
        if (file.length() % blockSize != 0L) {
            blockCount++
        }
        return blockCount
    }

    /**
     * 切片
     */
    private fun readChunk(fos: File, index: Int): ByteArray? {
        // Seeks to index × blockSize and reads one block. Only the last chunk of a file whose size
        // is not a multiple of blockSize uses a smaller buffer, sized to the remainder. For
        // example, index 2 of a 20 MiB file seeks to 16 MiB and reads 4 MiB. Only the byteCount
        // bytes actually read are copied out; any exception is logged and yields null.
        val byteArray = ByteArray(blockSize.toInt())
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            val randomAccessFile = RandomAccessFile(fos, "r")
            randomAccessFile.seek(index * blockSize)
            var byteCount = 0
            //读取最后一块文件
            if (fos.length() % blockSize != 0L) {
                if (index + 1 == sumBlock) {
                    val lastBLock = ByteArray((fos.length() % blockSize).toInt())
                    byteCount = randomAccessFile.read(lastBLock)
                    byteArrayOutputStream.write(lastBLock, 0, byteCount)
                } else {
                    byteCount = randomAccessFile.read(byteArray)
                    byteArrayOutputStream.write(byteArray, 0, byteCount)
                }
            } else {
                byteCount = randomAccessFile.read(byteArray)
                byteArrayOutputStream.write(byteArray, 0, byteCount)
            }
            val encode = byteArrayOutputStream.toByteArray()
            randomAccessFile.close()
            byteArrayOutputStream.close()
            return encode
        } catch (e: Exception) {
            UploadLogger.e(tag, "cutFile error:" + e.message)
        }
        return null
    }

    /**
     * Completion callbacks for the upload: onSuccess carries the media id from finishUpload, and
     * onError carries a failure from hashing, file access or the server.
     */
    interface ChunkUploadListener {
        fun onError(errorMessage: BaseErrorMessage)
        fun onSuccess(mediaId: String?)
    }
}
