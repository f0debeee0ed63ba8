/*
 * Base fragment for search pages. It holds a primary and a secondary IChooseControl injected from
 * outside, and offers empty hooks for keyword changes, clearing the search and applying a
 * FilterObject. Subclasses override only the hooks they need.
 */
package com.alibaba.android.dingtalk.search.base;

import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

public abstract class AbsSearchFragment extends DingtalkBaseFragment {
    public IChooseControl chooseControl;
    protected IChooseControl secondaryChooseControl;

    public void setChooseControl(IChooseControl chooseControl) {
        this.chooseControl = chooseControl;
    }

    public void setSecondaryChooseControl(IChooseControl chooseControl) {
        this.secondaryChooseControl = chooseControl;
    }

    public void onKeywordChanged(String keyword) {
    }

    public void onSearchCleared(){}

    public void applyFilter(FilterObject filterObject) {

    }
}
