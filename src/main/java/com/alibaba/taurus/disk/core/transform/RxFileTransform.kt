/*
 * Template for moving a dentry into a target space: transfer gates on isValid and only then
 * subscribes to the subclass's transferInternal.
 */
package com.alibaba.taurus.disk.core.transform

import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.TaurusSpaceDentry
import io.reactivex.Observable

abstract class RxFileTransform<T : TaurusSpaceDentry> {

  fun transfer(source: T, target: TaurusSpaceDentry): Observable<BaseServiceResponse<DiskFile>> {
    // The check runs at subscription time, not when transfer is called. An invalid source fails
    // with IllegalArgumentException, and transferInternal is never invoked.
    return Observable.create<Boolean> {
      if (isValid(source)) {
        it.onNext(true)
      } else {
        it.onError(IllegalArgumentException("RxFileTransform input params is invalid! source = $source, target = $target"))
      }
    }.flatMap {
      transferInternal(source, target)
    }
  }

  protected abstract fun transferInternal(source: T, target: TaurusSpaceDentry): Observable<BaseServiceResponse<DiskFile>>

  abstract fun isValid(source: T): Boolean

}
