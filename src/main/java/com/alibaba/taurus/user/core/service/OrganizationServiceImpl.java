/*
 * Wraps remote organization queries behind the OrganizationService interface, turning each call
 * into a NetworkRequest for a fixed RPC path and passing the decoded reply to the caller's
 * BaseServiceCallBack. Most methods build the request and hand it to
 * NetworkService.sendAsyncWithCallback, then check the result for null before calling onSuccess or
 * onError. The exceptions are querySubOrgsAndEmployees and checkOrganizationExists, which call
 * sendSync on the IO pool and post the reply back through ThreadPool.post. listOrganizations
 * reuses searchOrganizations page by page until a short page ends the walk. Services are looked up
 * from BundlePlatform on every call, and the class keeps no state between calls.
 */
package com.alibaba.taurus.user.core.service;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.OrganizationBean;
import com.alibaba.dinggov.bundle.contact.model.StripLineOrganization;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.condition.SubOrgAndEmployQueryCondition;
import com.alibaba.taurus.user.interfaze.condition.SubOrgQueryCondition;
import com.alibaba.taurus.user.interfaze.model.SubOrganizationsAndEmployeesBean;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 模块名称:组织业务逻辑层
 */
public class OrganizationServiceImpl implements OrganizationService {

    /**
     * Key read from the "app_config" group in getOrganization, and its value is parsed as a
     * boolean. Although the name mentions caching, in this class the value only decides whether
     * the root-organization request is encrypted.
     */
    private static final String ENABLE_CONTACT_CACHE_KEY = "enable_organization_contact_cache";

    @Override
    public ApiExecutorHandler getOrganization(String tenantId,
                                              String accountId, final BaseServiceCallBack<Organization> callBack) {
        // The fallback "true" applies when the key has no value, so encryption is on by default.
        // If ConfigService is not registered, the flag is false and the request goes out
        // unencrypted.
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        final boolean enableContactCache = configService != null &&
                Boolean.parseBoolean(configService.getStringConfigWithFallback("app_config", ENABLE_CONTACT_CACHE_KEY, "true"));

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setEncrypted(enableContactCache);
        builder.setPath("/rpc/fusion/getICanSeeRootOrganization");
        // tenantId and accountId are optional here. A null value leaves the parameter out of the
        // request instead of sending an empty one.
        if (tenantId != null) {
            builder.addParam("tenantId", tenantId);
        }

        if (accountId != null) {
            builder.addParam("accountId", accountId);
        }
        // The reply is decoded as a single Organization. A null result is still passed to
        // onSuccess because nothing here checks for it, so callers must handle null data
        // themselves.
        ApiExecutorHandler handler = networkService.sendAsyncWithCallback(builder.build(), Organization.class, new ServiceCallBack<Organization>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onSuccess(Organization result) {
                onOrganizationResult(result);
            }

            public void onOrganizationResult(Organization data) {
                callBack.onSuccess(data);
            }
        });
        return handler;
    }

    /**
     * Two servers serve this method. With onlyGetICanSeeRoot true it is the same call as
     * getOrganization, including the config-driven encryption. With false it asks
     * getNextRootOrganization and never sets encryption.
     */
    @Override
    public ApiExecutorHandler getOrganizationByCode(String tenantId, String accountId, boolean onlyGetICanSeeRoot, final BaseServiceCallBack<Organization> callBack) {

        if (onlyGetICanSeeRoot) {
            return getOrganization(tenantId, accountId, callBack);
        }

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/rpc/fusion/organization/getNextRootOrganization");
        if (tenantId != null) {
            builder.addParam("tenantId", tenantId);
        }

        if (accountId != null) {
            builder.addParam("accountId", accountId);
        }
        // As in getOrganization, the handler is returned so the caller can keep the in-flight
        // request, and a null Organization reaches onSuccess unchecked.
        return networkService.sendAsyncWithCallback(builder.build(), Organization.class, new ServiceCallBack<Organization>() {

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onSuccess(Organization result) {
                onOrganizationResult(result);
            }

            public void onOrganizationResult(Organization data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Direct-only queries go to searchOrganizations. All others are delegated to
     * ContactService.pageOrganizations with the same callback.
     */
    @Override
    public ApiExecutorHandler querySubOrganizations(final SubOrgQueryCondition condition, int pageSize, int pageNumber,
                                                    final BaseServiceCallBack<PageResult<Organization>> callBack) {
        // Condition fields are passed by position: the parent org id goes in as tenantId and the
        // org id as organizationCode. Note that pageOrganizations takes pageNumber before pageSize.
        if (condition.getOnlyDirect()) {
            // In this branch the condition's keyword becomes the accountId argument, and the
            // include-sub-orgs flag goes through to searchOrganizations unchanged.
            return searchOrganizations(condition.getParentOrgId(), condition.getKeyword(), condition.getOrgId(), pageSize, pageNumber, condition.getIncludeSubOrgs(), callBack);
        } else {
            // The ContactService result and handler are returned as they are, so paging and null
            // handling on this branch depend entirely on that service.
            return BundlePlatform.getService(ContactService.class).pageOrganizations(condition.getParentOrgId(), condition.getOrgId(), pageNumber, pageSize, callBack);
        }
    }

    /**
     * Same as searchOrganizationsSorted with appId null, which means the appId parameter is never
     * sent.
     */
    @Override
    public ApiExecutorHandler searchOrganizations(String tenantId, String accountId, String organizationCode,
                                                  int pageSize, int pageNumber, boolean includeSubOrgs,
                                                  final BaseServiceCallBack<PageResult<Organization>> callBack) {
        return searchOrganizationsSorted(tenantId, accountId, organizationCode, pageSize, pageNumber, includeSubOrgs, null, callBack);
    }

    @Override
    public ApiExecutorHandler searchOrganizationsSorted(String tenantId, String accountId, String organizationCode,
                                                        int pageSize, int pageNumber, boolean includeSubOrgs, String appId,
                                                        final BaseServiceCallBack<PageResult<Organization>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        // pageNumber is sent as "pageNo". returnTotalSize is always "true", so the server is asked
        // to include the total count with every page. organizationCode is added without a null
        // check, unlike tenantId, accountId and appId below.
        final NetworkRequest.Builder builder = new NetworkRequest.Builder().setPath("/rpc/fusion/pageICanSeeSubGovOrganizations")
                .addParam("organizationCode", organizationCode)
                .addParam("pageSize", Integer.toString(pageSize))
                .addParam("pageNo", Integer.toString(pageNumber))
                .addParam("returnTotalSize", Boolean.TRUE.toString());
        if (tenantId != null) {
            builder.addParam("tenantId", tenantId);
        }

        if (accountId != null) {
            builder.addParam("accountId", accountId);
        }
        if (appId != null) {
            builder.addParam("appId", appId);
        }
        // "PageList" makes NetworkService decode the body as a PageResult of the given item class,
        // Organization, which is why the callback type differs from the class argument.
        builder.setResultType("PageList");
        ApiExecutorHandler handler = networkService.sendAsyncWithCallback(builder.build(), Organization.class, new ServiceCallBack<PageResult<Organization>>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onSuccess(PageResult<Organization> result) {
                onPageResult(result);
            }

            // Two rules hold for callers: a null page is reported as onError with code "-1", and a
            // page with null items is repaired to an empty list before onSuccess.
            // collectAllSubOrganizations depends on the second rule, because it calls addAll and
            // size() on the items without a check.
            public void onPageResult(PageResult<Organization> pageResult) {
                if (pageResult != null) {
                    if (pageResult.getItems() == null) {
                        pageResult.setItems(new ArrayList<Organization>());
                    }
                    callBack.onSuccess(pageResult);
                } else {
                    callBack.onError(new BaseErrorMessage("-1", "result is null"));
                }
            }
        });
        return handler;
    }


    /**
     * Collects every page into one list, starting at page 1 with 100 items per page and with
     * includeSubOrgs false. The callback fires once with the full list, or once with the first
     * error. Items gathered before an error are discarded along with the local list.
     */
    @Override
    public void listOrganizations(String tenantId, String accountId, String organizationCode,
                                  final BaseServiceCallBack<List<Organization>> callBack) {
        final List<Organization> allOrgs = new ArrayList<>();
        final int pageSize = 100;
        collectAllSubOrganizations(tenantId, accountId, organizationCode, 1, pageSize, false, allOrgs,
                callBack);
    }

    /**
     * Recursive pager: each call fetches page pageNo, appends its items to the shared collector,
     * and either finishes or asks for pageNo + 1 from inside the success callback. The collector
     * is owned by a single listOrganizations call and must not be shared between walks.
     */
    private void collectAllSubOrganizations(final String tenantId, final String accountId, final String organizationCode,
                                            final int pageNo, final int pageSize, final boolean includeSubOrgs,
                                            final List<Organization> collector,
                                            final BaseServiceCallBack<List<Organization>> callBack) {
        searchOrganizations(tenantId, accountId, organizationCode, pageSize, pageNo, includeSubOrgs, new BaseServiceCallBack<PageResult<Organization>>() {
            @Override
            public void onSuccess(PageResult<Organization> result) {
                onPageResult(result);
            }

            public void onPageResult(PageResult<Organization> pageResult) {
                collector.addAll(pageResult.getItems());
                // The walk stops when a page holds fewer items than its page size as reported by
                // the server. Example: 230 organizations at 100 per page return 100, 100, then 30;
                // since 100 > 30 the walk ends with 230 items. With exactly 200, page 3 returns 0
                // items and 100 > 0 ends the walk after one extra request. If the server reports a
                // page size smaller than the item count, paging simply continues.
                if (pageResult.getPageSize() > pageResult.getItems().size()) {
                    callBack.onSuccess(collector);
                } else {
                    collectAllSubOrganizations(tenantId, accountId, organizationCode, pageNo + 1, pageSize, includeSubOrgs, collector,
                            callBack);
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // An error on any page ends the whole walk. No retry is made and no partial list
                // is delivered.
                callBack.onError(errorMessage);
            }
        });
    }

    @Override
    public void querySubOrgsAndEmployees(final SubOrgAndEmployQueryCondition condition, final BaseServiceCallBack<SubOrganizationsAndEmployeesBean> back) {

        // Moves the blocking sendSync call off the calling thread onto the IO pool. The callback
        // is raised later through ThreadPool.post, not on the pool thread.
        ThreadPool.getInstance().getIoPool().execute(() -> {
            fetchSubOrganizationsAndEmployees(condition, back);
        });

    }

    /**
     * Raw BaseServiceCallBack and BaseServiceResponse types let one static helper deliver the
     * typed bean without generic parameters. The condition's keyword is sent as tenantId and its
     * scope as type.
     */
    private static void fetchSubOrganizationsAndEmployees(SubOrgAndEmployQueryCondition condition, BaseServiceCallBack back) {
        // The two visibility flags are the inverse of the condition's booleans. Example:
        // getRecursive() true sends disableVisibility "false", and getIncludeInactive() false
        // sends disableOrganizationVisibility "true".
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/organization/getAllSubOrganizationsAndEmployees")
                .addParam("organizationCode", condition.getOrgId())
                .addParam("tenantId", condition.getKeyword())
                .addParam("type", condition.getScope())
                .addParam("disableVisibility", Boolean.toString(!condition.getRecursive()))
                .addParam("disableOrganizationVisibility", Boolean.toString(!condition.getIncludeInactive()))
                .build();

        // This call blocks until the server answers or the request fails. That is why it may only
        // run on the IO pool thread started above.
        BaseServiceResponse<SubOrganizationsAndEmployeesBean> response = BundlePlatform
                .getService(NetworkService.class)
                .sendSync(request, SubOrganizationsAndEmployeesBean.class);

        // The response is captured in the lambda and handed over by post, so the callback is
        // invoked on whatever thread ThreadPool.post targets.
        ThreadPool.getInstance().post(() -> deliverResponse(response, back));
    }

    /**
     * Failure is decided by isSuccess() alone. A successful response carrying null data is still
     * passed to onSuccess.
     */
    private static void deliverResponse(BaseServiceResponse response, BaseServiceCallBack back) {
        if (!response.isSuccess()) {
            back.onError(response.getError());
        } else {
            back.onSuccess(response.getData());
        }
    }

    /**
     * tenantId must not be null, because toString() is called on it directly and a null value
     * would throw NullPointerException before any request is built.
     */
    @Override
    public ApiExecutorHandler getOrganizationsByIds(String tenantId, List<String> ids, final BaseServiceCallBack<List<Organization>> callBack) {

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/organization/listOrganizationsByCodes")
                .addParam("tenantId", tenantId.toString())
                .addBooleanParam("needCascadeEmpCount", true);
        // All ids go under the single multi-valued "organizationCodes" parameter.
        // needCascadeEmpCount asks for employee counts to be included with each organization.
        builder.addParamValues("organizationCodes", ids);
        // "List" makes the reply decode as a List of Organization. A null list is reported as
        // onError with code "-1", not as an empty success.
        builder.setResultType("List");
        ApiExecutorHandler handler = networkService.sendAsyncWithCallback(builder.build(), Organization.class, new ServiceCallBack<List<Organization>>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onSuccess(List<Organization> result) {
                onList(result);
            }

            public void onList(List<Organization> list) {
                if (list != null) {
                    callBack.onSuccess(list);
                } else {
                    callBack.onError(new BaseErrorMessage("-1", "data is null"));
                }
            }
        });

        return handler;
    }

    /**
     * disableOrganizationVisibility is sent as the strings "true" or "false". Nothing is returned,
     * so callers of this method cannot cancel the request.
     */
    @Override
    public void fetchOrganizationsWithFlag(String tenantId, String organizationCode, boolean disableOrganizationVisibility, final BaseServiceCallBack<List<Organization>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/organization/getGovSimpleOrganizationLine")
                .addParam("tenantId", tenantId)
                .addParam("organizationCode", organizationCode)
                .addParam("disableOrganizationVisibility", Boolean.toString(disableOrganizationVisibility));
        networkService.sendAsyncWithCallback(builder.build(), GovOrganizationLine.class, new ServiceCallBack<GovOrganizationLine>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onSuccess(GovOrganizationLine result) {
                onLine(result);
            }

            // A missing reply and a reply with a null organizationLine both become an empty list.
            // Null data never reaches onError on this path; only a network error does.
            public void onLine(GovOrganizationLine line) {
                if (line != null) {
                    if (line.organizationLine == null) {
                        callBack.onSuccess(new ArrayList<>());
                    } else {
                        callBack.onSuccess(line.organizationLine);
                    }
                } else {
                    callBack.onSuccess(new ArrayList<>());
                }
            }
        });

    }

    /**
     * domainCode selects the strip-line domain on the server side. The reply is a list of
     * StripLineOrganization, which is converted before delivery.
     */
    @Override
    public void fetchOrganizationsFiltered(String tenantId, String organizationCode, String domainCode, final BaseServiceCallBack<List<Organization>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/stripLineAddress/getStripLineAddressOrganizationPathLine.json")
                .addParam("tenantId", tenantId)
                .addParam("domainCode", domainCode)
                .addParam("organizationCode", organizationCode);
        builder.setResultType("List");
        networkService.sendAsyncWithCallback(builder.build(), StripLineOrganization.class, new ServiceCallBack<List<StripLineOrganization>>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // With a null callBack, errors are dropped without notice. The success path below
                // has no such guard.
                if (callBack != null) {
                    callBack.onError(errorMessage);
                }
            }

            @Override
            public void onSuccess(List<StripLineOrganization> result) {
                onStripLineList(result);
            }

            // Each StripLineOrganization is copied field by field into a new Organization:
            // organizationCode becomes code, organizationName becomes name, and employeeCount
            // becomes allStaffCount. Server order is kept, and a null list becomes an empty
            // success.
            public void onStripLineList(List<StripLineOrganization> data) {
                if (data != null) {
                    List<Organization> organizations = new ArrayList<>();
                    for (StripLineOrganization org : data) {
                        Organization templateOrg = new Organization();
                        templateOrg.domainCode = org.domainCode;
                        templateOrg.code = org.organizationCode;
                        templateOrg.name = org.organizationName;
                        templateOrg.allStaffCount = org.employeeCount;
                        templateOrg.type = org.type;
                        templateOrg.leaf = org.leaf;
                        organizations.add(templateOrg);
                    }
                    callBack.onSuccess(organizations);
                } else {
                    callBack.onSuccess(new ArrayList<Organization>());
                }
            }
        });


    }

    /**
     * domainCode is sent as "cooperationCode", the parameter the cooperation path-line endpoint
     * reads.
     */
    @Override
    public void fetchOrganizationChildren(String domainCode, String organizationCode, final BaseServiceCallBack<List<Organization>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/gov/cooperation/getOrganizationPathLine")
                .addParam("cooperationCode", domainCode)
                .addParam("organizationCode", organizationCode);

        networkService.sendAsyncWithCallback(builder.build(), CooperationOrganizationLine.class, new ServiceCallBack<CooperationOrganizationLine>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (callBack != null) {
                    callBack.onError(errorMessage);
                }
            }

            @Override
            public void onSuccess(CooperationOrganizationLine result) {
                onCooperationLine(result);
            }

            // Both a null reply and a null organizations list become an empty success. When data
            // is present, every mapped Organization also gets the cooperationCode from the reply
            // envelope, which is the one difference from the strip-line mapping above.
            public void onCooperationLine(CooperationOrganizationLine data) {
                if (data != null && data.organizations != null) {
                    List<Organization> organizations = new ArrayList<>();
                    for (StripLineOrganization org : data.organizations) {
                        Organization templateOrg = new Organization();
                        templateOrg.domainCode = org.domainCode;
                        templateOrg.cooperationCode = data.cooperationCode;
                        templateOrg.code = org.organizationCode;
                        templateOrg.name = org.organizationName;
                        templateOrg.allStaffCount = org.employeeCount;
                        templateOrg.type = org.type;
                        templateOrg.leaf = org.leaf;
                        organizations.add(templateOrg);
                    }
                    callBack.onSuccess(organizations);
                } else {
                    callBack.onSuccess(new ArrayList<Organization>());
                }
            }
        });

    }

    /**
     * Same off-thread pattern as querySubOrgsAndEmployees: a blocking request runs on the IO pool
     * and the Boolean result is posted back.
     */
    @Override
    public void checkOrganizationExists(String organizationCode, final BaseServiceCallBack<Boolean> callBack) {
        ThreadPool.getInstance().getIoPool().execute(() -> {
            fetchHasEmployee(organizationCode, callBack);
        });
    }

    /**
     * The endpoint asks whether the organization has employees, and its Boolean reply is what the
     * callback receives. A successful response with null data reaches onSuccess as null.
     */
    private static void fetchHasEmployee(String organizationCode, BaseServiceCallBack callBack) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/organization/checkHasEmployeeIn")
                .addParam("organizationCode", organizationCode)
                .build();

        BaseServiceResponse<Boolean> response = BundlePlatform
                .getService(NetworkService.class)
                .sendSync(request, Boolean.class);

        ThreadPool.getInstance().post(() -> deliverBooleanResponse(response, callBack));
    }

    /**
     * Same branching as deliverResponse, with failure decided only by isSuccess(). It is kept as a
     * separate helper for the Boolean callback.
     */
    private static void deliverBooleanResponse(BaseServiceResponse response, BaseServiceCallBack callBack) {
        if (!response.isSuccess()) {
            callBack.onError(response.getError());
        } else {
            callBack.onSuccess(response.getData());
        }
    }

    /**
     * pageNumber comes before pageSize in this signature, the reverse of searchOrganizations. The
     * condition's sort field is sent as domainCode.
     */
    @Override
    public void loadSubOrganizations(final SubOrgQueryCondition condition, int pageNumber, int pageSize, final BaseServiceCallBack<PageResult<Organization>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/stripLineAddress/pageSub.json")
                .addParam("pageSize", Integer.toString(pageSize))
                .addParam("pageNo", Integer.toString(pageNumber))
                .addParam("returnTotalSize", Boolean.TRUE.toString())
                .addParam("domainCode", condition.getSortField())
                .addParam("organizationCode", condition.getOrgId());
        builder.setResultType("PageList");
        networkService.sendAsyncWithCallback(builder.build(), Organization.class, new ServiceCallBack<PageResult<Organization>>() {

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onSuccess(PageResult<Organization> result) {
                onPageResult(result);
            }

            // The page is passed through without a null check or item repair. Callers must accept
            // a null PageResult or null items.
            public void onPageResult(PageResult<Organization> pageResult) {
                callBack.onSuccess(pageResult);
            }
        });
    }

    /**
     * Cooperation variant of loadSubOrganizations. The condition's namespace is sent as
     * cooperationCode. Unlike loadSubOrganizations, a null page is reported through onError.
     */
    @Override
    public void reloadSubOrganizations(final SubOrgQueryCondition condition, int pageNumber, int pageSize, final BaseServiceCallBack<PageResult<Organization>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/gov/cooperation/organization/pageSub")
                .addParam("pageSize", Integer.toString(pageSize))
                .addParam("pageNo", Integer.toString(pageNumber))
                .addParam("returnTotalSize", Boolean.TRUE.toString())
                .addParam("cooperationCode", condition.getNamespace())
                .addParam("organizationCode", condition.getOrgId());
        builder.setResultType("PageList");
        networkService.sendAsyncWithCallback(builder.build(), Organization.class, new ServiceCallBack<PageResult<Organization>>() {

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onSuccess(PageResult<Organization> result) {
                onPageResult(result);
            }

            public void onPageResult(PageResult<Organization> pageResult) {
                if (pageResult != null) {
                    callBack.onSuccess(pageResult);
                } else {
                    callBack.onError(new BaseErrorMessage("-1 ", "pageResult is null"));
                }
            }
        });
    }

    /**
     * The organizationCode argument is sent as the "appId" parameter of listOrganizationsByAppId.
     * A null list is reported as onError, not as an empty success.
     */
    @Override
    public void fetchOrganizationsByParent(String organizationCode, final BaseServiceCallBack<List<Organization>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/client/listOrganizationsByAppId")
                .addParam("appId", organizationCode);
        builder.setResultType("List");
        networkService.sendAsyncWithCallback(builder.build(), Organization.class, new ServiceCallBack<List<Organization>>() {

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onSuccess(List<Organization> result) {
                onList(result);
            }

            public void onList(List<Organization> list) {
                if (list != null) {
                    callBack.onSuccess(list);
                } else {
                    callBack.onError(new BaseErrorMessage("-1", "list is null"));
                }
            }
        });
    }

    /**
     * Maps organization codes to OrganizationBean entries with a single request. If NetworkService
     * is not registered, nothing is sent and the callback is never invoked, so callers that wait
     * for it would wait forever.
     */
    @Override
    public void getOrganizationBeans(List<String> organizationCodes, final BaseServiceCallBack<List<OrganizationBean>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        if (networkService != null) {
            final NetworkRequest req = new NetworkRequest.Builder()
                    .setResultType("List")
                    .addParamValues("organizationCodes", organizationCodes)
                    .setPath("/rpc/client/listOrganizationIdsByCodes").build();
            networkService.sendAsyncWithCallback(req, OrganizationBean.class, new ServiceCallBack<List<OrganizationBean>>() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    // The caller is notified first and the failure is logged afterwards. A null
                    // reply is treated as an empty list, not as an error.
                    callBack.onError(errorMessage);
                    UserLogUtils.logError("OrganizationServiceImpl", "getOrgIdsByOrgCodes error");
                }

                @Override
                public void onSuccess(List<OrganizationBean> result) {
                    onList(result);
                }

                public void onList(List<OrganizationBean> list) {
                    if (list != null) {
                        callBack.onSuccess(list);
                    } else {
                        callBack.onSuccess(new ArrayList<OrganizationBean>());
                    }
                }
            });
        }
    }

    /**
     * Reverse lookup of getOrganizationBeans: the ids go under "organizationIds" and the codes
     * come back as OrganizationBean entries. It follows the same rules on a missing
     * NetworkService, logging and null replies.
     */
    @Override
    public void fetchOrganizationBeans(List<String> organizationIds, final BaseServiceCallBack<List<OrganizationBean>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        if (networkService != null) {
            final NetworkRequest req = new NetworkRequest.Builder()
                    .setResultType("List")
                    .addParamValues("organizationIds", organizationIds)
                    .setPath("/rpc/client/listOrganizationCodesByIds").build();
            networkService.sendAsyncWithCallback(req, OrganizationBean.class, new ServiceCallBack<List<OrganizationBean>>() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    callBack.onError(errorMessage);
                    UserLogUtils.logError("OrganizationServiceImpl", "getOrgCodesByOrgIds error");
                }

                @Override
                public void onSuccess(List<OrganizationBean> result) {
                    onList(result);
                }

                public void onList(List<OrganizationBean> list) {
                    if (list != null) {
                        callBack.onSuccess(list);
                    } else {
                        callBack.onSuccess(new ArrayList<OrganizationBean>());
                    }
                }
            });
        }
    }
}
