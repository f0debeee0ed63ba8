/*
 * Shows a notification row with no timer: it reuses the delayed-action layout, sets its own
 * background and video icon, hides the reject button, and forwards clicks on the whole row and on
 * the close button to two optional listeners.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.avmeeting.impl.R;

public class NormalNotificationItem extends BaseNotificationItem {

    /**
     * Either listener may be null, in which case that click does nothing; a close click does not
     * remove the row from the manager, so it stays unless other code removes it.
     */
    public View.OnClickListener contentClickListener;
    public View.OnClickListener closeClickListener;

    @Override
    public View createView(Context context, ViewGroup parentView) {
        return LayoutInflater.from(context).inflate(R.layout.taurus_delay_action_layout, parentView, false);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        view.setBackgroundResource(R.drawable.avmeeting_selector_btn_im_notifation);
        IconFontImageView closeTv = (IconFontImageView) view.findViewById(R.id.action_close_btn);
        View msgBtnTv = view.findViewById(R.id.action_reject_btn);
        msgBtnTv.setVisibility(View.GONE);
        IconFontImageView iconTv = (IconFontImageView) view.findViewById(R.id.action_icon);
        iconTv.setIconFont(DinggovAppContext.getApplication().getString(R.string.taurus_icon_conf_video_line1));
        // Taps on the row itself go to contentClickListener, while the close button's own listener
        // takes taps on that button.
        view.setOnClickListener(this::onContentClick);
        closeTv.setOnClickListener(this::onCloseClick);
    }


    private void onContentClick(View view) {
        if (null != contentClickListener) contentClickListener.onClick(view);
    }


    private void onCloseClick(View view) {
        if (null != closeClickListener) closeClickListener.onClick(view);
    }
}
