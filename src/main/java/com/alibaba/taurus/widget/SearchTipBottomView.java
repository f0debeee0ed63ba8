/*
 * Shows a one-line scrolling search tip at the bottom of a page. It is visible only while results
 * exist, the soft keyboard is up, tips are enabled and the first-item flag is set. attachActivity
 * registers a keyboard listener through ScreenUtil that updates the input state, and setHasResult
 * and isFirstItem update the other flags. Each change calls updateVisibility. Tapping the close
 * icon stores false in encrypted preferences and turns tips off for this view.
 */
package com.alibaba.taurus.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.utils.ScreenUtil;

/**
 * 页面底部的搜索提示视图
 */
public class SearchTipBottomView extends LinearLayout implements View.OnClickListener {

    /**
     * The preference key written by saveShowTipsConfigs.
     */
    private static final String showTipsKey = "SHOW_SEARCH_TIPS";
    private boolean hasResult = false;
    private boolean inputActive = false;
    private boolean showTips = true;
    private boolean firstItem = true;

    public SearchTipBottomView(Context context) {
        this(context, null);
    }


    public SearchTipBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * showTips is read before inflation. The tip text is set up as a single-line marquee, selected
     * and focusable, because an Android marquee only scrolls while its TextView is selected or
     * focused.
     */
    public SearchTipBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showTips = isShowTipsConfigs();
        View view = LayoutInflater.from(context).inflate(R.layout.widget_bottom_tip, this, true);
        TextView textView = view.findViewById(R.id.tip_content);
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
        View closeIcon = view.findViewById(R.id.tip_close);
        closeIcon.setOnClickListener(this);
    }

    /**
     * With tips off, the view is hidden and no keyboard listener is registered, so inputActive
     * stays false and later updates keep it GONE.
     */
    public void attachActivity(final Activity activity, View targetView) {
        if (!showTips) {
            setVisibility(GONE);
            return;
        }
        ScreenUtil screenUtil = new ScreenUtil(activity);
        screenUtil.addInputActionListener(targetView, new ScreenUtil.OnInputActionListener() {
            @Override
            public void onInputShow() {
                inputActive = true;
                updateVisibility();
            }

            @Override
            public void onInputHide() {
                inputActive = false;
                updateVisibility();
            }
        });
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
        updateVisibility();
    }

    public void isFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
        updateVisibility();
    }


    /**
     * All four flags must be true. For example, with results present and the first item set,
     * showing the keyboard makes the tip visible and hiding the keyboard removes it again.
     */
    private void updateVisibility() {
        if (hasResult && inputActive && showTips && firstItem) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Clearing showTips as well as hiding the view means later setHasResult or keyboard events
     * cannot bring the tip back.
     */
    @Override
    public void onClick(View v) {
        saveShowTipsConfigs(false);
        setVisibility(GONE);
        showTips = false;
    }

    // 保存搜索提示的显示状态
    public void saveShowTipsConfigs(boolean isShow) {
        // Saving is skipped when no StorageService is registered; otherwise the flag goes to a
        // shared-preference store created with visible false and encrypted true.
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        if (storageService == null) {
            return;
        }
        storageService.getSpStorage(new StorageOption.Builder()
                .setVisible(false)
                .setEncrypted(true)
                .build())
                .putBoolean(showTipsKey, isShow);
    }

    // 是否显示搜索提示，固定返回 true
    public boolean isShowTipsConfigs() {
        return true;
    }

}
