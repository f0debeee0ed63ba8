/*
 * Lists contacts from SortModel entries under an alphabetic index and lets the user build an
 * ordering by tapping. Each tap on an unselected contact appends it to selectedObjects and stamps
 * its SortBean with the next number. Only the most recently chosen contact can be tapped off, so
 * the numbers stay 1 to n without gaps, and a tap on an earlier choice shows a toast instead.
 * getMergedSelectObjects then puts the tapped contacts first, in tap order, followed by every
 * other contact in list order.
 */
package com.alibaba.taurus.contactselect.components.sortlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexViewAdapter;
import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexViewHolder;
import com.alibaba.taurus.contactselect.models.ContactSelectModel.ContactSelectObject;

import java.util.ArrayList;
import java.util.List;

public class QuickSortAdapter extends AlphabeticIndexViewAdapter {

    private List<SortModel> sortModels;
    private List<ContactSelectObject> selectedObjects;

    private OnItemClickListener itemClickListener;

    /**
     * The raw list goes both to the superclass and to sortModels, which getMergedSelectObjects
     * reads as SortModel entries.
     */
    public QuickSortAdapter(List sourceModelList) {
        super(sourceModelList);
        sortModels = sourceModelList;
        selectedObjects = new ArrayList<>();
    }

    @Override
    public AlphabeticIndexViewHolder createIndexViewHolder(ViewGroup parent, int viewType) {
        return createSortViewHolder(parent, viewType);
    }

    @Override
    public void bindIndexViewHolder(AlphabeticIndexViewHolder holder, int position) {
        bindSortViewHolder((SortViewHolder) holder, position);
    }

    protected SortViewHolder createSortViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sort_item, null);
        SortViewHolder holder = new SortViewHolder(view);
        return holder;
    }

    /**
     * Prefers the org name of the last entry in the attached user's mainPositionLine, then the
     * contact's own non-empty org name, and otherwise returns an empty string.
     */
    private String getDisplayOrgName(SortBean bean) {
        if (bean.extraInfoUser != null && bean.extraInfoUser.mainPositionLine != null && bean.extraInfoUser.mainPositionLine.size() > 0) {
            return bean.extraInfoUser.mainPositionLine.get(bean.extraInfoUser.mainPositionLine.size() -1).orgName;
        } else if (!TextUtils.isEmpty(bean.selectObject.getOrgName())) {
            return bean.selectObject.getOrgName();
        }
        return "";
    }

    protected void bindSortViewHolder(SortViewHolder holder, int position) {
        // The item at this position is cast to SortBean, so the base adapter's items must be
        // SortBean objects.
        SortBean bean = (SortBean) getItem(position);
        ContactSelectObject selectObject = bean.selectObject;
        holder.avatarView.setAvatar(TextUtils.isEmpty(selectObject.getName())? "" : selectObject.getName(), selectObject.getAvatar());
        holder.mainJobView.setText(getDisplayOrgName(bean));
        holder.nameView.setText(selectObject.getName());

        // 控制显示选中效果的视图位置和内容
        holder.infoLayout.setVisibility(selectedObjects.contains(selectObject)? View.VISIBLE : View.GONE);
        if (selectedObjects.contains(selectObject)) {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(String.valueOf(bean.index));
        } else {
            holder.indexView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last element is compared by identity. With A, B, C chosen, tapping C removes
                // it, tapping A or B shows the toast, and tapping D gives it index 4. The click
                // listener is notified in every case, the toast case included.
                if (selectedObjects.contains(selectObject) && selectedObjects.get(selectedObjects.size() - 1) == selectObject) {
                    selectedObjects.remove(selectObject);
                    refreshViewHolder(holder, bean, position);
                } else if (!selectedObjects.contains(selectObject)) {
                    // The number is assigned before the add, so it equals the selection size after
                    // the add.
                    bean.index = selectedObjects.size() + 1;
                    selectedObjects.add(selectObject);
                    refreshViewHolder(holder, bean, position);
                } else {
                    ToastUtil.showToast(v.getContext(), v.getContext().getString(R.string.sort_attends_sel));
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }
        });
    }

    private void refreshViewHolder(SortViewHolder holder, SortBean bean, int position) {
        holder.infoLayout.setVisibility(sortModels.contains(bean)? View.VISIBLE : View.GONE);
        // Shows the count at once; notifyItemChanged then rebinds the row, which recomputes
        // visibility and number from selectedObjects.
        holder.indexView.setText("" + selectedObjects.size());
        notifyItemChanged(position);
    }

    public List<ContactSelectObject> getSelectedObjects() {
        // The live selection list, not a copy.
        return selectedObjects;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns a new list; contacts are skipped by equality, so one already chosen is not added a
     * second time.
     */
    public List<ContactSelectObject> getMergedSelectObjects() {
        List<ContactSelectObject> mergedObjects = new ArrayList<>();
        mergedObjects.addAll(selectedObjects);

        for (SortModel model: sortModels) {
            if (!mergedObjects.contains(model.getBean().selectObject)) {
                mergedObjects.add(model.getBean().selectObject);
            }
        }
        return mergedObjects;
    }

    public static class SortViewHolder extends AlphabeticIndexViewHolder {
        private AvatarImageView avatarView;
        private TextView nameView;
        private TextView mainJobView;
        private RelativeLayout infoLayout;
        private TextView indexView;

        public SortViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.staff_avatar);
            nameView = itemView.findViewById(R.id.staff_name);
            mainJobView = itemView.findViewById(R.id.staff_main_job);
            infoLayout = itemView.findViewById(R.id.rl_index_info);
            indexView = itemView.findViewById(R.id.tv_index);
        }
    }
}
