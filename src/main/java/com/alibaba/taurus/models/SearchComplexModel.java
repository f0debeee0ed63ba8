/*
 * Single row type for the combined search list, wrapping one staff member, group, organization,
 * chat record or app result, or a conversation with its user. Each constructor stores one source
 * and sets searchTeamType for that kind. getSearchId picks an id from whichever source is present.
 * equals and hashCode treat a staff member, a contact and a user with the same account id as the
 * same person, so rows from different sources can be merged.
 */
package com.alibaba.taurus.models;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.taurus.model.AppSearchModel;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.Objects;

/**
 * 整合模式搜索展示的结果，定义表现层model
 *
 */

public class SearchComplexModel implements Serializable {
    /**
     * Set only by constructors: 1 for staff, 2 for group, 3 for organization, 4 for a chat record
     * or the deprecated chat message, 5 for the no-argument form and 6 for an app. The
     * conversation-and-user constructor leaves it at 0.
     */
    int searchTeamType;

    private LocalStaff staff;
    private GroupList groupList;

    @Deprecated
    private ChatMessageModel chatMessageModel;

    private SearchChatRecordModel chatRecordModel;

    private Conversation conversation;
    private OrganizationItem organization;
    private ContactModel contactModel;

    private int typePosition;

    private String requestId;
    private AppSearchModel appSearchModel;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getTypePosition() {
        return typePosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Set by the conversation constructor or by setUserBean. equals and hashCode read its
     * vieweeAccountId as the person's account id.
     */
    private UserBean userBean;

    public SearchComplexModel(){
        this.searchTeamType = 5;
    }

    public SearchComplexModel(LocalStaff staff) {
        this.searchTeamType = 1;
        this.staff = staff;
    }

    public SearchComplexModel(GroupList groupList) {
        this.searchTeamType = 2;
        this.groupList = groupList;
    }

    public SearchComplexModel(OrganizationItem organization) {
        this.searchTeamType = 3;
        this.organization = organization;
    }

    public SearchComplexModel(SearchChatRecordModel chatRecordModel) {
        this.searchTeamType = 4;
        this.chatRecordModel = chatRecordModel;
    }


    @Deprecated
    public SearchComplexModel(ChatMessageModel chatMessageModel) {
        this.searchTeamType = 4;
        this.chatMessageModel = chatMessageModel;
    }

    public SearchComplexModel(AppSearchModel appSearchModel) {
        this.searchTeamType = 6;
        this.appSearchModel = appSearchModel;
    }

    public int getSearchTeamType() {
        return searchTeamType;
    }

    public GroupList getGroupList() {
        return groupList;
    }

    /**
     * Lazily creates an empty ChatMessageModel on the first call, so it never returns null, and
     * calling it can change this object's state.
     */
    @Deprecated
    public ChatMessageModel getChatMessageModel() {
        if (chatMessageModel == null) {
            chatMessageModel = new ChatMessageModel();
        }
        return chatMessageModel;
    }

    public SearchChatRecordModel getChatRecordModel() {
        return chatRecordModel;
    }

    /**
     * Does not set searchTeamType, so rows built this way report 0.
     */
    public SearchComplexModel(Conversation conversation, UserBean userBean) {
        this.conversation = conversation;
        this.userBean = userBean;
    }

    public LocalStaff getStaff() {
        return staff;
    }

    /**
     * Checks sources in a fixed order: staff account id, organization code, group cid, the
     * deprecated chat message's conversation, then the chat record's conversation id, else an
     * empty string. The fourth check creates an empty ChatMessageModel through
     * getChatMessageModel, and its conversation is null, so chat-record rows fall through to the
     * last branch.
     */
    public String getSearchId() {
        if (staff != null) {
            return staff.accountId;
        } else if (organization != null) {
            return organization.organizationCode;
        } else if (groupList != null) {
            return groupList.cid;
        } else if (getChatMessageModel().getConversation() != null) {
            return getChatMessageModel().getConversation().conversationId();
        }else if (getChatRecordModel() != null) {
            return getChatRecordModel().searchResult.getMessage().conversation().conversationId();
        }
        return "";
    }

    public Conversation getConversation() {
        return conversation;
    }

    public OrganizationItem getOrganization() {
        return organization;
    }

    public ContactModel getContactModel() {
        return contactModel;
    }

    public AppSearchModel getAppSearchModel() {
        return appSearchModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SearchComplexModel model = (SearchComplexModel) o;

        // Cross-source matches are tried first. When this row holds one of staff, contact or user
        // and the other row holds a different one of them but not the same kind, the result is
        // only whether the account ids agree. For example, a staff with id a1 equals a row holding
        // only a contact whose userId is a1.
        if (this.staff != null) {
            if (model.contactModel != null && model.staff == null) {
                return this.staff.getAccountId().equals(model.contactModel.userId);
            }
        }
        if (this.contactModel != null) {
            if (model.staff != null && model.contactModel == null) {
                // An empty contact userId counts as no match.
                return TextUtils.isEmpty(this.contactModel.userId) ? false : this.contactModel.userId.equals(model.staff.getAccountId());
            }
        }
        if (this.userBean != null) {
            if (model.contactModel != null && model.userBean == null) {
                return TextUtils.isEmpty(model.contactModel.userId) ? false : model.contactModel.userId.equals(this.userBean.vieweeAccountId);
            }
        }
        if (this.contactModel != null) {
            if (model.userBean != null && model.contactModel == null) {
                return TextUtils.isEmpty(this.contactModel.userId) ? false : this.contactModel.userId.equals(model.userBean.vieweeAccountId);
            }
        }
        if (this.staff != null) {
            if (model.staff == null && model.userBean != null) {
                return this.staff.getAccountId().equals(model.userBean.vieweeAccountId);
            }
        }
        if (this.userBean != null) {
            if (model.staff != null && model.userBean == null) {
                return TextUtils.isEmpty(this.userBean.vieweeAccountId) ? false : this.userBean.vieweeAccountId.equals(model.staff.getAccountId());
            }
        }

        // Reached when no cross-source rule applied. All five of staff, userBean, conversation,
        // organization and contactModel must then be equal; groupList, chatRecordModel,
        // appSearchModel and searchTeamType are not compared.
        if (!Objects.equals(staff, model.staff)) {
            return false;
        }
        if (!Objects.equals(userBean, model.userBean)) {
            return false;
        }
        if (!Objects.equals(conversation, model.conversation)) {
            return false;
        }
        if (!Objects.equals(organization, model.organization)) {
            return false;
        }
        return Objects.equals(contactModel, model.contactModel);
    }

    /**
     * Uses the staff, contact or user account id when one is set, so items that equals matches
     * across sources hash alike. Otherwise combines the same five fields that equals compares last,
     * using 31-based mixing, with null counting as 0.
     */
    @Override
    public int hashCode() {
        // Staff id wins over contact id, and contact id wins over user id, in the same order
        // equals tries them. A row holding both staff and contact hashes by the staff id.
        String personId = staff != null ? staff.getAccountId()
                : contactModel != null ? contactModel.userId
                : userBean != null ? userBean.vieweeAccountId : null;
        if (personId != null) {
            return personId.hashCode();
        }
        int result = staff != null ? staff.hashCode() : 0;
        result = 31 * result + (userBean != null ? userBean.hashCode() : 0);
        result = 31 * result + (conversation != null ? conversation.hashCode() : 0);
        result = 31 * result + (organization != null ? organization.hashCode() : 0);
        result = 31 * result + (contactModel != null ? contactModel.hashCode() : 0);
        return result;
    }
}
