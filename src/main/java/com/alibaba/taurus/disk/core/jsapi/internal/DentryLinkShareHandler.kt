/*
 * Shares a link to a cloud-space file or folder into IM conversations. createView shows a one-line
 * summary, with the wording chosen by the folder flag and filled with the entry name. No message
 * is built locally. Instead, the interceptor sends the receiver conversation ids, with the space
 * and dentry ids, to a server endpoint that posts the link. The server's Boolean reply passes
 * through two callback layers, from ServiceCallBack to BaseServiceCallBack to InterceptorCallback.
 * A true reply calls onResult(false). A false or null reply, or any error, calls onUrlReady with
 * an error text.
 */
package com.alibaba.taurus.disk.core.jsapi.internal

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.disk.core.R
import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.share.handler.IMShareHandler
import com.alibaba.taurus.im.share.handler.IMShareInterceptor
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.wukong.im.Message

/**
 * 云空间文件链接分享到会话
 */
class DentryLinkShareHandler(private val dentryLinkModel: DentryLinkModel) : IMShareHandler {
    override fun isExternal(): Boolean = super.isExternal()

    override fun createView(activity: Activity, parent: ViewGroup): View {
        // With attachToRoot set to true, inflate returns the parent itself, so the lookup below
        // searches the parent and the parent is what gets returned.
        val view = LayoutInflater.from(activity).inflate(R.layout.dentry_link_share_content, parent,
            true)
        val content = view.findViewById<TextView>(R.id.tv_content)
        if (dentryLinkModel.isFolder) {
            content.text = activity.getString(R.string.dentry_link_share_folder_summary,
                dentryLinkModel.name)
        } else {
            content.text = activity.getString(R.string.dentry_link_share_file_summary,
                dentryLinkModel.name)
        }
        return view
    }

    override fun getShareModel(): ShareModel? = dentryLinkModel

    /**
     * Both message builders return null because the link is sent by the server in the interceptor,
     * not as a local message.
     */
    override fun buildMessage3(): Message? {
        return null
    }

    override fun getMessages(): List<Message>? = null

    override fun getInterceptor(): IMShareInterceptor? {
        return object : IMShareInterceptor {
            override fun intercept(
                receiverCids: List<String>,
                message: Message, callback: IMShareInterceptor.InterceptorCallback,
            ) {
                // Only the receiver cids are forwarded; the message argument passed to the
                // interceptor is not used.
                sendDentryLinkFromServer(receiverCids,
                    object : BaseServiceCallBack<Boolean?> {
                        override fun onSuccess(result: Boolean?) {
                            handleSuccess(result)
                        }

                        override fun onError(message: BaseErrorMessage?) {
                            handleError(message)
                        }

                        private fun handleSuccess(result: Boolean?) {
                            // Only an explicit true counts as success; false or null both fall
                            // back to the "unknown error" text.
                            if (result == true) {
                                callback.onResult(false)
                            } else {
                                callback.onUrlReady("unknown error")
                            }
                        }

                        override fun handleError(message: BaseErrorMessage?) {
                            // A null error object or null errorMsg yields "unknown error".
                            callback.onUrlReady(message?.errorMsg ?: "unknown error")
                        }
                    })
            }
        }
    }

    private fun sendDentryLinkFromServer(list: List<String>, back: BaseServiceCallBack<Boolean?>) {
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        // The entry ids come from the model and may be null; cids is added as a multi-value
        // parameter, one value per receiver conversation.
        val request = NetworkRequest.Builder()
            .setPath("/api/dingdisk/v1/dentry/sendLinkToIm")
            .addParam("spaceId", dentryLinkModel.spaceId)
            .addParam("dentryId", dentryLinkModel.dentryId)
            .addParamValues("cids", list)
            .build()
        // If no NetworkService is registered the safe call skips the request, and neither callback
        // of back is invoked.
        networkService?.sendAsyncWithCallback(request, Boolean::class.java,
            object : ServiceCallBack<Boolean?>() {
                override fun onSuccess(result: Boolean?) {
                    handleSuccess(result)
                }

                override fun onError(message: BaseErrorMessage) {
                    handleError(message)
                }

                // These handlers only pass the result or error straight on to the
                // interceptor-level callback.
                private fun handleSuccess(result: Boolean?) {
                    back.onSuccess(result)
                }

                override fun handleError(message: BaseErrorMessage) {
                    back.onError(message)
                }
            })
    }
}
