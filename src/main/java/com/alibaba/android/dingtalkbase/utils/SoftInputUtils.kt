/*
 * Switches an activity's window between pan and resize handling of the soft keyboard, and guesses
 * whether the keyboard is open from how much of the root view the visible frame leaves uncovered.
 * Every method does nothing, or returns false, when the context is not an Activity.
 */
package com.alibaba.android.dingtalkbase.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.WindowManager

class SoftInputUtils {

    companion object {

        const val TAG = "SoftInputUtils"

        @JvmStatic
        fun setAdjustPan(context: Context?) {
            // The pan and resize variants also request a hidden initial keyboard state by OR-ing
            // the state flag with the adjust flag.
            RimetLog.log(TAG, "setSoftInputAdjustPan")
            val activity = context as? Activity
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        @JvmStatic
        fun setAdjustResize(context: Context?) {
            RimetLog.log(TAG, "setSoftInputAdjustResize")
            val activity = context as? Activity
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        @JvmStatic
        fun setAdjustResizeOnly(context: Context?) {
            RimetLog.log(TAG, "setSoftInputAdjustResizeOnly")
            val activity = context as? Activity
            // Only the adjust flag is passed, so no hidden keyboard state is requested, unlike
            // setAdjustResize.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // The soft input counts as shown when it covers more than 15% of the root view's height
        fun isSoftInputShown(context: Context?): Boolean {
            val _context = context as? Activity ?: return false
            _context.window?.decorView?.rootView?.let { rootView ->
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rootView.height
                // For example, a root height of 2000 and a visible bottom of 1400 give a
                // difference of 600, which is above 300, so the method returns true.
                val heightDiff = screenHeight - rect.bottom
                return heightDiff > screenHeight * 0.15
            }
            return false
        }
    }
}
