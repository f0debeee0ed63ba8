/*
 * Carries the title, text, button labels and click listeners for the scan page's dialog. The
 * setters are private, so values can be set only through the nested Builder. Strings default to
 * empty and listeners to null; ScanControllerImpl adds no button whose text is empty and, with a
 * null listener, only turns scanning back on.
 */
package com.alibaba.taurus.scan.controller

import android.content.DialogInterface

/**
 * 扫码弹出框参数
 */
class ScanDialogOption private constructor() {
    var title: String = ""
        private set
    var content: String = ""
        private set
    var confirmText: String = ""
        private set
    var confirmListener: DialogInterface.OnClickListener? = null
        private set
    var cancelText: String = ""
        private set
    var cancelListener: DialogInterface.OnClickListener? = null
        private set

    class Builder {
        private val option = ScanDialogOption()

        fun withTitle(title: String): Builder {
            option.title = title
            return this
        }

        fun withContent(content: String): Builder {
            option.content = content
            return this
        }

        fun withConfirmText(confirmText: String): Builder {
            option.confirmText = confirmText
            return this
        }

        fun withConfirmListener(confirmListener: DialogInterface.OnClickListener): Builder {
            option.confirmListener = confirmListener
            return this
        }

        fun withCancelText(text: String): Builder {
            option.cancelText = text
            return this
        }

        fun withCancelListener(cancelListener: DialogInterface.OnClickListener): Builder {
            option.cancelListener = cancelListener
            return this
        }

        /**
         * Returns the Builder's single instance itself. Further with-calls on the same Builder
         * therefore change an option that has already been built.
         */
        fun build(): ScanDialogOption {
            return option
        }
    }
}
