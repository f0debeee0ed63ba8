package com.alibaba.taurus.user.interfaze.service;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.OrganizationBean;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.taurus.user.interfaze.condition.SubOrgAndEmployQueryCondition;
import com.alibaba.taurus.user.interfaze.condition.SubOrgQueryCondition;
import com.alibaba.taurus.user.interfaze.model.SubOrganizationsAndEmployeesBean;

import java.util.List;

/**
 * Methods returning ApiExecutorHandler give the caller a handle on the request. The void methods
 * report only through the callback and give back nothing to hold.
 */
public interface OrganizationService {

        /**
     * 查询组织所有子组织
     * @param subOrgQueryCondition 查询条件
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param callBack 回调
     * @return ApiExecutorHandler
     */

    ApiExecutorHandler querySubOrganizations(SubOrgQueryCondition subOrgQueryCondition,
                                             int pageIndex, int pageSize,
                                             BaseServiceCallBack<PageResult<Organization>> callBack);

    /**
     * 根据组织ID查询查询组织信息
     * @param orgId 组织ID
     * @param namespace 命名空间
     * @param callBack 回调函数
     * @return ApiExecutorHandler 异步执行句柄
     */
    ApiExecutorHandler getOrganization(String orgId, String namespace, BaseServiceCallBack<Organization> callBack);

    /**
     * 根据查询关键字查询组织信息
     * @param keyword 查询关键字
     * @param namespace 命名空间
     * @param orgId 组织ID
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param needSubQuery 是否需要子查询
     * @param callBack 回调函数
     * @return ApiExecutorHandler 异步执行句柄
     */
    ApiExecutorHandler searchOrganizations(String keyword, String namespace, String orgId, int pageIndex, int pageSize,
                                           boolean needSubQuery, BaseServiceCallBack<PageResult<Organization>> callBack);


    /**
     * Takes amount and limit where searchOrganizations takes pageIndex and pageSize, plus a
     * sortField. The leading keyword, namespace and orgId keep the same order.
     */
    ApiExecutorHandler searchOrganizationsSorted(String keyword, String namespace, String orgId, int amount, int limit, boolean validate, String sortField, BaseServiceCallBack<PageResult<Organization>> baseServiceCallBack);

    /**
     * Argument order is namespace then orgId, the reverse of getOrganization(orgId, namespace,
     * ...). Both are String, so swapping them still compiles.
     */
    ApiExecutorHandler getOrganizationByCode(String namespace, String orgId, boolean tag, BaseServiceCallBack<Organization> baseServiceCallBack);

    /**
     * Namespace comes first, as in getOrganizationByCode; the whole id list is answered by one
     * List<Organization> through the callback.
     */
    ApiExecutorHandler getOrganizationsByIds(String namespace, List<String> userIds, BaseServiceCallBack<List<Organization>> baseServiceCallBack);

    /**
     * Takes no paging arguments and returns no handle. The condition's builder defaults apply
     * unless set: includeOrgs true, recursive false, includeInactive false.
     */
    void querySubOrgsAndEmployees(SubOrgAndEmployQueryCondition subOrgAndEmployQueryCondition,BaseServiceCallBack<SubOrganizationsAndEmployeesBean> callBack);


    /**
     * 检查组织是否存在
     * @param namespace 组织ID
     * @param callback 回调函数
     */
    void checkOrganizationExists(String namespace, BaseServiceCallBack<Boolean> callback);

    /**
     * 搜索组织
     * @param keyword 搜索关键词
     * @param namespace 命名空间
     * @param query 查询参数
     * @param callback 回调函数
     */
    void listOrganizations(String keyword, String namespace, String query, BaseServiceCallBack<List<Organization>> callback);

    /**
     * 获取组织Bean数据列表
     * @param contactOrgIdsToContactOrgBeans 组织ID列表
     * @param callback 回调函数
     */
    void getOrganizationBeans(List<String> contactOrgIdsToContactOrgBeans, BaseServiceCallBack<List<OrganizationBean>> callback);

    /**
     * 加载组织子组织
     * @param queryCondition 查询条件
     * @param pageIndex 页索引
     * @param pageSize 页大小
     * @param callback 回调函数
     */
    void loadSubOrganizations(SubOrgQueryCondition queryCondition, int pageIndex, int pageSize, BaseServiceCallBack<PageResult<Organization>> callback);


    
    /**
     * 获取指定父组织的直接子组织数据列表
     * @param namespace 父组织ID
     * @param callBack 回调函数
     */
    void fetchOrganizationsByParent(String namespace, BaseServiceCallBack<List<Organization>> callBack);

    /**
     * 查询子组织列表（非分页）
     * @param orgId 组织ID（父节点）
     * @param namespace 命名空间
     * @param callBack 回调
     */
    void fetchOrganizationChildren(String orgId,String namespace, BaseServiceCallBack<List<Organization>> callBack);
    
    /**
     * 搜索组织数据（带过滤参数）
     * @param orgId 组织ID
     * @param namespace 命名空间
     * @param keyword 过滤参数
     * @param callBack 回调函数
     */
    void fetchOrganizationsFiltered(String orgId,String namespace,String keyword, BaseServiceCallBack<List<Organization>> callBack);

    /**
     * 获取组织数据带标记
     * @param orgId 组织ID
     * @param namespace 命名空间
     * @param tag 标记
     * @param callBack 回调函数
     */
    void fetchOrganizationsWithFlag(String orgId,String namespace, boolean tag,BaseServiceCallBack<List<Organization>> callBack);
    
    /**
     * 获取组织Bean数据列表
     * @param contactOrgIdsToContactOrgBeans 组织ID列表
     * @param callback 回调函数
     */
    void fetchOrganizationBeans(List<String> contactOrgIdsToContactOrgBeans, BaseServiceCallBack<List<OrganizationBean>> callback);

    /**
     * 重新加载组织子组织
     * @param queryCondition 查询条件
     * @param pageIndex 页索引
     * @param pageSize 页大小
     * @param callback 回调函数
     */
    void reloadSubOrganizations(SubOrgQueryCondition queryCondition,int pageIndex,int pageSize,BaseServiceCallBack<PageResult<Organization>> callback);




}
