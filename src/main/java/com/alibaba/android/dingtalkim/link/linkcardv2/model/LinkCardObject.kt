/*
 * Holds the title, content, image URL and link of a link card. Its fastjson field names store the
 * image URL as "img". Instances are what the card cache stores and what the converters copy into
 * messages. fromShareModel builds one from a share model.
 */
package com.alibaba.android.dingtalkim.link.linkcardv2.model

import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.dingtalk.sharebase.idl.ShareModel
import com.alibaba.fastjson.annotation.JSONField
import com.selrovel.protocol.media.MediaIdManager

import java.io.Serializable

/**
 * 卡片内容数据
 */
open class LinkCardObject : Serializable {
    /** 卡片标题  */
    @JvmField
    @JSONField(name = "title")
    var title: String? = null

    /** 卡片内容  */
    @JvmField
    @JSONField(name = "content")
    var content: String? = null

    /** 卡片图片链接  */
    @JvmField
    @JSONField(name = "img")
    var imgUrl: String? = null

    /** 链接  */
    @JvmField
    @JSONField(name = "link")
    var link: String? = null

    companion object {
        fun fromShareModel(shareModel: ShareModel?): LinkCardObject? {
            // A null share model yields null rather than an empty card.
            if (shareModel == null) {
                return null
            }
            val cardObject = LinkCardObject()
            cardObject.link = shareModel.url
            cardObject.content = shareModel.content
            cardObject.title = shareModel.title
            // If image conversion fails, the error is caught and traced and imgUrl stays null,
            // while the card is still returned with its link and text fields.
            try {
                cardObject.imgUrl = MediaIdManager.transferToHttpUrl(shareModel.mediaId)
            } catch (throwable: Throwable) {
                IMTraceUtils.trace("LinkCardObject", "parse link image from shareModel exception " + throwable.message)
            }
            return cardObject
        }
    }
}
