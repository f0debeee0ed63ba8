/*
 * Carries whether a scan error should show a dialog and, if so, its title, content and confirm
 * text. The constructor is private, so instances come only from the companion factories. noDialog
 * sets showDialog false with every text empty, while the deprecated factories set it true and fill
 * only the texts they take.
 */
package com.alibaba.taurus.scan

/**
 * scan error dialog option.
 * contains show or not, title/content/confirm text.
 */
class ErrorDialogOption private constructor(var showDialog: Boolean, var title: String = "", var content: String = "", var confirmText: String = "") {
    companion object {
        /**
         * no ui.
         */
        fun noDialog(): ErrorDialogOption {
            return ErrorDialogOption(false, "", "", "")
        }

        /**
         * only show content. none title and confirm text
         */
        @Deprecated("this method is deprecated, use noDialog(), and show dialog by ScanController.")
        fun contentDialog(content: String): ErrorDialogOption {
            // Title and confirm text are left as empty strings rather than null, since all the
            // properties are non-nullable.
            return ErrorDialogOption(true, "", content, "")
        }

        /**
         * show title/content
         */
        @Deprecated("this method is deprecated, use noDialog(), and show dialog by ScanController.")
        fun titleContentDialog(title: String, content: String): ErrorDialogOption {
            return ErrorDialogOption(true, title, content, "")
        }

        /**
         * show title/content/confirmText
         */
        @Deprecated("this method is deprecated, use noDialog(), and show dialog by ScanController.")
        fun fullDialog(title: String, content: String, confirmText: String): ErrorDialogOption {
            return ErrorDialogOption(true, title, content, confirmText)
        }
    }
}
