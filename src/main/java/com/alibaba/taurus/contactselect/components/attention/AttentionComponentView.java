package com.alibaba.taurus.contactselect.components.attention;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.util.List;

/**
 * The followed people as a staff list; scrolling to its end asks the presenter for the next page.
 */
public class AttentionComponentView extends BaseComponentView<Object, AttentionComponentPresenter> {

    private final RecyclerView recyclerView;
    private final ContactStaffListAdapter adapter;

    public AttentionComponentView(Activity activity, ContactSelectExternalParams params) {
        super(activity);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ContactStaffListAdapter(activity, params);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1) && getPresenter() != null) {
                    getPresenter().loadMore();
                }
            }
        });
    }

    void setOnStaffClickListener(ContactStaffListAdapter.OnStaffClickListener listener) {
        adapter.setStaffClickListener(listener);
    }

    void setSupportMultiChoose(boolean multi) {
        adapter.setSupportMultiChoose(multi);
    }

    @SuppressWarnings("unchecked")
    void addStaffs(List<Staff> staffs) {
        adapter.addData(staffs);
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }
}
