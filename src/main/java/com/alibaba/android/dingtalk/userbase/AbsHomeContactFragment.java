/*
 * Abstract base for the home contact page fragment. Subclasses must provide user profile display
 * and list scroll listening. Setting a department id, adding RecyclerView scroll listeners and
 * applying a page config are optional hooks that do nothing unless overridden.
 */
package com.alibaba.android.dingtalk.userbase;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.config.ContactPageConfig;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.OnListScrollListener;

public abstract class AbsHomeContactFragment extends DingtalkBaseFragment {

    public void setDeptId(long deptId) {
    }

    public abstract void showUserProfile(UserProfileExtensionObject userProfileExtensionObject);

    public abstract void setListScrollListener(OnListScrollListener listener);

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
    }

    public void applyPageConfig(ContactPageConfig config) {
    }
}
