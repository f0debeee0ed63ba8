/*
 * Shows a fragment by adding it to the activity's fragment manager with no container view. It does
 * nothing for a null activity or fragment, and moves the add onto the UI thread when called from
 * another thread.
 */
package com.alibaba.taurus.avmeeting.live.utils

import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity?.showFragmentSafely(
    fragment: Fragment?,
    tag: String
) {
    if (this == null || fragment == null) {
        return
    }
    fun addFragmentInternal(){
        if (isFinishing || fragment.isAdded) {
            return
        }
        var tagTemp = tag
        if (TextUtils.isEmpty(tagTemp)) {
            // An empty tag falls back to the fragment's class name, such as
            // "fragment_ConfirmDialogFragment".
            tagTemp = "fragment_" + fragment.javaClass.simpleName
        }
        this.supportFragmentManager.beginTransaction().apply {
            add(fragment, tagTemp)
            commitAllowingStateLoss()
        }
    }
    if (Looper.myLooper() != Looper.getMainLooper()) {
        runOnUiThread {
            addFragmentInternal()
        }
    } else {
        addFragmentInternal()
    }
}
