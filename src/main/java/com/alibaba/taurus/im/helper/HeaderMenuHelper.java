/*
 * Builds the header menu from two sources: HeaderMenuItem plugins and visible home-extension
 * menus. It then splits them into a short list of tool icons and an overflow list.
 * collectMenuItems gathers and orders both sources. getHeaderMenuItems partitions the result and
 * adds a synthetic "more" entry to the icon list when anything overflows. Every call shares the
 * one static HomeExtensions instance.
 */
package com.alibaba.taurus.im.helper;

import android.content.Context;

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu;
import com.alibaba.android.dingtalk.openapi.home.extensionpoint.HomeExtensions;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.kit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeaderMenuHelper {

    public static final String ADD_BUTTON_KEY = "Button-addbutton";
    private static HomeExtensions extensions = new HomeExtensions();

    /**
     * Items with level >= 1 fill the icon list in collected order, up to menuCount entries;
     * everything else goes to overflow. For example, four items all at level 1 give menuCount 2,
     * so the icon list holds the first two plus the more entry and the overflow list holds the
     * other two. The flag only picks which list is returned, so a caller needs two calls to get
     * both.
     */
    public static final List<HeaderMenuItem> getHeaderMenuItems(EpHomeMenu.HomeMenuContext context, boolean isShowInToolIcons) {
        List<HeaderMenuItem> items = collectMenuItems(context);
        if (items == null || items.size() == 0) {
            return new ArrayList<HeaderMenuItem>(0);
        }

        List<HeaderMenuItem> middleList = new ArrayList<HeaderMenuItem>();

        List<HeaderMenuItem> moreList =  new ArrayList<HeaderMenuItem>();


        int createCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).level >= 1) {
                createCount++;
            }
        }

        // Three slots are allowed only when every item qualifies and there are at most three. In
        // that case all of them fit and nothing overflows. Otherwise two slots leave room for the
        // more entry.
        int menuCount = 2;
        if (items.size() == createCount && items.size() <= 3) {
            menuCount = 3;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).level >= 1 && middleList.size() < menuCount) {
                middleList.add(items.get(i));
            } else {
                moreList.add(items.get(i));
            }
        }


        // Before this point the icon list holds at most menuCount entries, and it reaches three
        // only when nothing overflowed. So the more entry, at level 2 with ADD_BUTTON_KEY, is
        // added whenever the overflow list is non-empty.
        if (moreList.size() > 0 && middleList.size() < 3) {
            HeaderMenuItem advanceMenuItem = new HeaderMenuItem();
            advanceMenuItem.level = 2;
            advanceMenuItem.title = DinggovAppContext.getApplication().getString(R.string.more);
            advanceMenuItem.icon = DinggovAppContext.getApplication().getString(R.string.dinggov_icon_add);
            advanceMenuItem.key = ADD_BUTTON_KEY;
            middleList.add(advanceMenuItem);
        }

        if (isShowInToolIcons) {
            return middleList;
        } else {
            return moreList;
        }
    }


    /**
     * Plugin items come first, sorted ascending by comparePlugins, with null plugins and repeated
     * instances skipped. The converted extension menus are appended after them, so the two sources
     * are never sorted together.
     */
    private static final List<HeaderMenuItem> collectMenuItems(EpHomeMenu.HomeMenuContext context) {
        //菜单项
        List<HeaderMenuItem> result = new ArrayList<HeaderMenuItem>();

        PluginService pluginService = BundlePlatform.getService(PluginService.class);

        if (pluginService != null) {
            List<Plugin> menuPlugins = pluginService.getPluginList(HeaderMenuItem.class);

            if (menuPlugins != null && menuPlugins.size() > 0) {
                Collections.sort(menuPlugins, (lhs, rhs) -> comparePlugins(lhs, rhs));
                for (Plugin plugin : menuPlugins) {
                    if (plugin != null && !result.contains(plugin.getInstance())) {
                        result.add((HeaderMenuItem) plugin.getInstance());
                    }
                }
            }
        }

        // 获取首页扩展菜单中的菜单项
        List<EpHomeMenu> epHomeMenus = extensions.getHomeMenus();
        // Extension menus are ordered before conversion. Hidden ones are dropped, and each kept
        // menu is handed the caller's context before fillMenuItem reads it.
        EpHomeMenu.sort(epHomeMenus);
        if (!CollectionUtils.isEmpty(epHomeMenus)) {
            for (EpHomeMenu homeMenu : epHomeMenus) {
                if (!homeMenu.isVisible()) {
                    continue;
                }
                HeaderMenuItem headerMenuItem = new HeaderMenuItem();
                homeMenu.initContext(context);
                fillMenuItem(homeMenu, headerMenuItem);
                result.add(headerMenuItem);
            }
        }
        return result;
    }

    /**
     * Orders by level * 1000 plus badge count, so level dominates and badge count breaks ties
     * while it stays under 1000. Example: level 1 with badge 5 gives 1005, and level 2 with badge
     * 0 gives 2000, so the first sorts earlier.
     */
    private static int comparePlugins(Plugin lhs, Plugin rhs) {
        return ((HeaderMenuItem) lhs.getInstance()).level * 1000 + ((HeaderMenuItem) lhs.getInstance()).getBadgeCount() - (((HeaderMenuItem) rhs.getInstance()).level * 1000 + ((HeaderMenuItem) rhs.getInstance()).getBadgeCount());
    }

    /**
     * The menu title serves as both title and key, and the icon is the string of its iconfont
     * resource. Its sort index is stored in the badge count, and a click launches the menu with
     * the click's context. Only toolbar-message menus are raised to level 2; others keep the
     * item's default level.
     */
    private static void fillMenuItem(final EpHomeMenu menu, HeaderMenuItem item) {
        if (menu == null || item == null) {
            return;
        }
        item.title = menu.getMenuObject().title;
        item.icon = DinggovAppContext.getApplication().getString(menu.getMenuObject().iconfont.textResId);
        item.key = menu.getMenuObject().title;
        item.clickAction = (context, feedMenuItem) -> runMenuAction(menu, context, feedMenuItem);
        item.hidden = !menu.isVisible();
        item.setBadgeCount(menu.getSortIndex());
        if (menu.getMenuType() == EpHomeMenu.MenuType.TOOLBAR_MSG) {
            item.level = 2;
        }
    }

    private static void runMenuAction(EpHomeMenu menu, Context context, HeaderMenuItem feedMenuItem) {
        menu.launch(context);
    }


}
