/*
 * Loads organizations from ContactService, 20 per page, and folds each page into one
 * ContactLineListResult that is kept and handed back on every success. A fresh load resets to page
 * 1 and clears the items, while a load-more steps to the next page and appends. The two fetch
 * methods differ only in calling loadOrganizations or reloadOrganizations, and they share the same
 * page counter and result object.
 */
package com.alibaba.taurus.contactselect.components.linelist;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;

import java.util.ArrayList;

public class ContactLineListModel {

    /**
     * 1-based number of the last requested page; it is changed before the request is sent.
     */
    private int currentPage = 1;

    private final static int PAGE_SIZE = 20;

    /**
     * The same instance, with the same items list, goes to every success callback, so receivers
     * see it change on later loads.
     */
    private ContactLineListResult result = new ContactLineListResult();

    public ContactLineListModel () {
        result.items = new ArrayList<>(PAGE_SIZE);
        mContactService = BundlePlatform.getService(ContactService.class);
    }

    private ContactService mContactService;

    /**
     * When no ContactService was found, nothing is requested and the callback is never called.
     * Otherwise isLoadMore picks the page: true moves to the next page, false goes back to page 1.
     */
    public void fetchLineList(final boolean isLoadMore, final BaseServiceCallBack<ContactLineListResult> callback) {
        if (mContactService != null) {
            if (isLoadMore) {
                currentPage ++;
            } else {
                currentPage = 1;
            }
            mContactService.loadOrganizations(currentPage, PAGE_SIZE, true, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage object) {
                    handleError((BaseErrorMessage) object);
                }

                @Override
                public void onSuccess(Object object) {
                    handlePage((PageResult<Organization>) object);
                }

                public void handleError(BaseErrorMessage baseErrorMessage) {
                    if (callback != null) {
                        callback.onError(baseErrorMessage);
                    }
                }

                // With a null callback the page is dropped and result stays unchanged. hasMore
                // compares the items covered so far with the total: on page 2 with a total of 45,
                // 2 × 20 = 40 < 45 gives true; on page 3, 60 < 45 gives false.
                public void handlePage(PageResult<Organization> page) {
                    if (callback != null) {
                        if (!isLoadMore) {
                            result.items.clear();
                        }
                        result.currentPage      = currentPage;
                        result.totalCount       = page.getTotalCount();
                        result.hasMore          = currentPage * PAGE_SIZE < page.getTotalCount();
                        // remove duplicates
                        result.items.removeAll(page.getItems());
                        // Items equal, by Organization.equals, to ones in the new page are removed
                        // first, so each such organization appears once, in the new page's order,
                        // at the end of the list.
                        result.items.addAll(page.getItems());

                        // call back result.
                        callback.onSuccess(result);
                    }
                }
            });
        }
    }


    /**
     * Same flow and bookkeeping as fetchLineList, but the page comes from reloadOrganizations;
     * calls to either method advance the one shared page counter.
     */
    public void fetchLineListAlt(final boolean isLoadMore, final BaseServiceCallBack<ContactLineListResult> callback) {
        if (mContactService != null) {
            if (isLoadMore) {
                currentPage ++;
            } else {
                currentPage = 1;
            }
            mContactService.reloadOrganizations(currentPage, PAGE_SIZE, true, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage object) {
                    handleError((BaseErrorMessage) object);
                }

                @Override
                public void onSuccess(Object object) {
                    handlePage((PageResult<Organization>) object);
                }

                public void handleError(BaseErrorMessage baseErrorMessage) {
                    if (callback != null) {
                        callback.onError(baseErrorMessage);
                    }
                }

                public void handlePage(PageResult<Organization> page) {
                    if (callback != null) {
                        if (!isLoadMore) {
                            result.items.clear();
                        }
                        result.currentPage      = currentPage;
                        result.totalCount       = page.getTotalCount();
                        result.hasMore          = currentPage * PAGE_SIZE < page.getTotalCount();
                        // remove duplicates
                        result.items.removeAll(page.getItems());
                        result.items.addAll(page.getItems());

                        // call back result.
                        callback.onSuccess(result);
                    }
                }
            });
        }
    }
}
