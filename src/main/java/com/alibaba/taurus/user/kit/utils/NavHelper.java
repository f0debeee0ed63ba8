package com.alibaba.taurus.user.kit.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.ArrayList;

/**
 * Opens the contact page ("/contact/contact.html") at an organization path, in the three ways the
 * contact and profile pages ask for it: a plain organization path (from the root organization or
 * not), a strip line, or organizations of a type such as "Cooperation". The plain path is
 * com.alibaba.taurus.utils.NavHelper's.
 */
public class NavHelper {

    private static final String CONTACT_PAGE = "/contact/contact.html";

    private static void openOrganizationPath(Context context, String tenantId, String staffCode,
                                             ArrayList<Organization> organizations, boolean fromRootOrg,
                                             boolean isStripLine, String organizationType) {
        ARouter.getInstance().build(CONTACT_PAGE)
                .withBoolean("fromRootOrg", fromRootOrg)
                .withBoolean("isStripLine", isStripLine)
                .withString("organization_type", organizationType)
                .withString("tenantId", tenantId)
                .withString("staffCode", staffCode)
                .withSerializable("organizations", organizations)
                .navigation(context);
    }

    public static void openOrganizationPath(Context context, String tenantId, String staffCode,
                                            ArrayList<Organization> organizations, boolean fromRootOrg) {
        com.alibaba.taurus.utils.NavHelper.openContactPage(context, tenantId, staffCode, organizations, fromRootOrg);
    }

    public static void navigateToOrganization(Context context, String tenantId, String staffCode,
                                              ArrayList<Organization> organizations, boolean fromRootOrg) {
        openOrganizationPath(context, tenantId, staffCode, organizations, fromRootOrg);
    }

    public static void navigateToMainOrganization(Context context, String tenantId, String staffCode,
                                                  ArrayList<Organization> organizations, boolean fromRootOrg) {
        openOrganizationPath(context, tenantId, staffCode, organizations, fromRootOrg);
    }

    public static void navigateToOrgList(Context context, String tenantId, String staffCode,
                                         ArrayList<Organization> organizations, boolean fromRootOrg) {
        openOrganizationPath(context, tenantId, staffCode, organizations, fromRootOrg);
    }

    public static void navigateOrganizations(Context context, String tenantId, String staffCode,
                                             ArrayList<Organization> organizations, boolean fromRootOrg) {
        openOrganizationPath(context, tenantId, staffCode, organizations, fromRootOrg);
    }

    public static void openOrganizations(Context context, String tenantId, String staffCode,
                                         ArrayList<Organization> organizations) {
        com.alibaba.taurus.utils.NavHelper.openContactPageSimple(context, tenantId, staffCode, organizations);
    }

    /**
     * A strip line's organization path.
     */
    public static void navigateToLine(Context context, String tenantId, String staffCode,
                                      ArrayList<Organization> organizations, boolean isStripLine) {
        openOrganizationPath(context, tenantId, staffCode, organizations, false, isStripLine, null);
    }

    public static void navigateToLineAddress(Context context, String tenantId, String staffCode,
                                             ArrayList<Organization> organizations, boolean isStripLine) {
        navigateToLine(context, tenantId, staffCode, organizations, isStripLine);
    }

    public static void navToLineAddress(Context context, String tenantId, String staffCode,
                                        ArrayList<Organization> organizations, boolean isStripLine) {
        navigateToLine(context, tenantId, staffCode, organizations, isStripLine);
    }

    public static void navigateStripLine(Context context, String tenantId, String staffCode,
                                         ArrayList<Organization> organizations, boolean isStripLine) {
        navigateToLine(context, tenantId, staffCode, organizations, isStripLine);
    }

    /**
     * Organizations of one type, such as "Cooperation".
     */
    public static void navigateToTypedOrganization(Context context, String tenantId, String staffCode,
                                                   ArrayList<Organization> organizations, String organizationType) {
        openOrganizationPath(context, tenantId, staffCode, organizations, false, false, organizationType);
    }

    public static void openOrganizations(Context context, String tenantId, String staffCode,
                                         ArrayList<Organization> organizations, String organizationType) {
        navigateToTypedOrganization(context, tenantId, staffCode, organizations, organizationType);
    }

    public static void navigateToCooperation(Context context, String tenantId, String staffCode,
                                             ArrayList<Organization> organizations, String organizationType) {
        navigateToTypedOrganization(context, tenantId, staffCode, organizations, organizationType);
    }

    public static void navigateCooperation(Context context, String tenantId, String staffCode,
                                           ArrayList<Organization> organizations, String organizationType) {
        navigateToTypedOrganization(context, tenantId, staffCode, organizations, organizationType);
    }

    public static void navToOrganizations(Context context, String tenantId, String staffCode,
                                          ArrayList<Organization> organizations, String organizationType) {
        navigateToTypedOrganization(context, tenantId, staffCode, organizations, organizationType);
    }
}
