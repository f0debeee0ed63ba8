/*
 * Shows a caller-supplied mini profile view in one reusable popup, built in the constructor, which
 * closes on an outside touch. The popup drops below the anchor at 240 dp wide, shifted 4 dp right
 * and 13 dp up.
 */
package com.alibaba.taurus.im.home;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.taurus.im.kit.R;

public class HomeMiniProfileManager {
    private static final String ENABLE_MINI_PROFILE_KEY = "enable_mini_profile_entry_common";
    private static final int MINI_PROFILE_WIDTH_DP = 240;

    private DDPopupWindow popupWindow;

    public HomeMiniProfileManager() {
        initPopupWindow();
    }

    private void initPopupWindow() {
        popupWindow = new DDPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(ContextUtils.getDrawable(R.drawable._ui_private_bg_list_popup_window));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void show(View miniProfileView, View anchor) {
        if (miniProfileView == null || anchor == null) {
            return;
        }
        // A call while the popup is open is ignored, so the current content stays until dismiss is
        // called.
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.setContentView(miniProfileView);
        popupWindow.setWidth(AndTools.dp2px(null, MINI_PROFILE_WIDTH_DP));
        popupWindow.showAsDropDown(anchor, AndTools.dp2px(null, 4), -AndTools.dp2px(null, 13));
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
