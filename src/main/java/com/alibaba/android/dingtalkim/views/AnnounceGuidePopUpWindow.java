/*
 * Popup that wraps a blue guide view, closes itself when the guide is tapped, and is placed by
 * showNearView at a fixed offset above a target view.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkim.R;

/**
 * 群公告弹窗引导
 *
 */
public class AnnounceGuidePopUpWindow extends DDPopupWindow {

    private final Context context;
    private final AdsBlueGuideView guideView;

    public AnnounceGuidePopUpWindow(Context context){
        super(View.inflate(context, R.layout.announce_popup_blue_guide, null),
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        guideView = (AdsBlueGuideView) getContentView().findViewById(R.id.v_blue_guide);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 在目标视图上方显示
     * @param view          目标视图
     */
    public void showNearView(View view){
        // A null target is ignored and nothing is shown.
        if(view == null){
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenWidth = AndTools.getScreenWidth(context);
        // Measured with UNSPECIFIED specs to get the guide's natural width, which is needed before
        // the popup has been laid out.
        guideView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = guideView.getMeasuredWidth();
        // x starts at half the screen minus COMMON_MARGIN. If that would push the right edge off
        // screen, it is pulled back so the right edge touches the screen edge: on a 1080px screen,
        // a 700px guide ends up at x = 380.
        int x = screenWidth / 2 - DimenConsts.COMMON_MARGIN;
        if (screenWidth > 0 && x + measuredWidth > screenWidth) {
            x = screenWidth - measuredWidth;
        }
        // Placed 60dp above the target's top edge and clamped to 0, so it never starts above the
        // screen.
        int y = location[1] - AndTools.dp2px(context, 60);
        showAtLocation(view, Gravity.TOP|Gravity.LEFT, x, y < 0 ? 0 : y);
    }
}
