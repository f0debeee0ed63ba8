package com.alibaba.taurus.contactselect.components.complexsearch;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** The group section of the complex search: the group chats found, tagged with their size. */
public class ContactComplexSearchGroupResultAdapter extends ContactComplexSearchResultBaseAdapter {

    public ContactComplexSearchGroupResultAdapter(ContactSelectExternalParams contactSelectExternalParams) {
        super(null, null, null, null, contactSelectExternalParams);
    }

    @Override
    protected void setDisplayList(List<ContactSelectModel> models) {
        displayList.clear();
        for (ContactSelectModel model : models) {
            if (model.getConversation() != null) {
                displayList.add(model);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactComplexSearchStaffResultAdapter.LabeledViewHolder(parent, new ContactStaffSelectItemView(parent.getContext()), R.string.search_group);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactComplexSearchStaffResultAdapter.LabeledViewHolder labeled = (ContactComplexSearchStaffResultAdapter.LabeledViewHolder) holder;
        ContactSelectModel model = displayList.get(position);
        Conversation conversation = model.getConversation();
        ContactStaffSelectItemView itemView = (ContactStaffSelectItemView) labeled.content;
        labeled.label.setVisibility(showHeader(position) ? TextView.VISIBLE : TextView.GONE);
        itemView.setShowType(contactSelectExternalParams.isSelectMode ? (contactSelectExternalParams.supportMultiChoose ? 4 : 3) : 0);
        itemView.setData(conversation.icon(), conversation.title(), "", "unSelect");
        itemView.updateTag(conversation);
        bindSelectState(itemView, model);
        itemView.setOnClickListener(v -> onItemClick(v, model));
    }
}
