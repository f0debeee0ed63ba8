/*
 * A SpannableString that draws all of its text underlined and in a given color. By default the
 * text is the app's details string resource, read once when the class loads.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;

public class MoreStringSpannable extends SpannableString
{
    public static final String DETAILS_TEXT;
    private String sourceTag;
    private Context context;
    static
    {
    	// DingtalkBase's application must be available before this class is first used, because
    	// the static block reads the resource through it.
    	DETAILS_TEXT = DingtalkBase.getInstance().getApplication().getString(R.string.details_msg);
    }
    public MoreStringSpannable(int i)
    {
        this(DETAILS_TEXT, i);
    }
    public MoreStringSpannable(String description, int blueColor)
    {
        super(description);
        applySpans(blueColor);
    }
    private void applySpans(int blueColor)
    {
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the span covers the full text as built.
        setSpan(new UnderlineSpan(), 0, length(), 17);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(blueColor);
        try
        {
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. A failure here is printed and leaves
            // the underline without the color.
            setSpan(foregroundColorSpan, 0, length(), 33);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Only stores the context and tag on this spannable.
     */
    public void setContextInfo(Context context, String str)
    {
        this.context = context;
        this.sourceTag = str;
    }
    public static class MoreClickableSpan extends ClickableSpan
    {
        private Context context;
        private String tag = null;
        private MoreStringSpannable spannable;
        public MoreClickableSpan(MoreStringSpannable moreStringSpannable)
        {
        }
        public void onClick(View view)
        {
        	
        }
    }
}
