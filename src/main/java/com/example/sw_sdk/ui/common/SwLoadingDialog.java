/*
 * Loading dialog built on SwBaseDialog with the CommonDialogLoading style. getContentView inflates
 * the layout and keeps its ImageView, and show later loads an animated GIF into that view through
 * SwGlide. dismiss cancels a timer if one is set before closing.
 */
package com.example.sw_sdk.ui.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.example.sw_sdk.R;
import com.example.sw_sdk.ui.utils.SwGlide;
import com.example.sw_sdk.util.DensityUtil;

public class SwLoadingDialog extends SwBaseDialog {
    private ImageView mIv;
    private CountDownTimer mTimer;
    private boolean mIsLoadedGif;
    private boolean mIsScreenLand;

    public SwLoadingDialog(@NonNull Activity context) {
        super(context, R.style.CommonDialogLoading);
    }

    @Override
    public void show() {
        super.show();
        // The flag means the GIF loads only once per dialog instance. The load is skipped while
        // the Activity is finishing or destroyed, so no image load starts against a dead context.
        if (!mIsLoadedGif && !mContext.isFinishing() && !mContext.isDestroyed()) {
            SwGlide.loadImageLocalGif(R.drawable.meet_loading, mIv);
            mIsLoadedGif = true;
        }

    }

    @Override
    protected View getContentView() {
        View view = View.inflate(mContext, R.layout.sw_dialog_loading, null);


        RelativeLayout root = view.findViewById(R.id.dialog_root_ll);
        // Any orientation other than portrait, including undefined, counts as landscape.
        mIsScreenLand = mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        DensityUtil.getScreenWidth();
        DensityUtil.getScreenHeight();

        mIv = view.findViewById(R.id.loading_gif_iv);
        return view;
    }

    @Override
    public void dismiss() {
        // The timer is nulled after cancel so that a second dismiss does not cancel it again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.dismiss();
    }
}
