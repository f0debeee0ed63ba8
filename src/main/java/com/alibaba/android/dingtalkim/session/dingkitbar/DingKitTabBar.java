/*
 * Builds the horizontal entrance strip shown at the top of a chat session. It inflates a header
 * layout, loads EpHomeEntrance plugins from the "top_entry_menus" slot of its raw config, and adds
 * one item view per entrance into the header's tab container, with a thin divider before every
 * item except the first. After rendering, a layout pass tries the NORMAL and then the NARROW width
 * mode through DingKitTabBarHelper, falls back to equal widths, and then hands each enabled item
 * view to its entrance. A dynamic-extension listener registered in the constructor reruns the
 * load-and-render sequence on the main looper, and release removes it by key. The entrances and
 * entranceViews fields are shared state that each render rebuilds.
 */
package com.alibaba.android.dingtalkim.session.dingkitbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.ViewUtils;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.android.rimet.extension.dynamic.DynamicExtensionManager;
import com.alibaba.android.rimet.extension.dynamic.OnExtensionChangedListener;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpHomeEntrance;
import com.alibaba.dingtalk.im.openservice.model.HomeEntranceItem;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.utils.ListUtils;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话页面顶部，钉扩展入口列表
 */
@RegisterContainer(DingKitTabBar.homeEntranceKey)
public class DingKitTabBar implements RawConfigHolder, EpHomeEntrance.Host {

    /***
     * 首页功能区key
     */
    public static final String homeEntranceKey = "im_session_homeEntrance";

    private static final String logTag = "DingKitTabBar";
    /**
     * Read from ConfigManagerImpl at construction when that instance exists, otherwise null until
     * setRawConfig supplies one; loadTopEntries reads it on every call.
     */
    private RawConfig rawConfig                                = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getRawConfig(homeEntranceKey);
    /**
     * Replaced wholesale by each loadTopEntries call; renderEntrances iterates it, so it must be
     * non-null before rendering.
     */
    private List<EpHomeEntrance>                              entrances                          = null;
    /**
     * Created lazily for the first rendered entrance and only cleared, never nulled, before a
     * re-render; while it is still null, onHostDestroy does nothing. Each value holds the item
     * view and the divider placed before it.
     */
    private Map<EpHomeEntrance, EntranceViewWrapper>          entranceViews                      = null;
    private final Activity activity;
    private       View     headerView;
    private       OnExtensionChangedListener extensionListener;
    private       LinearLayout               container;

    /**
     * In dp; layoutEntrances converts it to px and subtracts it once for each side of the strip.
     */
    private static final int sidePadding = 12;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig =rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot( value = "top_entry_menus",defaultValue = SlotDefaultValue.EMPTY,description = "")
    public List loadTopEntries(){
      // Resolves the slot's plugin values from rawConfig, passing this bar as host and
      // EpHomeEntrance as the expected type; callers store the raw List and iterate it as
      // EpHomeEntrance.
      return SlotUtils.getPluginValues(rawConfig, "top_entry_menus",this,"",EpHomeEntrance.class);
    }



    public DingKitTabBar(Activity activity, final View rootView) {
        this.activity = activity;
        // The parent only supplies layout params: inflate is called with attachToRoot false, so
        // the header is not added to rootView and the caller must place getHeaderView itself.
        ViewGroup parent = rootView instanceof ViewGroup ? (ViewGroup) rootView : null;

        headerView = this.activity.getLayoutInflater().inflate(R.layout.im_layout_head_ding_kit_v2, parent, false);
        // Every item view and divider is added to this container, which the extension callback
        // empties before re-rendering.
        container = (LinearLayout) headerView.findViewById(R.id.tab_container);
        //初始化listener实现，该listener在extension变化时会收到回调
        extensionListener = new OnExtensionChangedListener() {
            @Override
            public void onExtensionChanged(String tag) {
                // The rebuild is posted to the main looper so that its view changes run on the UI
                // thread, whatever thread delivers the callback.
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // When the activity is no longer valid or the user is not a realm user,
                        // the rebuild is skipped and the current strip stays as it is.
                        if (AndTools.isActivityValid(DingKitTabBar.this.activity) && RealmInterface.getInterfaceImpl().isRealmUser()) {
                            // 此处防止异常
                            try {
                                // The map is cleared and the container emptied before reloading,
                                // so the layout pass never sees old entrances and views are not
                                // added twice.
                                if (entranceViews != null) {
                                    entranceViews.clear();
                                }
                                container.removeAllViews();
                                entrances = loadTopEntries();
                                renderEntrances();
                            } catch (Exception e) {
                                // Any failure during the rebuild is printed and swallowed, which
                                // can leave the strip partly rebuilt.
                                e.printStackTrace();
                            }
                        }
                    }
                };
                MainLooperHandler.getInstance().post(task);
            }
        };
        //监听动态config 变化
        DynamicExtensionManager.getInstance().addExtensionListener(homeEntranceKey, null, extensionListener);
        // The first load happens after the listener is registered.
        this.entrances = this.loadTopEntries();

        renderEntrances();
    }

    /**
     * For each entrance: set this bar as host, inflate an item, bind its HomeEntranceItem, and
     * attach a click handler. Every item except the first is preceded by a divider DIVIDER_WIDTH
     * px wide and 16dp high. The method ends with the layout pass.
     */
    private void renderEntrances() {
        final LayoutInflater inflater = this.activity.getLayoutInflater();

        boolean isFirstEntrance = true;
        for (final EpHomeEntrance entrance : this.entrances) {
            entrance.setHost(this);
            // Inflated with a null root, so the item gets its LinearLayout params only from
            // container.addView; layoutEntrances later casts to those params.
            View v = inflater.inflate(R.layout.im_layout_header_ding_kit_item, null);
            bindEntranceItem(v, entrance.getEntranceItem());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entrance.onClick(v);
                    // After the click is forwarded, the view is disabled for 500 ms to absorb
                    // repeated taps.
                    ViewUtils.disableClickFor(v, 500L);
                }
            });
            View dividerView = null;
            if (isFirstEntrance) {
                isFirstEntrance = false;
            } else {
                dividerView = new View(this.activity);
                dividerView.setBackgroundColor(this.activity.getResources().getColor(R.color.ui_common_line_light_color));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DingKitTabBarHelper.DIVIDER_WIDTH, AndTools.dp2px(this.activity, 16.0F));
                container.addView(dividerView, param);
            }
            container.addView(v);
            if (entranceViews == null) {
                entranceViews = new HashMap<EpHomeEntrance, EntranceViewWrapper>();
            }
            entranceViews.put(entrance, new EntranceViewWrapper(v, dividerView));
        }
        // Here onHostDestroy runs the layout pass over entranceViews; if no entrance was ever
        // rendered, the map is still null and the call returns at once.
        onHostDestroy();
    }

    /**
     * The title is always set and the red dot always updated. For the icon, a drawable wins over
     * an icon font, and an icon font wins over a media id loaded into the separate image view.
     */
    private void bindEntranceItem(final View view, final HomeEntranceItem item) {
        ((TextView) view.findViewById(R.id.item_title)).setText(item.title);
        TextView iconView = (TextView) view.findViewById(R.id.item_icon);
        DtRedView redView = (DtRedView) view.findViewById(R.id.item_red_dot);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

        if (item.iconDrawable != null) {
            // Scaled to an 18dp square; setCompoundDrawables uses the drawable's bounds, so these
            // must be set first.
            int size = AndTools.dp2px(this.activity, 18.0F);
            item.iconDrawable.setBounds(0, 0, size, size);
            iconView.setCompoundDrawables(item.iconDrawable, null, null, null);
            // Clears any text so that only the drawable shows in the icon view.
            iconView.setText("");
        } else if (item.iconFont != null) {
            iconView.setText(item.iconFont.textResId);
            if (item.iconFont.colorResId != 0) {
                iconView.setTextColor(this.activity.getResources().getColor(item.iconFont.colorResId));
            }
        } else if(!TextUtils.isEmpty(item.iconMediaId)) {
            // 设置icon
            iconView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            try {
                ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                // The media id is converted to an HTTP URL and loaded through the "IMAGE"
                // artifact; on an encoding failure the error is printed and the image view stays
                // visible with nothing loaded.
                magician.setImageDrawable(imageView, MediaIdManager.transferToHttpUrl(item.iconMediaId), null);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }

        //更新红点数目
        DingKitTabBar.this.updateRedDot(redView, item.redCount, item.redDotType);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Reruns the layout pass over the current views without reloading entrances.
     */
    public void refreshLayout() {
        onHostDestroy();
    }

    /**
     * When the "home_entrance_support_red_dot" switch is on, only types 0 and 1 are handled and
     * passed to the dot as its text type; any other type leaves the dot untouched. For example,
     * with the switch on, type 2 and count 5 change nothing. When the switch is off, the type is
     * ignored. In both handled cases, a positive count is shown as text and zero or less hides the
     * dot.
     */
    private void updateRedDot(DtRedView redDot, int redCount, int tabType) {
        if(redDot == null) {
            return;
        }

        boolean redDotSupported = GaeaConfigInterface.getInstance().getBoolean(com.alibaba.android.dingtalk.config.base.constant.Module.SWORK.getValue(), "home_entrance_support_red_dot", false, true);
        if(redDotSupported) {
            if (tabType == 1 || tabType == 0) {
                redDot.setTextType(tabType);
                if (redCount > 0) {
                    // 设置信息上红点的显示数目
                    redDot.setText(String.valueOf(redCount));
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
            }
        } else {
            if (redCount > 0) {
                // 设置信息上红点的显示数目
                redDot.setText(String.valueOf(redCount));
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls refresh on each loaded entrance, then removes the extension listeners registered under
     * homeEntranceKey.
     */
    public void release() {
        if (!ListUtils.isEmpty(this.entrances)) {
            for (EpHomeEntrance entrance : this.entrances) {
                entrance.refresh();
            }
        }
        if (this.extensionListener != null) {
            DynamicExtensionManager.getInstance().removeExtensionListeners(homeEntranceKey);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onHostDestroy() {
        if (entranceViews == null) {
            return;
        }
        layoutEntrances(entranceViews);
    }

    private void layoutEntrances(final Map<EpHomeEntrance, EntranceViewWrapper> entranceWidgetMap) {
        // For example, a 1080 px screen with 12dp equal to 36 px leaves 1008 px available.
        int screenWidth = AndTools.getScreenWidth(activity);

        // 去掉左右两端各自的sidePadding的留白
        int availableWidth = screenWidth - AndTools.dp2px(activity, sidePadding) * 2;

        final List<DingKitTabBarHelper.ViewWidthWrapper> viewWidthList = new ArrayList<DingKitTabBarHelper.ViewWidthWrapper>();
        final List<EntranceViewWrapper> viewWrappers = new ArrayList<EntranceViewWrapper>();
        // 首选WidthCalculateMode.NORMAL 次选 WidthCalculateMode.NARROW
        boolean fit = tryLayoutWidths(
                0, new EpHomeEntrance.WidthCalculateMode[]{EpHomeEntrance.WidthCalculateMode.NORMAL, EpHomeEntrance.WidthCalculateMode.NARROW},
                availableWidth, viewWrappers, viewWidthList, entranceWidgetMap);

        if (fit) {
            // 为每一个view设定实际的宽度
            for (DingKitTabBarHelper.ViewWidthWrapper w : viewWidthList) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) w.view.getLayoutParams();
                layoutParams.width = w.width;
                w.view.setLayoutParams(layoutParams);
            }
        } else {
            // 等分宽度
            if (!viewWidthList.isEmpty()) {
                // viewWidthList and viewWrappers describe the last attempt, which is the NARROW
                // one. The equal split runs only if that attempt measured at least one item before
                // overflowing; otherwise widths stay as they were. With three items and 1008 px,
                // each gets (1008 - 4) / 3 = 334 px.
                int len = viewWrappers.size();
                int everyItemWidth = (availableWidth - (len - 1) * DingKitTabBarHelper.DIVIDER_WIDTH) / len;
                for (EntranceViewWrapper w : viewWrappers) {
                    View view = w.itemView;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = everyItemWidth;
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        // attach ep view
        attachEntranceViews(entranceWidgetMap);
    }

    /**
     * Gives each enabled entrance its item view; disabled ones were already hidden by
     * tryLayoutWidths.
     */
    private void attachEntranceViews(final Map<EpHomeEntrance, EntranceViewWrapper> entranceWidgetMap) {
        for (Map.Entry<EpHomeEntrance, EntranceViewWrapper> entry : entranceWidgetMap.entrySet()) {
            EpHomeEntrance entrance = entry.getKey();
            EntranceViewWrapper viewWrapper = entry.getValue();
            if (!entrance.isEnabled()) {
                continue;
            }
            entrance.bindView(viewWrapper.itemView);
        }
    }

    /**
     * 按给定的宽度模式从前到后依次尝试布局，都不行时返回false
     */
    private boolean tryLayoutWidths(
            final int startIndex, final EpHomeEntrance.WidthCalculateMode[] widthMode, final int availableWidth, final List<EntranceViewWrapper> views,
            final List<DingKitTabBarHelper.ViewWidthWrapper> viewWidths, Map<EpHomeEntrance, EntranceViewWrapper> entranceWidgetMap) {
        // Modes are tried in order, one per recursion step; stepping past the last mode returns
        // false.
        if (widthMode == null || startIndex < 0 || startIndex >= widthMode.length) {
            return false;
        }

        final EpHomeEntrance.WidthCalculateMode curMode = widthMode[startIndex];

        // views and viewWidths are output lists reset on each attempt, so after the call they
        // reflect the last mode tried. Items are gathered in map iteration order, which need not
        // match display order.
        views.clear();
        for (Map.Entry<EpHomeEntrance, EntranceViewWrapper> entry : entranceWidgetMap.entrySet()) {
            EpHomeEntrance entrance = entry.getKey();
            EntranceViewWrapper viewWrapper = entry.getValue();
            // The mode is set before rebinding, so that the item content measured by fitWidths
            // reflects the current mode.
            entrance.setWidthCalculateMode(curMode);
            View v = viewWrapper.itemView;
            View dividerView = viewWrapper.separatorView;
            if (!entrance.isEnabled()) {
                // A disabled entrance hides both its item and the divider before it, and is left
                // out of the width calculation.
                v.setVisibility(View.GONE);
                if (dividerView != null) {
                    dividerView.setVisibility(View.GONE);
                }
                continue;
            }
            v.setVisibility(View.VISIBLE);
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
            // 为各个功能区绑定具体的视图
            bindEntranceItem(v, entrance.getEntranceItem());
            views.add(viewWrapper);
        }

        if (DingKitTabBarHelper.fitWidths(availableWidth, viewWidths, views)) {
            return true;
        } else {
            return tryLayoutWidths(startIndex + 1, widthMode, availableWidth, views, viewWidths, entranceWidgetMap);
        }
    }

    /**
     * Pairs an item view with the divider added before it; the divider is null for the first
     * rendered entrance.
     */
    static class EntranceViewWrapper {
        final View itemView;
        final View separatorView;

        public EntranceViewWrapper(View itemView, View separatorView) {
            this.itemView = itemView;
            this.separatorView = separatorView;
        }
    }
}
