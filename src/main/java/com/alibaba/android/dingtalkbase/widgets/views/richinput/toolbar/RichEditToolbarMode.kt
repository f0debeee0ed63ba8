/*
 * Lists the four modes a rich-edit toolbar can take.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar

enum class RichEditToolbarMode {
    NONE,
    SEND,
    ADD_APP,
    AUTO
}
