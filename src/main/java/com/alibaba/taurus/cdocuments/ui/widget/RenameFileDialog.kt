/*
 * A dialog with one text field, put together by a nested Builder that stores the title, info, hint
 * and two button labels with their listeners until create() is called. create() inflates the
 * layout, gives the dialog its EditText, and then fills in or hides each view from what the
 * Builder holds. getInputText reads that field later, usually from a button listener. The
 * Builder's dismiss, setCanceledOnTouchOutside and setCancelable act only on the dialog made by
 * the latest create(), so calling them before create() does nothing. Each create() builds a new
 * dialog and replaces the one the Builder points to.
 */
package com.alibaba.taurus.cdocuments.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.alibaba.taurus.cdocuments.impl.R

/**
 * 重命名输入框.
 * @param context Context
 * @param themeResId 主题.
 */
class RenameFileDialog : Dialog {

    /**
     * 编辑框.
     */
    private var editText: EditText? = null

    /**
     * 构造函数.
     * @param context Context
     * @param themeResId 主题.
     */
    constructor(context: Context, themeResId: Int = 0) : super(context, themeResId)

    /**
     * 获取输入编辑框内容.
     * @return
     */
    fun getInputText(): String {
        // Returns "" when create() has not set editText, or when the inflated layout has no
        // et_rename view.
        return editText?.text?.toString().orEmpty()
    }

    /**
     * [RenameFileDialog] builder pattern util class.
     * @property context Context
     */
    class Builder(private val context: Context) {

        private var title: String? = null
        private var info: String? = null
        /**
         * Starts as "" so that create() leaves the layout's own hint in place unless setHint gives
         * a non-empty value.
         */
        private var hint: String? = ""
        private var rightText: String? = null
        private var leftText: String? = null
        private var contentView: View? = null
        private var rightListener: DialogInterface.OnClickListener? = null
        private var leftListener: DialogInterface.OnClickListener? = null
        /**
         * Set by create() and read by dismiss, setCanceledOnTouchOutside, setCancelable and the
         * button click lambdas; it is null until create() runs.
         */
        private var dialog: RenameFileDialog? = null

        /**
         * setInfo.
         * @param info String?
         * @return Builder
         */
        public fun setInfo(info: String?): Builder {
            this.info = info
            return this
        }

        /**
         * setInfo.
         * @param info Int
         * @return Builder
         */
        public fun setInfo(info: Int): Builder {
            // The cast requires a plain-text resource, because getText returns a CharSequence that
            // is styled when the string carries markup; the same holds for the other Int
            // overloads.
            this.info = context.getText(info) as String
            return this
        }

        /**
         * 设置弹框Title.
         * @param title Int
         * @return Builder
         */
        public fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        /**
         * 设置弹框Title.
         * @param title String?
         * @return Builder
         */
        public fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * 设置文本框提示内容.
         * @param hint String
         * @return Builder
         */
        public fun setHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        /**
         * 设置View.
         * @param v View
         * @return Builder
         */
        public fun setContentView(v: View): Builder {
            this.contentView = v
            return this
        }

        /**
         * 设置右侧按钮.
         * @param rightText Int
         * @param listener OnClickListener
         * @return Builder
         */
        public fun setRightButton(rightText: Int, listener: DialogInterface.OnClickListener?): Builder {
            this.rightText = context.getText(rightText) as String
            rightListener = listener
            return this
        }

        /**
         * 设置右侧按钮.
         * @param rightText String?
         * @param listener OnClickListener
         * @return Builder
         */
        public fun setRightButton(rightText: String?, listener: DialogInterface.OnClickListener?): Builder {
            this.rightText = rightText
            rightListener = listener
            return this
        }

        /**
         * 设置左侧按钮.
         * @param leftText Int
         * @param listener OnClickListener
         * @return Builder
         */
        public fun setLeftButton(leftText: Int, listener: DialogInterface.OnClickListener?): Builder {
            this.leftText = context.getText(leftText) as String
            leftListener = listener
            return this
        }

        /**
         * 设置左侧按钮.
         * @param leftText String?
         * @param listener OnClickListener
         * @return Builder
         */
        public fun setLeftButton(leftText: String?, listener: DialogInterface.OnClickListener?): Builder {
            this.leftText = leftText
            leftListener = listener
            return this
        }

        /**
         * Does nothing until create() has run; after that it dismisses only the newest dialog.
         */
        fun dismiss() {
            dialog?.dismiss()
        }

        /**
         * setCanceledOnTouchOutside.
         * @param boolean boolean
         */
        public fun setCanceledOnTouchOutside(boolean: Boolean) {
            // create() always sets this to false, so a value passed here only lasts if the call
            // comes after create().
            dialog?.setCanceledOnTouchOutside(boolean)
        }

        /**
         * setCancelable.
         * @param cancelable boolean
         */
        public fun setCancelable(cancelable: Boolean) {
            dialog?.setCancelable(cancelable)
        }

        /**
         * 创建Dialog.
         * @return RenameFileDialog
         */
        public fun create(): RenameFileDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // A new dialog on every call; the theme is fixed here, so the constructor's themeResId
            // default of 0 is never used by the Builder.
            dialog = RenameFileDialog(context, R.style.DGDialogTheme)
            val layout = inflater.inflate(R.layout.cdocuments_layout_rename_dialog, null)
            // The nullable cast lets a layout without et_rename give a null editText instead of
            // throwing, and getInputText then returns "".
            val txt = layout.findViewById(R.id.et_rename) as EditText?
            dialog?.editText = txt
            dialog?.addContentView(layout, WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            ))
            // TextUtils.isEmpty is true for both null and "", so in either case the title view
            // keeps the visibility set in the layout.
            if (!TextUtils.isEmpty(title)) {
                layout.findViewById<View>(R.id.dialog_title).setVisibility(View.VISIBLE)
                (layout.findViewById(R.id.dialog_title) as TextView).setText(title)
            }
            if (!TextUtils.isEmpty(info)) {
                layout.findViewById<View>(R.id.dialog_info).setVisibility(View.VISIBLE)
                (layout.findViewById(R.id.dialog_info) as TextView).setText(info)
            }
            if (!TextUtils.isEmpty(hint)) {
                dialog?.editText?.hint = (hint)
            }
            // Any non-null label, even "", shows the button; only null hides it with GONE.
            if (rightText != null) {
                val btn = layout.findViewById(R.id.dialog_right) as Button
                btn.setText(rightText)
                // With no listener the button shows but has no click handler, so tapping it does
                // nothing. A listener must dismiss the dialog itself, since nothing here does.
                if (rightListener != null) {
                    // The lambda reads the Builder's dialog and rightListener when clicked, not
                    // when created, so after a second create() the first dialog's button passes
                    // the newer dialog.
                    btn.setOnClickListener {
                        rightListener!!.onClick(
                            dialog,
                            DialogInterface.BUTTON_POSITIVE
                        )
                    }
                }
            } else {
                layout.findViewById<View>(R.id.dialog_right).setVisibility(View.GONE)
            }

            // Same rules as the right button, but the listener receives BUTTON_NEGATIVE.
            if (leftText != null) {
                val btn = layout.findViewById(R.id.dialog_left) as Button
                btn.setText(leftText)
                if (leftListener != null) {
                    btn.setOnClickListener {
                        leftListener!!.onClick(
                            dialog,
                            DialogInterface.BUTTON_NEGATIVE
                        )
                    }
                }
            } else {
                layout.findViewById<View>(R.id.dialog_left).setVisibility(View.GONE)
            }
            // Clears the content area and adds the same layout again, which had already been
            // attached by addContentView above.
            dialog?.setContentView(layout)
            dialog?.setCanceledOnTouchOutside(false)
            // Safe to assert because dialog was assigned at the start of this call.
            return dialog!!
        }

    }
}
