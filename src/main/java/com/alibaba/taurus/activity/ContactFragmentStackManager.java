/*
 * Tracks how far the user has drilled into an organisation tree of contacts, in one of two modes
 * chosen once from a tenant setting. In the default mode one ContactChildFragment is reused:
 * pushStack records a Param level with its own presenter and reloads that fragment, and popStack
 * drops the top level and restores the level below. The fragment is added to the activity's back
 * stack only on the first push. In the old mode every push adds a new fragment and pops go through
 * the FragmentManager. When no level is left to go back to, popStack finishes the activity.
 */
package com.alibaba.taurus.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.fragment.mvp.ContactChildFragment;
import com.alibaba.taurus.fragment.mvp.ContactChildModel;
import com.alibaba.taurus.fragment.mvp.ContactChildPresenter;
import com.alibaba.taurus.user.core.utils.UserConfigUtil;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.model.ContactComplexModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ContactFragmentStackManager {

    private static final String TAG = "ContactFragmentStackManager";

    /**
     * One Param per level in the default mode, with the level on screen on top; the old mode never
     * touches it.
     */
    private Stack<Param> paramStack = new Stack<>();

    /**
     * The single reused fragment, created on the first default-mode push; it stays null in the old
     * mode because pushStack uses a local of the same name there.
     */
    private ContactChildFragment fragment;

    /**
     * 是否使用旧的组织架构页面（每层一个fragment）
     */
    private boolean oldOrgArch = UserConfigUtil.getTenantBoolean("user_old_org_arch", false);

    private int getStackSize() {
        return paramStack.size();
    }

    /**
     * Returns 0 for a null activity. In the default mode it counts Param levels, not fragments:
     * after three pushes it returns 3 although the back stack holds one entry.
     */
    public int getFragmentCount(FragmentActivity activity) {
        if (activity == null) {
            return 0;
        }
        if (!oldOrgArch) {
            return getStackSize();
        } else {
            if (activity.getSupportFragmentManager() != null) {
                return activity.getSupportFragmentManager().getBackStackEntryCount();
            }
        }
        return 0;
    }

    /**
     * The presenter of the level on top; null before the first push and with the old
     * architecture, where each fragment makes its own.
     */
    public ContactChildPresenter getPresenter() {
        return paramStack.isEmpty() ? null : paramStack.peek().presenter;
    }

    /**
     * The activity is used on the first default-mode push and on every old-mode push.
     */
    public void pushStack(FragmentActivity activity, String searchKey, boolean showStaff, boolean showDept, List<Organization> orgList, String title, String parentId, Param.LastPageInfo lastPageInfo) {
        if (!oldOrgArch) {
            Param param = new Param();
            param.searchKey = searchKey;
            param.showStaff = showStaff;
            param.showDept = showDept;
            param.orgList = orgList;
            param.title = title;
            param.parentId = parentId;
            // A null lastPageInfo becomes a default one (hasMore true, pageIndex 1, empty items),
            // so popStack never hands restoreState a null.
            param.lastPageInfo = lastPageInfo != null ? lastPageInfo : new Param.LastPageInfo();
            paramStack.push(param);
            // Only the first push adds the fragment and its back stack entry. Later pushes reuse
            // it, so the back stack keeps a single entry for all levels.
            if (fragment == null) {
                fragment = ContactChildFragment.newInstance(param.searchKey, param.showStaff, param.showDept, param.orgList, param.title, param.parentId);
                // Each level gets its own presenter bound to the shared fragment. It is kept in
                // the Param so popStack can give it back when this level is on top again.
                param.presenter = new ContactChildPresenter(new ContactChildModel(), fragment);
                fragment.setPresenter(param.presenter);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.contact_fragment_container, fragment).addToBackStack(null).commitAllowingStateLoss();
            } else {
                param.presenter = new ContactChildPresenter(new ContactChildModel(), fragment);
                fragment.reload(param.searchKey, param.showStaff, param.showDept, param.orgList, param.title, param.parentId, param.presenter);
            }

            UserLogUtils.logWarn(TAG, "pushStack size: " + getStackSize());
        } else {

            // This local shadows the field, so the field stays null and popStack's default branch
            // is never taken in this mode.
            ContactChildFragment fragment = ContactChildFragment.newInstance(searchKey, showStaff, showDept, orgList, title, parentId);
            activity.getSupportFragmentManager()
                    .beginTransaction().replace(R.id.contact_fragment_container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }

    }

    public void popStack(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (!oldOrgArch) {
            // With no fragment or no levels, control falls through to finish().
            if (fragment != null && paramStack.size() > 0) {
                Param old = paramStack.pop();
                // restoreState receives the LastPageInfo stored with the level being left,
                // together with the arguments and presenter of the level now on top.
                Param.LastPageInfo lastPageInfo = old.lastPageInfo;
                UserLogUtils.logWarn(TAG, "popStack size: " + getStackSize());
                // Popping the only level leaves the stack empty, skips the return and finishes the
                // activity.
                if (paramStack.size() > 0) {
                    Param param = paramStack.peek();
                    fragment.restoreState(param.searchKey, param.showStaff, param.showDept, param.orgList, param.title, param.parentId, param.presenter, lastPageInfo);
                    return;
                }
            }
        } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Only entries above the first are popped. With one entry the activity finishes
            // instead of leaving the container empty.
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
                return;
            }
        }

        activity.finish();
    }


    /**
     * Arguments for one level, plus the presenter created for it in pushStack.
     */
    public static class Param {
        public String searchKey;
        public boolean showStaff;
        public boolean showDept;
        public List<Organization> orgList;
        public String title;
        public String parentId;
        public LastPageInfo lastPageInfo;
        public ContactChildPresenter presenter;

        public static class LastPageInfo {
            public boolean hasMore = true;
            public int pageIndex = 1;
            public List<ContactComplexModel> items = new ArrayList<>();

            public LastPageInfo() {
            }

            public LastPageInfo(boolean hasMore, int pageIndex, List<ContactComplexModel> items) {
                this.hasMore = hasMore;
                this.pageIndex = pageIndex;
                // Copies the given list, so later changes to the caller's list do not reach it; a
                // null list becomes an empty one.
                this.items = items != null ? new ArrayList<>(items) : new ArrayList<ContactComplexModel>();
            }
        }
    }

}
