/*
 * Stores per-account on/off flags for the navigator tips and shows the navigator guide popup. The
 * flags live in the storage named by storageName, which is opened with the current login access
 * token, and a flag never written reads as defVal, true by default. showGuide inflates the guide
 * layout into a TaurusPopup anchored to clickView. A tap on the input or close view reports its
 * own callback and suppresses onDismissAction, which otherwise fires for any other dismissal.
 */
package com.alibaba.taurus.home.navigator.guide

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.R
import com.alibaba.taurus.storage.light.TaurusLightStorageManager
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup

object NavigatorGuideHelper {
    /**
     * Keys passed as type to readTipFlag and writeTipFlag, one per tip.
     */
    const val bottomTipKey = "navigator_bottom_tip"
    const val dragTipKey = "navigator_drag_tip"
    const val editTipKey = "navigator_edit_tip"
    const val editClickTipKey = "navigator_edit_click_tip"
    const val dataChangeCloseTipKey = "navigator_data_change_close_tip"
    private const val storageName = "Navigator"
    private const val cacheStorageName = "cache_navigator"
    /**************提示tip开关相关 begin**************/
    public fun readTipFlag(type: String, defVal: Boolean = true): Boolean {
        // The storage is opened on every call with the current access token, so after an account
        // switch reads see that account's flags.
        return TaurusLightStorageManager.createStorage(
            DinggovAppContext.getApplication(),
            LoginManager.getInstance().accessToken,
            storageName).getBoolean(type, defVal)
    }

    public fun writeTipFlag(type: String, value: Boolean) {
        TaurusLightStorageManager.createStorage(
            DinggovAppContext.getApplication(),
            LoginManager.getInstance().accessToken,
            storageName)
            .edit().putBoolean(type, value).apply()
    }

    public fun showGuide(context: Context, clickView: View, 
                         listener: OnNavigatorUpdateActionListener?){
        val contentView = LayoutInflater.from(context).inflate(R.layout.navigator_input_layout, null)
        val inputView = contentView.findViewById<TextView>(R.id.navigator_input)
        val closeView = contentView.findViewById<ImageView>(R.id.navigator_guide_close)
        val popup = TaurusPopup(context,
            AndroidUtil.dpToPx(context, 343f), AndroidUtil.dpToPx(context, 56f))
            .setContentView(contentView)
            .setElevation(15).setOutsideTouchable(true)
            .setBackgroundColor(Color.parseColor("#E61F1F1F")).setOffset(0, 0)
            .setGravity(3).setAnimationStyle(0)
            .setCornerRadius(AndroidUtil.dpToPx(context, 8f))
            .setMargin(AndroidUtil.dpToPx(context,16f))
        // A single-element array lets the click lambdas clear the flag that the dismiss listener
        // reads; it starts true so that an outside-touch dismissal reports onDismissAction.
        val isDismissAction = booleanArrayOf(true)
        inputView.setOnClickListener{
            // Cleared before dismiss() so the dismiss listener does not also report
            // onDismissAction.
            isDismissAction[0] = false
            popup.dismiss()
            listener?.onInputAction()
        }
        closeView.setOnClickListener {
            isDismissAction[0] = false
            popup.dismiss()
            listener?.onCloseAction()
        }
        popup.setOnDismissListener {
            if(isDismissAction[0]){
                listener?.onDismissAction()
            }
        }
        popup.show(clickView)
    }

    public interface OnNavigatorUpdateActionListener{
        fun onInputAction()
        fun onCloseAction()
        fun onDismissAction()
    }
}
