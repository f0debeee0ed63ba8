package com.taobao.android.dinamicx.view.richtext;

import android.view.View;

/** What a rich text's click span does when its text is clicked. */
public interface ClickSpanDelegate {

    void onClick(View widget);
}
