/*
 * Floating view that inflates the alarm layout, sets its title, and sets the FloatRootView margins
 * so the view keeps clear of the status bar. Every touch event goes to the parent's handler first
 * and is then consumed.
 */
package com.alibaba.taurus.user.kit.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.uikit.widget.floatingview.FloatRootView;
import com.alibaba.taurus.user.kit.R;

public class AlarmFloatingView extends FloatRootView {

    public AlarmFloatingView(Context context, String platformName) {
        super(context, null);

        // 绑定 UI
        View inflate = inflate(context, R.layout.view_alarm_floating, this);
        TextView textView = inflate.findViewById(R.id.tv_alarm_title);
        textView.setText(platformName);

        // Inherited margins; the top margin is the system status bar height, so the view cannot be
        // placed under it.
        marginBottom = 20;
        marginLeft = 8;
        marginRight = 8;
        marginTop = getStatusBarHeight();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes every event, including null ones, after FloatRootView has
        // handled it.
        return true;
    }

    /**
     * Reads the platform's status_bar_height dimension by name through the application resources.
     */
    private static int getStatusBarHeight() {
        Resources res = DinggovAppContext.getApplication().getResources();
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }
}
