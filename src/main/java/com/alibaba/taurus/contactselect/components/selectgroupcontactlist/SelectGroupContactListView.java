/*
 * Builds the list screen. It inflates the list layout, creates the adapter from the launching
 * intent's group id, selection limit and disabled ids, and links the letter bar so it scrolls the
 * list. The presenter drives it through setSelectedContacts, showContacts and showErrorView. The
 * reset button on the empty view calls the presenter's onStart again with the intent extras.
 */
package com.alibaba.taurus.contactselect.components.selectgroupcontactlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.widget.AlphabeticIndexBar;
import com.alibaba.taurus.user.interfaze.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 主要显示页面
public class SelectGroupContactListView extends BaseComponentView<List<User>, SelectGroupContactListPresenter> {

    private SelectGroupContactListPresenter presenter;
    private View contentView;
    private SelectGroupContactListAdapter adapter;
    private Activity activity;
    private TaurusPageableRecyclerView recyclerView;
    private TaurusEmptyView emptyView;
    private AlphabeticIndexBar indexBar;

    public SelectGroupContactListView(Activity activity, SelectGroupContactListAdapter.OnContactItemClickListener listener) {
        super(activity);
        this.activity = activity;
        // 联系人列表
        contentView = LayoutInflater.from(activity).inflate(R.layout.my_contact_list_view, null);
        // 空页面
        emptyView = activity.findViewById(R.id.my_contacts_list_error_view);
        // 主要列表
        recyclerView = contentView.findViewById(R.id.my_contacts_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 读取群id、最多可选数和禁用的人员列表
        String cId = "";
        List<String> stringArrayList = null;
        // Used when the intent has no extras or no such key.
        int selectMaxCountGroupContact = 300;
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            cId = activity.getIntent().getExtras().getString("cId", "");

            // 最多可选多少人，默认300
            selectMaxCountGroupContact = activity.getIntent().getExtras().getInt("selectMaxCountGroupContact", 300);

            // A missing array becomes an empty list. With no extras at all it stays null, and the
            // adapter then disables nobody.
            stringArrayList = activity.getIntent().getExtras().getStringArrayList("myDisableContactId") != null
                    ? activity.getIntent().getExtras().getStringArrayList("myDisableContactId") : new ArrayList<String>();
        }

        // 传入禁用的ids、最多可选数和群id
        adapter = new SelectGroupContactListAdapter(null, (ArrayList<String>) stringArrayList, selectMaxCountGroupContact, cId);
        recyclerView.setAdapter(adapter);

        // 索引条
        indexBar = contentView.findViewById(R.id.my_contacts_list_index_bar);
        indexBar.setOnLetterSelectedListener(new AlphabeticIndexBar.OnLetterSelectedListener() {
            @Override
            public void onLetterSelectionCleared() {
            }

            @Override
            public void scrollToLetter(String letter) {
                int position = adapter.getPositionForLetter(letter);
                // An offset of 0 puts the letter's first row at the top of the list.
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        // 点击事件，这里只是返回点击内容，不做数据处理
        adapter.setOnContactItemClickListener(listener);

        // 页面空点击时间，刷新数据
        emptyView.setOnResetClickListener(v -> onResetClick(activity, v));
    }

    /***
     * 刷新数据，重新加载
     * @param activity
     * @param v
     */
    private void onResetClick(Activity activity, View v) {
        // With no presenter set, reset does nothing. The extras may be null, which onStart treats
        // as an empty bundle.
        if (presenter != null) {
            presenter.onStart(activity.getIntent().getExtras());
        }
    }

    @Override
    public void setPresenter(SelectGroupContactListPresenter presenter) {
        this.presenter = presenter;
    }

    // 返回内容视图
    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Hides the empty view, wraps each user in a model and replaces the adapter data. It then
     * rebuilds the index from the same models, so the letters match the rows. An empty list still
     * hides the empty view, because showEmptyView is not called here.
     */
    public void showContacts(List<User> contacts) {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        List<SelectGroupContactModel> models = new ArrayList<>(contacts.size());
        for (User contact : contacts) {
            models.add(new SelectGroupContactModel(contact));
        }
        adapter.setData(models);
        updateIndexLetters(models);
    }


    public void setSelectedContacts(List<String> models) {
        if (adapter != null) {
            adapter.setSelectedContacts(models);
        }
    }

    // 没有联系人
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        // 展示空界面
        emptyView.showDefaultEmptyImage(true);
        // 空界面图片替换为默认头像
        emptyView.replaceDefaultEmptyImage(R.drawable.avatar_default_radius);
        // 空界面文案
        String emptyText = activity.getString(R.string.contact_select_has_no_contacts);
        emptyView.showDefaultEmptyText(emptyText);
    }

    // 更新索引
    private void updateIndexLetters(List<SelectGroupContactModel> contacts) {
        // 去重
        Set<String> letterSet = new HashSet<>(26);
        for (SelectGroupContactModel contact : contacts) {
            // Each model adds its cached initial, and the set drops repeats.
            letterSet.add(contact.getInitial());
        }

        // 排序
        List<String> letters = new ArrayList<>(letterSet);
        // Plain string order puts "#" before "A" to "Z", the same order the presenter uses to sort
        // the rows.
        Collections.sort(letters, (o1, o2) -> o1.compareTo(o2));

        indexBar.updateLetters(letters);
    }

    @Override
    public void showErrorView() {
        // Shows the error state with its text and without the default image.
        super.showErrorView();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showDefaultEmptyImage(false);
            String emptyTips = activity.getString(R.string.default_empty_tips);
            emptyView.showDefaultErrorText(emptyTips);
        }
    }
}
