/*
 * Holds string constants that name pages, grouped in the nested PAGE interface so callers refer to
 * them as PAGE.ADDRESS and so on.
 */
package com.alibaba.taurus.user.kit.utils;

public class BizTraceConstants {

    /**
     * Interface fields are implicitly public static final, so these values are compile-time
     * constants.
     */
    public interface PAGE {

        String ADDRESS = "Address";
        String ADDRESS_ORG = "Address_Org";
        String ADDRESS_CS = "Address_Cs";
        String ADDRESS_SEARCH = "Address_Search";
        String ADDRESS_CS_ORG_RET = "Address_Cs_OrgRet";
        String ADDRESS_CS_CON_RE = "Address_Cs_ConRe";
        String USER_DETAIL = "User_Detail";
        String ME = "Me";
        String ME_MESSAGE_NOTICE = "Me_Messagenotice";
        String PAGE_CONTACTS_RECENT = "Page_Contacts_Recent";
        String PAGE_CONTACTS_RECENT_MORE = "Page_Contacts_Recent_more";

    }

}
