/*
 * Wraps the blocking DiskApi.addDentry call in an Observable that registers an uploaded media as a
 * file in a folder once something subscribes.
 */
package com.alibaba.taurus.disk.core.remote

import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.core.exp.ServerException
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import io.reactivex.Observable

class RxAddDentry {

  fun addDentry(spaceId: String, folderId: String, fileName: String, mediaId: String, encryptExt: String, size: Long):
      Observable<BaseServiceResponse<DiskFile>> {
    return Observable.create<BaseServiceResponse<DiskFile>> {
      val response = DiskApi.addDentry(spaceId, folderId, fileName, mediaId, encryptExt, size)
      // On success the response is emitted once with no onComplete, and a failed response becomes
      // a ServerException.
      if (response.isSuccess()) {
        it.onNext(response)
      } else {
        it.onError(ServerException("upload failed, add dentry failed!"))
      }
    }
  }

}
