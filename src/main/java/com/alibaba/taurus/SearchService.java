/*
 * Declares the search operations callers use: opening the search page and category search, and
 * querying staff, organizations, apps and groups with a OneSearchCondition. Most queries come in
 * pairs: a blocking form that returns a BaseServiceResponse and an async form that reports through
 * a ServiceCallBack. App search has only the callback form.
 */
package com.alibaba.taurus;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.taurus.condition.OneSearchCondition;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.model.AppSearchListResult;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.StaffListModel;
import com.alibaba.taurus.network.ServiceCallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SearchService {

    /**
     * SOURCE retention means uses of this annotation are discarded at compile time and are not
     * visible at run time; its two values are plain string constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
        String GROUP = "group";
        String EMPLOYEE = "employee";
    }

    /**
     * The Bundle carries the page's parameters to the search page.
     */
    public void openSearchPage(Context activity, Bundle tagParams);

    /**
     * 根据关键词和分类进入下分类搜索页面
     * @param context activity
     * @param keyword 搜索关键词，可以为“”
     * @param searchCategoryType 分类类型
     * @param orgId 组织ID
     */
    void openCategorySearch(Context context, String keyword, SearchCategoryType searchCategoryType, int orgId);

    /**
     * 参数详细说明见SearchCondition
     */
    public BaseServiceResponse<StaffListModel> searchStaff(OneSearchCondition condition);

    /**
     * 异步接口，参数详细说明见SearchCondition
     */
    public void searchStaffAsync(final OneSearchCondition condition, ServiceCallBack<StaffListModel> callBack);


    /**
     * 参数详细说明见SearchCondition
     */
    public BaseServiceResponse<OrganizationListModel> searchOrganizations(OneSearchCondition condition);

    /**
     * 异步接口，参数详细说明见SearchCondition
     */
    public void searchOrganizationsAsync(final OneSearchCondition condition, ServiceCallBack<OrganizationListModel> callBack);

    /**
     * 参数详细说明见SearchCondition
     */
    public void searchApps(final OneSearchCondition condition, ServiceCallBack<AppSearchListResult> callBack);


    /**
     * 参数详细说明见SearchCondition
     */
    public BaseServiceResponse<GroupListModel> searchGroupsSync(OneSearchCondition condition);

    /**
     * 异步接口，参数详细说明见SearchCondition
     */
    public void searchGroupsAsync(final OneSearchCondition condition, ServiceCallBack<GroupListModel> callBack);


    //基础信息查询，包括群名、部门等
    public BaseServiceResponse<GroupListModel> searchGroupsBasic(OneSearchCondition condition);

    /**
     * Takes the same condition and gives the same GroupListModel as searchGroupsBasic, delivered
     * through the callback instead of returned.
     */
    public void searchGroupsBasicAsync(
            final OneSearchCondition condition, ServiceCallBack<GroupListModel> callBack);


}
