/*
 * Asks the server, over an IM RPC, to forward one media id and emits the new media id it returns.
 * The request and response both hold maps keyed by the input id. The emission happens inside the
 * RPC listener callback, not on the subscribing call. An absent or empty mapped id, or any RPC
 * error, ends the stream with a ServerException.
 */
package com.alibaba.taurus.disk.core.transform

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.disk.core.exp.ServerException
import com.alibaba.taurus.disk.core.model.FileForwardRequest
import com.alibaba.taurus.disk.core.model.FileForwardResponse
import com.alibaba.taurus.im.base.IMRpcService
import com.alibaba.taurus.im.base.listener.OnRpcResponseListener
import com.alibaba.taurus.im.base.model.rpc.RpcDataType
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition
import io.reactivex.Observable

class RxFileCopy {

  companion object {

    const val FORWARD_PATH = "/r/FileUpload/fileForward"

  }

  fun copy(inMediaId: String): Observable<String> {
    return Observable.create<String> { emitter ->
      val request = FileForwardRequest().apply {
        // The input id is sent as a key with an empty value, and the server's reply is looked up
        // under that same key.
        this.mediaId = hashMapOf(inMediaId to "")
      }
      val forwardCondition = RpcRequestCondition.Builder()
          .setPath(FORWARD_PATH)
          .setRequestMarshal(request)
          .setDataType(RpcDataType.PACK)
          .build()
      // A missing RPC service makes the !! throw inside create, which turns it into an error for
      // the subscriber.
      val rpcService = BundlePlatform.getService(IMRpcService::class.java)!!
      rpcService.requestRpc(forwardCondition, FileForwardResponse::class.java,
          object : OnRpcResponseListener<FileForwardResponse> {
            override fun onResult(response: FileForwardResponse) {
              // A null entry and an empty string are treated the same way and fall into the error
              // branch below.
              val mediaId = response.mediaId[inMediaId]
              if (!TextUtils.isEmpty(mediaId)) {
                emitter.onNext(mediaId!!)
              } else {
                emitter.onError(ServerException("lwp copy file failed"))
              }
            }

            override fun onError(errorMsg: String) {
              // The server's errorMsg is dropped, so subscribers only ever see the fixed message.
              emitter.onError(ServerException("lwp copy file failed"))
            }
          }
      )
    }
  }

}
