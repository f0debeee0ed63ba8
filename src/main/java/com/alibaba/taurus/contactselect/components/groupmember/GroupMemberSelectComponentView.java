package com.alibaba.taurus.contactselect.components.groupmember;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.AlphabeticIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * The group member picker's list: members filed under their index letters, with the letter bar
 * beside them, and the empty view when loading fails. Taps go to the component's listener; the
 * selection shown follows the picker flow's shared selection.
 */
public class GroupMemberSelectComponentView extends BaseContactSelectComponentView<GroupMemberSelectComponentVO, GroupMemberSelectComponentPresenter> {

    private final View contentView;
    private final TaurusEmptyView emptyView;
    private final AlphabeticIndexBar indexBar;
    private final GroupMemberSelectAdapter adapter;

    public GroupMemberSelectComponentView(Activity activity, GroupMemberSelectAdapter.OnGroupMemberItemClickListener listener) {
        super(activity);
        contentView = LayoutInflater.from(activity).inflate(R.layout.my_contact_list_view, null);
        emptyView = contentView.findViewById(R.id.my_contacts_list_error_view);
        emptyView.setVisibility(View.GONE);
        TaurusPageableRecyclerView recyclerView = contentView.findViewById(R.id.my_contacts_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupMemberSelectAdapter(activity, new ArrayList<>(), selectConfig);
        adapter.setItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        indexBar = contentView.findViewById(R.id.my_contacts_list_index_bar);
        indexBar.setOnLetterSelectedListener(new AlphabeticIndexBar.OnLetterSelectedListener() {
            @Override
            public void onLetterSelectionCleared() {
            }

            @Override
            public void scrollToLetter(String letter) {
                int position = adapter.getPositionForLetter(letter);
                if (position >= 0) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Rows are ordered by index letter ("#" before the letters, as the bar shows them); members
     * under one letter keep the order they came in.
     */
    public void showMembers(GroupMemberSelectComponentVO vo) {
        List<GroupMemberListModel> rows = new ArrayList<>();
        if (vo != null && vo.members != null) {
            for (GroupMemberSelectModel member : vo.members) {
                rows.add(new GroupMemberListModel(member));
            }
        }
        Collections.sort(rows, (a, b) -> a.getIndexLetter().compareTo(b.getIndexLetter()));
        TreeSet<String> letters = new TreeSet<>();
        for (GroupMemberListModel row : rows) {
            letters.add(row.getIndexLetter());
        }
        emptyView.setVisibility(View.GONE);
        adapter.setData(rows);
        indexBar.updateLetters(new ArrayList<>(letters));
    }

    /** Marks the members of the shared selection, by user id. */
    public void updateSelected(List<ContactSelectModel> models) {
        List<String> ids = new ArrayList<>();
        if (models != null) {
            for (ContactSelectModel model : models) {
                ContactSelectModel.ContactSelectObject object = model.getContactSelectObject();
                if (object != null && object.getUserId() != null) {
                    ids.add(object.getUserId());
                }
            }
        }
        adapter.setSelectedIds(ids);
    }

    @Override
    public void showError() {
        super.showError();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showDefaultEmptyImage(false);
        emptyView.showDefaultErrorText(activity.getString(R.string.default_empty_tips));
    }
}
