/*
 * Static helpers for activity chrome. The two action bar methods replace the bar's contents with a
 * custom layout holding a title and a back button, and they differ only in which layout they
 * inflate. The other two methods set status bar flags and read the status bar height in pixels.
 */
package com.daldator.hide_code_no_androidx;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

public class ViewUtil {

    /**
     * Returns false and changes nothing when the activity has no ActionBar; otherwise it returns
     * true after installing the custom view. A null or empty title falls back to the app-name
     * string resource.
     */
    public static boolean setupActionBar(Context context, ActionBar actionBar, String title, View.OnClickListener listener) {
        if (actionBar == null) {
            return false;
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.dd_sdk_app_name);
        }
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display bits, such as the title and
        // home flags, so only the custom view is drawn.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_dd_hc_layout);

        // The inflated layout must contain views with the ids tv and btn_back; if it doesn't,
        // findViewById returns null and the following call throws.
        TextView titleView = actionBar.getCustomView().findViewById(R.id.tv);
        titleView.setText(title);

        ImageButton backView = actionBar.getCustomView().findViewById(R.id.btn_back);
        backView.setOnClickListener(listener);
        return true;
    }

    /**
     * Identical to setupActionBar except that it inflates the second custom layout, which must
     * provide the same tv and btn_back ids.
     */
    public static boolean setupActionBarAlt(Context context, ActionBar actionBar, String title, View.OnClickListener listener) {
        if (actionBar == null) {
            return false;
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.dd_sdk_app_name);
        }
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_dd_hc_layout2);

        TextView titleView = actionBar.getCustomView().findViewById(R.id.tv);
        titleView.setText(title);

        ImageButton backView = actionBar.getCustomView().findViewById(R.id.btn_back);
        backView.setOnClickListener(listener);
        return true;
    }

    public static void setLightStatusBar(View view) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices are left
        // untouched; the value replaces all existing system UI flags on the view, and
        // LAYOUT_FULLSCREEN lets content draw behind the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int defHeight = 0;
        int statusHeight = 0;
        // getIdentifier returns 0 when the platform has no such dimension, so only a positive id
        // is read.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        // A failed lookup or a non-positive height both fall back to the app's own dimension
        // resource.
        if (statusHeight <= defHeight) {
            statusHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_25);
        }
        return statusHeight;
    }
}
