/*
 * Opens the contact page through ARouter, always on the same "/contact/contact.html" route, with
 * the tenant id, staff code and organization list as extras. The variants differ only in their
 * flags: a root-organization entry, a unit-range entry, or a strip-line entry that also carries an
 * organization type code.
 */
package com.alibaba.taurus.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.ArrayList;

public class NavHelper {
   public static final void openContactPage(Context context, String tenantId, String staffCode, ArrayList<Organization> organizations, boolean fromRootOrg) {
      // organizations travels as a Serializable extra, so every element of the list must be
      // serializable for navigation to succeed.
      ARouter.getInstance().build("/contact/contact.html").withBoolean("fromRootOrg", fromRootOrg).withString("tenantId", tenantId).withString("staffCode", staffCode).withSerializable("organizations", organizations).navigation(context);
   }

   public static final void openContactPageSimple(Context context, String tenantId, String staffCode, ArrayList<Organization> organizations) {
      openContactPage(context, tenantId, staffCode, organizations, false);
   }

   public static final void openContactPageByUnitRange(Context context, String tenantId, String staffCode, ArrayList<Organization> organizations, boolean fromUnitRange) {
      // fromRootOrg is forced to false here, and fromUnitRange is added as a separate extra.
      ARouter.getInstance().build("/contact/contact.html").withBoolean("fromRootOrg", false).withBoolean("fromUnitRange", fromUnitRange).withString("tenantId", tenantId).withString("staffCode", staffCode).withSerializable("organizations", organizations).navigation(context);
   }

   public static final void openStripLineContactPage(Context context, String tenantId, String staffCode, ArrayList<Organization> organizations, String stripLineCode) {
      // isStripLine is always true here, and the strip-line code goes under the
      // "organization_type" key.
      ARouter.getInstance().build("/contact/contact.html").withBoolean("fromRootOrg", false).withBoolean("isStripLine", true).withString("organization_type", stripLineCode).withString("tenantId", tenantId).withString("staffCode", staffCode).withSerializable("organizations", organizations).navigation(context);
   }
}
