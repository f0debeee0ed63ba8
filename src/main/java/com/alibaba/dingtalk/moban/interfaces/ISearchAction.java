/*
 * Search action contract: callers fill an ActionModel with a keyword, filter, extras and up to two
 * choose controls, then pass it to performSearch.
 */
package com.alibaba.dingtalk.moban.interfaces;

import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

/**
 * 搜索操作抽象
 *
 */
public interface ISearchAction {
    public void performSearch(ActionModel model);
    /**
     * The fragment that hosts or shows the search, supplied by the implementation.
     */
    public DingtalkBaseFragment getFragment();
    public static class ActionModel {
        public Bundle extras;
        public IChooseControl chooseControl;
        public IChooseControl secondChooseControl;
        public FilterObject filter;
        public String keyword;
    }
}
