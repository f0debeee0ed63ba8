/*
 * Contract for showing a bottom dialog from a context and a root view.
 */
package com.alibaba.android.dingtalkui.dialog.interfaces;

import android.content.Context;
import android.view.View;

public interface IBottomDialog {
    void show(final Context context, final View rootView);
}
