/*
 * Fetches employees for one tag from the pageEmployeesByTag endpoint, converts each CommonUser to
 * a Staff and gathers them into one shared ContactStaffListResult. There are two separate cursors:
 * currentPage drives 20-item paging through requestPage and reload, and batchPage drives 100-item
 * batches through loadBatch. loadBatch keeps requesting until maxCount staff are held or the
 * server reports no more. Both paths append into the same staffs list, removing equal entries
 * first. Every callback receives that same result object.
 */
package com.alibaba.taurus.contactselect.components.userlist;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListResult;
import com.alibaba.taurus.contactselect.models.CommonUser;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CommonUserListModel {
    private static final int defaultPageSize = 20;

    private static final int batchPageSize = 100;
    /**
     * This cursor is 1-based and moves forward only in applyPage, and only when the server says
     * more pages exist.
     */
    private int currentPage = 1;
    /**
     * Batch cursor; reload does not reset it, so later batches continue from where they stopped.
     */
    private int batchPage = 1;
    //标签code
    private String tagCode = "";
    /**
     * This is switched to "id" by the constructor when the tag carries the prefix.
     */
    private String tagType = "code";
    private int maxCount;
    //当前已有的所有staffs
    private ContactStaffListResult staffResult;


    public CommonUserListModel(String tagCode, int maxCount) {
        this.maxCount = maxCount;
        // For example, "taurusIsId42" gives tagType "id" and tagCode "42". tagCode must not be
        // null, because startsWith is called on it.
        if (tagCode.startsWith("taurusIsId")) {
            tagType = "id";
            this.tagCode = tagCode.replace("taurusIsId", "");
        } else {
            this.tagCode = tagCode;
        }
        staffResult = new ContactStaffListResult();
        staffResult.staffs = new ArrayList<>(defaultPageSize);
    }


    /**
     * Requests the current page but does not advance the cursor; applyPage advances it after a
     * successful response.
     */
    public void requestPage(BaseServiceCallBack<ContactStaffListResult> callback) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/client/pageEmployeesByTag");
        builder.addParam("tagCode", tagCode)
                .addParam("type", tagType)
                .addIntParam("pageSize", defaultPageSize)
                .addIntParam("pageNo", currentPage);
        builder.setResultType("PageList");
        NetworkRequest request = builder.build();
        networkService.sendAsyncWithCallback(request, CommonUser.class, new ServiceCallBack<PageResult<CommonUser>>() {
            @Override
            public void onSuccess(PageResult<CommonUser> object) {
                if (object != null) {
                    // A null item list becomes an empty one, so the loop below and the
                    // removeAll/addAll in applyPage still run.
                    if (object.getItems() == null) {
                        object.setItems(new ArrayList<>());
                    }
                    PageResult<Staff> result = new PageResult<>();
                    List<Staff> staffs = new ArrayList<>();
                    for (CommonUser user : object.getItems()) {
                        staffs.add(user.toStaff());
                    }
                    //处理下staff数据
                    result.setItems(staffs);
                    result.setTotalCount(object.getTotalCount());
                    result.setPageIndex(object.getPageIndex());
                    result.setPageSize(object.getPageSize());
                    applyPage(result, callback);
                } else {
                    // A null response body is reported as an error with code "-1", not as an empty
                    // page.
                    callback.onError(new BaseErrorMessage("-1", "result is null"));
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    private void applyPage(PageResult<Staff> result, BaseServiceCallBack<ContactStaffListResult> callback) {
        // This uses the page values the server returned. For example, pageIndex 2 with pageSize 20
        // and totalCount 45 gives 40 < 45, so there are more; pageIndex 3 gives 60 < 45, so there
        // are none.
        staffResult.hasMore = result.getPageIndex() * result.getPageSize() < result.getTotalCount();
        // pageNo is recorded before the increment, so it names the page just applied.
        staffResult.pageNo = currentPage;
        if (staffResult.hasMore) {
            currentPage++;
        }
        // 先设置当前分页拿到的数据
        staffResult.pageStaffs = result.getItems();
        // 先移除再将当前分页的数据添加到collection中,保证order
        staffResult.staffs.removeAll(result.getItems());
        staffResult.staffs.addAll(result.getItems());

        // The same accumulated object is delivered on every call, so receivers see later pages
        // added to it.
        callback.onSuccess(staffResult);
    }

    /**
     * 直接回调当前已有的数据
     */
    public void deliverResult(BaseServiceCallBack<ContactStaffListResult> callback) {
        // Hands back what is already loaded, with no network request.
        if (callback != null) {
            callback.onSuccess(staffResult);
        }
    }

    /**
     * 加载下一个batch,100份
     */
    public void loadBatch(BaseServiceCallBack<ContactStaffListResult> callback) {
        if (callback == null) {
            return;
        }
        // Returns early only when the list is already full and the last response reported no more
        // pages. While more pages exist, it fetches again even at the limit.
        if (staffResult.staffs != null && staffResult.staffs.size() >= maxCount && !staffResult.hasMore) {
            callback.onSuccess(staffResult);
            return;
        }
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/client/pageEmployeesByTag");
        builder.addParam("tagCode", tagCode)
                .addParam("type", tagType)
                .addIntParam("pageSize", batchPageSize)
                .addIntParam("pageNo", batchPage);
        builder.setResultType("PageList");
        NetworkRequest request = builder.build();

        networkService.sendAsyncWithCallback(request, CommonUser.class, new ServiceCallBack<PageResult<CommonUser>>() {
            @Override
            public void onSuccess(PageResult<CommonUser> object) {
                if (object != null) {
                    if (object.getItems() == null) {
                        object.setItems(new ArrayList<>());
                    }
                    PageResult<Staff> result = new PageResult<>();
                    List<Staff> staffs = new ArrayList<>();
                    for (CommonUser user : object.getItems()) {
                        staffs.add(user.toStaff());
                    }
                    //处理下staff数据
                    result.setItems(staffs);
                    result.setTotalCount(object.getTotalCount());
                    result.setPageIndex(object.getPageIndex());
                    result.setPageSize(object.getPageSize());
                    // Each batch goes to fillBatch, which may call loadBatch again, so one
                    // loadBatch call can span several requests.
                    fillBatch(result, callback);
                } else {
                    callback.onError(new BaseErrorMessage("-1", "result is null"));
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * The new limit applies to the next loadBatch and fillBatch checks.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 在{@link CommonUserListModel#loadBatch(BaseServiceCallBack)}内部调用,直到有内容或者无更多填充满
     */
    private void fillBatch(PageResult<Staff> result, BaseServiceCallBack<ContactStaffListResult> callback) {
        Random random = new Random();
        // For example, pageIndex 1 with pageSize 100 and totalCount 250 gives 100 < 250, so there
        // are more batches.
        staffResult.hasMore = result.getPageIndex() * result.getPageSize() < result.getTotalCount();
        // 先移除再将当前分页的数据添加到collection中,保证order
        staffResult.staffs.removeAll(result.getItems());
        staffResult.staffs.addAll(result.getItems());
        // For example, with maxCount 250 and totalCount 250, the counts go 100, 200, then 250. The
        // third response gives hasMore false, so success is reported once with all 250.
        if (staffResult.hasMore && staffResult.staffs.size() < maxCount) {
            batchPage += 1;
            try {
                // Sleeps 0–99 ms on whatever thread runs the network callback before the next
                // request. An interrupt is only printed, and loading goes on.
                Thread.sleep(random.nextInt(100));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The recursive call passes loadBatch's early-return check, because hasMore is true
            // here.
            loadBatch(callback);
        } else {
            // no more 或者 有数据
            callback.onSuccess(staffResult);
        }
    }

    /**
     * Only the page cursor is reset. The gathered staffs stay, so page 1 entries are removed and
     * added again at the end rather than doubled.
     */
    public void reload(BaseServiceCallBack<ContactStaffListResult> callback) {
        currentPage = 1;
        requestPage(callback);
    }
}
