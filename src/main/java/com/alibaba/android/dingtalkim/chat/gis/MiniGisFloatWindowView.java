/*
 * Shows a small floating window with the current user's avatar and a finish button while location
 * sharing runs, and reports the user's own position for as long as it is shown. onShow registers
 * the session listener, refreshes the avatar and starts a persistent high-accuracy location client
 * whose callback sends each fix to LocationShareManager. onHide unregisters the listener and stops
 * that client, so each onShow is meant to be paired with an onHide. Touches on the layout are
 * handed to the parent window, and clicks are routed by hit-testing to the host callback's
 * onExpand or onClose.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.amap.IntervalLocationCallback;
import com.alibaba.android.dingtalkbase.amap.LocationCallback;
import com.alibaba.android.dingtalkbase.amap.LocationProxy;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareManager;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareSessionManager;
import com.alibaba.android.dingtalkim.chat.gis.object.RLSLocationObject;
import com.alibaba.android.dingtalkim.chat.gis.object.UserLocationObject;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.List;

/**
 * 地图悬浮窗内容
 */

public class MiniGisFloatWindowView extends AbstractFloatContentView {
    private static final String TAG = "MiniGisFloatWindowView";

    private View finishLayout;
    private View locationAvatarLayout;

    private AvatarImageView avatarView;
    /**
     * Persistent location client started in onShow and stopped in onHide; null means no client is
     * running, which is what lets onShow start at most one client per show.
     */
    private AMapLocationClient locationClient;
    /**
     * Receives each fix from the persistent client; only onSuccess acts, wrapping the fix in an
     * RLSLocationObject and reporting it so other participants can see this user's position.
     */
    private LocationCallback locationCallback = new IntervalLocationCallback() {
        @Override
        public void onCompleted(AMapLocation aMapLocation) {

        }

        @Override
        public void onSuccess(AMapLocation aMapLocation) {
            // A null fix carries no position, so nothing is reported for it.
            if (aMapLocation == null) {
                return;
            }
            // 上报定位
            LocationShareManager.getInstance().reportLocation(new RLSLocationObject(aMapLocation));
        }

        @Override
        public void onError(AMapLocation aMapLocation) {

        }
    };

    /**
     * 用户共享控制监听
     */
    private final LocationShareSessionManager.OnLocationDataChangedListener dataChangedListener = new LocationShareSessionManager.OnLocationDataChangedListener() {
        @Override
        public void onLocationDataChanged(List<UserLocationObject> userLocationObjectList) {

        }
    };

    MiniGisFloatWindowView(Context context) {
        super(context);
    }

    @Override
    public FloatWindowStyle getWindowStyle() {
        return FloatWindowStyle.MiniFloatWindow;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_gis_min_float_window;
    }

    @Override
    protected void initViews() {
        // layout is a field of the base class; the touch listener below is attached to it.
        layout = contentView.findViewById(R.id.gis_layout);
        avatarView = (AvatarImageView) contentView.findViewById(R.id.avatar);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_location_finish);

        DtIconFontDrawable drawable = new DtIconFontDrawable(ContextUtils.getString(R.string.icon_power_line),
                ContextUtils.getColor(R.color.ui_common_red1_color));
        drawable.setIntrinsicWidth(DimenConsts.dp20);
        drawable.setIntrinsicHeight(DimenConsts.dp20);

        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        // Every touch on the content is forwarded to the parent view group's onTouchEvent and that
        // result is returned, so the floating container decides whether the gesture is consumed,
        // for example when the window is dragged.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ((ViewGroup) getView().getParent()).onTouchEvent(event);
            }
        });

        locationAvatarLayout = contentView.findViewById(R.id.ll_location_avatar);
        finishLayout = contentView.findViewById(R.id.ll_location_finish);
    }

    /**
     * Reads the logged-in user's profile on each call, so a changed nick or avatar appears the
     * next time the window is shown or released.
     */
    private void refreshUserAvatar() {
        UserProfileObject userProfileObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        avatarView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
    }

    @Override
    public void onShow() {
        LocationShareSessionManager.getInstance().addListener(dataChangedListener);
        // onRelease is called here only for its avatar refresh, so the avatar is current before
        // location reporting starts.
        onRelease();

        // The null check keeps a repeated onShow without an onHide from starting a second client;
        // the returned client is kept so onHide can stop that same one.
        if (locationClient == null) {
            // 开始定位上报
            locationClient = LocationProxy.getInstance(contentView.getContext()).startPersistentLocation(
                    locationCallback, false, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
    }

    @Override
    public void onRelease() {
        refreshUserAvatar();
    }

    @Override
    public void onHide() {
        LocationShareSessionManager.getInstance().removeListener(dataChangedListener);
        // Stopping and clearing the client lets the next onShow start a fresh one.
        if (locationClient != null) {
            LocationProxy.getInstance(contentView.getContext()).stopClient(locationClient);
            locationClient = null;
        }
    }

    @Override
    public void onViewClick(View view, MotionEvent motionEvent) {
        // The tap point is hit-tested against the visible rectangles of the avatar area and the
        // finish area.
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        Rect rect = new Rect();
        locationAvatarLayout.getGlobalVisibleRect(rect);
        Rect rectBt = new Rect();
        finishLayout.getGlobalVisibleRect(rectBt);

        // The avatar area is tested first, so a point inside both rectangles expands; a point in
        // neither does nothing, and a null callback turns either case into a no-op.
        if (rect.contains(x, y)) {
            if (callback != null) {
                callback.onExpand();
            }
        } else if (rectBt.contains(x, y)) {
            if (callback != null) {
                callback.onClose();
            }
        }
    }

    @Override
    public void onSnapStart(boolean b) {

    }

    @Override
    public void onSnapEnd(boolean b) {

    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onBackPressed() {

    }
}
