/*
 * Search service that opens the search page through ARouter and queries the
 * /onesearch/online/search endpoint for groups, public groups, staff and organizations, plus an
 * app-center endpoint for apps. Each query copies fields of OneSearchCondition into a params map,
 * sends it as a JSON string together with a scene name and the page numbers, and then calls
 * NetworkService either with a callback or synchronously. Several condition fields carry other
 * meanings: sortField is sent as uid, sortOrder as requestId, and startTime selects the staff
 * scene.
 */
package com.alibaba.taurus.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.condition.OneSearchCondition;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.model.AppSearchListResult;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.StaffListModel;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import java.util.HashMap;
import java.util.Map;

public class SearchServiceImpl implements SearchService {

    /**
     * Resolved once in the constructor; if NetworkService is not registered then, it stays null
     * for this instance.
     */
    private NetworkService networkService;

    public SearchServiceImpl() {
        networkService = BundlePlatform.getService(NetworkService.class);
    }


    @Override
    public void openCategorySearch(Context context, String categoryName,
                                   SearchCategoryType categoryType, int requestCode) {
        Bundle bundle = new Bundle();
        if (categoryType == null) {
            // A null category type falls back to AllContact so the page always receives one.
            bundle.putSerializable("category_type", SearchCategoryType.AllContact);
        } else {
            bundle.putSerializable("category_type", categoryType);
        }
        // The category name travels as the keyword extra.
        bundle.putString("keyword", categoryName);
        ARouter.getInstance().build("/taurussearch/category_search.html").with(bundle).navigation(context);
    }

    @Override
    public void openSearchPage(Context context, Bundle bundle) {
        // The caller's bundle is forwarded unchanged, so it must carry whatever extras the search
        // page reads.
        ARouter.getInstance().build("/taurussearch/category_search.html").with(bundle).navigation(context);
    }


    @Override
    public void searchGroupsAsync(OneSearchCondition condition,
                                  ServiceCallBack<GroupListModel> callBack) {

        // Serialized into the single params string; keyword goes under title and sortField under
        // uid, so keyword "abc" with sortField "u1" and an empty sortOrder yields
        // {"title":"abc","uid":"u1"} in some key order.
        Map<String,String> params = new HashMap<>();
        params.put("title", condition.getKeyword());
        params.put("uid", condition.getSortField());
        // requestId is sent only when sortOrder is non-empty.
        if (!TextUtils.isEmpty(condition.getSortOrder())) {
            params.put("requestId", condition.getSortOrder());
        }
        // page and pageSize are sent as strings by concatenation, so page 0 becomes "0".
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .addParam("tenant", "default")
                .addParam("params", JSON.toJSONString(params))
                .addParam("scene", "groupConversation")
                .addParam("page", "" + condition.getPageIndex())
                .addParam("pageSize", "" + condition.getPageSize())
                .build();
        // The callback receives the response parsed as GroupListModel.
        networkService.sendAsyncWithCallback(request, GroupListModel.class, callBack);
    }

    @Override
    public void searchGroupsBasicAsync(OneSearchCondition condition,
                                       ServiceCallBack<GroupListModel> callBack) {

        // The public-group variant sends keyword under keyword, sends no uid, and uses the
        // publicGroupConversation scene.
        Map<String,String> params = new HashMap<>();
        params.put("keyword", condition.getKeyword());
        if (!TextUtils.isEmpty(condition.getSortOrder())) {
            params.put("requestId", condition.getSortOrder());
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .addParam("tenant", "default")
                .addParam("params", JSON.toJSONString(params))
                .addParam("scene", "publicGroupConversation")
                .addParam("page", "" + condition.getPageIndex())
                .addParam("pageSize", "" + condition.getPageSize())
                .build();
        networkService.sendAsyncWithCallback(request, GroupListModel.class, callBack);
    }

    @Override
    public BaseServiceResponse<GroupListModel> searchGroupsSync(OneSearchCondition condition) {

        // Builds the same request as searchGroupsAsync and blocks the caller until the response
        // arrives.
        Map<String,String> params = new HashMap<>();
        params.put("title", condition.getKeyword());
        params.put("uid", condition.getSortField());
        if (!TextUtils.isEmpty(condition.getSortOrder())) {
            params.put("requestId", condition.getSortOrder());
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .addParam("tenant", "default")
                .addParam("params", JSON.toJSONString(params))
                .addParam("scene", "groupConversation")
                .addParam("page", "" + condition.getPageIndex())
                .addParam("pageSize", "" + condition.getPageSize())
                .build();

        return networkService.sendSync(request, GroupListModel.class);
    }

    @Override
    public BaseServiceResponse<GroupListModel> searchGroupsBasic(OneSearchCondition condition) {

        // Synchronous counterpart of searchGroupsBasicAsync with the same params and scene.
        Map<String,String> params = new HashMap<>();
        params.put("keyword", condition.getKeyword());
        if (!TextUtils.isEmpty(condition.getSortOrder())) {
            params.put("requestId", condition.getSortOrder());
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .addParam("tenant", "default")
                .addParam("params", JSON.toJSONString(params))
                .addParam("scene", "publicGroupConversation")
                .addParam("page", "" + condition.getPageIndex())
                .addParam("pageSize", "" + condition.getPageSize())
                .build();

        return networkService.sendSync(request, GroupListModel.class);
    }

    @Override
    public void searchStaffAsync(OneSearchCondition condition,
                                 ServiceCallBack<StaffListModel> callback) {

        Map<String,String> params = new HashMap<>();
        params.put("keyword", condition.getKeyword());
        params.put("uid", condition.getSortField());
        if (!TextUtils.isEmpty(condition.getSortOrder())) {
            params.put("requestId", condition.getSortOrder());
        }
        // Types are sent as a JSON array string nested inside the params JSON, and only when the
        // list is non-empty.
        if (condition.getTypes() != null && condition.getTypes().size() > 0) {
            params.put("cascadeOrganizationCodes", JSON.toJSONString(condition.getTypes()));
        }
        // startTime, when non-empty, picks the scene; null or "" falls back to employee, so
        // startTime "" gives scene "employee".
        String scene = condition.getStartTime();
        if (TextUtils.isEmpty(scene)) {
            scene = "employee";
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .addParam("tenant", "default")
                .addParam("params", JSON.toJSONString(params))
                .addParam("scene", scene)
                .addParam("page", "" + condition.getPageIndex())
                .addParam("pageSize", "" + condition.getPageSize())
                .build();
        networkService.sendAsyncWithCallback(request, StaffListModel.class, callback);
    }

    @Override
    public BaseServiceResponse<StaffListModel> searchStaff(OneSearchCondition condition) {
        // Same params as searchStaffAsync, but the scene is fixed to employee and startTime is
        // ignored.
        Map<String,String> params = new HashMap<>();
        params.put("keyword", condition.getKeyword());
        params.put("uid", condition.getSortField());
        if (!TextUtils.isEmpty(condition.getSortOrder())) {
            params.put("requestId", condition.getSortOrder());
        }
        if (condition.getTypes() != null && condition.getTypes().size() > 0) {
            params.put("cascadeOrganizationCodes", JSON.toJSONString(condition.getTypes()));
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .addParam("tenant", "default")
                .addParam("params", JSON.toJSONString(params))
                .addParam("scene", "employee")
                .addParam("page", "" + condition.getPageIndex())
                .addParam("pageSize", "" + condition.getPageSize())
                .build();

        return networkService.sendSync(request, StaffListModel.class);
    }

    @Override
    public void searchOrganizationsAsync(OneSearchCondition condition,
                                         ServiceCallBack<OrganizationListModel> callback) {

        // Same keyword, uid and requestId params as the staff search, sent with the organization
        // scene.
        Map<String,String> params = new HashMap<>();
        params.put("keyword", condition.getKeyword());
        params.put("uid", condition.getSortField());
        if (!TextUtils.isEmpty(condition.getSortOrder())) {
            params.put("requestId", condition.getSortOrder());
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/onesearch/online/search")
                .addParam("tenant", "default")
                .addParam("params", JSON.toJSONString(params))
                .addParam("scene", "organization")
                .addParam("page", "" + condition.getPageIndex())
                .addParam("pageSize", "" + condition.getPageSize())
                .build();
        networkService.sendAsyncWithCallback(request, OrganizationListModel.class, callback);
    }

    @Override
    public BaseServiceResponse<OrganizationListModel> searchOrganizations(OneSearchCondition condition) {
        return null;
    }

    @Override
    public void searchApps(OneSearchCondition condition,
                           ServiceCallBack<AppSearchListResult> callback) {
        // App search uses a different endpoint and a flat param layout: keyWord with a capital W,
        // and int params added through addIntParam rather than string concatenation, with no
        // tenant, params or scene.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/openplatform/appcenter/searchApp")
                .addParam("keyWord", condition.getKeyword())
                .addIntParam("currentPage", condition.getPageIndex())
                .addIntParam("pageSize", condition.getPageSize());
        networkService.sendAsyncWithCallback(builder.build(), AppSearchListResult.class, callback);
    }
}
