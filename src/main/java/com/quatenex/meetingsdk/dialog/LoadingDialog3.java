/*
 * Shows a full-screen loading overlay whose content view is sized to the screen in the current
 * orientation and holds an image view for an animated GIF. getContentView finds the image view,
 * and show then fills it with the loading GIF, at most once per dialog instance, tracked by
 * mIsLoadedGif.
 */
package com.quatenex.meetingsdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.utils.DensityUtil;
import com.quatenex.meetingsdk.utils.GlideUtil;

/**
 * 加载等待框
 */
public class LoadingDialog3 extends BaseDialog {

    public ImageView mIv;
    /**
     * True when the configuration orientation is anything other than portrait; it is set each time
     * getContentView runs.
     */
    public boolean mIsScreenLand;
    /**
     * Set after the first successful GIF request, so later show calls reuse the already loaded
     * image.
     */
    public boolean mIsLoadedGif;

    /**
     * 初始化Dialog等待框
     *
     * @param mContext Activity对象
     */
    public LoadingDialog3(Activity mContext) {
        super(mContext, R.style.CommonDialogLoading);
    }

    @Override
    public View getContentView() {
        View rootView = View.inflate(mContext, R.layout.vision_dialog_loading, null);
        RelativeLayout rl_bg = rootView.findViewById(R.id.dialog_root_ll);
        Configuration mConfiguration = mContext.getResources().getConfiguration(); // 获取设置的配置信息
        mIsScreenLand = (mConfiguration.orientation != Configuration.ORIENTATION_PORTRAIT); // 是否横屏
        int w = DensityUtil.getScreenWidth();
        int h = DensityUtil.getScreenHeight();
        // The max/min pairing gives the long side to the width in landscape and to the height
        // otherwise, whatever order the screen size is reported in; e.g. w=1080, h=2340 in
        // landscape gives 2340×1080.
        rl_bg.getLayoutParams().width = mIsScreenLand ? Math.max(w, h) : Math.min(w, h);
        rl_bg.getLayoutParams().height = mIsScreenLand ? Math.min(w, h) : Math.max(w, h);
        mIv = rootView.findViewById(R.id.loading_gif_iv);
        return rootView;
    }

    @Override
    public void show() {
        super.show();
        // If the activity is finishing or destroyed, the load is skipped and the flag stays false,
        // so a later show can still try.
        if (!mIsLoadedGif && !mContext.isFinishing() && !mContext.isDestroyed()) {
            GlideUtil.loadImageLocalGif(R.drawable.vision_loading_bg, mIv);
            mIsLoadedGif = true;
        }
        // The image view is made visible on every show, even when the GIF load was skipped.
        mIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
