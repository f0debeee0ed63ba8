/*
 * Copies a disk-space dentry into a target space with one blocking DiskApi.saveDentryAsFile call,
 * made when the Observable is subscribed.
 */
package com.alibaba.taurus.disk.core.transform

import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.taurus.disk.core.api.DiskApi
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.TaurusSpaceDentry
import io.reactivex.Observable

class RxTransformFromDisk : RxFileTransform<DiskSpaceDentry>() {

  override fun isValid(source: DiskSpaceDentry): Boolean {
    // Always true, so transfer never rejects a DiskSpaceDentry, and the save request alone decides
    // success.
    return true
  }

  override fun transferInternal(source: DiskSpaceDentry, target: TaurusSpaceDentry): Observable<BaseServiceResponse<DiskFile>> {
    return saveFromImV3(source, target)
  }

  private fun saveFromImV3(dentry: DiskSpaceDentry, target: TaurusSpaceDentry):
      Observable<BaseServiceResponse<DiskFile>> {
    return Observable.create {
      // The call is made inside create, so it runs on whichever scheduler the subscriber uses.
      val saveResult = DiskApi.saveDentryAsFile(CopyDentryModel(dentry, target))
      if (saveResult.isSuccess()) {
        it.onNext(saveResult)
      } else {
        // Failures surface as a plain Exception carrying the server's error text, not as a
        // ServerException like in RxAddDentry.
        it.onError(Exception((saveResult.getErrorMessage() as BaseErrorMessage).errorMsg))
      }
    }
  }

}
