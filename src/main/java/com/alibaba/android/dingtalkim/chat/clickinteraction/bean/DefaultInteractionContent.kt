/*
 * Uses every BaseInteractionContent default: signal icon, check texts, group template.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.bean

import com.alibaba.wukong.im.Message

class DefaultInteractionContent(message: Message?) : BaseInteractionContent(message)
