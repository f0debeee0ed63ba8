/*
 * A rounded-background span for an @role mention that keeps its character range and hands taps to
 * AtRoleNavigator. Sizing and drawing follow RoundedBgTextSpan until enableRoleStyle is called.
 * After that, getSize and draw paint a padded box with white text. onClick reads message and
 * userId, so setMessage and setUserId should be called before the span can be tapped.
 */
package com.alibaba.android.dingtalkim.views.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.roundbg.RoundedBgTextSpan;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;
import com.alibaba.android.dingtalkim.at.AtRoleNavigator;
import com.alibaba.wukong.im.Message;

public class AtRoleNickBackgroundTextSpan extends RoundedBgTextSpan implements IClickableSpan{
    private long userId;
    private Message message;
    private int startIndex;
    private int endIndex;
    /** The styled look: white text on a box of styleColor with corner styleRadius (the callers' first two values). */
    private final int styleColor;
    private final int styleRadius;
    private final int stylePadding;
    /**
     * Set only by enableRoleStyle, and never cleared.
     */
    private boolean styled;

    public AtRoleNickBackgroundTextSpan(int spanTextColor, int bgColor, int startIndex, int endIndex, int round, int padding) {
        super(spanTextColor, bgColor, round, padding);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleColor = spanTextColor;
        this.styleRadius = bgColor;
        this.stylePadding = padding;
    }

    /** The @role look: white text on a rounded box of the span colour. */
    public void enableRoleStyle() {
        styled = true;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (!styled) {
            return super.getSize(paint, text, start, end, fm);
        }
        // The width is the rounded measured width plus padding on each side. For example, text
        // measuring 30.6px with padding 4 gives 31 + 8 = 39.
        return Math.round(paint.measureText(text, start, end)) + 2 * stylePadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!styled) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        // The colour of the shared paint is restored after drawing, so text after the span keeps
        // its own colour.
        int color = paint.getColor();
        paint.setColor(styleColor);
        canvas.drawRoundRect(new RectF(x, top, x + getSize(paint, text, start, end, null), bottom), styleRadius, styleRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x + stylePadding, y, paint);
        paint.setColor(color);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public void onClick(View widget) {

        // Inside a SelrovelSpanFixTextView, ignored span clicks return early. Otherwise the view's
        // click is disabled before navigating.
        if (widget instanceof SelrovelSpanFixTextView){
            SelrovelSpanFixTextView textView = (SelrovelSpanFixTextView)widget;
            if (textView.isIgnoreSpannableClick()){
                return;
            }
            textView.disableTextViewClick();
        }
        // Unlike the nick span, there is no user id check, so every tap that passes the view
        // checks is logged.
        DoraemonTools.getTracker().uploadClickPropsWithSpmD("dt_im_message_tap_at_in_text");
        Context context = widget.getContext();
        // A context that is not a DingtalkBaseActivity leaves the tap logged but not handled.
        if (context instanceof DingtalkBaseActivity){
            AtRoleNavigator.handleAtRoleClick((DingtalkBaseActivity)context, message, userId);
        }
    }


    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
