/*
 * Prepares a destination path for each identifier in the upload cache and emits it from an
 * Observable. The source file is neither copied nor checked.
 */
package com.alibaba.taurus.disk.core.upload

import com.alibaba.taurus.disk.core.DiskLogger
import com.alibaba.taurus.disk.core.cache.DiskCacheManager
import com.alibaba.taurus.disk.core.enhance.onErrorSafely
import io.reactivex.Observable
import java.io.File

internal class RxPreUpload {

   companion object {
       const val TAG = "RxPreUpload"
   }

   fun preUpload(identifier: String, path: String): Observable<String> {
        return Observable.create { emitter ->
            try{
                val localPath = DiskCacheManager.uploadCachePath + File.separator + identifier
                val localFile = File(localPath)
                if (localFile.exists().not()) {
                    localFile.mkdirs()
                }
                val file = File(path)
                // For identifier "a" and path "/x/doc.pdf" this is uploadCachePath/a/doc.pdf.
                var newFile = File(localPath + File.separator + file.name)
                // A file left here by an earlier run is removed before the path is emitted.
                if (newFile.exists()) {
                    DiskLogger.logWarning(TAG, "UploadTask $identifier, destFile is exists, so delete it first.")
                    newFile.delete()
                }
                emitter.onNext(newFile.absolutePath)
            }catch (t: Exception){
                emitter.onErrorSafely(t)
            }
        }
   }
}
