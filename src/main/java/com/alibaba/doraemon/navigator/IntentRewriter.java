package com.alibaba.doraemon.navigator;

import android.content.Intent;

/** Fills in the intent the navigator built for a link; returning null cancels the navigation. */
public interface IntentRewriter {
    Intent onIntentRewrite(Intent intent);
}
