package com.alibaba.android.dingtalkim.selectcopy;

import android.widget.TextView;

/** Told of the text selections that SelectCopyController makes in message text views. */
public interface OnTextSelectListener {

    void onTextSelected(TextView tv, SelectCopyParams params);

    void onTextSelectStart(TextView tv);

    void onTextSelectionChanged(TextView tv, SelectCopyParams params);

    void onTextSelectStop(TextView tv);
}
