/*
 * Serializable record of one version in a document's history, holding ids, size, creation time,
 * modifier, version number, encryption metadata and where to fetch the file. Every field except
 * modifier starts with a non-null default.
 */
package com.alibaba.taurus.disk.core.model

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import java.io.Serializable

class HistoryItem : Serializable {
    //文档id
    var docId: Long = 0

    //文档大小
    var docSize: Long = 0

    //创建时间
    var gmtCreateTime: Long = 0

    //修改人
    var modifier: Modifier? = null

    //版本号
    var versionNum: Int = 0

    //创建者userid
    var createUserId: String = ""

    //加密元数据信息
    var encryptMeta: EncryptMeta = EncryptMeta.buildNoEncryptMeta()

    //文档历史的uuid
    var docHistoryUuid: String = ""

    //文档名称
    var docName: String = ""

    //空间uuid
    var spaceId: String = ""

    //文档uuid
    var docUuid: String = ""

    //文件的mediaId
    var mediaId: String = ""

    //文件的下载地址
    var url: String = ""

}
