/*
 * Wraps a tag code taken from a TagInfoModel, converting single models or whole lists through
 * companion factories.
 */
package com.alibaba.android.dingtalkim.models

import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel

class TagInfoObject {

    var tagCode: String? = null

    companion object {
        fun fromIdl(model: TagInfoModel?): TagInfoObject? {
            if (model == null) {
                return null
            }
            val obj = TagInfoObject()
            obj.tagCode = model.tagCode
            return obj
        }

        fun fromIdlList(itemList: List<TagInfoModel?>?): List<TagInfoObject>? {
            // Null or empty input gives null, not an empty list.
            if (itemList.isNullOrEmpty()) {
                return null
            }
            val list = ArrayList<TagInfoObject>()
            for (model in itemList) {
                // A null entry makes fromIdl return null and is dropped, so a list of only nulls
                // gives an empty list.
                val obj = fromIdl(model)
                if (obj != null) {
                    list.add(obj)
                }
            }
            return list
        }
    }
}
