/*
 * Shows an ordered list of chosen contacts, each numbered by its 1-based position, and lets the
 * user reorder it in two ways. Dragging a row's handle starts an ItemTouchHelper drag that calls
 * back into onItemMove to swap neighbours. Tapping the jump icon opens a picker for a target
 * index, moves the contact there and then notifies the OnChangeListener. The list given to the
 * constructor is stored and reordered in place, and getSelectObjects returns that same list; org
 * names come from the optional users list, falling back to each contact's own org name.
 */
package com.alibaba.taurus.contactselect.components.sortlist;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexViewHolder;
import com.alibaba.taurus.contactselect.models.ContactSelectModel.ContactSelectObject;
import com.alibaba.taurus.contactselect.widget.SortIndexPickerView;
import com.alibaba.taurus.uikit.widget.picker.timepicker.listener.OnDismissListener;
import com.alibaba.taurus.uikit.widget.recyclerview.ItemTouchHelperAdapter;
import com.alibaba.taurus.user.interfaze.model.User;

import java.util.Collections;
import java.util.List;

public class ConfirmSortAdapter extends RecyclerView.Adapter
        implements ItemTouchHelperAdapter {

    /**
     * The caller's list, stored without copying, so every reorder done here is visible to whoever
     * else holds it.
     */
    private List<ContactSelectObject> selectObjects;
    /**
     * Optional; while it is null, org names come only from the contacts themselves.
     */
    private List<User> users;

    private OnChangeListener changeListener;
    /**
     * Must be set before a drag handle is touched, otherwise a touch on the handle starts no drag.
     */
    private ItemTouchHelper itemTouchHelper;

    public ConfirmSortAdapter(List<ContactSelectObject> selectObjects) {
        this.selectObjects = selectObjects;
    }

    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    public SortViewHolder createSortViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sort_item, null);
        SortViewHolder holder = new SortViewHolder(view);
        return holder;
    }

    /**
     * Finds the user whose accountId equals the contact's user id and returns the org name of the
     * last entry in that user's mainPositionLine; for a line of three entries that is get(2).
     * Returns the contact's own org name when no users are set or the matching user has no
     * position line, and an empty string when users are set but none of them matches.
     */
    private String resolveOrgName(ContactSelectObject selectObject) {
        if (users == null) {
            return selectObject.getOrgName();
        }
        for (User user: users) {
            if (user.accountId.equals(selectObject.getUserId())) {
                if (user.mainPositionLine != null && user.mainPositionLine.size() > 0) {
                    return user.mainPositionLine.get(user.mainPositionLine.size() - 1).orgName;
                } else {
                    return selectObject.getOrgName();
                }
            }
        }
        return "";
    }

    public void bindSortViewHolder(SortViewHolder holder, int position) {
        ContactSelectObject selectObject = selectObjects.get(position);
        // The number comes from the adapter position, so any reorder must rebind the affected rows
        // to keep their numbers current.
        holder.indexView.setText(String.valueOf(position + 1));
        holder.avatarView.setAvatar(TextUtils.isEmpty(selectObject.getName())? "" : selectObject.getName(), selectObject.getAvatar());
        holder.mainJobView.setText(resolveOrgName(selectObject));
        holder.nameView.setText(selectObject.getName());

        // Reset on every bind so a recycled row shows these views and the white background
        // regardless of its earlier state.
        holder.infoLayout.setVisibility(View.VISIBLE);
        holder.jumpView.setVisibility(View.VISIBLE);
        holder.dragView.setVisibility(View.VISIBLE);
        holder.itemView.setBackgroundColor(Color.WHITE);

        // Listeners are attached again on each bind because holders are reused; the jump listener
        // captures this bind's position and contact.
        holder.dragView.setOnTouchListener((View v, MotionEvent event) -> onDragTouch(holder, v, event));

        holder.jumpView.setOnClickListener(v -> showIndexPicker(holder, position, selectObject, v));
    }

    private boolean onDragTouch(SortViewHolder holder, View v, MotionEvent event) {
        // Starts the drag as soon as the finger lands on the handle, with no long press; returning
        // false leaves the touch event unconsumed.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemTouchHelper != null) {
            itemTouchHelper.startDrag(holder);
        }
        return false;
    }

    private void showIndexPicker(SortViewHolder holder, int position, ContactSelectObject selectObject, View jumpView) {
        // The jump icon stays tinted while the picker is open and is set back to black by the
        // dismiss listener.
        holder.jumpView.setIconFontColor(Color.parseColor("#3296FA"));
        SortIndexPickerView pickerView = new SortIndexPickerView(holder.itemView.getContext(), position, selectObjects.size());
        pickerView.show();
        pickerView.setIndexSelectedListener((SortIndexPickerView.IndexSelectedListener) (int index) ->
                moveObjectToIndex(selectObject, index)
        );
        pickerView.setOnDismissListener((OnDismissListener) (Object ignore) -> resetJumpIconColor(holder, ignore));
    }

    /**
     * Removes the contact by equality, then inserts it at the picked index, which must lie between
     * 0 and the shortened list size or add throws. With [A, B, C, D] and A moved to 2, the result
     * is [B, C, A, D]. Every row between the old and new place gets a new number, hence the full
     * refresh.
     */
    private void moveObjectToIndex(ContactSelectObject selectObject, int position) {
        selectObjects.remove(selectObject);
        selectObjects.add(position, selectObject);
        notifyDataSetChanged();

        if (changeListener != null) {
            changeListener.onChange();
        }
    }

    private static void resetJumpIconColor(SortViewHolder holder, Object ignore) {
        holder.jumpView.setIconFontColor(Color.parseColor("#000000"));
    }

    @Override
    public int getItemCount() {
        return selectObjects.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // DO NOTHING
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Called repeatedly during a drag with neighbouring positions, so a long drag is a chain
        // of swaps; users is swapped alongside when it is set.
        Collections.swap(selectObjects, fromPosition, toPosition);
        if (users != null) {
            Collections.swap(users, fromPosition, toPosition);
        }
        // notifyItemMoved animates the move, and the two item changes rebind both rows so their
        // position numbers are redrawn; no change listener is called on this path.
        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
    }

    public List<ContactSelectObject> getSelectObjects() {
        return selectObjects;
    }

    public static class SortViewHolder extends AlphabeticIndexViewHolder {
        private AvatarImageView avatarView;
        private TextView nameView;
        private TextView mainJobView;
        private RelativeLayout infoLayout;
        private TextView indexView;
        private IconFontImageView jumpView;
        private IconFontImageView dragView;

        public SortViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.staff_avatar);
            nameView = itemView.findViewById(R.id.staff_name);
            mainJobView = itemView.findViewById(R.id.staff_main_job);
            infoLayout = itemView.findViewById(R.id.rl_index_info);
            indexView = itemView.findViewById(R.id.tv_index);
            jumpView = itemView.findViewById(R.id.if_jump);
            dragView = itemView.findViewById(R.id.if_drag);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SortViewHolder instances.
        bindSortViewHolder((SortViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSortViewHolder(parent, viewType);
    }

    public interface OnChangeListener {
        void onChange();
    }
}
