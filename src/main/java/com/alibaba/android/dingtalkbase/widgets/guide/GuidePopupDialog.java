package com.alibaba.android.dingtalkbase.widgets.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * The popup of a guide: a card with a title, a message, a hint, a close mark (cancel) and a
 * confirm button, and an arrow on the side that faces the target (below the card when the popup
 * stands UP, above it when DOWN).
 */
public class GuidePopupDialog extends PopupWindow {

    private static final int ARROW_WIDTH_DP = 34;
    private static final int ARROW_HEIGHT_DP = 8;
    private static final int MAX_WIDTH_DP = 280;

    protected final Context context;
    private final ArrowView topArrow;
    private final ArrowView bottomArrow;
    private final TextView titleView;
    private final TextView desView;
    private final TextView hintView;
    protected final TextView cancelView;
    protected final TextView confirmView;

    public GuidePopupDialog(Context context) {
        super(context);
        this.context = context;
        int padding = AndTools.dp2px(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        topArrow = new ArrowView(context, true);
        bottomArrow = new ArrowView(context, false);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(AndTools.dp2px(context, 8));
        card.setBackground(background);

        FrameLayout header = new FrameLayout(context);
        titleView = text(16, ContextUtils.getColor(R.color.ui_common_level1_text_color));
        header.addView(titleView);
        cancelView = text(16, Color.GRAY);
        cancelView.setText("\u00d7");
        header.addView(cancelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        card.addView(header);
        desView = text(14, Color.DKGRAY);
        card.addView(desView);
        hintView = text(12, Color.GRAY);
        card.addView(hintView);
        confirmView = text(14, ContextUtils.getColor(R.color.ui_common_blue1_color));
        confirmView.setPadding(0, AndTools.dp2px(context, 8), 0, 0);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.gravity = Gravity.END;
        card.addView(confirmView, confirmParams);

        root.addView(topArrow, new LinearLayout.LayoutParams(AndTools.dp2px(context, ARROW_WIDTH_DP), AndTools.dp2px(context, ARROW_HEIGHT_DP)));
        root.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bottomArrow, new LinearLayout.LayoutParams(AndTools.dp2px(context, ARROW_WIDTH_DP), AndTools.dp2px(context, ARROW_HEIGHT_DP)));
        setContentView(root);
        setWidth(Math.min(AndTools.dp2px(context, MAX_WIDTH_DP), AndTools.getScreenWidth(context) - 2 * AndTools.dp2px(context, 8)));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setArrowPosition(GuidePosition.DOWN, 0);
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setVisibility(View.GONE);
        return view;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Texts left empty hide their line; the confirm button shows buttonText. */
    public void setContent(String title, String message, String hint, String buttonText) {
        show(titleView, title);
        show(desView, message);
        show(hintView, hint);
        show(confirmView, buttonText);
    }

    /** An empty title leaves the title as it is. */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            show(titleView, title);
        }
    }

    /** 0 leaves the title as it is. */
    public void setTitle(int titleResId) {
        if (titleResId != 0) {
            show(titleView, context.getString(titleResId));
        }
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(listener);
    }

    /**
     * Puts the arrow at a corner: style 0 and 2 near the left edge, 1 and 3 near the right edge;
     * the position gives the side (below the card for UP, above it for DOWN).
     */
    public void setArrowStyle(GuidePosition position, int style) {
        int margin = AndTools.dp2px(context, 8);
        int offset = style == 1 || style == 3 ? getWidth() - margin - AndTools.dp2px(context, ARROW_WIDTH_DP) : margin;
        setArrowPosition(position, offset);
    }

    /** The arrow's left edge, in px from the popup's left edge. */
    public void setArrowPosition(GuidePosition position, int offset) {
        ArrowView shown = position == GuidePosition.UP ? bottomArrow : topArrow;
        ArrowView hidden = shown == topArrow ? bottomArrow : topArrow;
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
        int max = Math.max(0, getWidth() - AndTools.dp2px(context, ARROW_WIDTH_DP));
        ((LinearLayout.LayoutParams) shown.getLayoutParams()).leftMargin = Math.min(Math.max(0, offset), max);
        shown.requestLayout();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDesView() {
        return desView;
    }

    /** A white triangle pointing up (above the card) or down (below it). */
    private static class ArrowView extends View {
        private final boolean pointsUp;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context, boolean pointsUp) {
            super(context);
            this.pointsUp = pointsUp;
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            if (pointsUp) {
                path.moveTo(0, h);
                path.lineTo(w / 2, 0);
                path.lineTo(w, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w / 2, h);
                path.lineTo(w, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
