/*
 * Map marker view that inflates a layout with a user avatar and a location icon, stacked
 * vertically and centred horizontally. setAvatar hands the URL and nickname to the avatar view,
 * and setAngel rotates only the icon.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;

/**
 * 绘制地图marker标记点的view.
 */
public class LocationMarkerView extends LinearLayout {
    private AvatarImageView avatarView;

    private ImageView locationIconView;

    public LocationMarkerView(Context context) {
        this(context, null);
    }

    public LocationMarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views are ready before any setter is called.
     */
    public LocationMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflates into this view as the parent, so the layout's children become direct children
        // of the marker.
        inflate(getContext(), R.layout.layout_location_marker, this);
        avatarView = findViewById(R.id.avatar);
        locationIconView = findViewById(R.id.img_location);
    }

    public void setAvatar(String avatarUrl, String userNick) {
        avatarView.setAvatar(avatarUrl, userNick);
    }

    /**
     * The angle is in degrees, as View.setRotation expects. It is applied only when the layout
     * contains the icon view.
     */
    public void setAngel(float angel) {
        if (locationIconView != null) {
            locationIconView.setRotation(angel);
        }
    }
}
