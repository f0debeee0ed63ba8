package com.alibaba.android.dingtalkim.views.spans;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.roundbg.RoundedBgTextSpan;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.wukong.im.Conversation;

public class AtNickBackgroundTextSpan extends RoundedBgTextSpan implements IClickableSpan{
    private long userId;
    private Conversation conversation;
    private int startIndex;
    private int endIndex;

    public AtNickBackgroundTextSpan(int spanTextColor, int bgColor, int startIndex, int endIndex, int round, int padding) {
        super(spanTextColor, bgColor, round, padding);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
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

        // Tracking runs only after the uid 10 check, so those taps are not logged.
        DoraemonTools.getTracker().uploadClickPropsWithSpmD("dt_im_message_tap_at_in_text");
        // Without an Activity context the tap is tracked but opens nothing.
        if (widget.getContext() instanceof Activity) {
            openConversation((Activity)widget.getContext());
        }
    }

    private void openConversation(Activity activity) {
        IMNavigator.navToUserProfileById(activity, conversation, userId, null);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
