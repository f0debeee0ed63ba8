/*
 * Shows the already-chosen contacts in a RecyclerView and lets each row be removed. The
 * constructor filters and orders the incoming ContactSelectModel list into departments, then
 * ContactSelectObject entries, then conversations whose type() is 2, and insertDividers adds
 * spacer rows between those groups. getItemViewType picks each row's kind from whichever model
 * getter is non-null. onCreateViewHolder builds the matching view, and onBindViewHolder fills it
 * and routes its remove action through the handle methods to whichever listener has been set.
 * removeItemAt and removeModel shrink the list in place, also dropping the neighbouring divider
 * when the removed row is first or last.
 */
package com.alibaba.taurus.contactselect.components.staffcheck;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactDisplayNameUtil;
import com.alibaba.taurus.contactselect.utils.MediaIdUtils;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.contactselect.widget.DepartmentSelectItemView;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectStaffCheckListAdapter extends RecyclerView.Adapter<ContactSelectStaffCheckListAdapter.CheckViewHolder> {
    /**
     * View-type codes returned by getItemViewType and used by onCreateViewHolder and
     * onBindViewHolder to choose the view and the binding branch.
     */
    private static final int TYPE_DEPARTMENT = 0;
    private static final int TYPE_STAFF = 1;
    private static final int TYPE_USER = 2;
    private static final int TYPE_CONVERSATION = 3;
    private static final int TYPE_CONTACTMODEL = 4;
    private static final int TYPE_DIVIDER = 5;
    /**
     * Rows in display order, dividers included. It is null when the constructor received null, and
     * getItemCount then reports zero.
     */
    private List<ContactSelectModel> models;
    /**
     * When non-null, user rows show a name built by ContactDisplayNameUtil from this keyword
     * instead of user.displayName. Setting it triggers no notify, so it only shows on rows bound
     * afterwards.
     */
    private String keyword;

    /**
     * Remove callbacks, each optional. While one is null, the matching remove action does nothing.
     */
    private OnStaffRemoveListener staffRemoveListener;
    OnUserRemoveListener userRemoveListener;
    private OnConversationRemoveListener conversationRemoveListener;
    private OnDepartmentRemoveListener departmentRemoveListener;
    private OnContactRemoveListener contactRemoveListener;

    /**
     * Keeps only models with an organization, a ContactSelectObject, or a conversation of type 2.
     * It adds them in three passes, so departments come first, then ContactSelectObject entries,
     * then those conversations. insertDividers relies on this grouping.
     */
    public ContactSelectStaffCheckListAdapter(List<ContactSelectModel> models) {
        if (models != null) {
            this.models = new ArrayList<>();
            for (ContactSelectModel model : models) {
                if (model.getOrganization() != null) {
                    this.models.add(model);
                }
            }
            for (ContactSelectModel model : models) {
                if (model.getContactSelectObject() != null) {
                    this.models.add(model);
                }
            }
            for (ContactSelectModel model : models) {
                if (model.getConversation() != null && model.getConversation().type() == 2) {
                    this.models.add(model);
                }
            }
        }
        // Runs even for null input, where insertDividers returns at once and models stays null.
        insertDividers();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Counts the departments and the ContactSelectObject rows, then inserts up to two divider
     * models at the group boundaries. The divider models are built from a null Staff. Example: 2
     * departments, 3 members and 1 group chat (size 6). The first divider goes at index 2, making
     * size 7 and membersIndex 3. The second goes at 3 + 3 = 6, just before the chat.
     */
    private void insertDividers() {
        if (models != null) {
            boolean hasDepartment = false;
            int membersIndex = 0;
            boolean hasMembers = false;
            int groupChatIndex = 0;
            boolean hasGroupChat = false;
            for (int i = 0; i < models.size(); i++) {
                final ContactSelectModel contactSelectModel = models.get(i);
                if (contactSelectModel.getOrganization() != null) {
                    hasDepartment = true;
                    // Because departments come first, their count is also the index where the
                    // first non-department row starts. A model with an organization is counted
                    // only here, thanks to the else-if chain.
                    membersIndex++;
                } else if (contactSelectModel.getContactSelectObject() != null) {
                    hasMembers = true;
                    groupChatIndex++;
                } else if (contactSelectModel.getConversation() != null) {
                    hasGroupChat = true;
                }
            }
            // The department/member divider needs both groups present. Otherwise no divider is
            // placed before the members.
            if (hasDepartment && membersIndex < models.size() && hasMembers) {
                ContactSelectModel dividerModel = new ContactSelectModel((Staff) null);
                models.add(membersIndex, dividerModel);
                // the divider just inserted shifts the following items by one
                membersIndex++;
            }
            if (hasGroupChat) {
                // The second divider goes after departments plus members. With no departments and
                // two members it lands at index 2. With departments but no members, it sits
                // between departments and chats.
                membersIndex = membersIndex + groupChatIndex;
                // A zero index means only chats are present, so no leading divider is added.
                if (membersIndex > 0 && membersIndex < models.size()) {
                    ContactSelectModel dividerModel = new ContactSelectModel((Staff) null);
                    models.add(membersIndex, dividerModel);
                }
            }
        }
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        // The contact-like types share ContactStaffSelectItemView and differ only in how
        // onBindViewHolder fills it. Any unknown type, in practice TYPE_DIVIDER, gets a plain
        // View.
        if (viewType == TYPE_CONVERSATION || viewType == TYPE_STAFF || viewType == TYPE_CONTACTMODEL || viewType == TYPE_USER) {
            final ContactStaffSelectItemView itemView = new ContactStaffSelectItemView(parent.getContext());
            return new StaffCheckViewHolder(itemView);
        } else if (viewType == TYPE_DEPARTMENT) {
            final DepartmentSelectItemView itemView = new DepartmentSelectItemView(parent.getContext());
            return new DepartmentCheckViewHolder(itemView);
        } else {
            final View itemView = new View(parent.getContext());
            return new DividerViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CheckViewHolder holder, int position) {
        final ContactSelectModel model = models.get(position);
        // The click lambdas below capture this bind-time position, and that value is what the
        // remove listeners receive.
        int type = getItemViewType(position);
        if (type == TYPE_STAFF) {
            final Staff staff = model.getStaff();
            ((StaffCheckViewHolder)holder).staffView.setData(staff,
                "normal");
            ((StaffCheckViewHolder)holder).staffView.setOnItemClickListener(
            (view, actionType) -> handleStaffAction(position, staff, view, actionType));
        } else if (type == TYPE_USER) {
            final User user = model.getUser();
            // Without a keyword the stored displayName is shown. With one, the display name is
            // computed from name, memo, keyword and accountId.
            if (keyword == null) {
                ((StaffCheckViewHolder)holder).staffView.setData(user.avatar, user.name, user.displayName, "", "normal");
            } else {
                String showpy = ContactDisplayNameUtil.getDisplayName(user.name, user.memo, keyword, user.accountId);
                ((StaffCheckViewHolder)holder).staffView.setData(user.avatar, user.name, showpy, "", "normal");
            }
            ((StaffCheckViewHolder)holder).staffView.setOnItemClickListener( (view, action) -> handleUserAction(position, user, view, action));
        } else if (type == TYPE_CONVERSATION) {
            final Conversation conversation = model.getConversation();
            // The ContactSelectObject takes priority over the conversation, which in turn takes
            // priority over the GroupList fallback in the last branch.
            final ContactSelectModel.ContactSelectObject staff = model.getContactSelectObject();
            if (staff != null) {
                String model_name = staff.getName();
                String model_avatar = staff.getAvatar();
                String model_org_name = staff.getOrgName();
                ((StaffCheckViewHolder)holder).staffView.setData(model_avatar, model_name, staff.getMemoName(), model_org_name, "normal");
            } else if (conversation != null) {
                String title = conversation.title();
                String group_icon = conversation.icon();
                int member_count = conversation.totalMembers();
                if (staff != null) {//群聊需要展示匹配到的人
                    ((StaffCheckViewHolder)holder).staffView.setData(group_icon, title, staff.getDisplayName(), String.format(holder.itemView.getContext().getResources().getString(R.string.group_chat_members), member_count), "normal");
                } else {
                    ((StaffCheckViewHolder)holder).staffView.setData(group_icon, title, "", String.format(holder.itemView.getContext().getResources().getString(R.string.group_chat_members), member_count), "normal");
                }
                // Only conversations of type 2 replace the avatar via loadGroupAvatar. Others keep
                // whatever setData put there.
                if (conversation.type() == 2) {
                    loadGroupAvatar((StaffCheckViewHolder)holder, group_icon);
                }
            } else {
                GroupList groupList = model.getGroupList();
                String title = groupList.title;
                String group_icon = groupList.icon;
                int member_count = groupList.member_count;
                // A zero or negative member count leaves the member-count text out by using the
                // shorter setData overload.
                if (member_count > 0) {
                    ((StaffCheckViewHolder)holder).staffView.setData(group_icon, title, String.format(holder.itemView.getContext().getResources().getString(R.string.group_chat_members), member_count), "normal");
                } else {
                    ((StaffCheckViewHolder)holder).staffView.setData(group_icon, title, "", "normal");
                }
                // GroupList rows always go through loadGroupAvatar, unlike conversations.
                loadGroupAvatar((StaffCheckViewHolder)holder, group_icon);
            }
            ((StaffCheckViewHolder)holder).staffView.setOnItemClickListener(
                    (view, actionType) -> handleConversationAction(position, conversation, model, view, actionType));
        } else if (type == TYPE_CONTACTMODEL) {
            //搜索的是私域人，公域结果
            final ContactModel contactModel = model.getContactModel();
            String showPY = contactModel.memoName;
            SpannableString spannableString = null;
            // Only rows whose domainCode differs from queryDomainCode get a styled name.
            // Same-domain rows pass memoName through unchanged, even when it is empty.
            if (!contactModel.domainCode.equals(contactModel.queryDomainCode)) {
                if (!TextUtils.isEmpty(showPY)) {
                    showPY = contactModel.memoName;
                } else {
                    showPY = contactModel.name;
                }

                // Marks where the appended suffix starts. For a name of length 2, start is 2, and
                // the spans below cover only the suffix.
                int start = showPY == null ? 0 : showPY.length();

                Context context = ((StaffCheckViewHolder)holder).staffView.getContext();
                // The suffix is the atdingding string resource formatted with the contact's
                // domainTag.
                showPY = showPY + context.getString(R.string.atdingding, contactModel.domainTag);
                spannableString = new SpannableString(showPY);

                // The suffix is drawn at the dp13 size and in taurusColorBlue.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the
                // style.
                spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dp13)), start, showPY.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.taurusColorBlue)), start, showPY.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((StaffCheckViewHolder)holder).staffView.setSpannableStringName(spannableString, TextUtils.TruncateAt.MIDDLE);
            }
            ((StaffCheckViewHolder)holder).staffView.setData(
                    contactModel.avatar,
                    contactModel.name, showPY, contactModel.orgName, "normal");
            // Applied again after setData, so the styled name is the last value the view receives
            // for this row.
            if (spannableString != null) {
                ((StaffCheckViewHolder)holder).staffView.setSpannableStringName(spannableString, TextUtils.TruncateAt.MIDDLE);
            }

            ((StaffCheckViewHolder)holder).staffView.setOnItemClickListener(
                    (view, actionType) -> handleContactAction(position, contactModel, view, actionType));
        } else if (type == TYPE_DEPARTMENT) {
            final Organization organization = model.getOrganization();
            ((DepartmentCheckViewHolder)holder).departmentView.setData(organization);
            ((DepartmentCheckViewHolder)holder).departmentView.setOnRemoveButtonClickListener(
            (view) -> handleDepartmentRemove(position, organization, view));
        } else {
            // Divider rows carry no data and only get the common_divider background colour.
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.common_divider));
        }
    }

    private void handleStaffAction(int position, Staff staff, View view, String action) {
        // Only the "remove" action is acted on. Any other action string is ignored.
        switch (action) {
            case "remove":
                if (staffRemoveListener != null) {
                    staffRemoveListener.onStaffRemoved(position, staff);
                }
                break;
            default:
                break;
        }
    }

    private void handleUserAction(int position, User user, View view, String action) {
        switch (action) {
            case "remove":
                if (userRemoveListener != null) {
                    userRemoveListener.onUserRemoved(position, user);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Besides the conversation, the listener also gets the model's UserBean.
     */
    private void handleConversationAction(int position, Conversation conversation, ContactSelectModel model, View view, String action) {
        switch (action) {
            case "remove":
                if (conversationRemoveListener != null) {
                    conversationRemoveListener.onConversationRemoved(position, conversation, model.getUserBean());
                }
                break;
            default:
                break;
        }
    }

    private void handleContactAction(int position, ContactModel contactModel, View view, String action) {
        switch (action) {
            case "remove":
                if (contactRemoveListener != null) {
                    contactRemoveListener.onContactRemoved(position, contactModel);
                }
                break;
            default:
                break;
        }
    }

    private void handleDepartmentRemove(int position, Organization organization, View view) {
        if (departmentRemoveListener != null) {
            departmentRemoveListener.onDepartmentRemoved(position, organization);
        }
    }

    /**
     * Reduces the path to a media id or an empty string. Empty values, and non-media-id strings
     * that do not start with "http", fall back to default_group_icon. URLs beginning with "http"
     * (including "https") are converted with MediaIdUtils.toMediaId.
     */
    private void loadGroupAvatar(StaffCheckViewHolder holder, String path) {
        if (!TextUtils.isEmpty(path)) {
            if (!MediaIdUtils.isMediaId(path)) {
                path = path.startsWith("http") ? MediaIdUtils.toMediaId(path) : "";
            }
        } else {
            path = "";
        }
        AvatarImageView imageView = holder.staffView.getAvatar();
        //如果 url 为空串 ,就设置默认头像

        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.default_group_icon);
        } else {
            // Loads the avatar from the media id in path, passing an empty string as the first
            // argument.
            imageView.setAvatar("", path);
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order, so a model with several non-null getters gets the first
        // matching type; for example, user beats staff and conversation beats organization. A
        // model where all checked getters are null, such as the inserted dividers, becomes
        // TYPE_DIVIDER.
        final ContactSelectModel model = models.get(position);
        if (model.getUser() != null) {
            return TYPE_USER;
        } else if (model.getStaff() != null || model.getSearchStaff() != null) {
            return TYPE_STAFF;
        } else if (model.getContactModel() != null) {
            return TYPE_CONTACTMODEL;
        } else if (model.getConversation() != null || model.getGroupList() != null) {
            return TYPE_CONVERSATION;
        } else if (model.getOrganization() != null) {
            return TYPE_DEPARTMENT;
        }
        return TYPE_DIVIDER;
    }

    /**
     * Stores the caller's list reference as is, with no filtering and no dividers added. Later
     * removals therefore change that same list.
     */
    public void setModels(List<ContactSelectModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * Locates the row by equals first. Then any row with the same staff account id, or the same
     * conversationId, overrides that choice, and the last such match wins. When nothing matches in
     * a non-empty list, pos stays -1 and removeItemAt removes nothing.
     */
    public void removeModel(ContactSelectModel model) {
        int pos = models.indexOf(model);
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getStaff() != null && model.getStaff() != null
                && models.get(i).getStaff().getAccountId() == model.getStaff()
                .getAccountId()) {
                pos = i;
            }

            if (models.get(i).getConversation() != null && model.getConversation() != null
                && models.get(i).getConversation().conversationId()
                .equals(model.getConversation().conversationId())) {
                pos = i;
            }
        }
        removeItemAt(pos);
    }

    /**
     * Removes a row and, at either end of the list, the divider next to it, so no spacer is left
     * hanging at the edge. Example: with [department, divider, staff], removing 0 leaves [staff],
     * and removing 2 leaves [department].
     */
    public void removeItemAt(int position) {
        if (position == 0) {
            //如果是第一项
            if (position + 1 < models.size() && getItemViewType(position + 1) == TYPE_DIVIDER) {
                models.remove(position);
                models.remove(position);
                notifyItemRangeRemoved(position, 2);
            } else {
                models.remove(position);
                notifyItemRangeRemoved(position, 1);
            }
        } else if (position == models.size() - 1) {
            //如果是最后一项
            if (getItemViewType(position - 1) == TYPE_DIVIDER) {
                models.remove(position - 1);
                models.remove(position - 1);
                notifyItemRangeRemoved(position - 1, 2);
            } else {
                models.remove(position);
                notifyItemRangeRemoved(position, 1);
            }
        } else if (position > 0) {
            models.remove(position);
            notifyItemRangeRemoved(position, 1);
        }
    }

    public void setOnStaffRemoveListener(OnStaffRemoveListener listener) {
        this.staffRemoveListener = listener;
    }

    public void setOnUserRemoveListener(OnUserRemoveListener listener) {
        this.userRemoveListener = listener;
    }

    public void setOnConversationRemoveListener(OnConversationRemoveListener listener) {
        this.conversationRemoveListener = listener;
    }

    public void setOnDepartmentRemoveListener(OnDepartmentRemoveListener listener) {
        this.departmentRemoveListener = listener;
    }

    public void setOnContactRemoveListener(OnContactRemoveListener listener) {
        this.contactRemoveListener = listener;
    }

    abstract class CheckViewHolder extends RecyclerView.ViewHolder {
        public CheckViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DepartmentCheckViewHolder extends CheckViewHolder {
        DepartmentSelectItemView departmentView;

        DepartmentCheckViewHolder(View itemView) {
            super(itemView);
            departmentView = (DepartmentSelectItemView) itemView;
            // Both contact and department holders configure their views with show type 2.
            departmentView.setShowType(2);
        }
    }

    class StaffCheckViewHolder extends CheckViewHolder {
        ContactStaffSelectItemView staffView;

        StaffCheckViewHolder(View itemView) {
            super(itemView);
            staffView = (ContactStaffSelectItemView) itemView;
            staffView.setShowType(2);
        }
    }

    class DividerViewHolder extends CheckViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
            // Dividers span the full width and are 12dp tall.
            itemView.setLayoutParams(
                new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(itemView.getContext(), 12.0F)));
        }
    }

    /**
     * The position given to each listener is the index captured when the row was last bound.
     */
    public interface OnStaffRemoveListener {
        void onStaffRemoved(int position, Staff staff);
    }

    public interface OnUserRemoveListener {
        void onUserRemoved(int position, User user);
    }

    public interface OnConversationRemoveListener {
        /**
         * userBean is taken from the same ContactSelectModel as the conversation.
         */
        void onConversationRemoved(int position, Conversation conversation, UserBean userBean);
    }

    public interface OnDepartmentRemoveListener {
        void onDepartmentRemoved(int position, Organization organization);
    }

    public interface OnContactRemoveListener {
        void onContactRemoved(int position, ContactModel contactModel);
    }
}
