/*
 * Turns a JSON string into a NavBarConfigObj with FastJsonProxy.parseClassPlain, reachable both
 * through the DataConverter convert entry point and through a direct parse call.
 */
package com.alibaba.android.dingtalkim.chat.template.converter

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj
import com.alibaba.android.dingtalkim.context.DataConverter

object ChatNavBarConverter: DataConverter<NavBarConfigObj> {
    /**
     * Returns the same result as parse.
     */
    override fun convert(json: String): NavBarConfigObj {
        return parse(json)
    }

    fun parse(json: String): NavBarConfigObj {
        return FastJsonProxy.parseClassPlain(json, NavBarConfigObj::class.java)
    }
}
