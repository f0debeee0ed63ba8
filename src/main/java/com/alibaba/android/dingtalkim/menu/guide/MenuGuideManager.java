/*
 * Shows an animated guide for a menu item at most once per menu id, through a single shared
 * instance. showGuide skips items whose persisted shown flag is set or whose id already has a
 * guide in the map; otherwise it creates an OldBecomeNewMenuGuide, records it and starts it.
 * onGuideClicked writes the shown flag and stops the guide, but only for a MenuGuideObject whose
 * pending flag is set. Map entries are removed only by clearAll, so after dismissGuide the same id
 * is still skipped by showGuide until clearAll runs.
 */
package com.alibaba.android.dingtalkim.menu.guide;

import android.view.View;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.doraemon.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * IM消息menu引导气泡展示管理对象，单例对象。
 *
 * 1.业务方通过{@link #showGuide(MenuObject, View, View)}调用展示气泡气泡；
 */

public final class MenuGuideManager {

    /**
     * Guides keyed by menu id; dismissGuide stops an entry but leaves it in place.
     */
    private Map<Integer, IMenuGuide> guides = new HashMap<>();

    public static MenuGuideManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 展示菜单的引导动画，已展示过或正在展示的菜单不再重复展示。
     *
     * @param upperView 上层View (top view)
     * @param lowerView 下层View (below view)
     */
    public void showGuide(MenuObject menuObject, View upperView, View lowerView) {
        if (menuObject == null || upperView == null || lowerView == null) {
            return;
        }

        // The persisted flag is checked first, so an item clicked in an earlier session never gets
        // a guide again.
        boolean isGuideShown = isGuideShown(menuObject);
        // 已经展示过引导气泡
        if (isGuideShown) {
            return;
        }
        // 已经展示引导气泡
        if (guides.containsKey(menuObject.id)) {
            // Also reached for a guide that was dismissed but not yet cleared.
            return;
        }

        IMenuGuide guide
                = new OldBecomeNewMenuGuide(upperView, lowerView);
        // Recorded before start so a repeated showGuide for this id returns early.
        guides.put(menuObject.id, guide);
        guide.start();
    }

    private String getPreferenceKey(MenuObject menuObject) {
        // Combines PREFIX, the menu id and SUFFIX, so the flag is per id and shared by every
        // MenuObject with that id.
        return CommonUtils.getAppendString(PREFIX, menuObject.id, SUFFIX);
    }

    public boolean isGuideShown(MenuObject menuObject) {
        // Defaults to false when the key was never written.
        return PreferenceUtils.getAppBoolean(getPreferenceKey(menuObject), false);
    }

    /**
     * 记录该Menu的引导已展示，并关闭引导
     */
    public void onGuideClicked(MenuObject menuObject) {
        if (!(menuObject instanceof MenuGuideObject)) {
            return;
        }
        MenuGuideObject guideObject = (MenuGuideObject) menuObject;
        // Only the first click on a pending item persists the flag and stops the guide;
        // non-pending items and plain MenuObjects leave both untouched.
        if (guideObject.pending) {
            guideObject.pending = false;
            PreferenceUtils.putAppBoolean(getPreferenceKey(menuObject), true);
            dismissGuide(menuObject);
        }
    }

    public void dismissGuide(MenuObject menu) {
        if (menu == null) {
            return;
        }
        IMenuGuide guide = guides.get(menu.id);
        // guide is null when none was started for this id; resetGuide ignores that.
        resetGuide(guide);
    }

    private void resetGuide(IMenuGuide guide) {
        if (guide == null) {
            return;
        }
        guide.stop();
    }

    public void clearAll() {
        for (IMenuGuide guide : guides.values()) {
            resetGuide(guide);
        }
        // Cleared only after every guide is stopped, so new guides can be created later unless
        // their flag is persisted.
        guides.clear();
    }

    /**
     * The instance is created on the first getInstance call, through class initialization of
     * Holder.
     */
    static final class Holder {
        static final MenuGuideManager INSTANCE = new MenuGuideManager();

        private Holder() {
        }
    }

    private static final String PREFIX = "guide_";
    private static final String SUFFIX = "_v1";
}
