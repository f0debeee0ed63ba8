/*
 * Shows and dismisses the scan page's alert dialog through Handler messages, so the dialog work
 * runs on the thread whose looper the no-argument Handler constructor picked up. The thread that
 * creates this object is the one that handles them. The fragment and the current dialog are held
 * only through weak references, and both are looked up again when each message is handled.
 * setFragment must be called before any message is handled, or every branch returns without doing
 * anything. Button presses on a shown dialog turn scanning back on through the fragment's scan
 * service before calling the caller's listener.
 */
package com.alibaba.taurus.scan.controller

import android.app.Dialog
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.taurus.scan.qr.QrcodeFragment
import java.lang.ref.WeakReference

class ScanControllerImpl : Handler(), ScanController {

    /**
     * Weak reference, so this controller does not keep the fragment alive. A null or cleared
     * reference makes every message a no-op.
     */
    private var fragmentRef: WeakReference<QrcodeFragment?>? = null

    /**
     * Tracks the last dialog built by MSG_SHOW_DIALOG, so a later show or dismiss can close it.
     */
    private var dialogRef: WeakReference<Dialog?>? = null

    fun setFragment(fragment: QrcodeFragment) {
        fragmentRef = WeakReference(fragment)
    }

    /**
     * 释放资源
     */
    fun release() {
        // Drops the fragment first, so any message still queued after release finds no fragment
        // and returns early.
        fragmentRef?.clear()
        fragmentRef = null

        val dialog: Dialog? = dialogRef?.get()
        dialog?.dismiss()

        dialogRef?.clear()
        dialogRef = null

    }

    override fun showDialog(option: ScanDialogOption) {
        // The option travels as the message object and is cast back in handleMessage. A show
        // followed at once by a dismiss is handled in that order.
        sendMessage(obtainMessage(MSG_SHOW_DIALOG, option))
    }

    override fun dismissDialog() {
        sendMessage(obtainMessage(MSG_DISMISS_DIALOG))
    }


    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_SHOW_DIALOG -> {
                // A dialog that is still showing is dismissed before its reference is dropped.
                getDialog()?.dismiss()
                dialogRef?.clear()

                val option = msg.obj as ScanDialogOption
                // If the fragment is gone, the previous dialog has still been dismissed above, but
                // no new one is built.
                val fragment: QrcodeFragment = getFragment() ?: return;
                val builder: MyAlertDialog.Builder = MyAlertDialog.Builder(fragment.context)
                    .setTitle(option.title)
                    .setMessage(option.content)

                // An empty confirmText, which is the option's default, means no positive button is
                // added. The same holds for cancelText below.
                if (!TextUtils.isEmpty(option.confirmText)) {
                    builder.setPositiveButton(option.confirmText) { dialog, which ->
                        val f: QrcodeFragment? = getFragment()
                        f?.scanService?.setScanEnable(true)
                        option.confirmListener?.onClick(dialog, which)
                    }
                }

                if (!TextUtils.isEmpty(option.cancelText)) {
                    builder.setNegativeButton(option.cancelText) { dialog, which ->
                        val f: QrcodeFragment? = getFragment()
                        f?.scanService?.setScanEnable(true)
                        option.cancelListener?.onClick(dialog, which)
                    }
                }
                // show() both builds and displays the dialog. Only a weak reference is kept, so
                // the dialog system, not this controller, keeps it alive.
                val dialog: Dialog = builder.show()
                dialogRef = WeakReference(dialog)
            }

            MSG_DISMISS_DIALOG -> {

                // Dismissing needs the fragment to still be reachable. After release, or once the
                // fragment is collected, the dialog is left alone.
                val fragment: QrcodeFragment = getFragment() ?: return
                val dialog: Dialog?= getDialog();
                dialog?.dismiss();
            }

            // Finishes the fragment's activity when a message with this code reaches the handler.
            // Neither showDialog nor dismissDialog sends it.
            MSG_FINISH -> {
                val fragment = getFragment() ?: return
                fragment.activity?.finish()
            }
        }

    }

    private fun getFragment(): QrcodeFragment? {
        return fragmentRef?.get();
    }

    private fun getDialog(): Dialog? {
        return dialogRef?.get();
    }

    companion object {
        /**
         * 消息类型：显示弹出框
         */
        const val MSG_SHOW_DIALOG = 1

        /**
         * 消息类型：关闭弹出框
         */
        const val MSG_DISMISS_DIALOG = 2

        /**
         * 消息类型：关闭页面
         */
        const val MSG_FINISH = 3
    }

}
