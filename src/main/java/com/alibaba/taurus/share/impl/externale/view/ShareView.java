package com.alibaba.taurus.share.impl.externale.view;

import android.app.Activity;

import com.alibaba.taurus.share.impl.externale.contract.ShareContract;

/**
 * The external share's view: the activity that received the shared intent.
 */
public class ShareView implements ShareContract.View {

    private final Activity activity;

    public ShareView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
