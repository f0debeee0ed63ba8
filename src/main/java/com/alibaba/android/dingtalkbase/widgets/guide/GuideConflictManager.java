/*
 * Keeps at most one guide popup on screen when the gray switch read at construction is on. Guide
 * calls ask canShowGuide first and report back through setCurrentGuideView; with the switch off,
 * both do nothing. The view is held weakly, so a collected view no longer blocks new guides.
 */
package com.alibaba.android.dingtalkbase.widgets.guide;

import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;

import java.lang.ref.WeakReference;

/**
 * 弹窗管理器
 *
 * 记录现在显示的弹窗。
 */
class GuideConflictManager {

    public static GuideConflictManager getInstance() {
        return InstanceHold.instance;
    }

    private GuideConflictManager() {
        conflictFixEnabled = BaseGrayUtil.isGuideViewConflictFixEnabled();
    }

    /**
     * Read once when the singleton is built; later switch changes are not seen.
     */
    private boolean conflictFixEnabled;
    private WeakReference<CommonGuideView> currentGuideView; //记录当前显示的

    //判断当前是否可以显示
    public boolean canShowGuide() {
        if(!conflictFixEnabled) {
            return true;
        }

        if(currentGuideView == null) {
            return true;
        }

        CommonGuideView view = currentGuideView.get();
        // A recorded view whose popup has been dismissed no longer blocks.
        if(view != null && view.isShowing()) {
            return false;
        }else{
            return true;
        }
    }

    public void setCurrentGuideView(CommonGuideView view) {
        if(!conflictFixEnabled) {
            return;
        }
        if(view == null) {
            return;
        }
        currentGuideView = new WeakReference<CommonGuideView>(view);
    }


    // 静态内部类持有单例
    static class InstanceHold {
        private static final GuideConflictManager instance = new GuideConflictManager();

        private InstanceHold() {
        }
    }
}
