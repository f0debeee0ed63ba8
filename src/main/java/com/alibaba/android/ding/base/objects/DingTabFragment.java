/*
 * Base fragment for one tab, with empty default hooks for init, intent handling, view setup, show,
 * hide, refresh and back handling. A subclass overrides only what it needs; the base does nothing
 * and keeps no state.
 */
package com.alibaba.android.ding.base.objects;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

public abstract class DingTabFragment extends DingtalkBaseFragment {

    public void onTabInit() {

    }

    public void handleIntent(Intent intent) {

    }

    public void initTabView(View view) {

    }

    public void onTabShow() {

    }

    public void onTabHide() {

    }

    /**
     * Returns null unless overridden, so callers must handle a tab with no view.
     */
    public View getTabView() {
        return null;
    }

    public void refreshTabData() {

    }

    /**
     * Returns false by default, meaning the tab declines the back press.
     */
    public boolean canHandleBack() {
        return false;
    }

    public void onTabRefresh() {

    }
}
