/*
 * Emoji toggle for the rich-edit toolbar: it shows an emoji glyph when unselected and a keyboard
 * glyph when selected, and it supplies a spoken description.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.button

import android.content.Context
import android.util.AttributeSet
import com.alibaba.android.dingtalkbase.R
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichEditButtonTypeEnum
import com.alibaba.android.dingtalkui.utils.ContextUtils

class RichEditButtonEmotion : BaseRichEditButton {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // This clears the background that the base init has already set, because init runs inside
        // the super call, before this body.
        background = null
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        background = null
    }

    constructor(context: Context?) : super(context) {
        background = null
    }

    override fun getType(): RichEditButtonTypeEnum {
        return RichEditButtonTypeEnum.EMOTION
    }

    override fun getIcon(): Int? {
        // During construction isSelected is still false, so the emoji glyph is shown first.
        return if (isSelected) {
            R.string.ding_icons_Keyboard_L_outlined
        } else {
            R.string.ding_icons_Emoji_L_outlined
        }
    }

    override fun getDescription(): CharSequence? {
        return ContextUtils.getString(R.string.dt_im_richtext_voiceover_emotion_button)
    }
}
