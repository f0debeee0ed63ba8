/*
 * Holds the extension key under which a conversation may store its template id.
 */
package com.alibaba.android.dingtalkim.chat.template

class ChatTemplateConstants {
    companion object {
        const val TEMPLATE_ID = "templateId"
    }
}
