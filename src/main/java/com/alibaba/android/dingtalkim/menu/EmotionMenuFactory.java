/*
 * Builds emotion menu items, each of type 37 with a MenuIcon payload, for the message menu: the
 * full emotion set, the recently used set and a short header row. Two static caches,
 * allEmotionMenus and headerEmotionMenus, are shared by all callers. Once a header has been built
 * and lastLocale recorded, a change of the default Locale clears both caches, and
 * recordRecentEmotion clears the header cache. The header first tries "OK" and then the preset
 * names among emotions that carry a non-empty dynamic identifier; if fewer than six match, it is
 * rebuilt from the stored recently used names, topped up with presets. Recently used names are
 * kept in app preferences as one comma-separated string of at most six names.
 */
package com.alibaba.android.dingtalkim.menu;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.MessageMenuExtraParams;
import com.alibaba.android.dingtalkim.menu.guide.TextSplitMenuObject;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 输出的菜单Menu list里面涵盖的item分为两类：
 * <p>1) {@link MenuIcon} 类型的即为表情Item，其emotionItem 字段不能为空而且extension 字段里面携带有每个表情元素的identifier
 * <p>2) {@link TextSplitMenuObject} 仅文字描述,例如:"最近使用"、"全部表情"
 * <p>表情菜单项的类型均为 37
 */
public class EmotionMenuFactory {
    /**
     * Header cap; when an expand or collapse item is appended, the emotions are capped at one
     * less, so the row still has six entries.
     */
    public static final int MAX_HEADER_EMOTION_COUNT = 6;
    public static final String LIKE_EMOTION_NAME = "赞";
    public static final String OK_EMOTION_NAME = "OK";

    /**
     * 权重低的排在后面
     */
    private static final String PRESET_EMOTION_2 = "鼓掌";
    private static final String PRESET_EMOTION_3 = "送花花";
    private static final String PRESET_EMOTION_4 = "比心";
    private static final String PRESET_EMOTION_5 = "加一";
    private static final String PRESET_EMOTION_6 = "你强";
    private static final String PRESET_EMOTION_7 = "举手";
    private static final String PRESET_EMOTION_8 = "三连";
    /**
     * 预设最近使用表情序列
     */
    private static final List<String> presetEmotionNames = new CopyOnWriteArrayList<>();

    /**
     * Preference key for the comma-separated recently used names.
     */
    private static final String HEADER_EMOTION_NAMES_KEY = "im_menu_header_emotion_names";
    private static final String NAME_SEPARATOR = ",";

    // 静态的全部表情菜单
    private static final List<MenuObject> allEmotionMenus = new CopyOnWriteArrayList<>();
    // 静态菜单头部固定的最符合6个表情
    private static List<MenuObject> headerEmotionMenus = new CopyOnWriteArrayList<>();
    /**
     * Null until a header list has been built, so before that refreshCachesIfLocaleChanged never
     * clears anything.
     */
    private static Locale lastLocale;

    static {
        presetEmotionNames.add(LIKE_EMOTION_NAME);
        presetEmotionNames.add(PRESET_EMOTION_2);
        presetEmotionNames.add(PRESET_EMOTION_3);
        presetEmotionNames.add(PRESET_EMOTION_4);
        presetEmotionNames.add(PRESET_EMOTION_5);
        presetEmotionNames.add(PRESET_EMOTION_6);
        presetEmotionNames.add(PRESET_EMOTION_7);
        presetEmotionNames.add(PRESET_EMOTION_8);
    }

    /**
     * 根据传入的emotion name列表获取表情列表
     */
    static List<MenuObject> getHeaderEmotionMenus(List<String> emotionNames, boolean isExpanded) {
        // Explicit names are looked up directly, giving at most five emotions plus a toggle item.
        if (!CollectionUtils.isEmpty(emotionNames)) {
            return buildEmotionMenus(emotionNames, isExpanded);
        } else {
            // Without names, the first five cached header emotions are taken and a toggle item is
            // appended, but only when at least one emotion exists.
            List<MenuObject> emotionMenus = getLimitedHeaderMenus(null, 5);
            List<MenuObject> result = new ArrayList<>();
            if (emotionMenus.isEmpty()) {
                return result;
            }
            result.addAll(emotionMenus);
            if (isExpanded) {
                result.add(ChatMenusGenerator.Menus.EMOTION_COLLAPSE_MENU);
            } else {
                result.add(ChatMenusGenerator.Menus.EMOTION_EXPAND_MENU);
            }
            return result;
        }
    }

    /**
     * 获取默认表情集
     *
     * @return list of emotion
     */
    public static List<MenuObject> getDefaultEmotionMenus() {
        return getEmotionMenus(null);
    }

    /**
     * 获取表情集
     *
     * @param params 菜单扩展参数，可为空
     * @return list of emotion
     */
    public static List<MenuObject> getEmotionMenus(MessageMenuExtraParams params) {
        // Without recent-emotion support the shared cache list itself is returned; with it, a new
        // list is built: a "recently used" label and items when there are any, then an "all
        // emoticons" label and the full set.
        List<MenuObject> defaultEmotions = getAllEmotionMenus();
        if (params != null && params.isRecentEmotionEnable) {
            List<MenuObject> showEmotions = new ArrayList<>();
            List<MenuObject> recentEmotions = getRecentEmotionMenus();
            if (!CollectionUtils.isEmpty(recentEmotions)) {
                showEmotions.add(new TextSplitMenuObject(ContextUtils.getString(R.string.dt_im_recent_used_emotion)));
                showEmotions.addAll(recentEmotions);
            }
            showEmotions.add(new TextSplitMenuObject(ContextUtils.getString(R.string.dt_all_emoticons)));
            showEmotions.addAll(defaultEmotions);
            return showEmotions;
        }
        return defaultEmotions;
    }

    /**
     * 返回最近使用的表情列表
     *
     * @return list of recent emotion menus
     */
    private static List<MenuObject> getRecentEmotionMenus() {
        // The recent tab is expected to be non-null here; only its item list is checked.
        EmotionTabModel model = EmotionUtils.getRecentEmotionTab();
        List<MenuObject> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(model.emotionItems)) {
            int count = 0;
            for (EmotionGridView.EmotionGridItemModel item : model.emotionItems) {
                // The post-increment stops before the seventh item, so nine recent emotions yield
                // the first six.
                if (count++ >= MAX_HEADER_EMOTION_COUNT) {
                    return result;
                }
                MenuIcon icon = new MenuIcon(item);
                result.add(new MenuObject(37, 0, null, icon));
            }
        }
        return result;
    }

    /**
     * 获取全部的表情
     *
     * @return list of all emotion menus
     */
    public static List<MenuObject> getAllEmotionMenus() {
        refreshCachesIfLocaleChanged();
        // Once filled, the cache is returned without reloading; if the tab has no items, the cache
        // stays empty and the next call tries again.
        if (!allEmotionMenus.isEmpty()) {
            return allEmotionMenus;
        }

        EmotionTabModel model = EmotionUtils.getEmotionTab(false);
        if (model != null && model.emotionItems != null) {
            for (EmotionGridView.EmotionGridItemModel item : model.emotionItems) {
                MenuIcon icon = new MenuIcon(item);
                MenuObject menuObject = new MenuObject(37, 0, null, icon);
                allEmotionMenus.add(menuObject);
            }
        }
        return allEmotionMenus;
    }

    /**
     * 可返回用户最近使用的头部表情列表(有限个)
     *
     * @return headerMenus list
     */
    public static List<MenuObject> getLimitedHeaderMenus(List<String> emotionNames, int limit) {
        if (!CollectionUtils.isEmpty(emotionNames)) {
            // Explicit names use the six-item cap without a toggle item, and limit is then
            // ignored.
            return buildEmotionMenus(emotionNames, null);
        }

        List<MenuObject> headerMenus = getHeaderMenus();
        List<MenuObject> result = new ArrayList<>();
        // A limit of zero or less means no cap; for example, eight header menus with limit 5 give
        // the first five.
        if (limit > 0 && headerMenus.size() > limit) {
            result.addAll(headerMenus.subList(0, limit));
        } else {
            result.addAll(headerMenus);
        }
        return result;
    }

    private static List<MenuObject> buildEmotionMenus(List<String> emotionNames, Boolean isExpanded) {
        List<MenuObject> menuObjects = new ArrayList<>();
        for (String emotionName : emotionNames) {
            if (TextUtils.isEmpty(emotionName)) {
                continue;
            }
            // Bare names are wrapped, so "赞" becomes "[赞]" before the lookup; names the parser
            // does not know are skipped.
            if (!(emotionName.startsWith("[") && emotionName.endsWith("]"))) {
                emotionName = StringUtils.concat(new String[]{"[", emotionName, "]"});
            }

            DynamicEmotionIdentifier emotionIdentifier = DynamicDefaultEmotionParser
                    .getInstance().findEmotion(emotionName);
            if (emotionIdentifier != null) {
                EmotionGridView.EmotionGridItemModel item = new EmotionGridView.EmotionGridItemModel();
                item.extension = emotionIdentifier;
                item.thumbUrl = emotionIdentifier.getThumbUrl();

                MenuIcon icon = new MenuIcon(item);
                menuObjects.add(new MenuObject(37, 0, null, icon));
            }
        }
        // A null isExpanded means no toggle item and six slots; otherwise five slots plus a
        // toggle, so eight matches with isExpanded false give five emotions and the expand item.
        int maxCount = (isExpanded == null ? MAX_HEADER_EMOTION_COUNT : MAX_HEADER_EMOTION_COUNT - 1);
        List<MenuObject> result = new ArrayList<>();
        if (menuObjects.size() > maxCount) {
            result.addAll(menuObjects.subList(0, maxCount));
        } else {
            result.addAll(menuObjects);
        }

        if (isExpanded != null) {
            if (isExpanded) {
                result.add(ChatMenusGenerator.Menus.EMOTION_COLLAPSE_MENU);
            } else {
                result.add(ChatMenusGenerator.Menus.EMOTION_EXPAND_MENU);
            }
        }
        return result;
    }

    /**
     * 返回头部的表情列表
     * <li>有缓存的用缓存表情</li>
     * <li>查找identifier</li>
     * <li>1.没有设置identifier 2.查找到的表情不足{@link #MAX_HEADER_EMOTION_COUNT}</li>用{@link #buildPresetHeaderMenus()}
     *
     * @return EmotionItemMenus list
     */
    private static List<MenuObject> getHeaderMenus() {
        // buildIdentifierHeaderMenus returns the shared cache whenever it is non-empty, including
        // a short list left by the preset path.
        List<MenuObject> emotionMenus = buildIdentifierHeaderMenus();
        if (emotionMenus == null || emotionMenus.size() < MAX_HEADER_EMOTION_COUNT) {
            // The cache must be cleared first, because buildPresetHeaderMenus returns it unchanged
            // whenever it is non-empty.
            headerEmotionMenus.clear();
            return buildPresetHeaderMenus();
        } else {
            return emotionMenus;
        }
    }

    /**
     * 创建预设名称的头部表情列表
     *
     * @return header menus
     */
    private static List<MenuObject> buildPresetHeaderMenus() {
        refreshCachesIfLocaleChanged();
        // 有缓存的，直接获取缓存表情
        if (!headerEmotionMenus.isEmpty()) {
            return headerEmotionMenus;
        }

        List<MenuObject> emotionMenus = getAllEmotionMenus();
        if (emotionMenus.isEmpty()) {
            return Collections.emptyList();
        }

        // Always starts with "OK", followed by the stored names.
        List<String> names = readHeaderEmotionNames();
        // Tops up with presets not yet present until six names exist; stored "鼓掌" gives OK, 鼓掌, 赞,
        // 送花花, 比心, 加一.
        if (names.size() < MAX_HEADER_EMOTION_COUNT) {
            Iterator<String> iterator = presetEmotionNames.iterator();
            while (iterator.hasNext()) {
                String preName = iterator.next();
                if (!names.contains(preName)) {
                    names.add(preName);
                    if (names.size() >= MAX_HEADER_EMOTION_COUNT) {
                        break;
                    }
                }
            }
        }

        // Each name takes the first emotion whose skin identifier equals it; names without a match
        // are skipped, so fewer than six items can result.
        for (String name : names) {
            for (MenuObject emotionMenu : emotionMenus) {
                if (emotionMenu == null || !(emotionMenu.menuMsg instanceof MenuIcon)) {
                    continue;
                }
                MenuIcon icon = (MenuIcon) emotionMenu.menuMsg;
                if (TextUtils.equals(name, icon.getSkinIdentifier())) {
                    MenuObject object = new MenuObject(37, 0, null, icon);
                    headerEmotionMenus.add(object);
                    break;
                }
            }
            if (headerEmotionMenus.size() >= MAX_HEADER_EMOTION_COUNT) {
                break;
            }
        }

        // Trims the shared cache to six if it grew past the cap.
        if (headerEmotionMenus.size() > MAX_HEADER_EMOTION_COUNT) {
            headerEmotionMenus = headerEmotionMenus.subList(0, MAX_HEADER_EMOTION_COUNT);
        }

        // Recording the locale here enables the cache refresh from now on.
        lastLocale = Locale.getDefault();
        return headerEmotionMenus;
    }

    /**
     * 在{@link #headerEmotionMenus}添加带identifier的header emotions，
     * 名称取自{@link #OK_EMOTION_NAME}及{@link #presetEmotionNames}
     *
     * @return list of emotion item
     */
    private static List<MenuObject> buildIdentifierHeaderMenus() {
        refreshCachesIfLocaleChanged();
        // 有缓存的，直接获取缓存表情
        if (!headerEmotionMenus.isEmpty()) {
            return headerEmotionMenus;
        }

        List<MenuObject> emotionMenus = getAllEmotionMenus();
        if (emotionMenus.isEmpty()) {
            return Collections.emptyList();
        }

        // Candidate names are "OK" followed by the presets in priority order, with duplicates
        // skipped.
        List<String> names = new ArrayList<>(MAX_HEADER_EMOTION_COUNT + 2);
        names.add(OK_EMOTION_NAME);
        //按预设顺序获取默认头部表情
        for (String name : presetEmotionNames) {
            if (!names.contains(name)) {
                names.add(name);
            }
        }

        for (String name : names) {
            for (MenuObject emotionMenu : emotionMenus) {
                if (emotionMenu == null || !(emotionMenu.menuMsg instanceof MenuIcon)) {
                    continue;
                }
                MenuIcon icon = (MenuIcon) emotionMenu.menuMsg;
                EmotionGridView.EmotionGridItemModel emotionItem = icon.emotionItem;
                // Only emotions carrying a DynamicEmotionIdentifier with a non-empty identifier
                // qualify, matched by skin identifier.
                if (emotionItem != null && emotionItem.extension instanceof DynamicEmotionIdentifier
                        && !TextUtils.isEmpty(((DynamicEmotionIdentifier) emotionItem.extension).getIdentifier())
                        && TextUtils.equals(name, icon.getSkinIdentifier())) {
                    MenuObject object = new MenuObject(37, 0, null, icon);
                    headerEmotionMenus.add(object);
                    break;
                }
            }
            if (headerEmotionMenus.size() >= MAX_HEADER_EMOTION_COUNT) {
                break;
            }
        }

        if (headerEmotionMenus.size() > MAX_HEADER_EMOTION_COUNT) {
            headerEmotionMenus = headerEmotionMenus.subList(0, MAX_HEADER_EMOTION_COUNT);
        }

        lastLocale = Locale.getDefault();
        return headerEmotionMenus;
    }

    /**
     * 选择了某个表情，记录进去。
     *
     * @param emotionText emotion name
     */
    public static void recordRecentEmotion(String emotionText) {
        // Moves the chosen name to the front; stored "赞,鼓掌" reads as [OK, 赞, 鼓掌], and choosing 鼓掌
        // saves "鼓掌,OK,赞", which reads back as [OK, 鼓掌, 赞].
        if (TextUtils.isEmpty(emotionText)) {
            return;
        }
        List<String> recentList = readHeaderEmotionNames();
        recentList.remove(emotionText);
        recentList.add(0, emotionText);
        saveHeaderEmotionNames(recentList);

        // 缓存清理之， 下次获取到最新值。
        headerEmotionMenus.clear();
    }

    /**
     * 读取最近使用表情
     *
     * @return list of emotion name
     */
    private static List<String> readHeaderEmotionNames() {
        // Any "OK" in the stored names is removed and re-added first, so it always leads the list.
        List<String> list = new ArrayList<>(MAX_HEADER_EMOTION_COUNT + 2);
        // OK 预设第一个
        list.add(OK_EMOTION_NAME);

        String historyNamesText = PreferenceUtils.getAppString(HEADER_EMOTION_NAMES_KEY);
        if (!TextUtils.isEmpty(historyNamesText)) {
            List<String> nameList = new ArrayList<>(Arrays.asList(historyNamesText.split(NAME_SEPARATOR)));
            nameList.remove(OK_EMOTION_NAME);
            list.addAll(nameList);
        }
        return list;
    }

    /**
     * @param list emotion name list
     */
    private static void saveHeaderEmotionNames(List<String> list) {
        // Null or empty lists leave the stored value unchanged; longer lists keep their first six
        // names, joined with commas.
        if (list == null || list.isEmpty()) {
            return;
        }
        final boolean exceedMax = list.size() > MAX_HEADER_EMOTION_COUNT;
        if (exceedMax) {
            list = list.subList(0, MAX_HEADER_EMOTION_COUNT);
        }
        int size = list.size();
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        for (int i = 0; i < size; i++) {
            builder.append(list.get(i));
            if (i < size - 1) {
                builder.append(NAME_SEPARATOR);
            }
        }
        PreferenceUtils.putAppString(HEADER_EMOTION_NAMES_KEY, builder.toString());
    }

    /**
     * Clears both caches but does not update lastLocale, which is set again the next time a header
     * list is built.
     */
    private static void refreshCachesIfLocaleChanged() {
        if (lastLocale != null && !lastLocale.equals(Locale.getDefault())) {
            allEmotionMenus.clear();
            headerEmotionMenus.clear();
        }
    }
}
