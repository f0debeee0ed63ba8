/*
 * Maps a type string to its animation resource; findByType compares the string with each
 * constant's type and returns null when none matches, including for null input.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.bean

import com.alibaba.android.dingtalkim.R

/**
 * description : 定义动画类型
 */
enum class LeftIconAnimTypeEnum(val type: String, val animRes: Int) {
	FloatUpDown("floatUpDown", R.anim.anim_chat_toobar_left_icon_float_updown);

	companion object {
		fun findByType(type: String?): LeftIconAnimTypeEnum? {
			for (liate in values()) {
				if (liate.type == type) {
					return liate;
				}
			}
			return null;
		}
	}
}
