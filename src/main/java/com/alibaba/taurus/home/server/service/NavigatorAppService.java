/*
 * Declares the navigator operations: fetching the full layout, saving the default and extended id
 * lists, paging through addable modules by keyword, and fetching badge counts for a set of ids.
 * Every method returns void and passes its result to the given callback.
 */
package com.alibaba.taurus.home.server.service;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.home.server.bean.TotalNavigator;
import com.alibaba.taurus.navigator.bean.NavigatorAddModular;
import com.alibaba.taurus.navigator.bean.NavigatorBadge;

import java.util.ArrayList;
import java.util.List;

public interface NavigatorAppService {

    /**
     * 查询功能导航栏数据
     */
    void queryNavigator(BaseServiceCallBack<TotalNavigator> callBack);

    /**
     * 保存功能导航栏数据
     */
    void updateNavigator(List<String> defaultAppList, List<String> extendAppList,
                         BaseServiceCallBack<Boolean> callBack);

    /**
     * 查询导航栏所有的应用
     */
    void queryAddModulars(int nextCursor, int pageSize, String keyWord,
                          BaseServiceCallBack<ArrayList<NavigatorAddModular>> callback);

    /**
     * 批量查询功能导航模块徽标数
     */
    void queryBadges(List<String> ids, BaseServiceCallBack<List<NavigatorBadge>> callBack);
}
