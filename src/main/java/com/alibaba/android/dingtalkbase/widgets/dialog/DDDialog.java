package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * A Dialog that is not shown over, nor dismissed from, an activity that is finishing or gone,
 * where the window manager would throw.
 */
public class DDDialog extends Dialog {

    public DDDialog(Context context) {
        super(context);
    }

    public DDDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        if (isActivityUsable()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing() && isActivityUsable()) {
            super.dismiss();
        }
    }

    private boolean isActivityUsable() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
