/*
 * RecyclerView adapter that shows each member as a row with an avatar, a name label and a remove
 * button. It stores the caller's list itself rather than a copy. The remove button deletes that
 * row from the shared list, passes the member to the remove listener and refreshes every row, so
 * the caller sees each removal in its own list.
 */
package com.alibaba.android.dingtalkim.chat.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.RemoveClickListener;

import java.util.List;

public class SelectResultAdapter extends RecyclerView.Adapter<SelectResultAdapter.SelectResultViewHolder> {

    private final List<MemberObject> members;
    private RemoveClickListener removeListener;

    public SelectResultAdapter(List<MemberObject> members) {
        this.members = members;
    }

    @NonNull
    @Override
    public SelectResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_select_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectResultViewHolder holder, int position) {
        // A null entry returns early and binds nothing.
        final MemberObject member = members.get(position);
        if (member == null) {
            return;
        }
        holder.avatarView.setAvatar(member.getEmail(), member.getRemark());
        // The name label is filled from getEmail, the same value the avatar uses.
        holder.nameView.setText(member.getEmail());
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row is bound, because
                // earlier removals shift the rows. An out-of-range value, such as -1 while the
                // layout is pending, is ignored.
                int checkPosition = holder.getAdapterPosition();
                if (checkPosition < 0 || checkPosition >= members.size()) {
                    return;
                }
                // The member is removed from the shared list before the listener runs, so the
                // listener already sees the list without it.
                members.remove(checkPosition);
                if (removeListener != null) {
                    removeListener.onRemove(member);
                }
                // A full refresh rebinds every row, which keeps the click handlers in step with
                // the shifted positions.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setRemoveClickListener(RemoveClickListener removeListener) {
        this.removeListener = removeListener;
    }

    public static class SelectResultViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up by id in item_at_select_result.
         */
        AvatarImageView avatarView;
        TextView nameView, removeView;

        public SelectResultViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            removeView = itemView.findViewById(R.id.tv_remove);
        }
    }
}
