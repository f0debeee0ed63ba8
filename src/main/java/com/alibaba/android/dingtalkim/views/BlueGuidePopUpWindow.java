/*
 * Popup holding a blue guide view, sized to the screen width minus 48dp. Tapping the guide
 * dismisses it, and its button does nothing until setButtonListener replaces the no-op.
 * showNearView places it above a target view with a downward arrow, clamped to stay on screen.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkim.R;

/**
 * 蓝色引导信息弹窗
 *
 */
public class BlueGuidePopUpWindow extends DDPopupWindow {

    private final Context context;
    protected final AdsBlueGuideView guideView;

    public BlueGuidePopUpWindow(Context context){
        // Width is fixed at construction: on a 1080px screen at 3x density this is 1080 - 144 =
        // 936px.
        super(View.inflate(context, R.layout.popup_blue_guide, null), AndTools.getScreenWidth(context)-AndTools.dp2px(context,48), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        guideView = (AdsBlueGuideView) getContentView().findViewById(R.id.bl_hide_conv_guide_layout);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // No-op default, so the button does nothing until setButtonListener is called.
        guideView.setButtOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    
    /**
     * 与目标视图贴边显示
     * @param nearView          目标视图
     */
    public void showNearView(View nearView){
        // nearView must not be null, and its measured width should already be known, because it is
        // used for centring.
        int []location = new int[2];
        nearView.getLocationOnScreen(location);
        int width = nearView.getMeasuredWidth();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Horizontal placement assumes a 120dp popup centred on the target. At 3x density, a 100px
        // target at x = 0 gives 0 + 50 - 180 = -130, which is negative, so x becomes 10dp = 30px.
        int popWidth = AndTools.dp2px(context, 120);
        int x = location[0] + width/2 - popWidth/2;
        if(x < 0){
            x = location[0]+AndTools.dp2px(context, 10);
        } else if(x + popWidth > screenWidth){
            x = screenWidth - popWidth - AndTools.dp2px(context, 10);
        }
        // 137dp above the target's top edge; if that is negative, 12dp is used instead. In both
        // cases a further 6dp is then subtracted.
        int y = location[1] - AndTools.dp2px(context,137);
        guideView.setArrowOrientation(AdsBlueGuideView.ArrowOrientation.DOWN);
        guideView.setArrowMargins(220, 0, 0, 0);
        showAtLocation(nearView, Gravity.LEFT|Gravity.TOP, x, (y < 0 ? AndTools.dp2px(context,12) : y)-AndTools.dp2px(context,6));
    }

    public void setButtonListener(View.OnClickListener listener){
        guideView.setButtOnClickListener(listener);
    }
}
