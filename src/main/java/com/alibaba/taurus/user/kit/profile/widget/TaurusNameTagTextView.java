package com.alibaba.taurus.user.kit.profile.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alibaba.dinggov.bundle.contact.model.Sex;
import com.alibaba.taurus.user.kit.R;

/**
 * The profile header's name line: the name, then a gender mark for a male ("1") or female ("2")
 * gender code, then a star when the viewer gave the person special attention.
 */
public class TaurusNameTagTextView extends AppCompatTextView {

    public TaurusNameTagTextView(Context context) {
        super(context);
    }

    public TaurusNameTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagText(String name, String genderCode, boolean special) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name == null ? "" : name);
        if (Sex.Type.MALE.equals(genderCode)) {
            appendMark(builder, " \u2642", R.color.taurusColorBlue);
        } else if (Sex.Type.FEMALE.equals(genderCode)) {
            appendMark(builder, " \u2640", R.color.taurusColorRed);
        }
        if (special) {
            appendMark(builder, " \u2605", R.color.taurusColorOrange);
        }
        setText(builder);
    }

    private void appendMark(SpannableStringBuilder builder, String mark, int colorRes) {
        int start = builder.length();
        builder.append(mark);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes)), start,
            builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
