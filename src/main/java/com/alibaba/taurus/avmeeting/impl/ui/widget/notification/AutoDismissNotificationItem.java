/*
 * Shows a notification row that removes itself from its manager after a delay, or at once when its
 * close button is pressed, and reports which happened through ActionCallBack. bindView fills the
 * text through the base class, sets both icons and starts the timer on the main handler. The close
 * click and onRemoved both cancel that same dismissRunnable, so a row closed by the user or
 * dropped by the manager does not fire onTimeout later.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.avmeeting.impl.R;

public class AutoDismissNotificationItem extends BaseNotificationItem {
    /**
     * Ten seconds unless the two-argument constructor supplies another value; the no-argument
     * constructor also leaves callBack null, so both outcomes then only remove the row.
     */
    private long delayMillis = 10 * 1000;
    private ActionCallBack callBack;

    public AutoDismissNotificationItem(long delayMillis, ActionCallBack callBack) {
        this.delayMillis = delayMillis;
        this.callBack = callBack;
    }

    public AutoDismissNotificationItem() {
    }

    @Override
    public View createView(Context context, ViewGroup parentView) {
        return LayoutInflater.from(context).inflate(R.layout.taurus_delay_action_layout, parentView, false);
    }

    @Override
    void onRemoved() {
        super.onRemoved();
        ThreadPool.getMainHandler().removeCallbacks(dismissRunnable);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        IconFontImageView closeTv = (IconFontImageView) view.findViewById(R.id.action_close_btn);
        closeTv.setIconFont(DinggovAppContext.getApplication().getString(com.alibaba.dinggov.uikit.R.string.taurus_icon_close_line));
        IconFontImageView iconTv = (IconFontImageView) view.findViewById(com.alibaba.dinggov.uikit.R.id.action_icon);
        iconTv.setIconFont(DinggovAppContext.getApplication().getString(com.alibaba.dinggov.uikit.R.string.taurus_icon_notification));

        // The close button always gets a listener; onCloseClicked checks callBack for null.
        closeTv.setOnClickListener(this::onCloseClicked);
        ThreadPool.getMainHandler().postDelayed(dismissRunnable, delayMillis);

    }

    private void onCloseClicked(View view) {
        // The pending timer is cancelled before removal so onTimeout cannot follow onClose.
        ThreadPool.getMainHandler().removeCallbacks(dismissRunnable);
        removeFromManager();
        if (null != callBack)
            callBack.onClose();
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            removeFromManager();
            if (null != callBack)
                callBack.onTimeout();
        }
    };

    public interface ActionCallBack {
        void onTimeout();

        void onClose();
    }
}
