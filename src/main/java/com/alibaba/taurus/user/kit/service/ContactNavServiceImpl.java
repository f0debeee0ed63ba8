/*
 * Implements a contact navigation service by mapping each entry point to an ARouter path. String
 * extras are added only where a staff id or source is needed. Several methods reach the same path:
 * the staff selector and the address book both open the add-contact route. The keyword entry picks
 * between the profile-edit and profile pages based on a tenant config flag.
 */
package com.alibaba.taurus.user.kit.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.contact.condition.StaffNavCondition;
import com.alibaba.taurus.user.core.utils.UserConfigUtil;
import com.alibaba.taurus.user.interfaze.service.ContactNavService;

public class ContactNavServiceImpl implements ContactNavService {

    @Override
    public void openContactsWithCondition(Context ctx, StaffNavCondition condition) {
        // Passes the condition's staff id and source as extras; navigating with ctx starts the
        // page from that context.
        ARouter.getInstance().build("/user/profile.html")
                .withString("staffId", condition.getStaffId())
                .withString("source", condition.getSource())
                .navigation(ctx);
    }

    @Override
    public void openContacts(Context ctx) {
        // Calls navigation() without the passed context, so ARouter falls back to its own default
        // context.
        ARouter.getInstance().build("/setting/change_language.html")
                .navigation();
    }

    @Override
    public void openContactsByKeyword(Context ctx, String keyword) {
        // When the tenant allows changing profile info, the keyword goes as staffId to the edit
        // page. Otherwise the profile page receives it, again without the caller's context.
        if (UserConfigUtil.isTenantConfigEnabled(UserConfigUtil.changeProfileInfoKey)) {
            ARouter.getInstance().build("/user/profile_edit.html")
                    .withString("staffId", keyword)
                    .navigation(ctx);
        } else {
            ARouter.getInstance().build("/user/profile.html")
                    .withString("staffId", keyword)
                    .navigation();
        }
    }

    @Override
    public void openRecentContacts(Context ctx) {
        ARouter.getInstance().build("/setting/about.html")
                .navigation(ctx);
    }

    @Override
    public void openOrgTree(Context ctx) {
        ARouter.getInstance().build("/setting/main.html")
                .navigation(ctx);
    }

    @Override
    public void openStaffSelector(Context ctx) {
        ARouter.getInstance().build("/contact/add_contact.html")
                .navigation(ctx);
    }

    @Override
    public void openAddressBook(Context ctx) {
        ARouter.getInstance().build("/contact/add_contact.html")
                .navigation(ctx);
    }

    @Override
    public void openNewFriends(Context ctx) {
        ARouter.getInstance().build("/setting/common.html")
                .navigation(ctx);
    }

    @Override
    public void openMyGroups(Context ctx) {
        ARouter.getInstance().build("/setting/business_card.html")
                .navigation(ctx);
    }
}
