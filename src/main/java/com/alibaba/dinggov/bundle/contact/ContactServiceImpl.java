/*
 * Implements the contact service by turning condition objects and plain arguments into
 * NetworkRequest builders and sending them to RPC paths, mostly asynchronously through the
 * platform's NetworkService. Staff-returning fetches and searches give each staff a key with
 * StaffUtils.buildKey and then store it in the StaffCacheManager singleton, which getCurrentStaff,
 * getStaff and getStaffList read without any request. Long lists are gathered by self-recursion:
 * area and business-strip pages are requested until a short page arrives, and staff lookups by id
 * or code go out in chained batches of at most 99. A pageSize of Integer.MAX_VALUE makes the staff
 * searches send through a MultiNetWorkServiceProxy instead of the plain service. The two read-all
 * calls run a blocking request on the IO pool and post the result back through ThreadPool before
 * the callback fires.
 */
package com.alibaba.dinggov.bundle.contact;

import android.text.TextUtils;

import com.alibaba.dinggov.android.userimpl.R;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.condition.AttentionCondition;
import com.alibaba.dinggov.bundle.contact.condition.CreateContactApplyCondition;
import com.alibaba.dinggov.bundle.contact.condition.OrganizationSearchCondition;
import com.alibaba.dinggov.bundle.contact.condition.PageContactApplyCondition;
import com.alibaba.dinggov.bundle.contact.condition.PageContactCondition;
import com.alibaba.dinggov.bundle.contact.condition.SensitiveDataRequestCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffListObtainCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.condition.StripLineQueryCondition;
import com.alibaba.dinggov.bundle.contact.model.Area;
import com.alibaba.dinggov.bundle.contact.model.AttentionListModel;
import com.alibaba.dinggov.bundle.contact.model.BusinessLine;
import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.ContactDomain;
import com.alibaba.dinggov.bundle.contact.model.Cooperation;
import com.alibaba.dinggov.bundle.contact.model.EmployeeCodeModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.PageBlockedModel;
import com.alibaba.dinggov.bundle.contact.model.PageSpecialAttentionModel;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.bundle.contact.model.QrCodeInfo;
import com.alibaba.dinggov.bundle.contact.model.RecentContactUser;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.contact.model.StaffForCooperation;
import com.alibaba.dinggov.bundle.contact.model.StaffUpdate;
import com.alibaba.dinggov.bundle.contact.model.StripLine;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.taurus.network.callback.ResultServiceCallBack;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.user.core.network.MultiNetWorkServiceProxy;
import com.alibaba.taurus.user.core.network.NetWorkWrapper;
import com.alibaba.taurus.user.core.service.OrgStaffMixQueryImpl;
import com.alibaba.taurus.user.core.staff.StaffCacheManager;
import com.alibaba.taurus.user.core.staff.StaffServiceProxy;
import com.alibaba.taurus.user.core.utils.SecurityUtil;
import com.alibaba.taurus.user.core.utils.StaffUtils;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.bean.PersonalTipsMessage;
import com.alibaba.taurus.user.interfaze.service.OrgStaffMixQueryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactServiceImpl implements ContactService {

  /**
   * Static, yet assigned in the constructor, so every new ContactServiceImpl replaces the proxy
   * that obtainStaff and obtainStaffList use on all instances, including ones created earlier.
   */
  private static StaffServiceProxy staffServiceProxy;
  private static final String TAG = "ContactServiceImpl";
  /**
   * Error code used only by fetchText when parsing or splitting fails; network errors keep their
   * own codes.
   */
  private static final String DEFAULT_ERROR_CODE = "400";
  /**
   * Key read from the "tenant_config" group in loadOrganizations; its string value decides whether
   * the strip-line page request is marked as cacheable.
   */
  private static final String LINE_CONTACT_CACHE_KEY = "enable_line_contact_cache";

  public ContactServiceImpl() {
    staffServiceProxy = new StaffServiceProxy();
  }

  /**
   * Reads the login manager's access token and uses it as the account id for the cache lookup in
   * getCurrentStaff; no network call is made.
   */
  private String currentAccountId() {
    return LoginManager.getInstance().getAccessToken();
  }

  /**
   * Cache-only lookup: if no earlier fetch or search stored the current staff, this returns
   * whatever the cache gives for a miss, and nothing is requested.
   */
  @Override
  public Staff getCurrentStaff() {
    return StaffCacheManager.getInstance().findStaff(currentAccountId());
  }

  @Override
  public Staff getStaff(String accountId) {
    return StaffCacheManager.getInstance().findStaff(accountId);
  }

  /**
   * Reads straight from StaffCacheManager; to fill the cache first, use obtainStaffListAsync or
   * one of the searches, which store each staff they receive.
   */
  @Override
  public List<Staff> getStaffList(List<String> accountIds) {
    return StaffCacheManager.getInstance().findStaffs(accountIds);
  }

  /**
   * Delegates to the shared static proxy, unlike obtainStaffAsync, which builds and sends its own
   * request in this class.
   */
  @Override
  public void obtainStaff(StaffObtainCondition staffObtainCondition,
      BaseServiceCallBack<Staff> baseServiceCallBack) {
    staffServiceProxy.obtainStaff(staffObtainCondition, baseServiceCallBack);
  }

  /**
   * Resolves one personal property, the cell phone code, for an employee in two asynchronous hops:
   * the sensitive-data request through whatever ContactService the platform registers, then
   * SecurityUtil decoding of the returned value. On success the caller receives the decoded
   * string; every failure along the way reaches callback.onError when a callback is given.
   */
  @Override
  public void fetchValue(String tenantId, final String employeeCode,
      final BaseServiceCallBack<String> callback) {
    // The data type "personal" makes requestSensitiveData choose the employee property path and
    // broadcast the response tips as a PersonalTipsMessage.
    SensitiveDataRequestCondition
        condition = new SensitiveDataRequestCondition.Builder().setDataType("personal")
        .setTenantId(tenantId).setEmployeeCode(employeeCode)
        .setPropertyCode("govEmpCellPhoneNo").build();
    // The request goes through the platform registry rather than this instance, so whichever
    // ContactService is registered handles it.
    BundlePlatform.getService(ContactService.class)
        .requestSensitiveData(condition, new BaseServiceCallBack<List<Property>>() {

          @Override
          public void onError(BaseErrorMessage errorMessage) {
            if (callback != null) {
              callback.onError(errorMessage);
            }
            Map<String, Object> params = new HashMap<>(3);
            params.put("code", "govEmpCellPhoneNo");
            params.put("tenantId", tenantId);
            params.put("employeeCode", employeeCode);
          }

          @Override
          public void onSuccess(List<Property> properties) {
            // Checked once here so the nested decode callbacks below can call callback without
            // their own null checks.
            if (callback == null) {
              return;
            }
            // Only a list with exactly one property is handled; for a null, empty or longer list
            // neither onSuccess nor onError reaches the caller.
            if (properties != null && properties.size() == 1) {
              // A property is used only when its success flag is set and its value is non-null;
              // otherwise its own code and errorMsg are forwarded as the error.
              if (properties.get(0).success && properties.get(0).value != null) {
                // The raw property value is not returned; it is passed to SecurityUtil, and only
                // the decoded text goes to the caller.
                SecurityUtil.requestDecodedSecret(properties.get(0).value, new BaseServiceCallBack<String>() {
                  @Override
                  public void onError(BaseErrorMessage errorMessage) {
                    callback.onError(errorMessage);
                    GDLogUtil.error("User", TAG,
                        "decryptOrganization failed:" + errorMessage.errorCode + ", " + errorMessage.errorMsg);

                  }

                  @Override
                  public void onSuccess(String str) {
                    // TextUtils.isEmpty treats both null and "" as empty, so a decode that yields
                    // nothing becomes error "-1" instead of a success.
                    if (!TextUtils.isEmpty(str)) {
                      callback.onSuccess(str);
                    } else {
                      callback.onError(new BaseErrorMessage("-1", "empty string"));
                    }
                  }
                });
              } else {
                GDLogUtil.error("User", TAG,
                    "getSensitiveData failed:" + properties.get(0).errorMsg);

                callback.onError(new BaseErrorMessage(properties.get(0).code,
                    properties.get(0).errorMsg));
              }
            }
          }
        });
  }

  /**
   * Looks up the account's employee code, then hands it to fetchValue with a null tenant id, so
   * the caller gets the decoded phone value or the first error from either step.
   */
  @Override
  public void fetchUrl(final String accountId, final BaseServiceCallBack<String> callback) {
    // Arrays.asList wraps the single id in a fixed-size list of one element, which
    // queryEmployeeCodes sends as its multi-valued accountIds parameter.
    queryEmployeeCodes(Arrays.asList(accountId), new ServiceCallBack<List<EmployeeCodeModel>>() {
      @Override
      public void onSuccess(List<EmployeeCodeModel> employeeCodeModels) {
        UserLogUtils.logWarn(TAG, "getTelephoneNumber getEmployeeCodes onSuccess");
        // Exactly one code is expected for one account id; zero or several codes, or a null list,
        // end with "employee code not found".
        if (employeeCodeModels != null && employeeCodeModels.size() == 1) {
          fetchValue(null, employeeCodeModels.get(0).employeeCode, callback);
        } else if (callback != null) {
          callback.onError(new BaseErrorMessage("-1", "employee code not found"));
        }
      }

      @Override
      public void onError(BaseErrorMessage errorMessage) {
        // The error is logged before the null check, so it is recorded even when no callback was
        // given.
        UserLogUtils.logWarn(TAG,
            "getTelephoneNumber getEmployeeCodes errorMsg: " + errorMessage.getErrorMsg());
        if (callback != null) {
          callback.onError(errorMessage);
        }
      }
    });
  }

  /**
   * Delegates to the shared proxy; obtainStaffListAsync is the variant that batches and caches in
   * this class.
   */
  @Override
  public void obtainStaffList(StaffListObtainCondition staffListObtainCondition,
      BaseServiceCallBack<List<Staff>> baseServiceCallBack) {
    staffServiceProxy.obtainStaffs(staffListObtainCondition, baseServiceCallBack);
  }

  /**
   * Fetches one staff and caches it. An account id takes precedence: when it is set, the
   * account-id path is used and employee code and account name are ignored. Otherwise the employee
   * code is sent if non-empty, else the account name if non-empty, and the employee-code path is
   * used in both cases. The handler returned by sendAsync is passed back to the caller.
   */
  @Override
  public ApiExecutorHandler obtainStaffAsync(StaffObtainCondition condition,
      final BaseServiceCallBack<Staff> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    String path;
    if (condition.getAccountId() != null) {
      builder.addParam("accountId", String.valueOf(condition.getAccountId()));
      path = "/rpc/fusion/getGovEmployeeAccountByAccountId";
    } else {
      // Employee code wins over account name; when both are empty the request goes to the
      // employee-code path with neither parameter.
      if (!TextUtils.isEmpty(condition.getEmployeeCode())) {
        builder.addParam("employeeCode", condition.getEmployeeCode());
      } else if (!TextUtils.isEmpty(condition.getAccountName())) {
        builder.addParam("accountName", condition.getAccountName());
      }
      path = "/rpc/fusion/getGovEmployeeAccountByEmployeeCode";
    }
    builder.setPath(path);
    // Without a tenant id in the condition, the login manager's refresh token is sent as tenantId,
    // the same fallback obtainStaffListAsync uses.
    builder.addParam("tenantId", condition.getTenantId() != null ? condition.getTenantId().toString() : LoginManager.getInstance().getRefreshToken());
    // The condition holds enable flags while the request takes disable flags, so both visibility
    // values are inverted; for example isEnableVisibility() true sends disableVisibility=false.
    builder.addParam("needEmployeePositionLines",
        Boolean.toString(condition.isNeedEmployeePositionLines())).addParam("needBaseProperties",
        Boolean.toString(condition.isNeedBaseProperties()))
        .addParam("disableVisibility", Boolean.toString(!condition.isEnableVisibility()))
        .addParam("disableOrganizationVisibility",
            Boolean.toString(!condition.isEnableOrganizationVisibility()));
    // The condition's cache flag is applied only on the employee-code path; account-id lookups are
    // built without setUseCache.
    if (TextUtils.equals(path, "/rpc/fusion/getGovEmployeeAccountByEmployeeCode")) {
      builder.setUseCache(condition.isUseCache());
    }
    NetworkRequest request = builder.build();
    return networkService.sendAsync(request,
      Staff.class,
      new ServiceCallBack<Staff>() {
        @Override
        public void onSuccess(Staff staff) {
        if (staff != null) {
          // The key must be set before putStaff, since the cache stores the staff with it; it is
          // built from the condition and the account id the server returned.
          staff.key = StaffUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
            StaffCacheManager.getInstance().putStaff(staff);
          if (callback != null) {
            callback.onSuccess(staff);
          }
        } else {
          // A null body is reported as error "2980"; the log line is written only when a callback
          // exists and always names the employee-code path.
          if (callback != null) {
            callback.onError(new BaseErrorMessage("2980", "staff not exist"));
            UserLogUtils.logError("/rpc/fusion/getGovEmployeeAccountByEmployeeCode", "staff not exist");
          }
        }
      }

      @Override
      public void onError(BaseErrorMessage errorMsg) {
        if (callback != null) {
          callback.onError(errorMsg);
        }
        // The log tag repeats the branch used to choose the path, so a failure is attributed to
        // the endpoint actually called.
        if (condition.getAccountId() != null) {
            UserLogUtils.logError("/rpc/fusion/getGovEmployeeAccountByAccountId", errorMsg.getErrorMsg());
        } else {
            UserLogUtils.logError("/rpc/fusion/getGovEmployeeAccountByEmployeeCode", errorMsg.getErrorMsg());
        }
      }

    });
  }

  /**
   * Fetches many staff by account ids, or by employee codes when the account id list is null, in
   * chained batches of up to 99. Results are keyed and cached before the callback sees them. When
   * both lists are null nothing is sent and no callback fires, and the method returns null in
   * every case because the helpers chain their requests internally.
   */
  @Override
  public ApiExecutorHandler obtainStaffListAsync(final StaffListObtainCondition condition,
      final BaseServiceCallBack<List<Staff>> callback) {
    // Accumulator shared by every batch in the chain; each successful batch appends to it, and the
    // final onSuccess receives this same list.
    List<Staff> staffList = new ArrayList<>();
    if (condition.getAccountIds() != null) {
      // The enable flags from the condition are passed into the helper's disable-named parameters,
      // and the helper negates them before sending, so an enabled flag goes out as
      // disable...=false.
      fetchStaffByAccountIds(
          condition.getTenantId() != null ? condition.getTenantId().toString() : LoginManager.getInstance().getRefreshToken(),
          condition.getAccountIds(), condition.isNeedEmployeePositionLines(), condition.isNeedBaseProperties(),
          condition.isEnableVisibility(), condition.isEnableOrganizationVisibility(), staffList,
          new BaseServiceCallBack<List<Staff>>() {
            @Override
            public void onSuccess(List<Staff> staffs) {
              // A null or empty result skips the cache write but is still forwarded to the
              // callback unchanged.
              if (staffs != null && staffs.size() > 0) {
                for (Staff staff : staffs) {
                  // Every staff receives a key built from the list condition before the whole
                  // batch is stored in one putStaffs call.
                  staff.key = StaffUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
                }
                StaffCacheManager.getInstance().putStaffs(staffs);
              }
              if (callback != null) {
                callback.onSuccess(staffs);
              }
            }

            @Override
            public void onError(BaseErrorMessage errorMsg) {
              if (callback != null) {
                callback.onError(errorMsg);
              }
              // Logged whether or not a callback was given.
              UserLogUtils.logError("/rpc/fusion/listGovEmployeeAccountByAccountIds", errorMsg.getErrorMsg());
            }
          });
    } else if (condition.getEmployeeCodes() != null) {
      // Employee codes are used only when the account id list is null; an empty account id list
      // still takes the branch above and succeeds with an empty list.
      fetchStaffByEmployeeCodes(
          condition.getTenantId() != null ? condition.getTenantId().toString() : LoginManager.getInstance().getRefreshToken(),
          condition.getEmployeeCodes(), condition.isNeedEmployeePositionLines(), condition.isNeedBaseProperties(),
          condition.isEnableVisibility(), condition.isEnableOrganizationVisibility(), staffList,
          new BaseServiceCallBack<List<Staff>>() {
            @Override
            public void onSuccess(List<Staff> staffs) {
              if (staffs != null && staffs.size() > 0) {
                for (Staff staff : staffs) {
                  staff.key = StaffUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
                }
                StaffCacheManager.getInstance().putStaffs(staffs);
              }
              if (callback != null) {
                callback.onSuccess(staffs);
              }
            }

            @Override
            public void onError(BaseErrorMessage errorMsg) {
              if (callback != null) {
                callback.onError(errorMsg);
              }
              UserLogUtils.logError("/rpc/fusion/listGovEmployeeAccountByEmployeeCodes", errorMsg.getErrorMsg());
            }
          });
    }

    return null;
  }


  /**
   * Requests one page of sub-divisions under the given code; the employeeCode argument is sent as
   * divisionCode. A null page is replaced by an empty page so collectAreas can always read
   * getItems. callback must not be null, since both branches call it without a check.
   */
  @Override
  public void pageAreas(String tenantId, String employeeCode, int pageNo, int pageSize,
      final BaseServiceCallBack<PageResult<Area>> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/vds/pageSubDivisions")
        .addParam("tenantId", tenantId).addParam("divisionCode", employeeCode)
        .addParam("pageNo", Integer.toString(pageNo))
        .addParam("pageSize", Integer.toString(pageSize))
        .addParam("returnTotalSize", Boolean.TRUE.toString());
    // Set with the Area class in sendAsync so the callback receives a PageResult of areas instead
    // of a single object; every paged call in this class pairs "PageList" with a PageResult
    // callback the same way.
    builder.setResultType("PageList");
    NetworkRequest request = builder.build();
    networkService.sendAsync(request, Area.class, new BaseServiceCallBack<PageResult<Area>>() {

      @Override
      public void onSuccess(PageResult<Area> result) {
        if (result != null) {
          callback.onSuccess(result);
        } else {
          // Substituted so callers never get null; only items are set, so the other page fields
          // keep PageResult's defaults.
          PageResult<Area> emptyResult = new PageResult<Area>();
          emptyResult.setItems(new ArrayList<Area>());
          callback.onSuccess(emptyResult);
        }
      }

      @Override
      public void onError(BaseErrorMessage errorMsg) {
        callback.onError(errorMsg);
      }
    });
  }

  /**
   * Same shape as pageAreas for business strips: businessLineCode is sent as businessStripCode,
   * and a null page becomes an empty one.
   */
  @Override
  public void pageBusinessLines(String tenantId, String businessLineCode, int pageNo, int pageSize,
      final BaseServiceCallBack<PageResult<BusinessLine>> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/vds/pageSubBusinessStrips")
        .addParam("tenantId", tenantId).addParam("businessStripCode", businessLineCode)
        .addParam("pageNo", Integer.toString(pageNo))
        .addParam("pageSize", Integer.toString(pageSize))
        .addParam("returnTotalSize", Boolean.TRUE.toString());
    builder.setResultType("PageList");
    NetworkRequest request = builder.build();
    networkService.sendAsync(request, BusinessLine.class,
        new BaseServiceCallBack<PageResult<BusinessLine>>() {

          @Override
          public void onSuccess(PageResult<BusinessLine> result) {
            if (result != null) {
              callback.onSuccess(result);
            } else {
              PageResult<BusinessLine> emptyResult = new PageResult<BusinessLine>();
              emptyResult.setItems(new ArrayList<BusinessLine>());
              callback.onSuccess(emptyResult);
            }
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
            // Logged after the callback runs; a callback that throws would skip this log line.
            UserLogUtils.logError("/rpc/vds/pageSubBusinessStrips", errorMsg.getErrorMsg());
          }
        });
  }

  /**
   * Pages sub-organizations with needIsLeaf and returnTotalSize set to true, and returns the
   * sendAsync handler to the caller; a null page becomes an empty one.
   */
  @Override
  public ApiExecutorHandler pageOrganizations(String tenantId, String organizationCode,
      int pageNo, int pageSize, final BaseServiceCallBack<PageResult<Organization>> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/organization/pageSubGovOrganizations")
        .addParam("tenantId", tenantId)
        .addParam("organizationCode", organizationCode)
        .addParam("pageNo", Integer.toString(pageNo))
        .addParam("pageSize", Integer.toString(pageSize))
        .addParam("needIsLeaf", Boolean.TRUE.toString())
        .addParam("returnTotalSize", Boolean.TRUE.toString());
    builder.setResultType("PageList");
    NetworkRequest request = builder.build();
    return networkService.sendAsync(request, Organization.class,
        new BaseServiceCallBack<PageResult<Organization>>() {

          @Override
          public void onSuccess(PageResult<Organization> result) {
            if (result != null) {
              callback.onSuccess(result);
            } else {
              PageResult<Organization> emptyResult = new PageResult<Organization>();
              emptyResult.setItems(new ArrayList<Organization>());
              callback.onSuccess(emptyResult);
            }
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
            UserLogUtils.logError("/rpc/fusion/organization/pageSubGovOrganizations", errorMsg.getErrorMsg());
          }
        });
  }

  /**
   * Synchronous staff search that blocks the calling thread while sendSync runs. Each non-empty
   * code list adds one repeated parameter per code, so inDivisionCodes ["a","b"] sends
   * inDivisionCodes=a and inDivisionCodes=b. Successful results are keyed with the search
   * condition and cached.
   */
  @Override
  public BaseServiceResponse<PageResult<Staff>> searchStaffPage(
          StaffSearchCondition searchCondition, int pageNo, int pageSize) {
    NetworkService service = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/pageSearchGovEmployeeAccount");
    builder.addParam("needEmployeePositionLines",
            Boolean.valueOf(searchCondition.isNeedEmployeePositionLines()).toString())
            .addParam("needBaseProperties", Boolean.valueOf(searchCondition.isNeedBaseProperties()).toString())
            .addParam("tenantId",
                    searchCondition.getTenantId() == null ? null : searchCondition.getTenantId().toString())
            .addParam("nameKeywords", searchCondition.getNameKeywords())
            .addParam("propertyValueKeywords", searchCondition.getPropertyValueKeywords())
            .addParam("pageNo", Integer.toString(pageNo))
            .addParam("pageSize", Integer.toString(pageSize))
            .addParam("returnTotalSize", Boolean.TRUE.toString())
            .addParam("disableVisibility", Boolean.toString(!searchCondition.isEnableVisibility()))
            .addParam("disableOrganizationVisibility",
                    Boolean.toString(!searchCondition.isEnableOrganizationVisibility()))
            .addParam("appId", searchCondition.getAppId());
    // domainCode is sent only when non-empty, while tenantId, keywords and appId above are added
    // even when null.
    if (!TextUtils.isEmpty(searchCondition.getDomainCode())) {
      builder.addParam("domainCode", searchCondition.getDomainCode());
    }
    // Each code list is checked for null and size before its loop; a null or empty list adds
    // nothing for that key.
    if (searchCondition.getInDivisionCodes() != null && searchCondition.getInDivisionCodes().size() > 0) {
      for (String code : searchCondition.getInDivisionCodes()) {
        builder.addParam(new String("inDivisionCodes"), code);
      }
    }
    if (searchCondition.getCascadeDivisionCodes() != null && searchCondition.getCascadeDivisionCodes().size() > 0) {
      for (String code : searchCondition.getCascadeDivisionCodes()) {
        builder.addParam(new String("cascadeDivisionCodes"), code);
      }
    }
    if (searchCondition.getInBusinessStripCodes() != null && searchCondition.getInBusinessStripCodes().size() > 0) {
      for (String code : searchCondition.getInBusinessStripCodes()) {
        builder.addParam(new String("inBusinessStripCodes"), code);
      }
    }
    if (searchCondition.getCascadeBusinessStripCodes() != null
        && searchCondition.getCascadeBusinessStripCodes().size() > 0) {
      for (String code : searchCondition.getCascadeBusinessStripCodes()) {
        builder.addParam(new String("cascadeBusinessStripCodes"), code);
      }
    }
    if (searchCondition.getInOrganizationCodes() != null && searchCondition.getInOrganizationCodes().size() > 0) {
      for (String code : searchCondition.getInOrganizationCodes()) {
        builder.addParam(new String("inOrganizationCodes"), code);
      }
    }
    if (searchCondition.getCascadeOrganizationCodes() != null
        && searchCondition.getCascadeOrganizationCodes().size() > 0) {
      for (String code : searchCondition.getCascadeOrganizationCodes()) {
        builder.addParam(new String("cascadeOrganizationCodes"), code);
      }
    }
    // The page result type must be set before build, because the builder's state is copied into
    // the request at that point.
    builder.setResultType("PageList");
    NetworkRequest request = builder.build();
    BaseServiceResponse<PageResult<Staff>> response;
    // A pageSize of Integer.MAX_VALUE is not sent through as is: the request goes through a
    // MultiNetWorkServiceProxy built with page size 50 and the names of the page-number and
    // page-size parameters.
    if (pageSize == Integer.MAX_VALUE) {
      NetWorkWrapper netWorkWrapper = new NetWorkWrapper.Builder().setNetworkService(service).setPageSize(50).setPageNoParam("pageNo").setPageSizeParam("pageSize").build();
      MultiNetWorkServiceProxy multipleServiceProxy = new MultiNetWorkServiceProxy(netWorkWrapper);
      response = multipleServiceProxy.sendSync(request, Staff.class);
    } else {
      response = service.sendSync(request, Staff.class);
    }

    // Only successful responses are keyed and cached; a failed response is returned unchanged, and
    // in both cases the caller gets the same response object.
    if (response.isSuccess()) {
      PageResult<Staff> result = response.getData();
      if (result.getItems() != null) {
        for (Staff staff : result.getItems()) {
          staff.key = StaffUtils.buildKey(searchCondition, String.valueOf(staff.getAccountId()));
        }
        // The whole page is stored in one call once every item has its key.
        StaffCacheManager.getInstance().putStaffs(result.getItems());
      }
    }
    return response;
  }

  /**
   * Asynchronous twin of searchStaffPage with the same parameters and the same Integer.MAX_VALUE
   * switch. Here the proxy replaces the local service variable, so one sendAsync call below covers
   * both cases and its handler is returned.
   */
  @Override
  public ApiExecutorHandler searchStaffAsync(
      final StaffSearchCondition searchCondition,
      int pageNo, int pageSize, final BaseServiceCallBack<PageResult<Staff>> callback) {
    NetworkService service = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/pageSearchGovEmployeeAccount");
    builder.addParam("needEmployeePositionLines",
        Boolean.valueOf(searchCondition.isNeedEmployeePositionLines()).toString())
        .addParam("needBaseProperties", Boolean.valueOf(searchCondition.isNeedBaseProperties()).toString())
        .addParam("tenantId",
            searchCondition.getTenantId() == null ? null : searchCondition.getTenantId().toString())
        .addParam("nameKeywords", searchCondition.getNameKeywords())
        .addParam("propertyValueKeywords", searchCondition.getPropertyValueKeywords())
        .addParam("pageNo", Integer.toString(pageNo))
        .addParam("pageSize", Integer.toString(pageSize))
        .addParam("returnTotalSize", Boolean.TRUE.toString())
        .addParam("disableVisibility", Boolean.toString(!searchCondition.isEnableVisibility()))
        .addParam("disableOrganizationVisibility",
            Boolean.toString(!searchCondition.isEnableOrganizationVisibility()))
        .addParam("appId", searchCondition.getAppId());
    if (!TextUtils.isEmpty(searchCondition.getDomainCode())) {
      builder.addParam("domainCode", searchCondition.getDomainCode());
    }
    if (searchCondition.getInDivisionCodes() != null && searchCondition.getInDivisionCodes().size() > 0) {
      for (String code : searchCondition.getInDivisionCodes()) {
        builder.addParam(new String("inDivisionCodes"), code);
      }
    }
    if (searchCondition.getCascadeDivisionCodes() != null && searchCondition.getCascadeDivisionCodes().size() > 0) {
      for (String code : searchCondition.getCascadeDivisionCodes()) {
        builder.addParam(new String("cascadeDivisionCodes"), code);
      }
    }
    if (searchCondition.getInBusinessStripCodes() != null && searchCondition.getInBusinessStripCodes().size() > 0) {
      for (String code : searchCondition.getInBusinessStripCodes()) {
        builder.addParam(new String("inBusinessStripCodes"), code);
      }
    }
    if (searchCondition.getCascadeBusinessStripCodes() != null
        && searchCondition.getCascadeBusinessStripCodes().size() > 0) {
      for (String code : searchCondition.getCascadeBusinessStripCodes()) {
        builder.addParam(new String("cascadeBusinessStripCodes"), code);
      }
    }
    if (searchCondition.getInOrganizationCodes() != null && searchCondition.getInOrganizationCodes().size() > 0) {
      for (String code : searchCondition.getInOrganizationCodes()) {
        builder.addParam(new String("inOrganizationCodes"), code);
      }
    }
    if (searchCondition.getCascadeOrganizationCodes() != null
        && searchCondition.getCascadeOrganizationCodes().size() > 0) {
      for (String code : searchCondition.getCascadeOrganizationCodes()) {
        builder.addParam(new String("cascadeOrganizationCodes"), code);
      }
    }
    builder.setResultType("PageList");
    NetworkRequest request;
    if (pageSize == Integer.MAX_VALUE) {
      NetWorkWrapper netWorkWrapper = new NetWorkWrapper.Builder().setNetworkService(service).setPageSize(50).setPageNoParam("pageNo").setPageSizeParam("pageSize").build();
      MultiNetWorkServiceProxy multipleServiceProxy = new MultiNetWorkServiceProxy(netWorkWrapper);
      request = builder.build();
      // From this point service refers to the proxy, so the sendAsync below goes through it; the
      // request itself is identical in both branches.
      service = multipleServiceProxy;
    } else {
      request = builder.build();
    }
    return service.sendAsync(request,
            Staff.class, new ServiceCallBack<PageResult<Staff>>() {
              @Override
              public void onSuccess(PageResult<Staff> result) {
                // A null page is error "-1"; a page with null items is given an empty list so
                // callers can iterate without a check, and only non-null items are keyed and
                // cached.
                if (result != null) {
                  if (result.getItems() != null) {
                    for (Staff staff : result.getItems()) {
                      staff.key = StaffUtils.buildKey(searchCondition, String.valueOf(staff.getAccountId()));
                    }
                    StaffCacheManager.getInstance().putStaffs(result.getItems());
                  } else {
                    result.setItems(new ArrayList<Staff>());
                  }
                  // callback is called without a null check, so it must be supplied.
                  callback.onSuccess(result);
                } else {
                  callback.onError(new BaseErrorMessage("-1", "result is null"));
                }
              }
              @Override
              public void onError(BaseErrorMessage errorMsg) {
                callback.onError(errorMsg);
                UserLogUtils.logError("/rpc/fusion/pageSearchGovEmployeeAccount", errorMsg.getErrorMsg());
              }
            });
  }

  /**
   * 分页搜索协作组织人员
   */
  @Override
  public ApiExecutorHandler searchStaffPaged(final StaffSearchCondition condition,
      int pageNo, int pageSize,
      final BaseServiceCallBack<PageResult<Staff>> callback) {
    // Searches staff within a cooperation. The search endpoint is used when there is a name
    // keyword or a cascade organization code; otherwise the pageSub endpoint is called with the
    // same parameters. Results arrive as StaffForCooperation and are converted to Staff, keyed and
    // cached.
    String apiPath = "/rpc/gov/cooperation/organization/pageSubGovEmployeeAccount";
    if (!TextUtils.isEmpty(condition.getNameKeywords())
        || !TextUtils.isEmpty(condition.getCascadeOrganizationCode())) {
      apiPath = "/rpc/gov/cooperation/organization/pageSearchGovEmployeeAccount";
    }
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath(apiPath);
    builder.addParam("cooperationCode", condition.getCooperationCode())
        .addParam("pageNo", Integer.toString(pageNo))
        .addParam("pageSize", Integer.toString(pageSize))
        .addParam("returnTotalSize", Boolean.TRUE.toString());
    // The condition's name keywords are sent under the key searchKeyword on this endpoint.
    if (!TextUtils.isEmpty(condition.getNameKeywords())) {
      builder.addParam("searchKeyword", condition.getNameKeywords());

    }
    // An explicit organization code wins; failing that, a one-element inOrganizationCodes list
    // supplies it, and lists of any other size are not sent.
    if (!TextUtils.isEmpty(condition.getOrganizationCode())) {
      builder.addParam("organizationCode", condition.getOrganizationCode());
    } else if (condition.getInOrganizationCodes() != null && condition.getInOrganizationCodes().size() == 1) {
      builder.addParam("organizationCode", condition.getInOrganizationCodes().get(0));
    }
    if (!TextUtils.isEmpty(condition.getCascadeOrganizationCode())) {
      builder.addParam("cascadeOrganizationCode", condition.getCascadeOrganizationCode());
      // containOutDomainUser is sent only together with a cascade organization code.
      builder.addParam("containOutDomainUser", condition.getContainOutDomainUser());
    }
    builder.setResultType("PageList");
    NetworkRequest request = builder.build();
    return networkService.sendAsync(request, StaffForCooperation.class,
        new ServiceCallBack<PageResult<StaffForCooperation>>() {

          @Override
          public void onSuccess(PageResult<StaffForCooperation> result) {
            if (result != null) {
              // Page index, total and size are copied from the cooperation page so paging still
              // works on the converted result.
              PageResult<Staff> stResult = new PageResult<Staff>();
              stResult.setPageIndex(result.getPageIndex());
              stResult.setTotalCount(result.getTotalCount());
              stResult.setPageSize(result.getPageSize());
              if (result.getItems() != null) {
                List<Staff> items = new ArrayList<>();
                for (StaffForCooperation item : result.getItems()) {
                  Staff staff = item.toStaff();
                  items.add(staff);
                  // The staff is already in items when its key is set; both refer to the same
                  // object, so the listed staff carries the key before caching.
                  staff.key = StaffUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
                }
                stResult.setItems(items);
                StaffCacheManager.getInstance().putStaffs(stResult.getItems());
              } else {
                stResult.setItems(new ArrayList<Staff>());
              }
              callback.onSuccess(stResult);
            } else {
              // A null page is reported as error "-1", matching searchStaffAsync.
              callback.onError(new BaseErrorMessage("-1", "result is null"));
            }
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
            UserLogUtils.logError("searchCooperationStaff", errorMsg.getErrorMsg());
          }
        });
  }

  /**
   * Synchronous form of searchStaffPaged with the same path choice and parameters, converting the
   * cooperation page into a Staff page and caching it.
   */
  @Override
  public BaseServiceResponse<PageResult<Staff>> searchStaff(StaffSearchCondition condition,
      int pageNo, int pageSize) {
    String apiPath = "/rpc/gov/cooperation/organization/pageSubGovEmployeeAccount";
    if (!TextUtils.isEmpty(condition.getNameKeywords())
        || !TextUtils.isEmpty(condition.getCascadeOrganizationCode())) {
      apiPath = "/rpc/gov/cooperation/organization/pageSearchGovEmployeeAccount";
    }
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath(apiPath);
    builder.addParam("cooperationCode", condition.getCooperationCode())
        .addParam("pageNo", Integer.toString(pageNo))
        .addParam("pageSize", Integer.toString(pageSize))
        .addParam("returnTotalSize", Boolean.TRUE.toString());
    if (!TextUtils.isEmpty(condition.getNameKeywords())) {
      builder.addParam("searchKeyword", condition.getNameKeywords());

    }
    if (!TextUtils.isEmpty(condition.getOrganizationCode())) {
      builder.addParam("organizationCode", condition.getOrganizationCode());
    } else if (condition.getInOrganizationCodes() != null && condition.getInOrganizationCodes().size() == 1) {
      builder.addParam("organizationCode", condition.getInOrganizationCodes().get(0));
    }
    if (!TextUtils.isEmpty(condition.getCascadeOrganizationCode())) {
      builder.addParam("cascadeOrganizationCode", condition.getCascadeOrganizationCode());
      builder.addParam("containOutDomainUser", condition.getContainOutDomainUser());
    }
    builder.setResultType("PageList");
    NetworkRequest request = builder.build();
    BaseServiceResponse<PageResult<StaffForCooperation>> result =
        networkService.sendSync(request, StaffForCooperation.class);
    BaseServiceResponse<PageResult<Staff>> result2 = new BaseServiceResponse<>();
    // A successful call is reported as success even when data or its items are null; then result2
    // carries no data, so callers must handle a null getData().
    if (result.isSuccess()) {
      result2.setSuccess(true);
      if (result.getData() != null) {
        if (result.getData().getItems() != null) {
          PageResult<Staff> stResult = new PageResult<Staff>();
          stResult.setPageIndex(result.getData().getPageIndex());
          stResult.setTotalCount(result.getData().getTotalCount());
          stResult.setPageSize(result.getData().getPageSize());
          List<Staff> items = new ArrayList<>();
          for (StaffForCooperation item : result.getData().getItems()) {
            Staff staff = item.toStaff();
            items.add(staff);
            staff.key = StaffUtils.buildKey(condition, String.valueOf(staff.getAccountId()));
          }
          stResult.setItems(items);
          StaffCacheManager.getInstance().putStaffs(stResult.getItems());
          result2.setData(stResult);
        }
      }
    } else {
      result2.setSuccess(false);
      // A failure keeps the original error message and sets no data.
      result2.setErrorMessage(result.getErrorMessage());
    }
    return result2;
  }

  /**
   * Sends every field of the update in one request; fields that are null are passed to addParam as
   * null. The account id is also sent as the operator, and the birthday goes out through its
   * toString form when present.
   */
  @Override
  public void updateStaff(StaffUpdate update, BaseServiceCallBack<Boolean> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest request = new NetworkRequest.Builder()
        .setPath("/rpc/fusion/updateGovEmployeeAndAccount")
        .addParam("tenantId", update.getTenantId())
        .addParam("accountId", update.getAccountId())
        .addParam("employeeCode", update.getStaffCode())
        .addParam("employeeName", update.getStaffName())
        .addParam("govEmpJobLevelCode", update.getJobLevelCode())
        .addParam("govEmpIdentityCardNo", update.getIdNum())
        .addParam("govEmpBudgetedPostCode", update.getPostCode())
        .addParam("govEmpRemarks", update.getMarks())
        .addParam("govEmpCellPhoneNo", update.getMobile())
        .addParam("govEmpGenderCode", update.getSexCode())
        .addParam("govEmpBirthdate", update.getBirthday() == null ? null :
            update.getBirthday().toString())
        .addParam("govEmpHomeAddress", update.getAddress())
        .addParam("govEmpPoliticalStatusCode", update.getPartyCode())
        .addParam("govEmpAvatar", update.getAvatar())
        .addParam("operator", update.getAccountId())
        .build();
    // The Boolean result and any error go straight to the caller's callback.
    networkService.sendAsync(request, Boolean.class, callback);
  }

  /**
   * Collects all sub-divisions by paging from page 1 with 100 per page into one list; the callback
   * fires once, with the full list or with the first error.
   */
  @Override
  public void listAreas(String tenantId, String employeeCode,
      final BaseServiceCallBack<List<Area>> callback) {
    List<Area> areas = new ArrayList<Area>();
    collectAreas(tenantId, employeeCode, 1, 100, areas, callback);
  }

  /**
   * Each page's items are appended to the shared list, and the next page is requested only when
   * the page came back full. With pageSize 100, pages of 100, 100 and 37 items give three requests
   * and a list of 237 areas.
   */
  private void collectAreas(final String tenantId, final String employeeCode,
      final int pageNo, final int pageSize, final List<Area> areas,
      final BaseServiceCallBack<List<Area>> callback) {
    pageAreas(tenantId, employeeCode, pageNo, pageSize, new BaseServiceCallBack<PageResult<Area>>() {

      @Override
      public void onSuccess(PageResult<Area> result) {
        areas.addAll(result.getItems());
        // The stop rule compares the page size reported in the result with the item count, so a
        // page holding exactly pageSize items always triggers one more request, which may come
        // back empty.
        if (result.getPageSize() > result.getItems().size()) {
          callback.onSuccess(areas);
          return;
        }
        collectAreas(tenantId, employeeCode, pageNo + 1, pageSize, areas, callback);
      }

      @Override
      public void onError(BaseErrorMessage errorMsg) {
        // An error on any page drops the areas gathered so far; the caller receives only the
        // error.
        callback.onError(errorMsg);
        UserLogUtils.logError("/rpc/vds/pageSubDivisions", errorMsg.getErrorMsg());
      }
    });
  }

  /**
   * Same paging scheme as listAreas for business strips, starting at page 1 with 100 per page.
   */
  @Override
  public void listBusinessLines(String tenantId, String businessLineCode,
      final BaseServiceCallBack<List<BusinessLine>> callback) {
    List<BusinessLine> lines = new ArrayList<BusinessLine>();
    collectBusinessLines(tenantId, businessLineCode, 1, 100, lines, callback);
  }

  private void collectBusinessLines(final String tenantId, final String businessLineCode,
      final int pageNo, final int pageSize, final List<BusinessLine> lines,
      final BaseServiceCallBack<List<BusinessLine>> callback) {
    pageBusinessLines(tenantId,
        businessLineCode,
        pageNo,
        pageSize,
        new BaseServiceCallBack<PageResult<BusinessLine>>() {
          @Override
          public void onSuccess(PageResult<BusinessLine> result) {
            lines.addAll(result.getItems());
            // Same stop rule as collectAreas: a short page ends the chain, a full one requests
            // pageNo + 1.
            if (result.getPageSize() > result.getItems().size()) {
              callback.onSuccess(lines);
              return;
            }
            collectBusinessLines(tenantId, businessLineCode, pageNo + 1, pageSize, lines, callback);
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
            UserLogUtils.logError("/rpc/vds/pageSubBusinessStrips", errorMsg.getErrorMsg());
          }
        });
  }

  /**
   * Fetches property values for one employee. Data type "personal" selects the employee property
   * path; any other type, including null, selects the position property path and adds the
   * organization code. Each property code is sent as a repeated propertyCodes parameter, and a
   * null or empty code list sends none.
   */
  @Override
  public void requestSensitiveData(final SensitiveDataRequestCondition condition,
      final BaseServiceCallBack<List<Property>> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.addParam("tenantId", condition.getTenantId())
        .addParam("employeeCode", condition.getEmployeeCode());
    if ("personal".equals(condition.getDataType())) {
      builder.setPath("/rpc/fusion/listGovEmployeePropertyValues");
    } else {
      builder.setPath("/rpc/fusion/listGovEmployeePositionPropertyValues");
      builder.addParam("organizationCode", condition.getOrganizationCode());
    }
    if (condition.getPropertyCodes() != null && condition.getPropertyCodes().size() > 0) {
      for (String pc : condition.getPropertyCodes()) {
        builder.addParam("propertyCodes", pc);
      }
    }
    // "List" makes the callback receive a list of Property instead of one object.
    builder.setResultType("List");
    networkService.sendAsync(builder.build(), Property.class,
        new ResultServiceCallBack<List<Property>>() {
      @Override
      public void onError(BaseErrorMessage errorMsg) {
        callback.onError(errorMsg);
      }

      // onResult receives the raw IResult; for personal data its tips are broadcast as a
      // PersonalTipsMessage through BundlePlatform, in addition to the properties passed on
      // through onSuccess.
      @Override
      public void onResult(IResult result) {
        if (result != null) {
          if ("personal".equals(condition.getDataType())) {
              BundlePlatform.sendMessage(new PersonalTipsMessage(result.getTips()));
          }
        }
      }

      @Override
      public void onSuccess(List<Property> properties) {
        callback.onSuccess(properties);
      }
    });

  }

  /**
   * Organization search with many flags and code filters; each boolean is sent as "true" or
   * "false", and the disable flag is the inverse of isEnableOrganizationVisibility. pageNo and
   * pageSize are added after the filters, and returnTotalSize is not sent here.
   */
  @Override
  public void searchOrganizations(OrganizationSearchCondition condition, int pageNo, int pageSize,
      final BaseServiceCallBack<PageResult<Organization>> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/organization/pageSearchGovOrganization");
    builder.addParam("tenantId", condition.getTenantId() == null ? null : condition.getTenantId().toString())
        .addParam("nameKeywords", condition.getNameKeywords())
        .addParam("needBaseProperties", Boolean.valueOf(condition.isNeedBaseProperties()).toString())
        .addParam("status", condition.getStatus())
        .addParam("needIsLeaf", Boolean.valueOf(condition.isNeedIsLeaf()).toString())
        .addParam("needSupervisor", Boolean.valueOf(condition.isNeedSupervisor()).toString())
        .addParam("needOrganizationNameLine",
            Boolean.valueOf(condition.isNeedOrganizationNameLine()).toString())
        .addParam("needOrganizationLine", Boolean.valueOf(condition.isNeedOrganizationLine()).toString())
        .addParam("needCascadeOrganizationEmployeeCount",
            Boolean.valueOf(condition.isNeedCascadeOrganizationEmployeeCount()).toString())
        .addParam("disableOrganizationVisibility",
            Boolean.valueOf(!condition.isEnableOrganizationVisibility()).toString());
    if (condition.getInDivisionCodes() != null && condition.getInDivisionCodes().size() > 0) {
      for (String code : condition.getInDivisionCodes()) {
        builder.addParam(new String("inDivisionCodes"), code);
      }
    }
    if (condition.getCascadeDivisionCodes() != null && condition.getCascadeDivisionCodes().size() > 0) {
      for (String code : condition.getCascadeDivisionCodes()) {
        builder.addParam(new String("cascadeDivisionCodes"), code);
      }
    }
    if (condition.getInBusinessStripCodes() != null && condition.getInBusinessStripCodes().size() > 0) {
      for (String code : condition.getInBusinessStripCodes()) {
        builder.addParam(new String("inBusinessStripCodes"), code);
      }
    }
    if (condition.getCascadeBusinessStripCodes() != null && condition.getCascadeBusinessStripCodes().size() > 0) {
      for (String code : condition.getCascadeBusinessStripCodes()) {
        builder.addParam(new String("cascadeBusinessStripCodes"), code);
      }
    }
    if (condition.getInOrganizationCodes() != null && condition.getInOrganizationCodes().size() > 0) {
      for (String code : condition.getInOrganizationCodes()) {
        builder.addParam(new String("inOrganizationCodes"), code);
      }
    }
    if (condition.getCascadeOrganizationCodes() != null && condition.getCascadeOrganizationCodes().size() > 0) {
      for (String code : condition.getCascadeOrganizationCodes()) {
        builder.addParam(new String("cascadeOrganizationCodes"), code);
      }
    }
    // Organization types use the same repeated-key pattern as the code lists above.
    if (condition.getGovOrganizationTypes() != null && condition.getGovOrganizationTypes().size() > 0) {
      for (String code : condition.getGovOrganizationTypes()) {
        builder.addParam(new String("govOrganizationTypes"), code);
      }
    }
    builder.addParam("pageNo", Integer.toString(pageNo));
    builder.addParam("pageSize", Integer.toString(pageSize));
    builder.setResultType("PageList");
    networkService.sendAsync(builder.build(), Organization.class,
        new ServiceCallBack<PageResult<Organization>>() {
          @Override
          public void onSuccess(PageResult<Organization> result) {
            // A null page becomes error "-1"; a page with null items is given an empty list before
            // being forwarded.
            if (result != null) {
              if (result.getItems() == null) {
                result.setItems(new ArrayList<Organization>());
              }
              callback.onSuccess(result);
            } else {
              callback.onError(new BaseErrorMessage("-1", "result is null"));
            }
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
          }
        });
  }


  /**
   * Clears saved contact search parameters by writing an empty string under "contactSearchParams"
   * in encrypted, non-visible SP storage for the module named by the argument. The key stays
   * present with an empty value.
   */
  @Override
  public void deleteContact(String mozi) {
    BundlePlatform.getService(StorageService.class).getSpStorage(
        new StorageOption.Builder()
            .setModuleName(mozi)
            .setVisible(false)
            .setEncrypted(true)
            .build())
        .putString("contactSearchParams", "");
  }


  /**
   * Requests a newly generated personal QR code and passes the callback straight to the network
   * service.
   */
  @Override
  public void refreshQrCode(BaseServiceCallBack<QrCodeInfo> callback) {
    BundlePlatform.getService(NetworkService.class).sendAsync(
        new NetworkRequest.Builder().setPath(
            "/rpc/oauth2/connect/generate_personal_qrcode.json").build(), QrCodeInfo.class,
        callback);
  }

  /**
   * Fetches the current personal QR code; the wrapper only forwards both outcomes, so callback
   * must not be null.
   */
  @Override
  public void fetchQrCode(final BaseServiceCallBack<QrCodeInfo> callback) {
    BundlePlatform.getService(NetworkService.class).sendAsync(
        new NetworkRequest.Builder().setPath(
            "/rpc/oauth2/connect/get_my_personal_qrcode.json").build(), QrCodeInfo.class,
        new ServiceCallBack<QrCodeInfo>() {
          @Override
          public void onSuccess(QrCodeInfo qrCodeInfo) {
            callback.onSuccess(qrCodeInfo);
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
          }
        });
  }

  /**
   * Looks up the info for a code; tenantId is sent under the key "domain", and the handler is
   * returned.
   */
  @Override
  public ApiExecutorHandler createQrCode(String tenantId, String qrCode,
                                  final BaseServiceCallBack<QrCodeInfo> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/oauth2/connect/get_personal_qrcode_info.json").addParam("code", qrCode).addParam("domain", tenantId);
    return networkService.sendAsync(builder.build(), QrCodeInfo.class, callback);
  }

  /**
   * manageToken is sent as "profile" and payToken as "card_token"; the response is read as
   * QrCodeInfo.
   */
  @Override
  public ApiExecutorHandler generateQrCode(String manageToken, String payToken,
                                           final BaseServiceCallBack<QrCodeInfo> callback) {
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.addParam("profile", manageToken);
    builder.addParam("card_token", payToken);
    builder.setPath("/rpc/oauth2/connect/get_dingtalk_profile.json");
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    return networkService.sendAsync(builder.build(), QrCodeInfo.class, callback);
  }

  /**
   * Creates a contact application from the condition's public fields; with a null condition the
   * request is sent with no parameters.
   */
  @Override
  public ApiExecutorHandler createContactApply(final CreateContactApplyCondition condition,
                                         final BaseServiceCallBack<ContactApplyViewModel> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/createContactApply");
    if (condition != null) {
      builder.addParam("applyTenantId", condition.applyTenantId);
      builder.addParam("applyUserId", condition.applyUserId);
      builder.addParam("appliedUserId", condition.appliedUserId);
      builder.addParam("applyMsg", condition.applyMsg);
      builder.addParam("addSrcCode", condition.addSrcCode);
      builder.addParam("groupCid", condition.groupCid);
    }
    return networkService.sendAsync(
        builder.build(), ContactApplyViewModel.class, new ServiceCallBack<ContactApplyViewModel>() {
          @Override
          public void onSuccess(ContactApplyViewModel result) {
            callback.onSuccess(result);
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
          }
        });
  }

  /**
   * Sends agreeContactApply for one application; tenant and user ids are added only when
   * non-empty, while the application id is always added, even when null.
   */
  @Override
  public ApiExecutorHandler applyContact(String tenantId, String userId, String applyId,
      final BaseServiceCallBack<ContactApplyViewModel> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/agreeContactApply");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("operateTenantId", tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("operateUserId", userId);
    }
    builder.addParam("contactApplyId", applyId);
    return networkService.sendAsync(
        builder.build(),
        ContactApplyViewModel.class,
        callback);
  }

  /**
   * Sends readContactApply for the application, with the same optional operator ids as
   * applyContact.
   */
  @Override
  public ApiExecutorHandler applyContactWithRemark(String tenantId, String userId, String applyId,
      final BaseServiceCallBack<ContactApplyViewModel> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/readContactApply");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("operateTenantId",tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("operateUserId", userId);
    }
    builder.addParam("contactApplyId", applyId);
    return networkService.sendAsync(builder.build(),
        ContactApplyViewModel.class, callback);
  }

  /**
   * Sends removeContactApply for the application and reports the Boolean result.
   */
  @Override
  public ApiExecutorHandler updateContactStatus(String tenantId, String userId, String applyId,
      final BaseServiceCallBack<Boolean> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/removeContactApply");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("operateTenantId", tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("operateUserId", userId);
    }
    builder.addParam("contactApplyId", applyId);
    return networkService.sendAsync(builder.build(), Boolean.class, callback);
  }

  /**
   * Pages contact applications; the condition's startIndex is sent as currentIndex, and with a
   * null condition no paging parameters are sent at all.
   */
  @Override
  public ApiExecutorHandler pageContactApply(PageContactApplyCondition condition,
      final BaseServiceCallBack<ContactData> callback){
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/pageContactApply");
    if (condition != null) {
      builder.addParam("queryTenantId", condition.queryTenantId);
      builder.addParam("queryUserId", condition.queryUserId);
      builder.addParam("returnUnReadNum", Boolean.toString(condition.returnUnReadNum));
      builder.addParam("currentIndex", condition.startIndex);
      builder.addParam("pageSize", Integer.toString(condition.pageSize));
      builder.addParam("returnTotalSize", Boolean.toString(condition.returnTotalSize));
    }
    return networkService.sendAsync(builder.build(), ContactData.class, callback);
  }

  /**
   * Fetches the detail of one application through getContactApplyDetail.
   */
  @Override
  public ApiExecutorHandler submitContactApply(String tenantId, String userId, String applyId,
      final BaseServiceCallBack<ContactApplyViewModel> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/getContactApplyDetail");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("operateTenantId", tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("operateUserId", userId);
    }
    builder.addParam("contactApplyId", applyId);
    return networkService
        .sendAsync(builder.build(), ContactApplyViewModel.class, callback);
  }

  /**
   * Sends deleteContact; the third argument is sent as contactUserId.
   */
  @Override
  public ApiExecutorHandler cancelContactApply(String tenantId, String userId, String unId,
                                               final BaseServiceCallBack<Boolean> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/deleteContact");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("operateTenantId", tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("operateUserId", userId);
    }
    builder.addParam("contactUserId", unId);
    return networkService
        .sendAsync(builder.build(), Boolean.class, callback);
  }

  /**
   * Pages the block list. pageSize and returnTotalSize are unboxed with intValue and booleanValue,
   * so the condition must hold non-null values for both.
   */
  @Override
  public ApiExecutorHandler pageBlockedContacts(PageContactCondition condition,
                                                ServiceCallBack<PageBlockedModel> back) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/pageBlockList");
    builder.addParam("startIndex", condition.startIndex);
    builder.addIntParam("pageSize", condition.pageSize.intValue());
    builder.addBooleanParam("returnTotalSize", condition.returnTotalSize.booleanValue());
    return networkService
        .sendAsync(builder.build(), PageBlockedModel.class, back);
  }

  /**
   * Pages special-attention entries with the same unboxing requirement as pageBlockedContacts.
   */
  @Override
  public ApiExecutorHandler pageSpecialAttention(PageContactCondition condition,
                                                 ServiceCallBack<PageSpecialAttentionModel> back) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/specialAttention/pageSpecialAttention");
    builder.addParam("startIndex", condition.startIndex);
    builder.addIntParam("pageSize", condition.pageSize.intValue());
    builder.addBooleanParam("returnTotalSize", condition.returnTotalSize.booleanValue());
    return networkService
        .sendAsync(builder.build(), PageSpecialAttentionModel.class, back);
  }

  /**
   * Sends addSpecialAttention for the given user together with its source code.
   */
  @Override
  public ApiExecutorHandler updateAttention(String attentionUserId, String addSrcCode,
                                            ServiceCallBack<Boolean> back) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/specialAttention/addSpecialAttention");
    builder.addParam("attentionUserId", attentionUserId);
    builder.addParam("addSrcCode", addSrcCode);
    return networkService
        .sendAsync(builder.build(), Boolean.class, back);
  }

  /**
   * Sends removeSpecialAttention for the given user and returns its Boolean result.
   */
  @Override
  public ApiExecutorHandler queryBlocked(String attentionUserId, ServiceCallBack<Boolean> back) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/specialAttention/removeSpecialAttention");
    builder.addParam("attentionUserId", attentionUserId);
    return networkService
        .sendAsync(builder.build(), Boolean.class, back);
  }

  /**
   * Enabled unless the flavor config not_show_phone is true; when the entry is missing, the
   * default false keeps it enabled.
   */
  @Override
  public boolean isContactEnabled() {
    return !FlavorConfigUtils.getBooleanConfig(R.string.not_show_phone, false);
  }

  /**
   * Sends addBlock with userId as blockedUserId and code as addSrcCode; callback must not be null.
   */
  @Override
  public void setAttention(String code, String userId, final BaseServiceCallBack<Boolean> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/addBlock");
    builder.addParam("blockedUserId", userId);
    builder.addParam("addSrcCode", code);
    networkService.sendAsync(builder.build(), Boolean.class,
        new ServiceCallBack<Boolean>() {
          @Override
          public void onSuccess(Boolean aBoolean) {
            callback.onSuccess(aBoolean);
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
          }
        });
  }



  /**
   * Sends shareCellPhone for the user, with code as addSrcCode.
   */
  @Override
  public void moveContactToGroup(String code, String userId,
                                 final BaseServiceCallBack<Boolean> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/shareCellPhone");
    builder.addParam("userId", userId);
    builder.addParam("addSrcCode", code);
    networkService.sendAsync(builder.build(), Boolean.class,
        new ServiceCallBack<Boolean>() {
          @Override
          public void onSuccess(Boolean aBoolean) {
            callback.onSuccess(aBoolean);
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
          }
        });
  }

  /**
   * Sends removeBlock with the user as blockedUserId.
   */
  @Override
  public void checkBlocked(String userId, final BaseServiceCallBack<Boolean> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/removeBlock");
    builder.addParam("blockedUserId", userId);
    networkService.sendAsync(builder.build(), Boolean.class,
        new ServiceCallBack<Boolean>() {
          @Override
          public void onSuccess(Boolean aBoolean) {
            callback.onSuccess(aBoolean);
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
          }
        });
  }

  /**
   * Sends unshareCellPhone for the user.
   */
  @Override
  public void setContactBlocked(String userId, final BaseServiceCallBack<Boolean> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/unshareCellPhone");
    builder.addParam("userId", userId);
    networkService.sendAsync(builder.build(), Boolean.class,
        new ServiceCallBack<Boolean>() {
          @Override
          public void onSuccess(Boolean aBoolean) {
            callback.onSuccess(aBoolean);
          }

          @Override
          public void onError(BaseErrorMessage errorMsg) {
            callback.onError(errorMsg);
          }
        });
  }

  /**
   * Sets a memo name on a contact; applyId is sent as contactUserId and remarkName as memoName.
   */
  @Override
  public ApiExecutorHandler updateContactInfo(String tenantId, String userId, String applyId,
                               String remarkName, final BaseServiceCallBack<Boolean> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/contactMemo");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("operateTenantId", tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("operateUserId", userId);
    }
    builder.addParam("contactUserId", applyId).addParam("memoName", remarkName).build();
    return networkService.sendAsync(builder.build(), Boolean.class, callback);
  }

  /**
   * Returns the unread application count from getUnReadApplyCount as a Long.
   */
  @Override
  public ApiExecutorHandler countContacts(String tenantId, String userId,
      final BaseServiceCallBack<Long> callback){
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/getUnReadApplyCount");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("operateTenantId", tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("operateUserId", userId);
    }
    return networkService.sendAsync(builder.build(), Long.class, callback);
  }

  /**
   * Pages contacts; searchFirstAlphabet is sent under the key spelled "searchFirstAlphabat", so
   * changing that key changes the request.
   */
  @Override
  public ApiExecutorHandler pageContacts(PageContactCondition condition,
      final BaseServiceCallBack<ContactData> callback){
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/pageContact");
    if (condition != null) {
      builder.addParam("myTenantId", condition.myTenantId);
      builder.addParam("myUserId", condition.myUserId);
      builder.addParam("domainCode", condition.domainCode);
      builder.addParam("searchFirstAlphabat", condition.searchFirstAlphabet);
      builder.addParam("startIndex", condition.startIndex);
      builder.addParam("pageSize", Integer.toString(condition.pageSize));
      builder.addParam("returnTotalSize", Boolean.toString(condition.returnTotalSize));
    }
    return networkService.sendAsync(builder.build(), ContactData.class, callback);
  }




  /**
   * Same parameters as pageContacts plus sceneCode, sent to the fusion path instead.
   */
  @Override
  public ApiExecutorHandler pageContactsByCondition(PageContactCondition condition,
      final BaseServiceCallBack<ContactData> callback){
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/pageContact");
    if (condition != null) {
      builder.addParam("myTenantId", condition.myTenantId);
      builder.addParam("myUserId", condition.myUserId);
      builder.addParam("domainCode", condition.domainCode);
      builder.addParam("searchFirstAlphabat", condition.searchFirstAlphabet);
      builder.addParam("startIndex", condition.startIndex);
      builder.addParam("pageSize", Integer.toString(condition.pageSize));
      builder.addParam("returnTotalSize", Boolean.toString(condition.returnTotalSize));
      builder.addParam("sceneCode", condition.sceneCode);
    }
    return networkService.sendAsync(builder.build(), ContactData.class, callback);
  }


  /**
   * Keyword search of contacts; searchKey takes the place of the alphabet filter, and the result
   * is passed through a forwarding callback.
   */
  @Override
  public ApiExecutorHandler queryContacts(PageContactCondition condition, final BaseServiceCallBack<ContactData> callback){
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/pageSearchContact");
    if (condition != null) {
      builder.addParam("myTenantId", condition.myTenantId);
      builder.addParam("myUserId", condition.myUserId);
      builder.addParam("domainCode", condition.domainCode);
      builder.addParam("searchKey", condition.searchKey);
      builder.addParam("startIndex", condition.startIndex);
      builder.addParam("pageSize", Integer.toString(condition.pageSize));
      builder.addParam("returnTotalSize", Boolean.toString(condition.returnTotalSize));
    }
    return networkService.sendAsync(builder.build(), ContactData.class,
      new ServiceCallBack<ContactData>() {
        @Override
        public void onSuccess(ContactData contactData) {
          callback.onSuccess(contactData);
        }

        @Override
        public void onError(BaseErrorMessage errorMsg) {
          callback.onError(errorMsg);
        }
      });
  }

  /**
   * Fusion-path version of queryContacts that also sends sceneCode and hands the callback over
   * directly.
   */
  @Override
  public ApiExecutorHandler searchContacts(PageContactCondition condition, final BaseServiceCallBack<ContactData> callback){
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/pageSearchContact");
    if (condition != null) {
      builder.addParam("myTenantId", condition.myTenantId);
      builder.addParam("myUserId", condition.myUserId);
      builder.addParam("domainCode", condition.domainCode);
      builder.addParam("searchKey", condition.searchKey);
      builder.addParam("startIndex", condition.startIndex);
      builder.addParam("pageSize", Integer.toString(condition.pageSize));
      builder.addParam("returnTotalSize", Boolean.toString(condition.returnTotalSize));
      builder.addParam("sceneCode", condition.sceneCode);
    }
    return networkService.sendAsync(builder.build(), ContactData.class, callback);
  }


  /**
   * Lists contact domains; the optional ids are sent as operateTenantId and operateUserId.
   */
  @Override
  public ApiExecutorHandler listContactDomains(String tenantId, String userId,
      final BaseServiceCallBack<List<ContactDomain>> callback){
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/getContactDomain");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("operateTenantId",tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("operateUserId",userId);
    }
    builder.setResultType("List");
    return networkService.sendAsync(builder.build(), ContactDomain.class, callback);
  }

  /**
   * Sends checkCanApplyContact with the caller's ids as myTenantId and myUserId and the target as
   * appliedUserId.
   */
  @Override
  public ApiExecutorHandler acceptContactApply(String tenantId, String userId,
      String unId,
      final BaseServiceCallBack<Boolean> callback){
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/contact/checkCanApplyContact");
    if (!TextUtils.isEmpty(tenantId)) {
      builder.addParam("myTenantId", tenantId);
    }
    if (!TextUtils.isEmpty(userId)) {
      builder.addParam("myUserId", userId);
    }
    builder.addParam("appliedUserId", unId).build();
    return networkService.sendAsync(builder.build(),Boolean.class,callback);
  }

  /**
   * Marks all contact applications read without blocking the caller: the sync request runs on the
   * IO pool, and the result is posted back through ThreadPool.post before the callback is invoked.
   */
  @Override
  public void checkPermission(final BaseServiceCallBack<Boolean> callback) {
    ThreadPool.getInstance().getIoPool().execute(() -> requestReadAllContactApply(callback));
  }


  private static void requestReadAllContactApply(final BaseServiceCallBack callback) {

    // sendSync blocks, which is why this method is only reached from the IO pool task above.
    BaseServiceResponse response = BundlePlatform.getService(NetworkService.class).sendSync(
        new NetworkRequest.Builder().setPath("/rpc/contact/readAllContactApply").build(),
        Boolean.class);
    // The response is captured by the posted task, so the callback runs on the post target rather
    // than the IO thread.
    ThreadPool.getInstance().post(() -> notifyReadAllContactApplyResult(response, callback));

  }

  private static void notifyReadAllContactApplyResult(final BaseServiceResponse response,
      final BaseServiceCallBack callback) {

    // On failure the error is logged and forwarded; the cast expects getErrorMessage() to hold a
    // BaseErrorMessage.
    if (!response.isSuccess()) {
      UserLogUtils
          .logError("/rpc/contact/readAllContactApply",
              ((BaseErrorMessage) response.getErrorMessage()).errorMsg);
      callback.onError(response.getErrorMessage());
      return;
    }
    callback.onSuccess(response.getData());
  }

  /**
   * Same IO-pool-then-post pattern as checkPermission, calling readAllMessages4App with the
   * message type and app.
   */
  @Override
  @Deprecated
  public void removeAttention(final String msgType, final String msgApp,
      final BaseServiceCallBack<Boolean> callback) {

    ThreadPool.getInstance().getIoPool().execute(() -> requestReadAllMessages(msgType, msgApp, callback));
  }

  private static void requestReadAllMessages(String msgType, String msgApp,
      final BaseServiceCallBack callback) {

    BaseServiceResponse response = BundlePlatform.getService(NetworkService.class).sendSync(
        new NetworkRequest.Builder().setPath("/MsgBoxDependService/readAllMessages4App")
            .addParam("msgType", msgType)
            .addParam("msgApp", msgApp).build(),
        Boolean.class);
    ThreadPool.getInstance().post(() -> notifyReadAllMessagesResult(response, callback));

  }

  private static void notifyReadAllMessagesResult(final BaseServiceResponse response,
      final BaseServiceCallBack callback) {

    // Same failure handling as notifyReadAllContactApplyResult, logged under the message-box path.
    if (!response.isSuccess()) {
      UserLogUtils
          .logError("/MsgBoxDependService/readAllMessages4App",
              ((BaseErrorMessage) response.getErrorMessage()).errorMsg);
      callback.onError(response.getErrorMessage());
      return;
    }
    callback.onSuccess(response.getData());
  }

  /**
   * Fetches config values for a comma-separated list of codes and returns them in the same order,
   * joined by commas. The codes parameter is sent only when non-empty.
   */
  @Override
  public ApiExecutorHandler fetchText(final String codes, final BaseServiceCallBack<String> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/config/getbycodes");
    if (!TextUtils.isEmpty(codes)) {
      builder.addParam("codes", codes);
    }
    return networkService.sendAsync(builder.build(), String.class, new BaseServiceCallBack<String>() {
      @Override
      public void onSuccess(String result) {
        // 解析codes
        try {
          StringBuilder finalResult = new StringBuilder();
          JSONObject jsonObject = JSON.parseObject(result);
          // Example: codes "a,b" with response {"a":"x","b":"y"} yields "x,y"; a code missing from
          // the JSON adds the text "null", because appending a null String to a StringBuilder
          // writes "null".
          String[] originCodes = codes.split(",");
          for (String code : originCodes) {
            String string = jsonObject.getString(code);
            // The separator is written before every value except the first, so no trailing comma
            // appears.
            if (finalResult.length() > 0) {
              finalResult.append(",");
            }
            finalResult.append(string);
          }
          callback.onSuccess(finalResult.toString());
        } catch (Exception e) {
          // Any failure while parsing, including a null codes string or a body that parses to
          // null, is caught and reported with DEFAULT_ERROR_CODE and the exception message.
          callback.onError(new BaseErrorMessage(DEFAULT_ERROR_CODE, e.getMessage()));
        }
      }

      @Override
      public void onError(BaseErrorMessage errorMsg) {
        UserLogUtils.logError("/rpc/fusion/config/getbycodes", errorMsg.errorMsg);
        callback.onError(errorMsg);
      }
    });
  }

  /**
   * 递归查询赋值，每次最多查询99个
   */
  private void fetchStaffByAccountIds(String tenantId,
      final List<String> accountIds, final boolean needEmployeePositionLines,
      final boolean needBaseProperties,final boolean disableVisibility,final boolean disableOrganizationVisibility,
      final List<Staff> list,
      final BaseServiceCallBack<List<Staff>> callBack) {
    // A null list is an error with an empty message; an empty list ends the chain and delivers the
    // accumulated list.
    if (accountIds == null) {
      callBack.onError(new BaseErrorMessage());
      return;
    }
    if (accountIds.size() == 0) {
      callBack.onSuccess(list);
      return;
    }
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/listGovEmployeeAccountByAccountIds");
    // The disable flags sent here are the negation of the passed-in parameters;
    // obtainStaffListAsync passes enable flags, so enabled visibility goes out as
    // disableVisibility=false.
    builder.addParam("tenantId", tenantId)
        .addParam("needEmployeePositionLines",
            Boolean.valueOf(needEmployeePositionLines).toString())
        .addParam("needBaseProperties",
            Boolean.valueOf(needBaseProperties).toString())
        .addParam("disableVisibility", Boolean.toString(!disableVisibility))
        .addParam("disableOrganizationVisibility", Boolean.toString(!disableOrganizationVisibility));

    int maxSize = 99;
    int fetchSize = Math.min(maxSize, accountIds.size());
    // subList is a view of the caller's list, so that list must not be changed structurally while
    // batches are in flight.
    List<String> currentFetchingAccountIds = accountIds.subList(0, fetchSize);
    for (String accountId : currentFetchingAccountIds) {
      builder.addParam(new String("accountIds"), accountId);
    }

    NetworkRequest request = builder.build();
    // The body is requested as a raw String and parsed here with fastjson, whereas the
    // employee-code variant lets the network service parse a list.
    networkService.sendAsync(request, String.class,
      new ServiceCallBack<String>() {
        @Override
        public void onSuccess(String s) {
          List<Staff> staffs = null;
          // A parse failure is logged and the batch adds nothing, but the chain still continues
          // with the next batch instead of failing.
          try {
            staffs = JSON.parseArray(s, Staff.class);
          }catch (Exception e) {
            UserLogUtils
                .logError("/rpc/fusion/listGovEmployeeAccountByAccountIds/onSuccess", e.getMessage());
          }

          if (staffs != null) {
            list.addAll(staffs);
          }
          // When this batch took every remaining id the accumulated list is delivered; otherwise
          // the rest is fetched. Example: 250 ids give batches of 99, 99 and 52, three requests in
          // sequence.
          if (fetchSize == accountIds.size()) {
            if (callBack != null) {
              callBack.onSuccess(list);
            }
          } else {
            fetchStaffByAccountIds(tenantId, accountIds.subList(fetchSize, accountIds.size()),
                needEmployeePositionLines, needBaseProperties,disableVisibility,disableOrganizationVisibility, list,
                callBack);
          }
        }

        @Override
        public void onError(BaseErrorMessage errorMsg) {
          // A failed batch ends the chain; staff from earlier batches stay in list but are never
          // delivered.
          if (callBack != null) {
            callBack.onError(errorMsg);
          }
          UserLogUtils.logError("/rpc/fusion/listGovEmployeeAccountByAccountIds", errorMsg.getErrorMsg());
        }
      });
  }

  /**
   * 递归查询赋值，每次最多查询99个
   */
  private void fetchStaffByEmployeeCodes(String tenantId,
      final List<String> employeeCodes, final boolean needEmployeePositionLines,
      final boolean needBaseProperties,final boolean disableVisibility,final boolean disableOrganizationVisibility,
      final List<Staff> list,
      final BaseServiceCallBack<List<Staff>> callBack) {
    // Same null and empty handling as fetchStaffByAccountIds.
    if (employeeCodes == null) {
      callBack.onError(new BaseErrorMessage());
      return;
    }
    if (employeeCodes.size() == 0) {
      callBack.onSuccess(list);
      return;
    }
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/listGovEmployeeAccountByEmployeeCodes");
    builder.addParam("tenantId", tenantId)
        .addParam("needEmployeePositionLines",
            Boolean.valueOf(needEmployeePositionLines).toString())
        .addParam("needBaseProperties",
            Boolean.valueOf(needBaseProperties).toString())
        .addParam("disableVisibility", Boolean.toString(!disableVisibility))
        .addParam("disableOrganizationVisibility", Boolean.toString(!disableOrganizationVisibility));

    // Same 99-per-request batching as the account-id variant, with each code sent as a repeated
    // employeeCodes parameter.
    int maxSize = 99;
    int fetchSize = Math.min(maxSize, employeeCodes.size());
    List<String> currentFetchingAccountIds = employeeCodes.subList(0, fetchSize);
    for (String accountId : currentFetchingAccountIds) {
      builder.addParam(new String("employeeCodes"), accountId.toString());
    }
    // Here the network service parses the body directly as a list of Staff.
    builder.setResultType("List");
    NetworkRequest request = builder.build();
    networkService.sendAsync(request, Staff.class, new ServiceCallBack<List<Staff>>() {

      @Override
      public void onSuccess(List<Staff> staffs) {
        if (staffs != null) {
          list.addAll(staffs);
        }
        // Same stop rule as the account-id variant: the chain ends when a batch covers every
        // remaining code.
        if (fetchSize == employeeCodes.size()) {
          if (callBack != null) {
            callBack.onSuccess(list);
          }
        } else {
          fetchStaffByEmployeeCodes(tenantId,
              employeeCodes.subList(fetchSize, employeeCodes.size()),
              needEmployeePositionLines, needBaseProperties,disableVisibility,disableOrganizationVisibility, list,
              callBack);
        }
      }

      @Override
      public void onError(BaseErrorMessage errorMsg) {
        if (callBack != null) {
          callBack.onError(errorMsg);
        }
        UserLogUtils.logError("/rpc/fusion/listGovEmployeeAccountByEmployeeCodes", errorMsg.getErrorMsg());
      }
    });
  }

  /**
   * Builds a condition with only the two flags set and goes through obtainStaffAsync, which keys
   * and caches the result; this wrapper only adds null checks on callback.
   */
  @Override
  public void getStaffWithFlags(boolean needEmployeePositionLines, boolean needBaseProperties,
      final BaseServiceCallBack<Staff> callback) {
    obtainStaffAsync(new StaffObtainCondition.Builder().setNeedEmployeePositionLines(needEmployeePositionLines)
        .setNeedBaseProperties(needBaseProperties).build(), new BaseServiceCallBack<Staff>() {

      @Override
      public void onError(BaseErrorMessage errorMessage) {
        if (callback != null) {
          callback.onError(errorMessage);
        }
      }

      @Override
      public void onSuccess(Staff staff) {
        if (callback != null) {
          callback.onSuccess(staff);
        }
      }
    });
  }

  /**
   * Visibility stays on: ignoreVisibility false becomes setEnableVisibility(true), which
   * obtainStaffAsync sends as disableVisibility=false.
   */
  @Override
  public void getStaffByCode(String staffCode, String tenantRefreshToken, boolean needPosition,
      boolean needBase, BaseServiceCallBack<Staff> callback) {
    getStaffByCodeWithFlags(staffCode, tenantRefreshToken, needPosition, needBase, false, callback);
  }

  /**
   * The tenant argument goes into setTenantId; if the condition carries no account id,
   * obtainStaffAsync uses the employee-code path, where the condition's cache flag applies.
   */
  @Override
  public void getStaffByCodeWithFlags(String staffCode, final String tenantRefreshToken,
      boolean needPosition, boolean needBase, boolean ignoreVisibility,
      BaseServiceCallBack<Staff> callback) {
    obtainStaffAsync(
        new StaffObtainCondition.Builder().setEmployeeCode(staffCode).setTenantId(tenantRefreshToken)
            .setNeedEmployeePositionLines(needPosition).setNeedBaseProperties(needBase)
            .setEnableVisibility(!ignoreVisibility).build(),
        callback);
  }

  /**
   * Returns a new OrgStaffMixQueryImpl on every call; no instance is shared.
   */
  @Override
  public OrgStaffMixQueryService getOrgStaffQueryService() {
    return new OrgStaffMixQueryImpl();
  }

  /**
   * Pages the caller's strip-line address entries and maps each to an Organization that carries
   * only code, name and domain code.
   */
  @Override
  public void loadOrganizations(int pageNo, int pageSize, boolean needTotalSize,
      final BaseServiceCallBack<PageResult<Organization>> callback) {
    ConfigService configService = BundlePlatform.getService(ConfigService.class);
    // Caching is on only when ConfigService exists and the config string parses to true; the
    // fallback "true" enables it when the key is absent, while any other text such as "yes" parses
    // to false.
    boolean needCache = configService != null
        ? Boolean.parseBoolean(configService.getStringConfigWithFallback("tenant_config",
            LINE_CONTACT_CACHE_KEY, "true")) : false;
    BundlePlatform.getService(NetworkService.class).sendAsync(
        new NetworkRequest.Builder().setPath("/rpc/stripLineAddress/pageMine.json")
            .setUseCache(needCache)
            .setResultType("PageList")
            .addParam("returnTotalSize", Boolean.toString(needTotalSize))
            .addParam("pageNo", Integer.toString(pageNo))
            .addParam("pageSize", Integer.toString(pageSize)).build(),
        StripLine.class,
        new ServiceCallBack<PageResult<StripLine>>() {

          public void onSuccess(PageResult<StripLine> result) {
            PageResult<Organization> stResult = new PageResult<Organization>();
            // Paging fields are copied from the strip-line page so the Organization page reports
            // the same total and position.
            stResult.setTotalCount(result.getTotalCount());
            stResult.setPageSize(result.getPageSize());
            stResult.setPageIndex(result.getPageIndex());
            List<Organization> items = new ArrayList<>();
            if (result.getItems() != null) {
              for (StripLine line : result.getItems()) {
                Organization des = new Organization();
                // organizationCode becomes code and domainName becomes name; the other
                // Organization fields keep their defaults.
                des.code = line.organizationCode;
                des.name = line.domainName;
                des.domainCode = line.domainCode;
                items.add(des);
              }
            } else {
              result.setItems(new ArrayList<StripLine>());
            }
            stResult.setItems(items);
            callback.onSuccess(stResult);
          }

          public void onError(BaseErrorMessage msg) {
            callback.onError(msg);
            UserLogUtils.logError("/rpc/stripLineAddress/pageMine.json", msg.getErrorMsg());
          }

        });

  }

  /**
   * Same mapping pattern for cooperation pages: each Cooperation becomes an Organization with
   * cooperationCode, name and logo media id. No cache flag is set on this request.
   */
  @Override
  public void reloadOrganizations(int pageNo, int pageSize, boolean needTotalSize,
      final BaseServiceCallBack<PageResult<Organization>> callback) {
    BundlePlatform.getService(NetworkService.class).sendAsync(
        new NetworkRequest.Builder().setPath("/rpc/gov/cooperation/pageMine")
            .setResultType("PageList")
            .addParam("returnTotalSize", Boolean.toString(needTotalSize))
            .addParam("pageNo", Integer.toString(pageNo))
            .addParam("pageSize", Integer.toString(pageSize)).build(),
        Cooperation.class,
        new ServiceCallBack<PageResult<Cooperation>>() {

          public void onSuccess(PageResult<Cooperation> result) {
            PageResult<Organization> stResult = new PageResult<Organization>();
            stResult.setTotalCount(result.getTotalCount());
            stResult.setPageSize(result.getPageSize());
            stResult.setPageIndex(result.getPageIndex());
            List<Organization> items = new ArrayList<>();
            if (result.getItems() != null) {
              for (Cooperation line : result.getItems()) {
                Organization des = new Organization();
                des.cooperationCode = line.cooperationCode;
                des.name = line.cooperationName;
                des.logoMediaId = line.logoMediaId;
                items.add(des);
              }
            } else {
              result.setItems(new ArrayList<Cooperation>());
            }
            stResult.setItems(items);
            callback.onSuccess(stResult);
          }

          public void onError(BaseErrorMessage msg) {
            callback.onError(msg);
            UserLogUtils.logError("/rpc/gov/cooperation/pageMine", msg.getErrorMsg());
          }

        });

  }

  /**
   * Synchronous strip-line staff search. organizationCode takes precedence over
   * cascadeOrganizationCode, and at most one of them is sent. Unlike searchStaffPage, results here
   * are not keyed or cached.
   */
  @Override
  public BaseServiceResponse<PageResult<Staff>> queryStripLineStaff(
      StripLineQueryCondition condition, int pageNo, int pageSize) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/stripLineAddress/searchEmployee.json");
    builder.addParam("domainCode", condition.domainCode)
        .addParam("keyword", condition.keyword)
        .addParam("returnTotalSize", Boolean.TRUE.toString())
        .addParam("pageNo", Integer.toString(pageNo))
        .addParam("pageSize", Integer.toString(pageSize));
    if (!TextUtils.isEmpty(condition.organizationCode)) {
      builder.addParam("organizationCode", condition.organizationCode);
    } else if (!TextUtils.isEmpty(condition.cascadeOrganizationCode)) {
      builder.addParam("cascadeOrganizationCode", condition.cascadeOrganizationCode);
    }
    builder.setResultType("PageList");
    NetworkRequest request = builder.build();
    // pageSize Integer.MAX_VALUE goes through a MultiNetWorkServiceProxy with page size 50, as in
    // searchStaffPage.
    if (pageSize == Integer.MAX_VALUE) {
      NetWorkWrapper netWorkWrapper = new NetWorkWrapper.Builder().setNetworkService(networkService).setPageSize(50).setPageNoParam("pageNo").setPageSizeParam("pageSize").build();
      MultiNetWorkServiceProxy multipleServiceProxy = new MultiNetWorkServiceProxy(netWorkWrapper);
      return multipleServiceProxy.sendSync(request, Staff.class);
    } else {
      return networkService.sendSync(request, Staff.class);
    }
  }

  /**
   * Async form of queryStripLineStaff; a null page becomes error "-1", and results are not cached.
   */
  @Override
  public void queryStripLineStaffAsync(StripLineQueryCondition condition, final int pageNo,
      final int pageSize, final BaseServiceCallBack<PageResult<Staff>> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/stripLineAddress/searchEmployee.json");
    builder.addParam("domainCode", condition.domainCode)
        .addParam("keyword", condition.keyword)
        .addParam("returnTotalSize", Boolean.TRUE.toString())
        .addParam("pageNo", Integer.toString(pageNo))
        .addParam("pageSize", Integer.toString(pageSize));
    if (!TextUtils.isEmpty(condition.organizationCode)) {
      builder.addParam("organizationCode", condition.organizationCode);
    } else if (!TextUtils.isEmpty(condition.cascadeOrganizationCode)) {
      builder.addParam("cascadeOrganizationCode", condition.cascadeOrganizationCode);
    }
    builder.setResultType("PageList");
    if (pageSize == Integer.MAX_VALUE) {
      NetWorkWrapper netWorkWrapper = new NetWorkWrapper.Builder().setNetworkService(networkService).setPageSize(50).setPageNoParam("pageNo").setPageSizeParam("pageSize").build();
      // Replacing the local service means the single sendAsync below covers both the paged and the
      // plain case.
      networkService = new MultiNetWorkServiceProxy(netWorkWrapper);
    }
    networkService.sendAsync(builder.build(), Staff.class,
      new ServiceCallBack<PageResult<Staff>>() {
        @Override
        public void onSuccess(PageResult<Staff> staffPageResult) {
          if (staffPageResult != null) {
            callback.onSuccess(staffPageResult);
          } else {
            callback.onError(new BaseErrorMessage("-1", "result is null"));
          }
        }

        @Override
        public void onError(BaseErrorMessage errorMsg) {
          callback.onError(errorMsg);
          UserLogUtils.logError("/rpc/stripLineAddress/searchEmployee.json", errorMsg.getErrorMsg());
        }
      });
  }

  /**
   * Pages special-attention entries on the fusion path; condition.nextIndex is sent as startIndex
   * and keyword as keywords.
   */
  @Override
  public ApiExecutorHandler listAttention(AttentionCondition condition,
      ServiceCallBack<AttentionListModel> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/pageSpecialAttention");
    builder.addParam("startIndex", condition.nextIndex)
        .addIntParam("pageSize", condition.pageSize)
        .addBooleanParam("returnTotalSize", condition.returnTotalSize)
        .addParam("keywords", condition.keyword);
    return networkService.sendAsync(builder.build(), AttentionListModel.class, callback);
  }

  /**
   * Synchronous mapping from account ids to employee codes, sent as a multi-valued header through
   * a MultiNetWorkServiceProxy built with the value 100.
   */
  @Override
  public BaseServiceResponse<List<EmployeeCodeModel>> getEmployeeCodes(List<String> accountIds) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/listEmployeeCodesByAccountIds").setResultType("List");
    builder.addMultiHeader("accountIds", accountIds);
    MultiNetWorkServiceProxy proxy = new MultiNetWorkServiceProxy(networkService, 100);
    return proxy.sendSync(builder.build(), EmployeeCodeModel.class);
  }

  /**
   * Asynchronous counterpart that sends the ids as a multi-valued parameter instead of a header;
   * fetchUrl depends on it.
   */
  @Override
  public void queryEmployeeCodes(List<String> accountIds, ServiceCallBack<List<EmployeeCodeModel>> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/listEmployeeCodesByAccountIds").setResultType("List");
    builder.addMultiParam("accountIds", accountIds);
    MultiNetWorkServiceProxy proxy = new MultiNetWorkServiceProxy(networkService, 100);
    proxy.sendAsync(builder.build(), EmployeeCodeModel.class, callback);
  }

  /**
   * Reverse lookup from employee codes on listClientEmployeeAccountIds, with the codes sent in a
   * multi-valued header.
   */
  @Override
  public void queryEmployeeCodesAsync(List<String> employeeCodes, ServiceCallBack<List<EmployeeCodeModel>> callback) {
    NetworkService networkService = BundlePlatform.getService(NetworkService.class);
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.setPath("/rpc/fusion/listClientEmployeeAccountIds").setResultType("List");
    builder.addMultiHeader("employeeCodes", employeeCodes);
    MultiNetWorkServiceProxy proxy = new MultiNetWorkServiceProxy(networkService, 100);
    proxy.sendAsync(builder.build(), EmployeeCodeModel.class, callback);
  }

  @Override
  public ApiExecutorHandler listRecentContacts(BaseServiceCallBack<List<RecentContactUser>> callback) {
    return null;
  }
}
