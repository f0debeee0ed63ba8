/*
 * Binds contact rows for a selectable, letter-indexed list, and keeps the selection state inside
 * the adapter. Each bind draws the avatar, chooses a display name and sets the check mark from
 * selectedContactIds and disabledContactIds. A row tap goes through toggleContactSelection, which
 * changes the set within maxSelectCount, re-binds that row and passes the whole set to the
 * listener. setSelectedContacts should be called before data is bound, so the first draw shows the
 * preset selection.
 */
package com.alibaba.taurus.contactselect.components.selectgroupcontactlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexViewAdapter;
import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexViewHolder;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加群通讯录列表适配器
 *
 */
public class SelectGroupContactListAdapter extends AlphabeticIndexViewAdapter<SelectGroupContactModel, SelectGroupContactListAdapter.SelectGroupContactListHolder> {

    /**
     * Without a listener, taps change nothing, because toggleContactSelection returns before it
     * touches the selection.
     */
    private OnContactItemClickListener listener;
    //已选中的内容
    private Set<String> selectedContactIds = new HashSet<>();
    // 已禁用选项的联系人
    private List<String> disabledContactIds = new ArrayList<>();
    // 群id
    private String groupId;
    // 最大可选数
    private int maxSelectCount;

    /**
     * Disabled ids are copied into the adapter's own list, so later changes to the caller's list
     * have no effect here; a null list leaves nobody disabled. contactModels goes straight to the
     * base class.
     */
    public SelectGroupContactListAdapter(List<SelectGroupContactModel> contactModels, ArrayList<String> disableStaffIds, int maxSelect, String groupId) {
        super(contactModels);
        if (disableStaffIds != null) {
            disabledContactIds.clear();
            disabledContactIds.addAll(disableStaffIds);
        }
        this.groupId = groupId;
        this.maxSelectCount = maxSelect;
    }

    /***
     * 创建SelectGroupContactListHolder
     * @param parent
     * @param viewType
     * @return SelectGroupContactListHolder
     */
    @Override
    protected SelectGroupContactListHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_group_contact_item,
                parent, false);
        return new SelectGroupContactListHolder(view);
    }

    /***
     * 绑定联系人item
     * @param holder
     */
    @Override
    protected void bindContactItem(SelectGroupContactListHolder holder, final int position) {
        //1、处理头像
        final User user = (User) getModel(position);
        // The avatar id is passed only when the media service reports it cached; otherwise null is
        // passed along with the name.
        if (hasAvatar(user.avatar)) {
            holder.avatarView.setAvatar(user.name, user.avatar);
        } else {
            holder.avatarView.setAvatar(user.name, null);
        }

        //2、群名片、备注、姓名获取要显示的内容
        String name = getGroupNick(Long.parseLong(user.accountId), groupId);
        if (!TextUtils.isEmpty(user.memo)) {
            name = user.memo;
        } else {
            if (TextUtils.isEmpty(name)) {
                name = user.name;
            }
        }
        holder.nameView.setText(name);//显示名字

        //3、处理点击
        if (this.disabledContactIds.contains(user.accountId)) {
            holder.checkView.setEnabled(false);// 不可选
        } else {
            holder.checkView.setEnabled(true);// 提前可选【点击框框可选】

            if (selectedContactIds.contains(user.accountId)) {
                holder.checkView.setSelected(true);// 提前已选中
            } else {
                holder.checkView.setSelected(false);// 提前未选中
            }
        }
        // The position is captured at bind time and used by notifyItemChanged after the tap.
        holder.rootView.setOnClickListener(v -> toggleContactSelection(user, position, v));
    }

    /***
     * 选中取消的内容
     * @param user
     * @param position
     * @param v
     */
    private void toggleContactSelection(User user, int position, View v) {
        if (this.disabledContactIds.contains(user.accountId)) return;
        if (listener != null) {
            if (selectedContactIds.contains(user.accountId)) {
                selectedContactIds.remove(user.accountId);
            } else {
                // 最多多少人,maxSelectCount-数量
                if (selectedContactIds.size() < maxSelectCount) {
                    selectedContactIds.add(user.accountId);
                } else {
                    ToastUtil.show(DinggovAppContext.getApplication(),DinggovAppContext.getApplication().getString(R.string.contact_select_tips_reach_limit));
                }
            }
            // Re-binding the row redraws its check mark from the updated set.
            this.notifyItemChanged(position);// 点击的时候随时更新UI
            listener.onContactItemClick(v, selectedContactIds);
        }
    }

    /**
     * 获取群昵称
     *
     * @param id
     * @param groupId
     * @return
     */
    private String getGroupNick(long id, String groupId) {
        // Called on every bind and queried synchronously. It returns "" when the service or the
        // nickname object is missing, which lets the caller fall back to the user name.
        GroupNickService groupNickService = IMEngine.getIMService(GroupNickService.class);
        if (groupNickService != null) {
            GroupNickObject groupNick = groupNickService.getGroupNickSync(groupId, id, true);
            if (groupNick != null) {
                return groupNick.getGroupNick();
            }
        }
        return "";
    }

    public void setOnContactItemClickListener(OnContactItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedContacts(List accountIds) {
        // A list larger than maxSelectCount is dropped entirely, not cut short: with a limit of
        // 300, a list of 301 ids leaves the selection empty. Neither branch refreshes the rows, so
        // the new state appears on the next bind.
        if (accountIds != null && accountIds.size() > 0 && accountIds.size() <= maxSelectCount) {
            selectedContactIds.clear();
            selectedContactIds.addAll(accountIds);
        } else {
            selectedContactIds.clear();// 清空
        }
    }

    // 通过媒体服务检查头像是否可用
    private boolean hasAvatar(String avatarMediaId) {
        IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
        if (null == mediaService) {
            return false;
        }
        // A missing service counts as no avatar, so the row falls back to the name-based avatar.
        return mediaService.isMediaCached(avatarMediaId);
    }

    static class SelectGroupContactListHolder extends AlphabeticIndexViewHolder {
        private View rootView;
        private TaurusAvatarImageView avatarView;
        private TextView nameView;
        private ImageView checkView;

        public SelectGroupContactListHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatarView = (TaurusAvatarImageView) rootView.findViewById(R.id.iv_header);
            nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
            checkView = (ImageView) rootView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnContactItemClickListener {
        void onContactItemClick(View v, Set<String> selectedContacts);
    }
}
