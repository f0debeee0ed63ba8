package com.taobao.android.dinamicx.view.richtext;

import android.view.View;

/** What a rich text's long-click span does when its text is long pressed; true when handled. */
public interface LongClickSpanDelegate {

    boolean onLongClick(View widget);
}
