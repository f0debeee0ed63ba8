/*
 * Drives the page stack of an organization-browsing picker in one of two modes chosen by the
 * contact_old_org_arch config flag. In the default mode a single ContactStaffSelectFragment is
 * reused and each pushed page is kept as a Param on a private stack, so going back refreshes the
 * fragment with the previous entry. In the old mode every push adds a new fragment to the
 * FragmentManager back stack. getBackStackCount reports the depth for whichever mode is active,
 * and popPage either goes back one page or finishes the activity when nothing is left.
 */
package com.alibaba.taurus.contactselect;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.utils.ContactConfigUtil;

import java.util.Stack;

public class ContactFragmentStackManager {

    /**
     * Created on the first push in the default mode and reused after that; it stays null in the
     * old mode.
     */
    private ContactStaffSelectFragment staffSelectFragment;

    /**
     * Holds one entry per page pushed in the default mode; the top entry is the page currently
     * shown.
     */
    private Stack<Param> params = new Stack<>();

    /**
     * An inner (non-static) class holding the full set of arguments needed to rebuild or refresh
     * the fragment for one page.
     */
    class Param {
        public String sceneType;
        public String sceneId;
        public boolean supportMultiChoose;
        public String bizSource;
        public Organization organization;
        public String pageTitle;
        public String selectedData;
        public String extraInfo;
    }

    // 为 true 时使用 FragmentManager 回退栈，否则复用同一个 Fragment 并自行维护参数栈
    private boolean useOldOrgArch = ContactConfigUtil.getConfigBoolean("contact_old_org_arch", false);

    private int getStackSize() {
        return params.size();
    }

    public int getBackStackCount(FragmentActivity activity) {
        if (null == activity) {
            return 0;
        }

        int count = 0;
        if (!useOldOrgArch) {
            // In the default mode the FragmentManager holds at most one entry, so the depth comes
            // from the parameter stack instead.
            count = getStackSize();
        } else {
            if (null != activity.getSupportFragmentManager()) {
                count = activity.getSupportFragmentManager().getBackStackEntryCount();
            }

        }

        return count;

    }


    public void pushPage(FragmentActivity activity, String sceneType,
                         String sceneId, boolean supportMultiChoose, String bizSource,
                         Organization organization, String pageTitle,
                         String selectedData, String extraInfo) {

        // In the default mode every push records its Param, even when the fragment already exists.
        if (!useOldOrgArch) {
            Param param = new Param();
            param.sceneType = sceneType;
            param.sceneId = sceneId;
            param.supportMultiChoose = supportMultiChoose;
            param.bizSource = bizSource;
            param.organization = organization;
            param.pageTitle = pageTitle;
            param.selectedData = selectedData;
            param.extraInfo = extraInfo;
            params.push(param);

            // 入栈
            if (null == staffSelectFragment) {
                // The fragment goes onto the FragmentManager back stack only once; deeper pages
                // only refresh it. commitAllowingStateLoss lets the commit go through after the
                // state has been saved, at the risk of losing it on restore.
                staffSelectFragment = ContactStaffSelectFragment.newInstance(param.supportMultiChoose,
                        param.selectedData, param.bizSource, param.sceneType, param.sceneId,
                        param.pageTitle, param.extraInfo, param.organization);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_container_content, staffSelectFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                staffSelectFragment.refreshFragment(param.supportMultiChoose,
                        param.selectedData, param.bizSource, param.sceneType,
                        param.sceneId, param.pageTitle, param.extraInfo,
                        param.organization);
            }
        } else {
            ContactStaffSelectFragment fragment = ContactStaffSelectFragment.newInstance(supportMultiChoose,
                    selectedData, bizSource, sceneType, sceneId, pageTitle,
                    extraInfo, organization);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_container_content, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }


    }

    public void popPage(FragmentActivity activity) {

        if (null == activity) {
            return;
        }

        if (!useOldOrgArch) {
            // 出栈
            if (null != staffSelectFragment && params.size() > 0) {
                // Example: after pushing A and then B, the stack is [A, B]; the first pop leaves
                // [A] and refreshes with A, and the second pop empties the stack and falls through
                // to finish.
                params.pop();
                // 如果还有其他需要展示
                if (params.size() > 0) {
                    Param param = params.peek();
                    staffSelectFragment.refreshFragment(param.supportMultiChoose,
                            param.selectedData, param.bizSource, param.sceneType,
                            param.sceneId, param.pageTitle, param.extraInfo,param.organization);

                    return;
                }
            }

        } else {

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The old mode pops only when more than one entry exists, so the first page is closed
            // by finishing the activity rather than by leaving an empty container.
            if (null != fragmentManager && fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
                return;
            }
        }

        // 没有需要回退的，则直接关闭当前页
        activity.finish();
    }

}
