/*
 * Shows the form's alert dialogs and sizes a view to half of the usable screen width. Both dialog
 * methods fall back to the not_edit_tips string resource when the message is null or empty. The
 * width helpers change the view's existing layout params in place and return them, so the view
 * must already hold RelativeLayout.LayoutParams.
 */
package com.alibaba.taurus.user.kit.profile.form.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.uikit.widget.floatingview.utils.SystemUtils;
import com.alibaba.taurus.user.kit.R;

public class DynamicEditIUtil {

    /**
     * The positive button gets no listener, so no caller code runs when it is tapped.
     */
    public static void showMessageDialog(Activity activity, String message) {
        String msg = TextUtils.isEmpty(message) ? activity.getString(R.string.not_edit_tips) : message;
        new MyAlertDialog.Builder(activity).setMessage(msg).setPositiveButton(activity.getString(R.string.user_sure), null).show();
    }

    /**
     * Unlike showMessageDialog, this reports a tap on the positive button through the callback,
     * which may be null.
     */
    public static void showConfirmDialog(Activity activity, String message, final BaseServiceCallBack<String> callback) {
        final String msg = TextUtils.isEmpty(message) ? activity.getString(R.string.not_edit_tips) : message;
        new MyAlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(activity.getString(R.string.user_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // The callback gets an empty string, not any value from the dialog; it
                            // only signals that the button was tapped.
                            callback.onSuccess("");
                        }
                    }
                }).show();
    }

    /**
     * Example: on a 1080 px wide screen where 52dp comes to 156 px, maxWidth is 924 and the width
     * set is 462 px.
     */
    public static RelativeLayout.LayoutParams adjustTextViewWidth(Context context, TextView tv) {
        // half of the screen width left after a 52dp margin
        int maxWidth = SystemUtils.getScreenWidth(context) - AndroidUtil.dpToPx(context, 52.0F) ;
        int itemWidth = maxWidth / 2;
        // The cast throws if the params are not RelativeLayout.LayoutParams, and the next line
        // throws if the view has no params yet.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        // The params object is changed in place; passing it back through setLayoutParams makes the
        // view lay out again with the new width.
        layoutParams.width = itemWidth;
        return layoutParams;
    }

    /**
     * Same calculation as adjustTextViewWidth, but it accepts any View.
     */
    public static RelativeLayout.LayoutParams adjustViewWidth(Context context, View view) {
        // half of the screen width left after a 52dp margin
        int maxWidth = SystemUtils.getScreenWidth(context) - AndroidUtil.dpToPx(context, 52.0F) ;
        int itemWidth = maxWidth / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemWidth;
        return layoutParams;
    }
}
