/*
 * Parses a JSON string into a ChatTemplateObj with FastJsonProxy.parseClassPlain; parse does the
 * work and the DataConverter convert entry forwards to it.
 */
package com.alibaba.android.dingtalkim.chat.template.converter

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.chat.template.ChatTemplateObj
import com.alibaba.android.dingtalkim.context.DataConverter

object ChatTemplateDataConverter : DataConverter<ChatTemplateObj> {
	fun parse(json: String): ChatTemplateObj {
		return FastJsonProxy.parseClassPlain(json, ChatTemplateObj::class.java)
	}

	/**
	 * Delegates to parse.
	 */
	override fun convert(json: String): ChatTemplateObj {
		return parse(json)
	}
}
