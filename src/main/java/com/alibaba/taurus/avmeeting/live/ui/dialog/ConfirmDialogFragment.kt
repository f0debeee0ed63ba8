/*
 * A confirmation dialog that is filled through chained setters and then shown. onCreateDialog
 * reads those fields once to build an AlertDialog, adding a title, message or button only when its
 * text is non-empty, so every setter has to run before the dialog is created. Button presses reach
 * the left or right listener with the pressed Button view, and a cancel reaches cancelListener
 * with a null view. The fields live only in memory and are not written to any bundle, which is why
 * onCreate dismisses an instance recreated from saved state.
 */
package com.alibaba.taurus.avmeeting.live.ui.dialog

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
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.utils.showFragmentSafely

class ConfirmDialogFragment : AppCompatDialogFragment() {
    private var titleText: CharSequence? = null
    private var messageText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveText: CharSequence? = null

    private var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    private var cancelable: Boolean = false

    /**
     * Captured in onCreate so onCreateDialog, which runs later, can pass it to the builder; the !!
     * there fails if the fragment was never attached.
     */
    private var activity: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AliMeetingLiveLight_Theme)
        // A fragment recreated after a rotation or process restore has none of the fields the
        // setters filled, so it closes instead of showing an empty dialog with no buttons.
        if (savedInstanceState != null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!, R.style.AliMeetingLiveLight_AlertDialog)
        if (!TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText)
        }
        if (!TextUtils.isEmpty(messageText)) {
            builder.setMessage(messageText)
        }
        if (!TextUtils.isEmpty(negativeText)) {
            // The pressed Button is fetched from the live dialog so the listener gets a real view;
            // AlertDialog closes itself after either button's handler runs.
            builder.setNegativeButton(negativeText) { dialog, which ->
                if (leftClickListener != null) {
                    // Without a listener the press only closes the dialog.
                    val btn = (getDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                    leftClickListener!!.onClick(btn)
                }
            }
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText) { dialog, which ->
                if (rightClickListener != null) {
                    val btn = (getDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    rightClickListener!!.onClick(btn)
                }
            }
        }
        val dialog = builder.create()
        // The same flag from setCancelable governs taps outside, so the default of false keeps
        // outside taps from closing the dialog.
        dialog.setCanceledOnTouchOutside(cancelable)
        return dialog
    }

    fun setTitle(title: CharSequence): ConfirmDialogFragment {
        titleText = title
        return this
    }

    fun setMessage(text: CharSequence): ConfirmDialogFragment {
        messageText = text
        return this
    }

    fun setNegativeText(text: CharSequence): ConfirmDialogFragment {
        negativeText = text
        return this
    }

    fun setPositiveText(text: CharSequence): ConfirmDialogFragment {
        positiveText = text
        return this
    }

    fun setLeftClickListener(leftClickListener: View.OnClickListener): ConfirmDialogFragment {
        this.leftClickListener = leftClickListener
        return this
    }

    fun setRightClickListener(rightClickListener: View.OnClickListener): ConfirmDialogFragment {
        this.rightClickListener = rightClickListener
        return this
    }

    fun setCancelListener(cancelListener: View.OnClickListener): ConfirmDialogFragment {
        this.cancelListener = cancelListener
        return this
    }

    override fun onCancel(dialog: DialogInterface) {
        if (cancelListener != null) {
            // There is no button behind a cancel, so the listener receives null and must not
            // assume a view.
            cancelListener!!.onClick(null)
        }
    }

    /**
     * The flag is kept here because super only covers the back key; onCreateDialog reads it for
     * outside taps, so it has to be set before the dialog is built.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        this.cancelable = cancelable
    }

    fun showInActivity(activity: FragmentActivity, tag: String) {
        activity.showFragmentSafely(this, tag)
    }
}
