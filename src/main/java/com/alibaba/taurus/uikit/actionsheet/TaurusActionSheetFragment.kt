/*
 * Base DialogFragment for sheets that rise from the bottom. onCreateDialog turns the dialog window
 * into a full-width, content-height strip anchored at the bottom, with a transparent background
 * and the input-method slide animation. onCancel passes cancellation on to an optional listener.
 */
package com.alibaba.taurus.uikit.actionsheet

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

abstract class TaurusActionSheetFragment: DialogFragment {
        constructor() :super()
        @JvmField
        var cancelListener: OnCancelListener? = null

        fun setCancelListener(listener: OnCancelListener?) {
                cancelListener = listener
        }

        /** Views of this sheet's layout by id; subclasses that look views up keep them here. */
        open fun getCachedView(id: Int): View? = null

        open fun clearViewCache() {
        }
        interface OnCancelListener {
                fun onCancel()
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
                val dialog = super.onCreateDialog(savedInstanceState)
                val window = dialog.window
                if(window !=null ){
                        // Zeroing the decor padding and clearing the background lets the sheet's
                        // own layout reach the screen edges and draw its own background.
                        window.decorView.setPadding(0,0,0,0)
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        val params = window.attributes
                        params.width = WindowManager.LayoutParams.MATCH_PARENT
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT
                        params.gravity = Gravity.BOTTOM
                        params.windowAnimations = android.R.style.Animation_InputMethod
                        // Writing the attributes back is what applies the size, gravity and
                        // animation to the window.
                        window.attributes=params
                }
                return dialog
        }

        override fun onCancel(dialog: DialogInterface) {
                super.onCancel(dialog)
                // This runs after a cancel, such as a back press or an outside touch, but not
                // after a plain dismiss().
                cancelListener?.onCancel()
        }

        override fun onDestroyView() {
                super.onDestroyView()

        }
}
