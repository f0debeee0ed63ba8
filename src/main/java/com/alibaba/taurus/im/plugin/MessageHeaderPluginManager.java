package com.alibaba.taurus.im.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginChangeListener;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the HeaderMenuItem plugins on the message page's header. Items that ask to be shown as an
 * action (always first, then ifRoom) take the right and extend slots; the others open from the
 * more slot as a list. While started, it follows changes of the plugin list.
 */
public class MessageHeaderPluginManager {
    private static final String TAG = "MessageHeaderPluginManager";
    private static final String[] ACTION_SLOTS = {"right", "extend"};
    private static final String MORE_SLOT = "more";

    private final Context context;
    private final String pageName;
    private HeaderWidget header;
    private final Map<String, HeaderMenuItem> slotItems = new HashMap<>();
    private final List<HeaderMenuItem> moreItems = new ArrayList<>();
    private final PluginChangeListener<HeaderMenuItem> pluginListener = new PluginChangeListener<HeaderMenuItem>() {
        @Override
        public void onPluginsChanged(List<Plugin<HeaderMenuItem>> plugins) {
            refresh();
        }

        @Override
        public void onPluginChanged(Plugin<HeaderMenuItem> plugin) {
            refresh();
        }
    };

    public MessageHeaderPluginManager(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    public void bindHeader(HeaderWidget header) {
        this.header = header;
        DynamicViewVO title = DynamicViewVO.obtain();
        title.attr.viewValue = context.getString(R.string.message);
        header.setTitle(title);
        header.setOnItemClickListener(this::onItemClick);
        refresh();
    }

    /** Reads the registered items again and lays them out on the bound header. */
    public void refresh() {
        if (header == null) {
            return;
        }
        slotItems.clear();
        moreItems.clear();
        List<HeaderMenuItem> actions = new ArrayList<>();
        int alwaysCount = 0;
        for (HeaderMenuItem item : collectItems()) {
            if (item.showAsAction == HeaderMenuItem.ShowAsAction.always) {
                actions.add(alwaysCount++, item);
            } else if (item.showAsAction == HeaderMenuItem.ShowAsAction.ifRoom) {
                actions.add(item);
            } else {
                moreItems.add(item);
            }
        }
        for (int i = 0; i < actions.size(); i++) {
            if (i < ACTION_SLOTS.length) {
                slotItems.put(ACTION_SLOTS[i], actions.get(i));
            } else {
                moreItems.add(actions.get(i));
            }
        }
        header.setRightItem(toViewVO(slotItems.get(ACTION_SLOTS[0])));
        header.setExtendItem(toViewVO(slotItems.get(ACTION_SLOTS[1])));
        DynamicViewVO more = null;
        if (!moreItems.isEmpty()) {
            more = DynamicViewVO.obtain();
            more.attr.viewType = "iconfont";
            more.attr.viewValue = "more";
        }
        header.setMoreItem(more);
    }

    public void start() {
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            pluginService.addPluginListener(HeaderMenuItem.class, pluginListener);
        }
        refresh();
    }

    public void stop() {
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        if (pluginService != null) {
            pluginService.removePluginListener(HeaderMenuItem.class, pluginListener);
        }
    }

    public void destroy() {
        if (header != null) {
            header.setOnItemClickListener(null);
            header = null;
        }
        slotItems.clear();
        moreItems.clear();
    }

    private List<HeaderMenuItem> collectItems() {
        List<HeaderMenuItem> items = new ArrayList<>();
        PluginService pluginService = BundlePlatform.getService(PluginService.class);
        List<Plugin<HeaderMenuItem>> plugins = pluginService == null ? null : pluginService.getPluginList(HeaderMenuItem.class);
        if (plugins != null) {
            for (Plugin<HeaderMenuItem> plugin : plugins) {
                HeaderMenuItem item = plugin == null ? null : plugin.get();
                if (item != null && !items.contains(item)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * An item with an icon shows the icon glyph, otherwise its name: the itemId, which the activators take from
     * resources (their labels are tracking names, such as Button-addbutton_qrscan).
     */
    private static DynamicViewVO toViewVO(HeaderMenuItem item) {
        if (item == null) {
            return null;
        }
        DynamicViewVO vo = DynamicViewVO.obtain();
        boolean hasIcon = item.iconUrl != null && !item.iconUrl.isEmpty();
        vo.attr.viewType = hasIcon ? "iconfont" : "text";
        vo.attr.viewValue = hasIcon ? item.iconUrl : item.itemId;
        return vo;
    }

    private boolean onItemClick(View view, String name) {
        if (MORE_SLOT.equals(name)) {
            CharSequence[] labels = new CharSequence[moreItems.size()];
            for (int i = 0; i < moreItems.size(); i++) {
                labels[i] = moreItems.get(i).itemId;
            }
            new AlertDialog.Builder(context).setItems(labels, (dialog, which) -> runHandler(moreItems.get(which))).show();
            return true;
        }
        HeaderMenuItem item = slotItems.get(name);
        return item != null && runHandler(item);
    }

    private boolean runHandler(HeaderMenuItem item) {
        IMLogger.logInfo(TAG, pageName + " header menu clicked: " + item.itemId);
        if (item.handler != null) {
            item.handler.onMenuClick(context, item);
        }
        return true;
    }
}
