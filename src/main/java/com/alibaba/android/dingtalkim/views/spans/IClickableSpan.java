package com.alibaba.android.dingtalkim.views.spans;

import android.view.View;

/** A span that handles a tap on its text itself; the text view that shows it hands the tap here. */
public interface IClickableSpan {
    void onClick(View widget);
}
