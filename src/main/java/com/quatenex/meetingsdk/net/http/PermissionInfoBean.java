package com.quatenex.meetingsdk.net.http;

import java.util.List;

/**
 * The modules of the enterprise that the signed-in user may use, each by its key (for example
 * "funAddressBook" for the address book).
 */
public class PermissionInfoBean {
    public List<AppEnterpriseSysModuleBean> app_enterprise_sys_module;

    public static class AppEnterpriseSysModuleBean {
        public String key;
    }
}
