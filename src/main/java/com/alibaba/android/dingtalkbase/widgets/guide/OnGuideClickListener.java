package com.alibaba.android.dingtalkbase.widgets.guide;

/** What the user did with a guide: took it up (confirm) or closed it (cancel). */
public interface OnGuideClickListener {

    void onConfirm();

    void onCancel();
}
