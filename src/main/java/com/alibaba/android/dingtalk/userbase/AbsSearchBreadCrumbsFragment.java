/*
 * Abstract fragment base whose bindOrgNode hook ignores the given org node unless a subclass
 * overrides it.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

public abstract class AbsSearchBreadCrumbsFragment extends DingtalkBaseFragment {

    public void bindOrgNode(OrgNodeItemObject nodeItemObject) {

    }
}
