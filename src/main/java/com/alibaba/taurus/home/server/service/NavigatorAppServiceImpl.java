/*
 * Builds requests for the navigator endpoints and sends them through the NetworkService looked up
 * from BundlePlatform on each call. When that lookup returns null, the request is not sent and the
 * callback is not invoked. Id lists are sent as comma-joined strings, built inline in
 * queryNavigatorList or through joinIds. Recovery and list queries use sendAsyncWithCallback with
 * a ServiceCallBack, while the save, app-list and badge queries use sendAsync with a
 * BaseServiceCallBack.
 */
package com.alibaba.taurus.home.server.service;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.home.server.bean.NavigatorListResponse;
import com.alibaba.taurus.home.server.bean.TotalNavigator;
import com.alibaba.taurus.navigator.bean.NavigationListResponse;
import com.alibaba.taurus.navigator.bean.NavigatorBadgeData;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import java.util.List;

public class NavigatorAppServiceImpl {

    /**
     * Sends a request with no parameters to the recovery path and parses the reply as
     * NavigatorListResponse.
     */
    public void recoverNavigator(ServiceCallBack<NavigatorListResponse> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = (new NetworkRequest.Builder())
                .setPath("/govWork/V2/navigation/recovery");

        if (networkService != null) {
            networkService.sendAsyncWithCallback(builder.build(), NavigatorListResponse.class, callBack);
        }
    }

    public void queryNavigatorList(List<String> defaultIds, List<String> extendIds, ServiceCallBack<NavigatorListResponse> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        // Each id is followed by a comma and the last comma is then removed, so a and b become
        // a,b; empty ids are kept, so a, an empty string and b give a,,b.
        StringBuilder defaultBuilder = new StringBuilder();
        for (String defaultId : defaultIds) {
            defaultBuilder.append(defaultId).append(",");
        }
        // The emptiness check guards deleteCharAt, which would throw on index -1 for an empty
        // list; an empty list is sent as an empty string.
        if (!TextUtils.isEmpty(defaultBuilder)) {
            defaultBuilder.deleteCharAt(defaultBuilder.length() - 1);
        }

        StringBuilder extendBuilder = new StringBuilder();
        for (String extendId : extendIds) {
            extendBuilder.append(extendId).append(",");
        }
        if (!TextUtils.isEmpty(extendBuilder)) {
            extendBuilder.deleteCharAt(extendBuilder.length() - 1);
        }

        NetworkRequest.Builder builder = (new NetworkRequest.Builder())
                .addParam("defaultNavigationItemIds", defaultBuilder.toString())
                .addParam("extendNavigationItemIds", extendBuilder.toString())
                .setPath("/govWork/V2/navigation/list.json");

        if (networkService != null) {
            networkService.sendAsyncWithCallback(builder.build(), NavigatorListResponse.class, callBack);
        }
    }

    public void saveNavigator(List<String> defaultAppList,
                              List<String> extendAppList,
                              BaseServiceCallBack<TotalNavigator> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        NetworkRequest.Builder builder = new NetworkRequest.Builder().setPath("/govWork/V2/navigation/save.json");
        builder.addParam("defaultNavigationItemIds", joinIds(defaultAppList));
        builder.addParam("extendNavigationItemIds", joinIds(extendAppList));

        if (networkService != null) {
            // The save reply is parsed as a full TotalNavigator.
            networkService.sendAsync(builder.build(), TotalNavigator.class, callBack);
        }
    }

    public void queryAppList(int nextCursor, String keyWord, BaseServiceCallBack<NavigationListResponse> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        NetworkRequest.Builder builder = new NetworkRequest.Builder().setPath("/govWork/V2/navigation/app/list.json");
        // The cursor is sent as decimal text and the keyword is passed on unchanged.
        builder.addParam("nextCursor", String.valueOf(nextCursor));
        builder.addParam("keyWord", keyWord);

        if (networkService != null) {
            networkService.sendAsync(builder.build(), NavigationListResponse.class, callBack);
        }
    }

    public void queryAppsBadge(List<String> appIds, BaseServiceCallBack<NavigatorBadgeData> callBack) {
        // The badge path always comes from a new QueryAppsBadgeServiceV2Impl; its getVersion is
        // not consulted here, so this method makes no version choice.
        QueryAppsBadgeService badgeService = new QueryAppsBadgeServiceV2Impl();
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        NetworkRequest.Builder builder = new NetworkRequest.Builder().setPath(badgeService.getBadgeUrl());
        builder.addParam("appIds", joinIds(appIds));

        if (networkService != null) {
            networkService.sendAsync(builder.build(), NavigatorBadgeData.class, callBack);
        }
    }

    /**
     * Skips null and empty ids and writes a comma only before the second and later kept ids, so a,
     * an empty string, null and b give a,b, and a list of only empty ids gives an empty string.
     * The list itself must not be null.
     */
    public String joinIds(List<String> appList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < appList.size(); i++) {
            if (!TextUtils.isEmpty(appList.get(i))) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(appList.get(i));
            }
        }
        return stringBuilder.toString();
    }
}
