/*
 * Builds one fixed-size cell of the horizontal message-box strip: an icon, a title, an unread
 * badge that shows either a number or a plain dot, and a thin divider on the right edge. The cell
 * width is the screen width divided by the item count, recomputed on every measure and whenever
 * the title is set; the height is fixed at 50dp. Callers should set the item count and the
 * show-count flag before the reminder count and the title, because setReminderCount reads the flag
 * and the title's width limit depends on the count.
 */
package com.alibaba.taurus.im.notification.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.doraemon.androidutils.DisplayUtils;
import com.alibaba.taurus.im.kit.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 消息盒子窗口单个item的容器View
 */
public class MessageBoxView extends FrameLayout {

    private TUrlImageView iconView;
    private TextView titleView;
    private TextView unreadRemindView;

    /**
     * 未读点View
     */
    private View unreadDotView;
    /**
     * 分隔符
     */
    private View dividerView;
    /**
     * 内容容器
     */
    private View contentView;

    private int itemHeight;
    private int itemWidth;

    private boolean showReminderCount = true;

    /**
     * Divisor for the cell width: 3 on a 1080px-wide screen gives 360px cells. A count of 0 makes
     * the integer division throw ArithmeticException.
     */
    private int itemCount = 3;

    public MessageBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置消息盒子item的个数,默认是3
     */
    public void setItemCount(int itemCount) {
        // Only a layout is requested here; onMeasure runs later in the layout pass and reads the
        // count this method has just stored.
        if (this.itemCount != itemCount) {
            requestLayout();
        }
        this.itemCount = itemCount;
    }

    public MessageBoxView(Context context) {
        this(context, null);
    }

    public MessageBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // No caller can set the count before the constructor runs, so this first width always uses
        // the default of 3; onMeasure recomputes it.
        itemWidth = DisplayUtils.getScreenWidth(getContext()) / itemCount;

        LayoutInflater.from(context).inflate(R.layout.message_box_item_view, this);

        contentView = findViewById(R.id.banner_item);
        LayoutParams contentParams = (LayoutParams) contentView.getLayoutParams();
        // Centering splits any leftover cell width evenly on both sides of the content.
        contentParams.gravity = Gravity.CENTER;
        itemHeight = AndroidUtil.dpToPx(context, 50);

        iconView = (TUrlImageView) findViewById(R.id.banner_icon);
        titleView = (TextView) findViewById(R.id.banner_title);
        unreadRemindView = (TextView) findViewById(R.id.unread_tip_remind);
        unreadDotView = findViewById(R.id.unread_tip_no_remind);

        // The divider is added after inflation, so it is the last child and draws above the
        // content: 1px wide, 22dp tall, pinned to the end edge and vertically centered.
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(getResources().getColor(R.color.message_box_divider));
        LayoutParams params = new LayoutParams(1, AndroidUtil.dpToPx(context, 22));
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(dividerView, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = DisplayUtils.getScreenWidth(getContext()) / itemCount;
        // Children are measured first with the parent's specs by super; the cell's own size is
        // then forced to screen width / count by 50dp, whatever the parent asked for.
        this.setMeasuredDimension(itemWidth, itemHeight);
    }

    @Override
    protected void onLayout(boolean change, int l, int t, int r, int b) {
        super.onLayout(change, l, t, r, b);
    }

    public void setShowReminderCount(boolean showReminderCount) {
        this.showReminderCount = showReminderCount;
    }

    public void setReminderCount(int count) {
        // Zero or negative hides both badges. The two badges never show together, and the flag
        // picks which one appears. Above 99 the text is capped: 150 shows "99+", 7 shows "7".
        if (count <= 0) {
            unreadRemindView.setVisibility(GONE);
            unreadDotView.setVisibility(GONE);
            return;
        }
        String countText = (count > 99) ? "99+" : count + "";

        if (showReminderCount) {
            unreadRemindView.setText(countText);
            unreadRemindView.setVisibility(VISIBLE);
            unreadDotView.setVisibility(GONE);
        } else {
            unreadDotView.setVisibility(VISIBLE);
            unreadRemindView.setVisibility(GONE);
        }
    }

    public void setBannerTitle(String title) {
        titleView.setText(title);
        updateTitleMaxWidth();
    }

    public void setBannerIcon(String logo, Drawable defaultIcon) {
        // A non-null default icon wins over the URL, except a fully transparent ColorDrawable,
        // which is treated like no icon so the logo URL is loaded. In every case the oval
        // placeholder becomes the loading foreground and the error image.
        if (defaultIcon != null) {
            if (defaultIcon instanceof ColorDrawable) {
                if (((ColorDrawable) defaultIcon).getColor() == Color.TRANSPARENT) {
                    iconView.setImageUrl(logo);
                } else {
                    iconView.setImageDrawable(defaultIcon);
                }
            } else {
                iconView.setImageDrawable(defaultIcon);
            }
        } else {
            iconView.setImageUrl(logo);
        }
        iconView.setPlaceHoldForeground(getResources().getDrawable(R.drawable.default_oval_image_placeholder));
        iconView.setErrorImageResId(R.drawable.default_oval_image_placeholder);
    }

    public void showDivider(boolean show) {
        dividerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateTitleMaxWidth() {
        itemWidth = DisplayUtils.getScreenWidth(getContext()) / itemCount;

        int titleHorizontalPadding = AndroidUtil.dpToPx(getContext(), 16);
        int widthLimit = (int) unreadRemindView.getPaint().measureText("99+");
        int horizontalMargin = AndroidUtil.dpToPx(getContext(), 6);
        // Space for the widest badge text is always reserved, even when only the dot shows.
        // Example at density 3 with a 360px cell, where "99+" measures 60px: 360 − 48 − 60 − 18 =
        // 234px for the title.
        int maxWidth = itemWidth - titleHorizontalPadding - widthLimit - horizontalMargin;
        if (titleView.getMaxWidth() != maxWidth) {
            titleView.setMaxWidth(maxWidth);
        }
    }

}
