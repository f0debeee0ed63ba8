package com.alibaba.taurus.user.kit.profile.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alibaba.taurus.user.kit.R;

/**
 * The profile header's unit line: the job text followed by at most one tag (a domain tag or the
 * first entry of the profile's tag list), drawn white on a coloured ground. Tags of type "1" are
 * orange, the others blue; an empty tag shows the text alone.
 */
public class TaurusDomainTagTextView extends AppCompatTextView {

    public TaurusDomainTagTextView(Context context) {
        super(context);
    }

    public TaurusDomainTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagText(String text, String tag, String type) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(tag)) {
            int start = builder.length();
            builder.append(' ').append(tag).append(' ');
            int ground = TextUtils.equals(type, "1") ? R.color.taurusColorOrange : R.color.taurusColorBlue;
            builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), ground)), start,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.taurusColorWhite)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
