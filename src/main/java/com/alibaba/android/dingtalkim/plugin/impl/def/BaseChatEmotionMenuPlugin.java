/*
 * Builds the emotion reaction menus for chat messages: a full grid of every emotion, an optional
 * recent-use section, and a short header row of at most six quick emotions. The full grid comes
 * from the emotion tab and is cached in one static list shared by all instances. The header row is
 * cached per instance and built either from skinned emotions or from stored recent-use names
 * topped up with subclass presets. onMenuSelected records a choice in app preferences and empties
 * the header cache so the next request rebuilds the row. Both caches are emptied once the default
 * locale differs from the one recorded at the last header build.
 */
package com.alibaba.android.dingtalkim.plugin.impl.def;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView.EmotionGridItemModel;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.MessageMenuExtraParams;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.guide.TextSplitMenuObject;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DefaultEmotionHelper;
import com.alibaba.android.dingtalkim.plugin.extension.IChatEmotionMenuPlugin;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseChatEmotionMenuPlugin implements IChatEmotionMenuPlugin {

    /**
     * Static, so every instance shares it; it is filled once from the emotion tab and then
     * returned directly, so callers receive this live list rather than a copy.
     */
    private static final List<MenuObject> allEmotionMenuCache = new CopyOnWriteArrayList<MenuObject>();

    /**
     * Both header builders fill and return this same list, so whichever fills it first is what
     * later calls get until it is cleared.
     */
    private List<MenuObject> headerEmotionMenuCache = new CopyOnWriteArrayList<MenuObject>();

    /**
     * Set only at the end of a successful header build; while it is null, the locale check never
     * empties the caches.
     */
    private Locale cachedLocale;

    /**
     * The stored value is the header names joined by the separator below, with the most recently
     * chosen name first.
     */
    private static final String headerEmotionNamesKey = "im_menu_header_emotion_names";
    private static final String listSeparator = ",";
    /**
     * Cap shared by the header row, the recent section and the stored name list.
     */
    private static final int maxMenuCount = 6;

    /**
     * Preset names for subclasses to return from getDefaultEmotionNames; header builders match
     * candidate names against each icon's skin identifier.
     */
    protected static final String presetEmotionLike = "赞";
    protected static final String presetEmotionApplause = "鼓掌";
    protected static final String presetEmotionFlowers = "送花花";
    protected static final String presetEmotionHeart = "比心";
    protected static final String presetEmotionPlusOne = "加一";
    protected static final String presetEmotionAwesome = "你强";
    protected static final String presetEmotionRaiseHand = "举手";
    protected static final String presetEmotionTripleCombo = "三连";
    protected static final String presetEmotionPickMe = "选我";

    /**
     * Always the first header candidate, ahead of stored and preset names.
     */
    private static final String okLabel = "OK";

    @Override
    public List<MenuObject> getMenus() {
        // A null params takes the plain path and returns the full emotion list with no section
        // labels.
        return getMenusWithParams(null);
    }

    @Override
    public List<MenuObject> getMenusWithParams(MessageMenuExtraParams params) {
        final List<MenuObject> menus = getAllEmotionMenus();
        // With recent emotions enabled the result is one flat list with text separators marking
        // sections, e.g. three recent items give [recent label, r1, r2, r3, all label, full list];
        // with no recent items the recent label is left out but the all label still heads the full
        // list.
        if (params != null && params.isRecentEmotionEnable) {
            List<MenuObject> results = new ArrayList<MenuObject>();
            // 最近使用表情
            List<MenuObject> tempResults = getRecentEmotionMenus();
            if (!CollectionUtils.isEmpty(tempResults)) {
                results.add(new TextSplitMenuObject(ContextUtils.getString(R.string.dt_im_recent_used_emotion)));
                results.addAll(tempResults);
            }
            results.add(new TextSplitMenuObject(ContextUtils.getString(R.string.dt_all_emoticons)));
            results.addAll(menus);
            return results;
        } else {
            // This is the shared cache itself, so changes made by a caller would alter it for
            // everyone.
            return menus;
        }
    }

    /**
     * 获取全量的表情菜单
     */
    private List<MenuObject> getAllEmotionMenus() {
        // Runs first so that a locale change leads to the grid being rebuilt.
        invalidateCacheOnLocaleChange();
        // An empty tab leaves the cache empty, so the tab is queried again on the next call.
        if (!allEmotionMenuCache.isEmpty()) {
            return allEmotionMenuCache;
        }
        EmotionTabModel model = EmotionUtils.getEmotionTab(false);
        if (model != null && model.emotionItems != null) {
            for (EmotionGridItemModel emotionItemModel : model.emotionItems) {
                final MenuIcon menuIcon = new MenuIcon(emotionItemModel);
                MenuObject emotionMenu = new MenuObject(37, 0, null, menuIcon);
                allEmotionMenuCache.add(emotionMenu);
            }
        }

        return allEmotionMenuCache;
    }

    /**
     * 获取最近的表情
     */
    private List<MenuObject> getRecentEmotionMenus() {
        EmotionTabModel model = EmotionUtils.getRecentEmotionTab();
        List<MenuObject> results = new ArrayList<MenuObject>();
        if (!CollectionUtils.isEmpty(model.emotionItems)) {
            int index = 0;
            for (EmotionGridItemModel emotionItemModel : model.emotionItems) {
                // Post-increment lets index values 0 to 5 through and breaks when the check sees
                // 6, so at most six recent items are taken.
                if (index++ >= maxMenuCount) {
                    break;
                }
                final MenuIcon menuIcon = new MenuIcon(emotionItemModel);
                MenuObject emotionMenu = new MenuObject(37, 0, null, menuIcon);
                results.add(emotionMenu);
            }
        }
        return results;
    }

    /**
     * @see IChatEmotionMenuPlugin#getMenusByFlag(List, boolean)
     */
    @Override
    public List<MenuObject> getMenusByFlag(final List<String> flagEmotionNames, final boolean needShowMoreMenu) {
        // Explicit names go to the name lookup with a boxed flag, which caps them at five and
        // appends the more-menu item.
        if (!CollectionUtils.isEmpty(flagEmotionNames)) {
            return buildEmotionMenusFromNames(flagEmotionNames, needShowMoreMenu);
        }

        // 获取默认的前五个表情主气泡
        List<MenuObject> firstFiveEmotionMenuList = getMenusByIndex(null, 5);
        List<MenuObject> returnMenuList = new ArrayList<MenuObject>();
        // An empty header row yields an empty list with no more-menu item.
        if (firstFiveEmotionMenuList.isEmpty()) {
            return returnMenuList;
        }
        returnMenuList.addAll(firstFiveEmotionMenuList);
        // 加上更多菜单
        if (needShowMoreMenu) {
            returnMenuList.add(ChatMenusGenerator.Menus.MORE_EMOTION_SHOWN);
        } else {
            returnMenuList.add(ChatMenusGenerator.Menus.MORE_EMOTION_HIDDEN);
        }
        return returnMenuList;
    }

    /**
     * @see IChatEmotionMenuPlugin#getMenusByIndex(List, int)
     */
    @Override
    public List<MenuObject> getMenusByIndex(List<String> names, int maxCount) {
        // Given names ignore maxCount; the name lookup caps them at six and adds no more-menu
        // item.
        if (!CollectionUtils.isEmpty(names)) {
            return buildEmotionMenusFromNames(names, null);
        }

        // 皮肤表情
        List<MenuObject> skinMenuObjects = buildHeaderMenusFromSkins();
        List<MenuObject> fullList;
        // The skin row is used only with at least six entries; otherwise the header cache is
        // emptied so the preference builder starts fresh. Because both builders share that cache,
        // a full row built from preferences is later returned unchanged by the skin builder too.
        if (skinMenuObjects == null || skinMenuObjects.size() < 6) {
            headerEmotionMenuCache.clear();
            fullList = buildHeaderMenusFromPrefs();
        } else {
            fullList = skinMenuObjects;
        }

        List<MenuObject> returnMenuList = new ArrayList<MenuObject>();
        // A maxCount of zero or less means no limit; e.g. six entries with maxCount 5 yield the
        // first five. Copying into a new list keeps the cache from being changed by callers.
        if (maxCount > 0 && fullList.size() > maxCount) {
            returnMenuList.addAll(fullList.subList(0, maxCount));
        } else {
            returnMenuList.addAll(fullList);
        }
        return returnMenuList;
    }

    /**
     * Resolves each name to a default emotion and builds a menu entry for each one found; empty
     * names and names that match nothing are dropped. A null needShowMoreMenu means a cap of six
     * and no more-menu item; true or false means a cap of five followed by the shown or hidden
     * more-menu item.
     */
    private List<MenuObject> buildEmotionMenusFromNames(List<String> names, Boolean needShowMoreMenu) {
        List<MenuObject> fullList = new ArrayList<MenuObject>();
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // The lookup expects bracketed names, so "OK" becomes "[OK]" while "[OK]" is left as
            // it is.
            boolean isStandName = name.startsWith("[") && name.endsWith("]");
            if (!isStandName) {
                name = StringUtils.concat("[", name, "]");
            }

            // use default emotion
            DynamicEmotionIdentifier ext = DynamicDefaultEmotionParser.getInstance().findEmotion(name);
            if (ext != null) {
                // A new grid model is built from the parsed identifier instead of reusing an entry
                // of the full list.
                EmotionGridItemModel model = new EmotionGridItemModel();
                model.extension = ext;
                model.thumbUrl = ext.getThumbUrl();

                MenuIcon menuIcon = new MenuIcon(model);
                fullList.add(new MenuObject(37, 0, null, menuIcon));
            }
        }

        // 固定显示有更多菜单，只保留前5个
        int maxMenuCount = needShowMoreMenu != null ? 5 : 6;
        List<MenuObject> resultMenuList = new ArrayList<>();
        if (fullList.size() > maxMenuCount) {
            resultMenuList.addAll(fullList.subList(0, maxMenuCount));
        } else {
            resultMenuList.addAll(fullList);
        }
        // 加上更多菜单
        if (needShowMoreMenu != null) {
            if (needShowMoreMenu) {
                resultMenuList.add(ChatMenusGenerator.Menus.MORE_EMOTION_SHOWN);
            } else {
                resultMenuList.add(ChatMenusGenerator.Menus.MORE_EMOTION_HIDDEN);
            }
        }

        return resultMenuList;
    }

    /**
     * Stored names are matched in order against the skin identifier of each full-list icon. The
     * first match for a name is added, names with no match are skipped, and building stops at six
     * entries. E.g. stored "A,B" gives the candidates [OK, A, B], and presets not already present
     * are then appended until there are six.
     */
    private List<MenuObject> buildHeaderMenusFromPrefs() {
        invalidateCacheOnLocaleChange();
        if (!headerEmotionMenuCache.isEmpty()) {
            return headerEmotionMenuCache;
        }

        // 获取所有
        List<MenuObject> full = getAllEmotionMenus();
        if (full.isEmpty()) {
            // An empty full list returns an immutable empty list and leaves both the cache and the
            // recorded locale untouched.
            return Collections.emptyList();
        }

        // 获取缓存记录
        List<String> headerNames = loadHeaderEmotionNames();
        // 记录不够，则从预设表情补充
        if (headerNames.size() < maxMenuCount) {
            List<String> presetNames = getDefaultEmotionNames();
            for (String presetName : presetNames) {
                if (!headerNames.contains(presetName)) {
                    headerNames.add(presetName);
                }
                if (headerNames.size() >= maxMenuCount) {
                    break;
                }
            }
        }

        // 查询到所有表情显示
        for (String headerName : headerNames) {
            for (MenuObject m : full) {
                if (m == null || !(m.menuMsg instanceof MenuIcon)) {
                    continue;
                }

                MenuIcon menuIcon = (MenuIcon) m.menuMsg;
                if (TextUtils.equals(headerName, menuIcon.getSkinIdentifier())) {
                    // The new menu object wraps the same icon instance as the full-list entry.
                    final MenuObject headerEmotionMenu = new MenuObject(37, 0, null, menuIcon);
                    headerEmotionMenuCache.add(headerEmotionMenu);
                    break;
                }
            }

            if (headerEmotionMenuCache.size() >= maxMenuCount) {
                break;
            }
        }

        if (headerEmotionMenuCache.size() > maxMenuCount) {
            headerEmotionMenuCache = headerEmotionMenuCache.subList(0, maxMenuCount);
        }
        // Recording the locale here is what enables the check in invalidateCacheOnLocaleChange.
        cachedLocale = Locale.getDefault();
        return headerEmotionMenuCache;
    }

    /**
     * 获取当前换肤的表情
     */
    private List<MenuObject> buildHeaderMenusFromSkins() {
        invalidateCacheOnLocaleChange();
        if (!headerEmotionMenuCache.isEmpty()) {
            return headerEmotionMenuCache;
        }

        // 获取所有
        List<MenuObject> full = getAllEmotionMenus();
        if (full.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> headerNames = new ArrayList<>(8);
        headerNames.add(okLabel);

        List<String> presetNames = getDefaultEmotionNames();
        //用预设的补充
        for (String presetName : presetNames) {
            if (!headerNames.contains(presetName)) {
                headerNames.add(presetName);
            }
        }

        // 查询到所有表情显示
        for (String headerName : headerNames) {
            for (MenuObject m : full) {
                if (m == null || !(m.menuMsg instanceof MenuIcon)) {
                    continue;
                }

                MenuIcon menuIcon = (MenuIcon) m.menuMsg;
                // current model
                EmotionGridItemModel model = menuIcon.emotionItem;
                if (model != null
                    && model.extension instanceof DynamicEmotionIdentifier
                    && !TextUtils.isEmpty(((DynamicEmotionIdentifier) model.extension).getSkinId())
                    && TextUtils.equals(headerName, menuIcon.getSkinIdentifier())) {
                    // Writes the skin emotion id onto the grid model shared with the full-list
                    // entry, so the change is also visible through the full list.
                    model.currentSkinEmotionId = DefaultEmotionHelper.getInstance().getSkinEmotionId(headerName);

                    final MenuObject headerEmotionMenu = new MenuObject(37, 0, null, menuIcon);
                    headerEmotionMenuCache.add(headerEmotionMenu);
                    break;
                }
            }

            if (headerEmotionMenuCache.size() >= maxMenuCount) {
                break;
            }
        }

        if (headerEmotionMenuCache.size() > maxMenuCount) {
            headerEmotionMenuCache = headerEmotionMenuCache.subList(0, maxMenuCount);
        }
        cachedLocale = Locale.getDefault();
        return headerEmotionMenuCache;
    }

    /**
     * @see IChatEmotionMenuPlugin#onMenuSelected(String)
     */
    @Override
    public void onMenuSelected(String name) {
        // null not supported
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // update header list
        List<String> headerEmotionNames = loadHeaderEmotionNames();
        // Removes only the first equal entry.
        headerEmotionNames.remove(name);
        headerEmotionNames.add(0, name);
        saveHeaderEmotionNames(headerEmotionNames);

        // clear cache
        headerEmotionMenuCache.clear();
    }

    /**
     * Returns a new mutable list that always starts with OK; a missing or empty preference gives
     * just [OK]. The stored value is split on commas and its first OK is removed so that OK is not
     * listed twice.
     */
    private List<String> loadHeaderEmotionNames() {
        List<String> list = new ArrayList<>(8);
        list.add(okLabel);

        String prefValue = PreferenceUtils.getAppString(headerEmotionNamesKey);
        if (!TextUtils.isEmpty(prefValue)) {
            List<String> prefList = new ArrayList<>(Arrays.asList(prefValue.split(listSeparator)));
            prefList.remove(okLabel);
            list.addAll(prefList);
        }
        return list;
    }

    /**
     * Null or empty input writes nothing. Otherwise only the first six names are kept and joined
     * with commas, e.g. [Y, OK, X] becomes "Y,OK,X".
     */
    private void saveHeaderEmotionNames(List<String> names) {
        if (names == null || names.isEmpty()) {
            return;
        }

        if (names.size() > maxMenuCount) {
            names = names.subList(0, maxMenuCount);
        }
        int size = names.size();
        DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(names.get(i));
            if (i < size - 1) {
                stringBuilder.append(listSeparator);
            }
        }
        PreferenceUtils.putAppString(headerEmotionNamesKey, stringBuilder.toString());
    }

    /**
     * Presets in the order they should be tried: the preference builder uses them only to reach
     * six candidates, while the skin builder tries all of them.
     */
    protected abstract List<String> getDefaultEmotionNames();

    /**
     * 应用语言改变后，清空缓存
     */
    private void invalidateCacheOnLocaleChange() {
        // Empties both caches, including the static one shared by all instances, but leaves
        // cachedLocale as it is until the next header build records the new locale.
        if (cachedLocale != null && !cachedLocale.equals(Locale.getDefault())) {
            allEmotionMenuCache.clear();
            headerEmotionMenuCache.clear();
        }
    }

}
