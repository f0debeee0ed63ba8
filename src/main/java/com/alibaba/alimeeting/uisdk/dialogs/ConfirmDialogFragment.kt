/*
 * Builds a confirmation alert from text and listeners supplied through chained setters, then shows
 * it through showFragment. The setters only fill fields, and onCreateDialog reads them when the
 * fragment first creates its dialog, so every setter, setCancelable included, must run before
 * showDialog. A button click is passed to the matching View listener, with the clicked button as
 * its view. Cancelling by back press or by an outside touch goes to the cancel listener with a
 * null view. Nothing is written to the saved state, which is why onCreate closes a recreated
 * instance.
 */
package com.alibaba.alimeeting.uisdk.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.taurus.avmeeting.impl.R

class ConfirmDialogFragment: AppCompatDialogFragment() {

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    private var cancelable = false
    /**
     * Captured in onCreate for use when onCreateDialog builds the alert. The builder call throws
     * if the fragment had no activity at that point.
     */
    private var activity: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AliMeetingLight_Theme)
        // A fragment recreated after a rotation or process restore has none of the fields the
        // setters filled, so it closes instead of showing an empty dialog with no buttons.
        if (savedInstanceState != null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!, R.style.AliMeetingLight_AlertDialog)
        // Each part is added only when its text is non-empty. A null or empty negative or positive
        // text leaves that button out, and any listener set for it then never runs.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message)
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText
            ) { _, _ ->
                if (leftClickListener != null) {
                    // The DialogInterface argument is ignored. The fragment's current dialog is
                    // cast to AlertDialog so the listener gets the real button view, which works
                    // because the dialog returned below is that AlertDialog.
                    leftClickListener!!.onClick(
                        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                    )
                }
            }
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(
                positiveText
            ) { _, _ ->
                if (rightClickListener != null) {
                    rightClickListener!!.onClick(
                        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    )
                }
            }
        }
        val dialog = builder.create()
        // Outside touches cancel the dialog only if setCancelable(true) was called before the
        // dialog was created, and such a cancel ends up in onCancel.
        dialog.setCanceledOnTouchOutside(cancelable)
        return dialog
    }

    fun setTitle(title: CharSequence): ConfirmDialogFragment {
        this.title = title
        return this
    }

    fun setMessage(text: CharSequence): ConfirmDialogFragment {
        this.message = text
        return this
    }

    fun setNegativeText(text: CharSequence): ConfirmDialogFragment {
        negativeText = text
        return this
    }

    fun setPositiveText(text: CharSequence): ConfirmDialogFragment {
        this.positiveText = text
        return this
    }

    fun setLeftClickListener(
        leftClickListener: View.OnClickListener
    ): ConfirmDialogFragment {
        this.leftClickListener = leftClickListener
        return this
    }

    fun setRightClickListener(
        rightClickListener: View.OnClickListener
    ): ConfirmDialogFragment {
        this.rightClickListener = rightClickListener
        return this
    }

    fun setCancelListener(cancelListener: View.OnClickListener): ConfirmDialogFragment {
        this.cancelListener = cancelListener
        return this
    }

    override fun onCancel(dialog: DialogInterface) {
        if (cancelListener != null) {
            cancelListener!!.onClick(null)
        }
    }

    /**
     * The flag is also kept here so that onCreateDialog can pass it to setCanceledOnTouchOutside.
     * Its default of false keeps outside touches from closing the dialog.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        this.cancelable = cancelable
    }

    /**
     * The tag goes to showFragment, which replaces an empty tag with one built from the class
     * name.
     */
    fun showDialog(activity: FragmentActivity, tag: String) {
        showFragment(activity, this, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
