/*
 * Hosts header notifications above a screen: a 44dp row plus a 2px divider, wrapped in a vertical
 * container that callers add to their layout. Notification views are registered by identifier
 * through the Builder or arrive from PluginService. The first show of an identifier creates its
 * content and inserts it in order of view type; later calls only toggle visibility. A running
 * count of visible entries decides whether the whole container is shown. show and hide do nothing
 * until the row is attached; attaching hands each registered view a controller, and detaching
 * rebinds them and stops listening to lifecycle events.
 */
package com.alibaba.taurus.im.notification.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginChangeListener;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.header.HeaderNotificationView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.notification.header.view.HeaderRootView;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgHeaderManager {
    public static final int HEADER_HEIGHT_DP = 44;

    private static final String TAG = "MsgHeaderManager";
    private Context context;
    private HeaderRootView rootView;
    private LinearLayout container;
    private Map<String, HeaderNotificationView> viewMap;
    /**
     * Counts the content views that are currently VISIBLE, kept in step by show and hide so no
     * scan of children is needed. It starts at 0, matching the container starting out GONE.
     */
    private int visibleCount = 0;
    private PluginChangeListener<HeaderNotificationView> pluginListener = new PluginChangeListener<HeaderNotificationView>() {
        @Override
        public void onPluginsChanged(List<Plugin<HeaderNotificationView>> plugins) {
            for (Plugin<HeaderNotificationView> plugin : plugins) {
                HeaderNotificationView view = plugin.get();
                // Plugin views go into the same map as Builder views, so a plugin whose identifier
                // is already present replaces the earlier view.
                viewMap.put(view.getIdentifier(), view);
            }
        }

        @Override
        public void onPluginChanged(Plugin<HeaderNotificationView> plugin) {

        }
    };
    private HeaderRootView.LifecycleListener lifecycleListener = new HeaderRootView.LifecycleListener() {
        @Override
        public void onAttached() {
            registerControllers();
        }

        @Override
        public void onDetached() {
            unregisterControllers();
        }
    };

    /**
     * Private, so managers come from Builder.build, which fills viewMap after this constructor has
     * subscribed to plugins.
     */
    private MsgHeaderManager(Context context) {
        this.context = context;
        // 初始化map
        viewMap = new HashMap<>();
        // 初始化containers视图
        rootView = new HeaderRootView(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(context, HEADER_HEIGHT_DP)));
        container = new LinearLayout(context);
        container.setVisibility(View.GONE);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(rootView);
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.default_divider_line));
        // The divider height is 2 raw pixels, not dp, so it stays two physical pixels on every
        // screen density.
        container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        rootView.addListener(lifecycleListener);

        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            pluginService.addPluginListener(HeaderNotificationView.class, pluginListener);
        }
    }

    public void hide(String identifier) {
        if (!isRootAttached()) {
            return;
        }
        View view = rootView.findViewWithTag(identifier);
        // Only a view that is currently VISIBLE lowers the count, so hiding twice, or hiding an
        // identifier never shown, leaves the count unchanged.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            visibleCount--;
        }
        updateVisibility();
    }

    public void show(String identifier) {
        if (!isRootAttached()) {
            return;
        }
        View view = rootView.findViewWithTag(identifier);
        if (view == null) { // 尚未添加过该通知视图时，创建后按类型顺序插入
            HeaderNotificationView newView = viewMap.get(identifier);
            if (newView == null) {
                IMLogger.logError(TAG, "please make sure you have registered " + identifier + " by MsgHeaderManager.Builder.register()!");
                return;
            }
            int positionAtRootView = -1;
            // Scans backward for the last child whose type is not greater than the new one and
            // inserts right after it, keeping children sorted by ascending type with equal types
            // in arrival order. For children of types [1, 3, 5] and a new type 3, the scan stops
            // at index 1 and the view goes in at index 2, giving [1, 3, 3, 5]. If every child has
            // a larger type, the index stays -1 and the view goes first.
            for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
                View childAt = rootView.getChildAt(i);
                HeaderNotificationView existView = viewMap.get(childAt.getTag().toString());
                // A child whose tag has no registered view is skipped and does not affect the
                // insert position.
                if (existView == null) {
                    IMLogger.logError(TAG, "please make sure you have registered " + identifier + " by MsgHeaderManager.Builder.register()!");
                    continue;
                }
                if (newView.getViewType() >= existView.getViewType()) {
                    positionAtRootView = i;
                    break;
                }
            }
            View contentView = newView.createView(rootView.getContext(), rootView, new DefaultHeaderNotificationController(this, newView));
            // findViewWithTag relies on this tag to find the content on later show and hide calls.
            contentView.setTag(newView.getIdentifier());
            rootView.addView(contentView, (positionAtRootView + 1) > rootView.getChildCount() ? positionAtRootView : (positionAtRootView + 1));
            // A freshly created content view counts as visible.
            visibleCount++;
        } else if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            visibleCount++;
        }
        updateVisibility();
    }

    private void registerControllers() {
        for (HeaderNotificationView view : viewMap.values()) {
            // Runs when the row attaches, giving every registered view, including plugin views, a
            // new controller through initView.
            view.initView(context, new DefaultHeaderNotificationController(this, view));
        }
    }

    private void unregisterControllers() {
        for (HeaderNotificationView view : viewMap.values()) {
            view.bindController(new DefaultHeaderNotificationController(this, view));
        }
        // Once the lifecycle listener is removed, a later re-attach of the row no longer triggers
        // registerControllers.
        rootView.removeListener(lifecycleListener);
    }

    public LinearLayout getContainer() {
        return container;
    }

    private void updateVisibility() {
        container.setVisibility(visibleCount > 0 ? View.VISIBLE : View.GONE);
    }

    private boolean isRootAttached() {
        return rootView.isAttached();
    }

    public static class Builder {
        private Context context;
        private List<HeaderNotificationView> views;

        public Builder(Context context) {
            this.context = context;
            views = new ArrayList<>();
        }

        public Builder register(HeaderNotificationView view) {
            views.add(view);
            return this;
        }

        public Builder registerAll(List<HeaderNotificationView> list) {
            views.addAll(list);
            return this;
        }

        public MsgHeaderManager build() {
            MsgHeaderManager manager = new MsgHeaderManager(context);
            for (HeaderNotificationView view : views) {
                // Entries are put after the manager is constructed; when an identifier is
                // registered twice, the last view registered wins.
                manager.viewMap.put(view.getIdentifier(), view);
            }
            return manager;
        }
    }
}
