/*
 * Base fragment that reports page enter and leave events to TraceUtils under getPageName(), driven
 * by resume, pause, hide and user-visible-hint changes. mIsEnter records whether an enter was last
 * reported, so leaves from pause and hint changes pair with an earlier enter. A fragment counts as
 * visible only if every ancestor is a BaseFragment with a true user-visible hint. Nothing is
 * reported while the page name is empty.
 */
package com.alibaba.dinggov.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.taurus.android.trace.utils.TraceUtils;

public class BaseFragment extends Fragment {

    protected String mPageName;
    /**
     * True between a reported enter and the next reported leave.
     */
    private boolean mIsEnter;

    /**
     * 基类，封装了页面统计信息
     */
    public BaseFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an enter only when this fragment is not hidden and it and every BaseFragment
        // ancestor are marked visible to the user.
        if (getUserVisibleHint() && !isHidden() && isParentFragmentVisibleToUser()) {
            trackPageEnter();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike the other callbacks, this reports without checking mIsEnter or parent visibility.
        if (!hidden) {
            trackPageEnter();
        } else {
            trackPageLeave();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a resumed fragment reports here, while onResume and onPause cover the other cases;
        // this runs before super, so the stored hint still holds its old value.
        if (isResumed()) {
            if (isVisibleToUser && isParentFragmentVisibleToUser()) {
                trackPageEnter();
            } else {
                if (mIsEnter) {
                    trackPageLeave();
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && mIsEnter) {
            trackPageLeave();
        }
    }

    protected void trackPageEnter() {
        // An empty name skips reporting and leaves mIsEnter unchanged.
        if (TextUtils.isEmpty(getPageName())) {
            return;
        }
        mIsEnter = true;
        enterPage(getActivity());
    }

    private void enterPage(FragmentActivity activity) {
        TraceUtils.updatePageName(activity, getPageName());
        TraceUtils.pageAppear(activity);
    }

    protected void trackPageLeave() {
        if (TextUtils.isEmpty(getPageName())) {
            return;
        }
        mIsEnter = false;
        leavePage(getActivity());
    }

    private void leavePage(FragmentActivity activity) {
        TraceUtils.pageDisappear(activity);
    }

    private boolean isParentFragmentVisibleToUser() {
        Fragment parentFragment = getParentFragment();
        if ((parentFragment == null)) {
            return true;
        }

        // A parent that is not a BaseFragment counts as not visible; for example, a BaseFragment
        // nested in a plain Fragment never reports an enter from onResume.
        if (parentFragment instanceof BaseFragment) {
            BaseFragment f = (BaseFragment) parentFragment;
            if (f != null && f.getUserVisibleHint() && f.isParentFragmentVisibleToUser()) {
                return true;
            }
        }
        return false;
    }

    /**
     * fragment如果重写onBackPressed，需要子类代码进行super.onBackPressed的分发，传递事件链
     * @return 分发事件
     */
    public boolean onBackPressed() {
        // By default this finishes the host activity and reports the press as handled. It returns
        // false when detached or already finishing, so BaseActivity falls through to its own back
        // handling.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
            return  true;
        } else {
            return false;
        }
    }

    public void setPageName(String name) {
        this.mPageName = name;
    }

    public String getPageName() {
        if (mPageName == null) {
            mPageName = "";
        }
        return mPageName;
    }
}
