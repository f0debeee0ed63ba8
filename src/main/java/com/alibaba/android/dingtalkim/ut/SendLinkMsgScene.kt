/*
 * Lists the scenes for sending link messages, each with a string tag.
 */
package com.alibaba.android.dingtalkim.ut

/**
 * scene holds the lowercase tag, such as "im" for IM.
 */
enum class SendLinkMsgScene (val scene: String) {
    IM("im"), Share("share"),
}
