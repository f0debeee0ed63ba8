/*
 * Custom title bar for the workbench that shows the selected portal's name and a dropdown arrow,
 * with its colors driven by how far the content below has scrolled. Scroll offsets fade the
 * background from transparent toward the opaque color, and the text switches between a custom or
 * light color and a dark one. Tapping the header opens WorkListDialog with the full portal list,
 * applies a dark expanded style while the dialog is open, and replays the last scroll offset once
 * it is dismissed. Picking a different portal notifies OnItemSelectListener and then restyles the
 * bar for that portal's title color.
 */
package com.alibaba.taurus.web.kit.work;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.android.web.kit.R;
import com.alibaba.taurus.web.core.utils.PortalItem;

import java.util.List;

public class WorkTitleBar extends LinearLayout implements View.OnClickListener {

    private static final String    LAST_URL_KEY          = "LAST_WORK_URL";
    private static final String    TAG                   = "WorkTitleBar";

    private List<PortalItem>       portalList;
    private PortalItem             selectedPortal;

    private TextView               titleText;
    private IconFontImageView      indicatorIcon;
    private View                   headerView;

    private int                    transparentColor;
    private int                    opaqueColor;

    /**
     * Per-channel ARGB components of the transparent start color; together with the end components
     * they bound the background fade.
     */
    private int                    startRed;
    private int                    startGreen;
    private int                    startBlue;
    private int                    startAlpha;

    private int                    endRed;
    private int                    endGreen;
    private int                    endBlue;
    private int                    endAlpha;

    /**
     * Background most recently applied from a scroll offset.
     */
    private int                    currentBackground;

    /**
     * Optional custom title color string from the selected portal; when it is empty, light text is
     * used near the top.
     */
    private String                 titleColorValue;

    private int                    lightTextColor;
    private int                    darkTextColor;

    private String                 arrowUpIcon;
    private String                 arrowDownIcon;
    private OnItemSelectListener   selectListener;
    private static final float     DEFAULT_MARGIN_DP     = 20;
    /**
     * 0 means not yet computed. The thresholds are derived from the view height on the first
     * scroll callback and recomputed while they remain 0.
     */
    private int                    fullScrollThreshold   = 0;
    private int                    halfScrollThreshold   = 0;
    private static final int       FULL_SCROLL_FACTOR    = 3;
    private static final int       HALF_SCROLL_FACTOR    = 1;
    /**
     * The last offset seen, so restyling after a dialog closes or a color change can replay it.
     */
    private int                    scrollOffset          = 0;

    public WorkTitleBar(Context context) {
        this(context, null);
    }

    public WorkTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_work_header, this);
        titleText = (TextView) findViewById(R.id.title);
        indicatorIcon = (IconFontImageView) findViewById(R.id.indicator);
        headerView = findViewById(R.id.header);
        headerView.setOnClickListener(this);
        // A top margin equal to the status bar height keeps the header below the status bar; when
        // that height is unknown (0 or less), 20dp is used instead.
        int height = AndroidUtil.getStatusBarHeight(getContext());
        if (height <= 0) {
            height = AndroidUtil.dpToPx(getContext(), DEFAULT_MARGIN_DP);
        }
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // When the inflated header has no layout params, new full-width ones are created so the
        // margin can still be set.
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //设置margin，留出状态栏高度
        params.setMargins(0, height, 0, 0);
        headerView.setLayoutParams(params);
        lightTextColor = getResources().getColor(R.color.taurus_standard_color_white);
        darkTextColor = getResources().getColor(R.color.taurus_standard_color_black);

        transparentColor = Color.TRANSPARENT;

        // Color.TRANSPARENT is 0, so all start channels are 0.
        startBlue = Color.blue(transparentColor);
        startGreen = Color.green(transparentColor);
        startRed = Color.red(transparentColor);
        startAlpha = Color.alpha(transparentColor);

        opaqueColor = getResources().getColor(R.color.taurus_standard_color_white);

        endBlue = Color.blue(opaqueColor);
        endGreen = Color.green(opaqueColor);
        endRed = Color.red(opaqueColor);
        endAlpha = Color.alpha(opaqueColor);

        currentBackground = transparentColor;

        arrowDownIcon = getResources().getString(R.string.taurus_v2_icon_smalldown_fill);
        arrowUpIcon = getResources().getString(R.string.taurus_v2_icon_smallup_fill);

    }

    /**
     * 设置portal数据
     */
    public void setPortalList(final List<PortalItem> list, final PortalItem select) {
        // select must not be null, because it is dereferenced immediately. A non-empty title color
        // must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
        this.portalList = list;
        this.selectedPortal = select;
        //如果有自定义颜色，先应用文字颜色
        if(!TextUtils.isEmpty(selectedPortal.workbenchTitleColor)) {
            titleText.setTextColor(Color.parseColor(selectedPortal.workbenchTitleColor));
            indicatorIcon.setIconFontColor(Color.parseColor(selectedPortal.workbenchTitleColor));
        }
        titleColorValue = selectedPortal.workbenchTitleColor;
        titleText.setText(selectedPortal.name);
        // Restyles for the current scroll position so that the new portal's color takes effect
        // without waiting for the next scroll.
        refreshTitleStyle();
    }

    /**
     * 设置切换portal回调
     */
    public void setItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 根据工作台滑动offset设置不同样式
     *
     * @param offset 滑动偏移量
     */
    public void onContentScrollChange(int offset) {
        // Example: with a bar height of 100, the full threshold is 300 and the half threshold is
        // 100.
        if(fullScrollThreshold == 0) {
            fullScrollThreshold = getHeight() * FULL_SCROLL_FACTOR;
        }

        if(halfScrollThreshold == 0) {
            halfScrollThreshold = getHeight() * HALF_SCROLL_FACTOR;
        }

        scrollOffset = offset;
        //当滑动大于一定阈值
        if(scrollOffset >= fullScrollThreshold) {
            currentBackground = opaqueColor;
            setBackgroundColor(currentBackground);//背景使用不透明
            titleText.setTextColor(darkTextColor);//文字使用深色
            //按钮使用向下箭头icon
            indicatorIcon.setIconFont(arrowDownIcon);
            indicatorIcon.setIconFontColor(darkTextColor);//按钮使用深色
        } else {
            //滑动小于阈值，背景渐变
            float progress = (float)offset/fullScrollThreshold;
            // Math.max clamps each channel's difference at 0, so a channel whose end value is
            // below its start value stays at 0 rather than going negative.
            currentBackground =
                    Color.argb(
                            (int) (progress * (Math.max(endAlpha - startAlpha, 0))),
                            (int) (progress * (Math.max(endRed - startRed, 0))),
                            (int) (progress * (Math.max(endGreen - startGreen, 0))),
                            (int) (progress * (Math.max(endBlue - startBlue, 0)))
                                     );
            setBackgroundColor(currentBackground);
        }

        //滑动超过标题栏高度时使用深色
        if(scrollOffset > halfScrollThreshold) {
            titleText.setTextColor(darkTextColor);//文字使用深色
            //按钮使用向下箭头icon
            indicatorIcon.setIconFont(arrowDownIcon);
            indicatorIcon.setIconFontColor(darkTextColor);//按钮使用深色
        } else {
            //如果自定义了颜色，使用自定义颜色替换深浅色
            if(!TextUtils.isEmpty(titleColorValue)) {
                //设置自定义颜色
                titleText.setTextColor(Color.parseColor(titleColorValue));
                // The custom color takes priority over light text only while the offset is at or
                // below the half threshold.
                indicatorIcon.setIconFontColor(Color.parseColor(titleColorValue));
            } else {
                //设置浅色
                titleText.setTextColor(lightTextColor);
                indicatorIcon.setIconFontColor(lightTextColor);
            }
            //按钮使用向下箭头icon
            indicatorIcon.setIconFont(arrowDownIcon);
        }
    }

    /**
     * 设置切换弹窗时样式
     */
    private void applyExpandedStyle() {
        // Used while the portal dialog is open: an opaque background, dark text and an up arrow,
        // whatever the scroll position.
        setBackgroundColor(opaqueColor);
        titleText.setTextColor(darkTextColor);//文字始终使用深色
        indicatorIcon.setIconFont(arrowUpIcon);
        indicatorIcon.setIconFontColor(darkTextColor);//按钮始终使用深色
    }

    /**
     *重新应用当前滑动偏移量的样式
     */
    private void reapplyScrollStyle() {
        // Restores the scroll-based style after the expanded style was applied.
        onContentScrollChange(scrollOffset);
    }

    /**
     * 保持滑动偏移量，使用最新的颜色值，刷新标题样式
     */
    private void refreshTitleStyle() {
        onContentScrollChange(scrollOffset);
    }

    /**
     * 设置自定义颜色
     */
    public void setTitleColor(String titleColor) {
        // Passing null or an empty string makes the bar fall back to light text near the top. The
        // change is applied at once by replaying the stored offset.
        titleColorValue = titleColor;
        onContentScrollChange(scrollOffset);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Does nothing until setPortalList has supplied a list. Otherwise the dialog gets the
        // list, the current selection and the header height, and the close and select handlers
        // below restyle the bar.
        if(vid == R.id.header) {
            if(portalList == null) {
                return;
            }
            //应用切换弹窗展开样式
            applyExpandedStyle();
            //展示弹窗
            WorkListDialog listDialog =
                    new WorkListDialog(getContext(), portalList, selectedPortal, headerView.getHeight());
            //设置点击外部可以关闭
            listDialog.setCanceledOnTouchOutside(true);
            //弹框关闭监听
            listDialog.setOnDismissListener(di -> onDialogDismissed(di));
            //切换工作台监听
            listDialog.setOnItemClickListener(info -> onPortalItemSelected(info));
            listDialog.show();
        }
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // Called on any dismissal, including a tap outside, so the expanded style is always
        // undone.
        reapplyScrollStyle();
    }

    private void onPortalItemSelected(PortalItem portal) {
        // Re-selecting the current portal, compared with equals, neither notifies the listener nor
        // restyles the bar.
        if(portal.equals(selectedPortal)) {
            return;
        }

        //回调监听
        if(selectListener != null) {
            // The listener runs before selectedPortal is updated, so during the call the bar still
            // holds the old portal.
            selectListener.onItemSelect(portal);
        }

        selectedPortal = portal;

        // The new portal's color replaces any color set through setTitleColor.
        titleColorValue = selectedPortal.workbenchTitleColor;
        refreshTitleStyle();
        titleText.setText(selectedPortal.name);
    }

    /**
     * 切换portal回调
     */
    public interface OnItemSelectListener {
        /**
         * Receives the newly chosen portal only when it differs from the current one.
         */
        void onItemSelect(PortalItem portal);
    }
}
