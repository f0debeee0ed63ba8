/*
 * Serializable model of a ding request built from JS API inputs. The constructor stores users,
 * tenantId, text and bizType, and turns a numeric dingType code into a channel name. The other
 * fields keep their defaults until a caller sets them.
 */
package com.alibaba.taurus.ding.model.jsapi

import com.alibaba.taurus.im.base.dingvo.DingVO
import java.io.Serializable

class JsApiDingModel(users: List<String>?, tenantId: String?, dingType: String?, text: String?, bizType: Int?):
    Serializable {

    var users: List<String>? = null

    /**
     * 接单人的租户id
     */
    var tenantId: String? = null

    var bizType:Int? = null

    /**
     * 钉内容，可为空
     */
    var text: String?=null

    var receiverType: Int = -1

    /**
     * 钉的类型，默认app。vms电话、sms短信
     */
    var dingType: String? = null

    /**
     * 发送身份
     */
    var sendIdentity = 0;

    var vo: DingVO? = null

    /**
     * 是否允许选择接收人，true：可以选择， false 不能选择
     */
    var enableChooseReceiver = false

    /**
     * 是否允许编辑钉内容， true：可以编辑  false：不能编辑
     */
    var enableEditText = false


    init {
        // 1:代表短信 0:代表电话 2：应用
        if (dingType != null){
            // "0" becomes vms, "1" sms, "2" app and "3" shan_sms. Any other code, such as "7",
            // becomes app, and so does null.
            when (dingType) {
                "0" -> this.dingType = "vms"
                "1" -> this.dingType = "sms"
                "2" -> this.dingType = "app"
                "3" -> this.dingType = "shan_sms"
                else -> this.dingType = "app"
            }
        } else {
            this.dingType = "app"
        }

        // These run after the null initializers above, so the constructor values are the ones
        // kept.
        this.users = users
        this.tenantId = tenantId
        this.text = text
        this.bizType = bizType
    }
}
