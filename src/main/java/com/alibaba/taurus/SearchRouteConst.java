/*
 * Collects search route constants: bundle keys for search parameters, relative page paths, and
 * full URLs formed by joining the https base URL to a page path.
 */
package com.alibaba.taurus;

public class SearchRouteConst {

    private final static String httpsPrefix = "https://";
    private final static String govDomain = "gov.dingtalk.com";
    /**
     * Base URL is the scheme prefix joined to the domain; each full URL below appends a page path
     * to it.
     */
    private final static String govBaseUrl = httpsPrefix + govDomain;


    public final static String isStripLineKey = "isStripLine";
    public final static String tenantIdKey = "tenantId";
    public final static String fromRootOrgKey = "fromRootOrg";

    public final static String organizationTypeKey = "organization_type";
    public final static String staffCodeKey = "staffCode";
    public final static String organizationsKey = "organizations";
    public final static String orgTypesKey = "orgTypes";
    public final static String relateOrgCodesKey = "relateOrgCodes";

    public final static String staffPropertyVisibilityTypeKey = "staffPropertyVisibilityType";
    public final static String contactNodeVisibilityTypeKey = "contactNodeVisibilityType";

    public final static String searchSourceKey = "searchSource";

    /**
     * contactPagePath and chatMessageSearchPagePath exist only as paths; no full URL constant is
     * built from them.
     */
    public final static String contactPagePath = "/contact/contact.html";

    public final static String complexSearchPagePath = "/taurussearch/contact_complex_search.html";

    /**
     * E.g. complexSearchUrl is the base URL followed by /taurussearch/contact_complex_search.html.
     */
    public final static String complexSearchUrl = govBaseUrl + complexSearchPagePath;

    //分类搜索页面关键路径 category_search
    public final static String categorySearchPagePath = "/taurussearch/category_search.html";

    public final static String categorySearchUrl = govBaseUrl + categorySearchPagePath;

    public final static String chatMessageSearchPagePath = "/taurussearch/chat_message_search.html";

}
