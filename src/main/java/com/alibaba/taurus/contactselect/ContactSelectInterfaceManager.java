package com.alibaba.taurus.contactselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.taurus.contactselect.constant.ContactSortConstant;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.sort.ConfirmSortActivity;
import com.alibaba.taurus.contactselect.sort.QuickSortActivity;
import com.alibaba.taurus.contactselect.utils.SortHelperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the contact sort pages. The entries to order are shared through SortHelperUtil and the
 * handler of the finished order through ContactSelectDataStore, under "sortEventHandler".
 */
public final class ContactSelectInterfaceManager {

    private ContactSelectInterfaceManager() {
    }

    /**
     * Sort type 1 opens the quick sort page, 2 the confirm page (marked as reached from the quick
     * sort, so that going back returns there); any other type opens nothing.
     */
    @SuppressWarnings("unchecked")
    public static void startSort(Context context, SortParam sortParam) {
        Class<?> page;
        if (sortParam.getMode() == 1) {
            page = QuickSortActivity.class;
        } else if (sortParam.getMode() == 2) {
            page = ConfirmSortActivity.class;
        } else {
            return;
        }
        // A copy first: the items may be SortHelperUtil's own list.
        List<ContactSelectModel.ContactSelectObject> items = new ArrayList<>(sortParam.getItems());
        SortHelperUtil.selectObjects.clear();
        SortHelperUtil.selectObjects.addAll(items);
        if (sortParam.getListener() != null) {
            ContactSelectDataStore.getInstance().putEventHandler(ContactSortConstant.sortEventHandlerKey, sortParam.getListener());
        }
        Intent intent = new Intent(context, page);
        intent.putExtra(ContactSortConstant.canGoBackKey, sortParam.isCanGoBack());
        intent.putExtra(ContactSortConstant.sortFlagKey, sortParam.getMode() == 2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
