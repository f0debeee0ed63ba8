package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.AttentionCondition;
import com.alibaba.dinggov.bundle.contact.model.AttentionListModel;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.user.kit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 重点关注: the people the user follows specially, page by page as the list is scrolled to its end;
 * a tap opens the person's profile.
 */
public class ConcernListActivity extends BaseActionBarActivity {

    private final List<AttentionListModel.AttentionModel> concerns = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View emptyView;
    private String nextIndex;
    private boolean hasMore = true;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.concern_list_title);
        emptyView = findViewById(R.id.concern_list_empty);
        ListView listView = findViewById(R.id.concern_list_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                ARouter.getInstance().build("/user/profile.html")
                        .withString("staffId", concerns.get(position).accountId).navigation(this));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_concern_list;
    }

    private void loadPage() {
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
                // A short or empty page, or no cursor, is the last one.
                hasMore = page != null && page.size() >= condition.pageSize && !TextUtils.isEmpty(data.nextIndex);
                if (page != null) {
                    nextIndex = data.nextIndex;
                    for (AttentionListModel.AttentionModel model : page) {
                        concerns.add(model);
                        adapter.add(TextUtils.isEmpty(model.displayName) ? model.name : model.displayName);
                    }
                }
                emptyView.setVisibility(concerns.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                loading = false;
                emptyView.setVisibility(concerns.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
