package com.alibaba.taurus.contactselect.components.attention;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.AttentionCondition;
import com.alibaba.dinggov.bundle.contact.model.AttentionListModel;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.network.ServiceCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the special-attention list page by page: the first page on start, the next one each time
 * the view asks, until a short page or one without a cursor.
 */
public class AttentionComponentPresenter extends BaseComponentPresenter<AttentionComponentView> {

    private String nextIndex;
    private boolean hasMore = true;
    private boolean loading;

    @Override
    public void onStart(Bundle bundle) {
        loadMore();
    }

    void loadMore() {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (loading || !hasMore || contactService == null) {
            return;
        }
        loading = true;
        AttentionCondition condition = new AttentionCondition();
        condition.nextIndex = nextIndex;
        contactService.listAttention(condition, new ServiceCallBack<AttentionListModel>() {
            @Override
            public void onSuccess(AttentionListModel data) {
                loading = false;
                List<AttentionListModel.AttentionModel> page = data == null ? null : data.specialAttentionList;
                hasMore = page != null && page.size() >= condition.pageSize && !TextUtils.isEmpty(data.nextIndex);
                List<Staff> staffs = new ArrayList<>();
                if (page != null) {
                    nextIndex = data.nextIndex;
                    for (AttentionListModel.AttentionModel model : page) {
                        staffs.add(model.convertToStaff());
                    }
                }
                if (getView() != null) {
                    getView().addStaffs(staffs);
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                loading = false;
                if (getView() != null) {
                    getView().addStaffs(new ArrayList<>());
                }
            }
        });
    }
}
