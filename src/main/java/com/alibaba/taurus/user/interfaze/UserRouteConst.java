/*
 * Holds route strings for user and setting pages: relative page paths, and deprecated absolute
 * URLs that join the same paths to a fixed host. Callers should use the relative paths; the
 * absolute URLs and the private scheme and domain pieces are all marked deprecated.
 */
package com.alibaba.taurus.user.interfaze;

public class UserRouteConst {
    /**
     * 分享工作台地址
     * <p>
     * share_ding_gov.html
     */
    public final static String shareDingGovPath = "/setting/share_ding_gov.html";
    /**
     * 分享工作台地址
     */
    @Deprecated
    public final static String shareDingGovUrl = "https://gov.app.example/setting/share_ding_gov.html";

    /**
     * 个人信息页面
     */
    public static final String profilePath = "/user/profile.html";

    /**
     * 编辑个人信息
     */
    public static final String profileEditPath = "/user/profile_edit.html";

    /**
     * 申请人分组页面
     */
    public static final String applicantGroupPagePath = "/user/applicant_group_page.html";

    /**
     * 个人信息页面的Url
     */
    @Deprecated
    public final static String profileUrl = "https://gov.app.example/user/profile.html";
    /**
     * 组织搜索地址
     */
    public final static String contactOrgSearchPath = "/contact/contact_org_search.html";

    /**
     * These private pieces match parts of the absolute URLs above, but those public constants
     * spell out the full string rather than being built from them.
     */
    @Deprecated
    private static final String httpsScheme = "https://";
    @Deprecated
    private static final String govDomain = "gov.app.example";
    @Deprecated
    private static final String govBaseUrl = "https://gov.app.example";
}
