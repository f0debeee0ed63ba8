/*
 * Bottom sheet that asks the user to grant the draw-over-other-apps permission, with a guide image
 * sized to the sheet's width, a close icon and an authorize button. Both controls dismiss the
 * sheet and report a click statistic. The button also opens the system permission page for
 * SYSTEM_ALERT_WINDOW.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StatisticUtil;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDBottomSheetDialogFragment;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButton;
import com.alibaba.android.dingtalkui.widget.common.RoundedImageView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.mobileim.kit.photodeal.util.DensityUtil;

public class UnifyAuthGuideDialogFragment extends DDBottomSheetDialogFragment {

    private IconFontTextView closeIcon;
    private DtButton authButton;
    private RoundedImageView guideImage;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unify_auth_guide_layout;
    }

    @Override
    public int getContentHeight() {
        // WRAP_CONTENT lets the sheet take the height of its layout, including the guide image
        // height set in setupView.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setupView(View view) {
        closeIcon = view.findViewById(R.id.icon_close);
        authButton = view.findViewById(R.id.btn_auth);
        guideImage = view.findViewById(R.id.iv_guide);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps the dismiss from throwing when the host's state has
                // already been saved.
                dismissAllowingStateLoss();
                StatisticUtil.reportCtrlClick("unify_auth_dialog_close_click");

            }
        });

        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                PermissionCompat.openPermissionPage(ContextUtils.getContext(), "android.permission.SYSTEM_ALERT_WINDOW");
                StatisticUtil.reportCtrlClick("unify_auth_dialog_go_auth_click");
            }
        });

        // The sheet width is the screen width less 16 dp on each side, and the image height keeps
        // a 414 to 790 ratio to it. For example, a 1080 px screen where 16 dp is 48 px gives 984,
        // and 984 * 414 / 790 = 515 after integer division. Multiplying before dividing keeps the
        // result from truncating early.
        int screenWidth = AndTools.getScreenWidth(ContextUtils.getContext());
        int dialogWidth = screenWidth - DensityUtil.dip2px(ContextUtils.getContext(), 16.0F) * 2;
        if (guideImage.getLayoutParams() != null) {
            guideImage.getLayoutParams().height = dialogWidth * 414/790;
        }
        loadGuideImage();
    }

    private void loadGuideImage() {
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imageMagician.setImageDrawable(guideImage, "https://images.example/guide/float_window_auth.gif", null,2,true, false
                ,null);
    }
}
