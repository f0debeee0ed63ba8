/*
 * Full-size float content for a location share: a live map, a count of sharing users with an arrow
 * that toggles an avatar grid, and a button that recentres on the user's own position. onShow()
 * starts the map, reports every AMap fix to LocationShareManager, subscribes to participant
 * location changes and loads profiles for the current participants. onHide() destroys the map and
 * unsubscribes. Profile loads replace one another, and their results are applied on the main
 * thread to the count text, the adapter, the grid column count and a height cap for large groups.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareManager;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareSessionManager;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionObject;
import com.alibaba.android.dingtalkim.chat.gis.object.RLSLocationObject;
import com.alibaba.android.dingtalkim.chat.gis.object.UserLocationObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地图窗口视图
 */
public class GisFloatWindowView extends AbstractFloatContentView {
    private static final String logTag = "GisFloatWindowView";

    // 最大的列数
    private static final int maxSpanCount = 6;
    private TextView locationCountText;
    /**
     * Starts collapsed. The header click flips it, and updateExpandState() turns it into the arrow
     * direction and the grid visibility.
     */
    boolean listExpanded = false;

    private View topActionLayout;

    private RealTimeMapView mapView;

    private RecyclerView avatarRecyclerView;
    private AvatarListAdapter avatarAdapter;

    /**
     * Used as the gap per row when the grid height is capped for large groups.
     */
    private final int spacing = DimenConsts.dp12;

    /**
     * Touches on the top action bar are passed to the parent container's onTouchEvent, and its
     * result is returned. When the view is detached, the touch is not consumed.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 交给父容器处理触摸事件
            if (getView() != null && getView().getParent() != null) {
                ViewGroup parent = (ViewGroup) getView().getParent();
                return parent.onTouchEvent(event);
            }
            return false;
        }
    };

    /**
     * Every non-null AMap fix is wrapped and reported to the share session; null fixes are
     * dropped.
     */
    private final AMapLocationListener amapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                return;
            }
            // 上报位置信息
            LocationShareManager.getInstance().reportLocation(new RLSLocationObject(aMapLocation));
        }
    };

    /**
     * Only the uid of each entry is used. Every change triggers a fresh profile load, which
     * cancels any load still running.
     */
    private final LocationShareSessionManager.OnLocationDataChangedListener locationDataListener = new LocationShareSessionManager.OnLocationDataChangedListener() {
        @Override
        public void onLocationDataChanged(List<UserLocationObject> list) {
            if (list == null) {
                return;
            }
            // 加载头像
            List<Long> uids = new ArrayList<>(list.size());
            for (UserLocationObject userLocationObject : list) {
                uids.add(userLocationObject.uid);
            }
            loadUserProfiles(uids);
        }
    };

    /**
     * The single profile load in flight; it is replaced and the old one cancelled on each new
     * load.
     */
    private UserProfileListEvent profileListEvent;

    GisFloatWindowView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Base setup runs first; the lookups below read contentView.
        super.initViews();
        // 位置分享人数
        locationCountText = contentView.findViewById(R.id.tv_location_number);
        // 点击切换列表展开状态
        LinearLayout listSwitcher = contentView.findViewById(R.id.ll_location_number);
        listSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listExpanded = !listExpanded;
                updateExpandState();
            }
        });
        // 地图
        mapView = contentView.findViewById(R.id.real_time_map_view);
        // 顶部操作view
        topActionLayout = contentView.findViewById(R.id.layout_top_action);
        // recycler view
        avatarRecyclerView = contentView.findViewById(R.id.recycler_view);
        avatarAdapter = new AvatarListAdapter();
        avatarRecyclerView.setAdapter(avatarAdapter);


        // 回到我的位置点击事件
        contentView.findViewById(R.id.layout_location).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到我的位置
                        mapView.returnToMyLocation();
                    }
                });

        // 更新头部view主题.
        updateHeaderTheme();

        // Item views carry the user id as a Long tag. Any other tag is ignored, and otherwise the
        // map focuses that user's marker.
        avatarAdapter.setOnItemClickListener(new AvatarListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view) {
                Object uid = view.getTag();
                if (!(uid instanceof Long)) {
                    return;
                }
                long userId = (long) uid;
                if (mapView != null) {
                    mapView.focusMarker(userId);
                }
            }
        });
    }

    /**
     * Sets the count text colour for the current theme, then rebuilds the arrow icon.
     * updateExpandState() picks the icon colour from the theme on its own.
     */
    private void updateHeaderTheme() {
        // 获取当前主题，切换图标的颜色
        int textColorRes;
        if (ThemeHelper.isDarkTheme()) {
            textColorRes = R.color.pure_white;
        } else {
            textColorRes = R.color.ui_common_content_fg_color_alpha_56;
        }

        locationCountText.setTextColor(ContextUtils.getColor(textColorRes));
        updateExpandState();
    }

    /**
     * Example: when expanded, the arrow points up and the avatar grid is VISIBLE; when collapsed,
     * it points down and the grid is GONE, so it takes no space. The icon is rebuilt each time at
     * 12dp square.
     */
    private void updateExpandState() {
        // 获取当前主题，切换图标的颜色
        int textColorRes;
        if (ThemeHelper.isDarkTheme()) {
            textColorRes = R.color.pure_white;
        } else {
            textColorRes = R.color.ui_common_content_fg_color_alpha_56;
        }

        // 根据展开状态切换箭头图标
        int iconRes;
        if (listExpanded) {
            iconRes = R.string.icon_XDS_largearrow_simple_up;
        } else {
            iconRes = R.string.icon_XDS_largearrow_simple_down;
        }
        DtIconFontDrawable drawable = new DtIconFontDrawable(ContextUtils.getString(iconRes),
                ContextUtils.getColor(textColorRes));
        drawable.setIconWidth(DimenConsts.dp12);
        drawable.setIconHeight(DimenConsts.dp12);

        locationCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        avatarRecyclerView.setVisibility(listExpanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_gis_float_window;
    }

    /**
     * The map is started before its location listener is attached. The data listener reports only
     * later changes, so onRelease() is called right after it to load the participants already in
     * the session.
     */
    @Override
    public void onShow() {
        // 开启地图
        mapView.start();
        // 监听高德地图定位事件
        mapView.setAMapLocationListener(amapLocationListener);
        // 把顶部区域的手势事件交给父容器处理
        topActionLayout.setOnTouchListener(touchListener);
        // 注册ui回调
        LocationShareSessionManager.getInstance().addListener(locationDataListener);
        // 初次需要刷新一遍用户数据
        onRelease();
        // 刷新主题
        updateHeaderTheme();
    }


    /**
     * Reverses onShow(): the map is destroyed and participant updates stop reaching this view.
     */
    @Override
    public void onHide() {
        // 销毁地图
        mapView.destroy();
        // 注销ui回调
        LocationShareSessionManager.getInstance().removeListener(locationDataListener);

    }

    /**
     * Back press minimizes through the float callback instead of closing; nothing happens when no
     * callback is set.
     */
    @Override
    public void onBackPressed() {
        // 通知最小化
        if (callback != null) {
            callback.onMinimize();
        }
    }


    /**
     * Calls made before initViews() has found the map are ignored.
     */
    @Override
    public void setLocationListener(LocationListener locationListener) {
        // 设置定位监听
        if (mapView == null) {
            return;
        }
        mapView.setLocationListener(locationListener);
    }

    @Override
    public FloatWindowStyle getWindowStyle() {
        return FloatWindowStyle.FullFloatWindow;
    }

    /**
     * Reloads avatars for everyone in the current session. It does nothing when there is no
     * session or it has no location list.
     */
    @Override
    public void onRelease() {
        // 获取当前会话的参与人员进行刷新
        LocationShareSessionObject locationShareSessionObject = LocationShareSessionManager.getInstance().getSessionObject();
        if (locationShareSessionObject == null
                || locationShareSessionObject.userLocations == null) {
            return;
        }

        // 拉取头像信息
        List<Long> userIds = new ArrayList<>(locationShareSessionObject.userLocations.size());
        for (UserLocationObject user : locationShareSessionObject.userLocations) {
            userIds.add(user.uid);
        }

        // 获取头像并刷新视图
        loadUserProfiles(userIds);
    }

    /**
     * Cancels the previous load before starting a new one, so only the latest participant list
     * reaches the UI. Null or empty results are dropped, which leaves the previous count and
     * avatars on screen.
     */
    private void loadUserProfiles(List<Long> userIds) {
        // 同一时间内，只持有单个拉取头像的事件
        UserProfileListEvent tmpEvent = profileListEvent;
        if (tmpEvent != null) {
            tmpEvent.cancel();
        }
        profileListEvent = new UserProfileListEvent(userIds, new UserProfileListEvent.UserProfileListEventCallback() {
            @Override
            public void onProfilesLoaded(List<UserProfileObject> userProfileList) {
                if (userProfileList == null) {
                    return;
                }
                if (userProfileList.isEmpty()) {
                    return;
                }

                // 刷新
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!AndTools.isContextAlive(contentView.getContext())) {
                            return;
                        }
                        // 拷贝一份数据，避免影响到上层数据
                        List<UserProfileObject> profileList = new ArrayList<>(userProfileList);
                        // 更新数据到ui
                        updateProfileList(profileList);
                    }
                });
            }

            @Override
            public void onError(String code, String reason) {
                IMTraceUtils.trace(logTag, new String[]{"get profile error, code:", code, ",reason:", reason});
            }
        });

        // fetch user profile info
        profileListEvent.fetchUserProfiles();
    }

    /**
     * 更新用户头像
     *
     * @param userProfileList 传入头像对象
     */
    private void updateProfileList(final List<UserProfileObject> userProfileList) {
        // The count comes from the number of loaded profiles, not from the number of location
        // entries requested.
        locationCountText.setText(
                String.format(
                        Locale.getDefault(),
                        ContextUtils.getString(R.string.dt_im_share_location_count),
                        userProfileList.size()
                )
        );
        // 更新数据到列表
        avatarAdapter.setItems(userProfileList);

        // The adapter has already received the list, so an empty list still clears the grid before
        // returning.
        final int size = userProfileList.size();
        if (size <= 0) {
            IMTraceUtils.trace(logTag, "user list is empty.");
            return;
        }

        // 设置列数
        int spanCount = Math.min(size, maxSpanCount);
        // The grid uses one column per user, up to six: 4 users give 4 columns, 10 users give 6.
        // This assumes the RecyclerView's layout manager is a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) avatarRecyclerView.getLayoutManager();
        layoutManager.setSpanCount(spanCount);

        // 等待布局更新后，才能获取到view的宽高
        avatarRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so the first child has a measured height. With no children
                // there is nothing to measure.
                if (!AndTools.isContextAlive(contentView.getContext())) {
                    return;
                }
                if (avatarRecyclerView.getChildCount() <= 0) {
                    return;
                }
                int itemHeight = avatarRecyclerView.getChildAt(0).getHeight();
                // 默认 wrap_content
                int fixedHeight = -2;
                // Above 24 users (four full rows of six) the height is fixed at three and a half
                // rows. Example: itemHeight 100 and spacing 36 give 300 + 108 + 50 = 458.
                // Otherwise the height stays at -2, the value of WRAP_CONTENT.
                if (size > 24) {
                    // 固定高度，显示3行半
                    fixedHeight = itemHeight * 3 + spacing * 3 + itemHeight / 2;
                }
                ViewGroup.LayoutParams layoutParams = avatarRecyclerView.getLayoutParams();
                // 高度变化时才更新
                if (layoutParams.height != fixedHeight) {
                    layoutParams.height = fixedHeight;
                    avatarRecyclerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onSnapStart(boolean ignore) {
        // ignore snap start
    }

    @Override
    public void onSnapEnd(boolean ignore) {
        // ignore snap end
    }

    @Override
    public void onDragStart() {
        // ignore drag start
    }

    @Override
    public void onDragEnd() {
        // ignore drag end
    }

    /**
     * Clicks passed up from the float container have no effect on the full window.
     */
    @Override
    public void onViewClick(View view, MotionEvent event) {
    }
}
