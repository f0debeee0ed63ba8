/*
 * Serializable chat template definition bound from JSON by field name. Its only content is the
 * optional navigation bar config.
 */
package com.alibaba.android.dingtalkim.chat.template

import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ChatTemplateObj : Serializable {
    /**
     * 导航栏
     */
    @JSONField(name = "navBar")
    var navBar: NavBarConfigObj? = null
}
