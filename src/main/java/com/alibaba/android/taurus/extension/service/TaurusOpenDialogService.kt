/*
 * Provides the dialog service on the main thread. Show and hide calls are posted to the main
 * looper and dropped when the activity or dialog is null, or when the activity is no longer valid
 * at the time the post runs. Progress dialogs are DDProgressDialog instances. Alert dialogs are
 * built through an adapter that forwards to TaurusAppcompatDialog.Builder, turning null text into
 * an empty string and ignoring null listeners at click time.
 */
package com.alibaba.android.taurus.extension.service

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import com.alibaba.android.dingtalk.extension.service.DialogService
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog

@RegisterPlugin("taurusOpenDialogService")
open class TaurusOpenDialogService : DialogService() {

    override fun init() {}

    override fun safeHide(activity: Activity?, dialog: Dialog?) {
        if (activity == null || dialog == null) {
            return
        }
        // Activity validity is checked inside the post, because the activity may be finished
        // between the call and the time the post runs.
        MainLooperHandler.getInstance().post {
            if (!AndTools.isActivityValid(activity)) {
                return@post
            }
            dialog.dismiss()
        }
    }

    override fun safeShow(activity: Activity?, dialog: Dialog?) {
        if (activity == null || dialog == null) {
            return
        }
        MainLooperHandler.getInstance().post {
            if (!AndTools.isActivityValid(activity)) {
                return@post
            }
            dialog.show()
        }
    }

    override fun createProgressDialog(
        activity: Activity,
        cancelable: Boolean,
        info: String
    ): Dialog? {
        // The dialog is only configured here. The caller shows it, for example through safeShow.
        val pDialog: ProgressDialog = DDProgressDialog(activity)
        pDialog.setCancelable(cancelable)
        pDialog.setMessage(info)
        return pDialog
    }

    override fun createDialogBuilder(activity: Activity): Builder? {
        return TaurusOpenDialogBuilder(activity)
    }


    /**
     * Every setter forwards to the wrapped builder and returns this adapter, so calls can be
     * chained. Later calls to the same setter are simply forwarded again.
     */
    class TaurusOpenDialogBuilder(context: Context) : Builder {
        private val builder: TaurusAppcompatDialog.Builder =
            TaurusAppcompatDialog.Builder(context)

        override fun setNegativeButton(
            text: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            // The wrapper is always installed, so the button appears even without a listener, and
            // a click then does nothing beyond the dialog's own handling.
            builder.setNegativeButton(text ?: "", DialogInterface.OnClickListener { dialog, which ->
                listener?.onClick(dialog, which)
            })
            return this
        }

        override fun setPositiveButton(
            text: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder? {
            builder.setPositiveButton(text ?: "", DialogInterface.OnClickListener { dialog, which ->
                listener?.onClick(dialog, which)
            })
            return this
        }

        override fun setTitle(title: String?): Builder {
            builder.setTitle(title ?: "")
            return this
        }

        override fun setCancelable(cancelable: Boolean): Builder {
            builder.setCancelable(cancelable)
            return this
        }

        override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): Builder {
            // A no-op wrapper is installed even when the listener is null.
            builder.setOnCancelListener(DialogInterface.OnCancelListener { dialog ->
                onCancelListener?.onCancel(dialog)
            })
            return this
        }

        override fun setMessage(message: String?): Builder {
            builder.setMessage(message ?: "")
            return this
        }

        /**
         * The context argument is ignored, and the dialog uses the context given to the
         * constructor.
         */
        override fun create(context: Context?): Dialog {
            return builder.create()
        }
    }
}
