/*
 * Turns a URL into card data through two parallel flows: fetchLinkCard builds a LinkCardObject
 * from the share parser's result, and fetchLinkCardInfo gets a UrlShareModel from the URL share
 * RPC service. Both look in the caller's cache first and send an asynchronous request on a miss.
 * They write usable results back into that same cache and report through onLoadCardInfo. Null is
 * passed for a null URL, a failed request or a missing service, and the callback's return value is
 * discarded.
 */
package com.alibaba.android.dingtalkim.link.linkcardv2.rpc

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler
import com.alibaba.android.dingtalkim.link.linkcardv2.cache.ILinkCardCache
import com.alibaba.android.dingtalkim.link.linkcardv2.cache.InterActionCardLruCache
import com.alibaba.android.dingtalkim.link.linkcardv2.model.LinkCardObject
import com.alibaba.android.dingtalkim.models.idl.UrlShareModel
import com.alibaba.android.dingtalkim.models.idl.service.UrlShareIService
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.dingtalk.sharebase.ShareReverseInterface
import com.alibaba.dingtalk.sharebase.idl.ShareModel
import com.alibaba.wukong.im.Message
import com.selrovel.idl.client.ServiceFactory

class LinkCardFetcher {
    /**
     * Tag for the trace lines written when a request fails and when the RPC call is set up.
     */
    val logTag: String = "LinkCardFetcher"

    /**
     * With a null cache every call goes to the parser and nothing is stored.
     */
    fun <T> fetchLinkCard(url: String?, cache: ILinkCardCache?, onLoadCardInfo: (LinkCardObject?) -> T) {
        fun inner(url: String) {
            val linkCard = cache?.getCardObject(url)
            if (linkCard != null) {
                onLoadCardInfo(linkCard)
                return
            }
            // On a cache miss the result arrives later through this listener, so the callback may
            // run after fetchLinkCard has already returned.
            ShareReverseInterface.getInterfaceImpl().parseUrlFilter(url, object : ApiEventListener<ShareModel> {

                private fun handleShareModel(shareResultModel: ShareModel?) {
                    val card = LinkCardObject.fromShareModel(shareResultModel)
                    // Only a card that converts successfully is cached, so a model that converts
                    // to null is requested again next time, while null is still delivered to the
                    // caller.
                    if (card != null) {
                        cache?.putCardObject(url, card)
                    }

                    onLoadCardInfo(card)
                }

                override fun onException(code: String?, reason: String?) {
                    IMTraceUtils.trace(logTag, "fetchLinkCardInfo fail code=$code reason=$reason")
                    onLoadCardInfo(null)
                }

                override fun onDataReceived(data: ShareModel?) {
                    handleShareModel(data)
                }

                override fun onProgress(id: Any, progress: Int) {
                    // ignore
                }
            })
        }

        // A null URL skips both cache and network and reports null straight away.
        if (url != null) {
            inner(url)
        } else {
            onLoadCardInfo(null)
        }
    }

    fun <T> fetchLinkCardInfo(url: String?, msg: Message?, cid: String?, cache: InterActionCardLruCache?, onLoadCardInfo: (UrlShareModel?) -> T) {
        fun inner(shareUrl: String) {
            val cardInfo = cache?.get(shareUrl)
            if (cardInfo != null) {
                onLoadCardInfo(cardInfo)
                return
            }

            val callback = object : ApiEventListener<UrlShareModel> {

                private fun handleUrlShareModel(result: UrlShareModel?) {
                    // Only results carrying an action card are cached
                    if (result?.shareActionCardModel != null) {
                        cache?.put(shareUrl, result)
                    }
                    onLoadCardInfo(result)
                }

                override fun onException(code: String?, reason: String?) {
                    IMTraceUtils.trace(logTag, "fetchLinkCardInfo fail code=$code reason=$reason")
                    onLoadCardInfo(null)
                }

                override fun onDataReceived(data: UrlShareModel?) {
                    handleUrlShareModel(data)
                }

                override fun onProgress(id: Any, progress: Int) {
                    // ignore
                }

            }
            // If the service cannot be obtained, the request is abandoned and null is reported
            // without touching the cache.
            val service = ServiceFactory.get(UrlShareIService::class.java)
            if (service == null) {
                IMTraceUtils.trace(logTag, "get service is null")
                onLoadCardInfo(null)
            } else {
                // Wraps the listener so the RPC response reaches handleUrlShareModel or
                // onException.
                val requestHandler = object : RPCRequestHandler<UrlShareModel>(callback) {}

                // Falls back to the message's conversation when no conversation id is given
                val finalCid = if (TextUtils.isEmpty(cid)) msg?.conversation()?.conversationId() else cid
                // Example: cid "" with a message in conversation A gives A's id, and cid null with
                // msg null gives null. The log records both the given cid and the one actually
                // used.
                IMTraceUtils.trace(logTag, "fetchLinkCardInfo url=$url cid=$cid conversationId=$finalCid")

                // The message's local id is sent along, or null when no message was given.
                service.parseUrl(finalCid, shareUrl, msg?.localId(), requestHandler)
            }
        }

        // As in fetchLinkCard, a null URL reports null without any lookup.
        if (url != null) {
            inner(url)
        } else {
            onLoadCardInfo(null)
        }
    }
}
