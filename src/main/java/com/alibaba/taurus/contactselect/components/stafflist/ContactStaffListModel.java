/*
 * Loads pages of staff for one org search from ContactService and merges them into one cached
 * ContactStaffListResult. loadFirstPage fetches 20 items at a time with its own cursor. loadMore
 * fetches 100 at a time with a second cursor and keeps requesting until minResultCount items are
 * held or the server has no more. Both build a fresh search condition from the current fields, so
 * setters take effect on the next request, and both use searchStaffPaged for the Cooperation biz
 * type and searchStaffAsync otherwise. refresh resets both cursors, and cancel stops the last
 * stored request.
 */
package com.alibaba.taurus.contactselect.components.stafflist;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;

import java.util.ArrayList;
import java.util.Random;

public class ContactStaffListModel {
  private static final int PAGE_SIZE = 20;
  private static final int LARGE_PAGE_SIZE = 100;
  /**
   * One result object is reused and handed to every callback, so callers see it change on later
   * loads.
   */
  private ContactStaffListResult result;
  /**
   * Page used by loadFirstPage. It advances only when a page reports more, so repeated calls walk
   * forward in 20-item pages.
   */
  private int refreshPageIndex = 1;
  /**
   * Page used by loadMore with 100-item pages, separate from refreshPageIndex. After one first
   * page, loadMore still asks for page 1, which covers those 20 items again.
   */
  private int pageIndex = 1;
  private String orgId;
  private String domainCode;
  String keyword;
  private String scope;
  /**
   * Smallest list size that loadMore tries to reach before it calls back.
   */
  private int minResultCount;
  private boolean includeSubOrg;
  private boolean includeDisabled;
  private String bizType;
  private String filterCode;

  private ContactService ContactService;

  private ApiExecutorHandler requestHandler;

  public ContactStaffListModel(String orgId, String domainCode, String scope, int minResultCount, boolean includeSubOrg, boolean includeDisabled) {
    this.orgId = orgId;
    this.domainCode = domainCode;
    this.minResultCount = minResultCount;
    this.scope = scope;
    this.includeSubOrg = includeSubOrg;
    this.includeDisabled = includeDisabled;
    ContactService = BundlePlatform.getService(ContactService.class);
    result = new ContactStaffListResult();
    result.staffList = new ArrayList<>(PAGE_SIZE);
  }

  /**
   * Same as the other constructor, but it also sets filterCode, which the other one leaves null.
   */
  public ContactStaffListModel(String orgId, String domainCode, String scope, int minResultCount, boolean includeSubOrg, boolean includeDisabled, String filterCode) {
    this.orgId = orgId;
    this.domainCode = domainCode;
    this.minResultCount = minResultCount;
    this.scope = scope;
    this.includeSubOrg = includeSubOrg;
    this.includeDisabled = includeDisabled;
    ContactService = BundlePlatform.getService(ContactService.class);
    result = new ContactStaffListResult();
    result.staffList = new ArrayList<>(PAGE_SIZE);
    this.filterCode = filterCode;
  }

  public void setBizType(String bizType) {
    this.bizType = bizType;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public void loadFirstPage(final BaseServiceCallBack<ContactStaffListResult> callback) {
    if (callback != null) {
      // A null callback sends no request. This request and loadMore's condition both set
      // filterCode.
      StaffSearchCondition staffSearchCondition = new StaffSearchCondition.Builder().setOrgId(orgId).setBizType(
          bizType).setKeyword(keyword).setActiveOnly(true).setWithDetail(true).setScope(scope).setDomainCode(
          domainCode).setIncludeSubOrg(includeSubOrg).setIncludeDisabled(includeDisabled).setFilterCode(filterCode).build();
      if (TextUtils.equals(bizType, "Cooperation")) {
        requestHandler = ContactService.searchStaffPaged(
            staffSearchCondition, refreshPageIndex, PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {
              @Override
              public void onFailure(BaseErrorMessage baseErrorMessage) {
                callback.onFailure(baseErrorMessage);
              }

              @Override
              public void onSuccess(PageResult<Staff> result) {
                handleFirstPageResult(result, callback);
              }
            });
      } else {
        requestHandler = ContactService.searchStaffAsync(
            staffSearchCondition,
            refreshPageIndex, PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {
              @Override
              public void onFailure(BaseErrorMessage baseErrorMessage) {
                callback.onFailure(baseErrorMessage);
              }

              @Override
              public void onSuccess(PageResult<Staff> result) {
                handleFirstPageResult(result, callback);
              }
            });
      }
    }
  }

  private void handleFirstPageResult(PageResult<Staff> result, BaseServiceCallBack<ContactStaffListResult> callback) {
    this.result.hasMore = result.isHasMore();
    this.result.pageIndex = refreshPageIndex;
    if (this.result.hasMore) {
      refreshPageIndex++;
    }
    this.result.pageItems = result.getItems();
    // removeAll before addAll keeps one copy of any item equal to one in the new page and moves it
    // to the end in the page's order, so a reloaded page does not duplicate rows.
    this.result.staffList.removeAll(result.getItems());
    this.result.staffList.addAll(result.getItems());
    callback.onSuccess(this.result);
  }

  public void loadMore(final BaseServiceCallBack<ContactStaffListResult> callback) {
    if (callback != null) {
      // A request is sent while fewer than minResultCount items are held or the last page reported
      // more. Otherwise the cached result is returned at once without a request.
      if (result.staffList == null || result.staffList.size() < minResultCount || result.hasMore) {
        final StaffSearchCondition staffSearchCondition = new StaffSearchCondition.Builder().
            setOrgId(orgId).setBizType(bizType).setKeyword(keyword).setActiveOnly(true).setWithDetail(
            true).setDomainCode(domainCode).setScope(scope).setIncludeSubOrg(includeSubOrg).setIncludeDisabled(includeDisabled).setFilterCode(filterCode).build();
        if (TextUtils.equals(bizType, "Cooperation")) {
          requestHandler = ContactService.searchStaffPaged(staffSearchCondition, pageIndex, LARGE_PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {
            @Override
            public void onFailure(BaseErrorMessage baseErrorMessage) {
              callback.onFailure(baseErrorMessage);
            }

            @Override
            public void onSuccess(PageResult<Staff> result) {
              handleLoadMoreResult(result, callback);
            }
          });
        } else {
          requestHandler = ContactService.searchStaffAsync(
              staffSearchCondition,
              pageIndex, LARGE_PAGE_SIZE, new BaseServiceCallBack<PageResult<Staff>>() {
                @Override
                public void onFailure(BaseErrorMessage baseErrorMessage) {
                  callback.onFailure(baseErrorMessage);
                }

                @Override
                public void onSuccess(PageResult<Staff> result) {
                  handleLoadMoreResult(result, callback);
                }
              });
        }
      } else {
        callback.onSuccess(result);
      }
    }
  }

  public void setMinResultCount(int minResultCount) {
    this.minResultCount = minResultCount;
  }

  private void handleLoadMoreResult(PageResult<Staff> result, BaseServiceCallBack<ContactStaffListResult> callback) {
    Random r = new Random();
    this.result.hasMore = result.isHasMore();
    this.result.staffList.removeAll(result.getItems());
    this.result.staffList.addAll(result.getItems());
    if (this.result.hasMore) {
      pageIndex++;
    }
    // Example: minResultCount 150 and 100-item pages that report more. After page 1 the list holds
    // 100, so after a random pause of under 100 ms loadMore runs again for page 2. The callback
    // fires only once 150 items are held or no more pages remain.
    if (this.result.hasMore && this.result.staffList.size() < minResultCount) {
      try {
        Thread.sleep(r.nextInt(100));
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Each repeat replaces requestHandler, so cancel stops the latest request in the chain.
      loadMore(callback);
    } else {
      callback.onSuccess(this.result);
    }
  }

  /**
   * 返回本地保存的结果
   */
  public void notifyCurrentResult(BaseServiceCallBack<ContactStaffListResult> callback) {
    if (callback != null) {
      callback.onSuccess(result);
    }
  }

  /**
   * 重新刷新
   */
  public void refresh(BaseServiceCallBack<ContactStaffListResult> callback) {
    // Both cursors are reset and the collected list is cleared.
    this.refreshPageIndex = 1;
    this.pageIndex = 1;
    this.result.staffList.clear();
    loadFirstPage(callback);
  }

  public void cancel() {
    if (requestHandler != null) {
      requestHandler.cancel();
    }
  }
}
