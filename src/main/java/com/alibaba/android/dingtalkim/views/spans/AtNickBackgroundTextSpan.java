/*
 * A rounded-background span for an @nickname that records its character range in the text and
 * opens the mentioned user's profile when tapped. Until applyDefaultStyle is called, sizing and
 * drawing are delegated to RoundedBgTextSpan. After that, getSize and draw paint their own box
 * with white text. onClick reads userId and conversation, so setUserId and setConversation should
 * be called before the span can be tapped.
 */
package com.alibaba.android.dingtalkim.views.spans;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.alibaba.android.dingtalkbase.roundbg.RoundedBgTextSpan;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.wukong.im.Conversation;

public class AtNickBackgroundTextSpan extends RoundedBgTextSpan implements IClickableSpan{
    private long userId;
    private Conversation conversation;
    /**
     * startIndex and endIndex are stored as given and only exposed through the getters.
     */
    private int startIndex;
    private int endIndex;
    /** The styled look: white text on a box of styleColor with corner styleRadius (the callers' first two values). */
    private final int styleColor;
    private final int styleRadius;
    private final int stylePadding;
    /**
     * False until applyDefaultStyle is called, and no method turns it back off.
     */
    private boolean styled;

    public AtNickBackgroundTextSpan(int spanTextColor, int bgColor, int startIndex, int endIndex, int round, int padding) {
        super(spanTextColor, bgColor, round, padding);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleColor = spanTextColor;
        this.styleRadius = bgColor;
        this.stylePadding = padding;
    }

    /** The mention look of an @ of the current user: white text on a rounded box of the span colour. */
    public void applyDefaultStyle() {
        styled = true;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (!styled) {
            return super.getSize(paint, text, start, end, fm);
        }
        // The width is the rounded text width plus the padding on both sides. For example, text
        // measuring 40.4px with padding 6 gives 40 + 12 = 52.
        return Math.round(paint.measureText(text, start, end)) + 2 * stylePadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!styled) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        // The paint is shared with the surrounding text, so its colour is saved here and restored
        // after drawing.
        int color = paint.getColor();
        paint.setColor(styleColor);
        // The box runs the full line height from top to bottom, with the width taken from getSize.
        canvas.drawRoundRect(new RectF(x, top, x + getSize(paint, text, start, end, null), bottom), styleRadius, styleRadius, paint);
        paint.setColor(Color.WHITE);
        // The text is inset by the padding so it sits centred in the box, on baseline y.
        canvas.drawText(text, start, end, x + stylePadding, y, paint);
        paint.setColor(color);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View widget) {
        // Inside a SelrovelSpanFixTextView, the tap is dropped if the view ignores span clicks.
        // Otherwise the view's own click is disabled before the span acts.
        if (widget instanceof SelrovelSpanFixTextView){
            SelrovelSpanFixTextView textView = (SelrovelSpanFixTextView)widget;
            if (textView.isIgnoreSpannableClick()){
                return;
            }
            textView.disableTextViewClick();
        }

        // uid 10 opens no profile
        if(userId == 10) {
            return;
        }

        // The tap event is logged only after the view checks and the uid check have passed.
        DoraemonTools.getTracker().uploadClickPropsWithSpmD("dt_im_message_tap_at_in_text");
        // A non-Activity context gets the logged tap but opens nothing.
        if (widget.getContext() instanceof Activity) {
            openConversation((Activity)widget.getContext());
        }
    }

    private void openConversation(Activity activity) {
        // The conversation is passed as stored, which is null if setConversation was never called.
        IMNavigator.navToUserProfileById(activity, conversation, userId, null);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
