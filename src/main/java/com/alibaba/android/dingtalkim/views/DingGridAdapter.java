/*
 * Base grid adapter for conversation user profiles that handles creating and recycling each cell,
 * while the subclass fills the cell through bindViewHolder. Every cell comes from one fixed
 * avatar-and-nickname layout, and its ViewHolder is kept in the view's tag so recycled views skip
 * the view lookups.
 */
package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AbsListAdapter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.models.ConversationUserProfileObject;

import java.util.List;

/**
 * 紧急会话人员grid adapter
 */
public abstract class DingGridAdapter extends AbsListAdapter<ConversationUserProfileObject> {
    protected DingGridAdapter(Activity activity) {
        super(activity);
    }

    public DingGridAdapter(Activity activity,
                           List<ConversationUserProfileObject> items) {
        super(activity, items);
    }

    @Override
    public void setItems(List<ConversationUserProfileObject> items) {
        super.setItems(items);
    }

    @Override
    public List<ConversationUserProfileObject> getItems() {
        return items;
    }

    @Override
    public void replaceItems(List<ConversationUserProfileObject> items) {
        super.replaceItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A new cell is inflated and its holder stored as the tag. A recycled convertView
        // therefore has to be one this adapter created, or the tag cast fails.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(getLayoutResId(), null);
            holder = new ViewHolder();
            holder.avatar = (AvatarImageView)view.findViewById(R.id.avatar);
            holder.nickname = (TextView)view.findViewById(R.id.nickname);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        bindViewHolder(position, holder);
        bindExtra(position, holder);
        return view;
    }

    /**
     * Called on every getView once the holder is ready, for both new and recycled cells, so it
     * must overwrite every field it shows.
     */
    protected abstract void bindViewHolder(int position, ViewHolder holder);

    private int getLayoutResId() {
        return R.layout.im_layout_ding_grid_avatar;
    }

    private void bindExtra(int position, ViewHolder holder) {

    }

    @Override
    public String keyOf(ConversationUserProfileObject item) {
        return null;
    }

    public class ViewHolder {
        public AvatarImageView avatar;
        public TextView nickname;
    }
}
