/*
 * Adds a fragment, such as a dialog, to an activity's fragment manager from any thread. Calls from
 * other threads are posted to the UI thread. On either path nothing happens if the activity is
 * finishing or the fragment is already added. commitAllowingStateLoss lets the add go through even
 * after the activity has saved its state.
 */
package com.alibaba.alimeeting.uisdk.dialogs

import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun showFragment(activity: FragmentActivity?, fragment: Fragment?, tagName: String) {
    if (activity != null && fragment != null) {
        var tag = tagName
        if (TextUtils.isEmpty(tag)) {
            // For example, a ConfirmDialogFragment shown with an empty tag gets the tag
            // fragment_ConfirmDialogFragment.
            tag = "fragment_" + fragment.javaClass.simpleName
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread {
                // This is checked inside the posted block because the activity may start finishing
                // before the block runs.
                if (!activity.isFinishing && !fragment.isAdded) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(fragment, tag)
                    transaction.commitAllowingStateLoss()
                }

            }
        } else if (!activity.isFinishing && !fragment.isAdded) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(fragment, tag)
            transaction.commitAllowingStateLoss()
        }

    }
}
