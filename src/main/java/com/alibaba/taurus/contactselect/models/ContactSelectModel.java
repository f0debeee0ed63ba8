package com.alibaba.taurus.contactselect.models;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a contact selection: a staff, department, chat, user, contact or search hit. The
 * type is fixed by the constructor (0 staff, 1 department, 2 chat, 3 user, 4 contact, 5 search
 * hit); a user set later on a chat only completes it. Two entries are equal when they are of the
 * same type and name the same person, department or chat.
 */
public class ContactSelectModel implements Serializable {
    public static final int TYPE_STAFF = 0;
    public static final int TYPE_ORGANIZATION = 1;
    public static final int TYPE_CONVERSATION = 2;
    public static final int TYPE_USER = 3;
    public static final int TYPE_CONTACT_MODEL = 4;
    public static final int TYPE_SEARCH_STAFF = 5;

    private final int type;
    private Staff staff;
    private User user;
    private ContactModel contactModel;
    private Organization organization;
    private OrganizationItem organizationItem;
    private Conversation conversation;
    private UserBean userBean;
    private SearchStaff searchStaff;
    private GroupList groupList;

    public ContactSelectModel(Staff staff) {
        this.type = TYPE_STAFF;
        this.staff = staff;
    }

    public ContactSelectModel(User user) {
        this.type = TYPE_USER;
        this.user = user;
    }

    public ContactSelectModel(ContactModel contactModel) {
        this.type = TYPE_CONTACT_MODEL;
        this.contactModel = contactModel;
    }

    public ContactSelectModel(Organization organization) {
        this.type = TYPE_ORGANIZATION;
        this.organization = organization;
    }

    public ContactSelectModel(SearchStaff searchStaff) {
        this.type = TYPE_SEARCH_STAFF;
        this.searchStaff = searchStaff;
    }

    /** A chat; userBean is the peer's profile of a single chat, or null. */
    public ContactSelectModel(Conversation conversation, UserBean userBean) {
        this.type = TYPE_CONVERSATION;
        this.conversation = conversation;
        this.userBean = userBean;
    }

    public int getType() {
        return type;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ContactModel getContactModel() {
        return contactModel;
    }

    public Organization getOrganization() {
        return organization;
    }

    public OrganizationItem getOrganizationItem() {
        return organizationItem;
    }

    public void setOrganizationItem(OrganizationItem organizationItem) {
        this.organizationItem = organizationItem;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public SearchStaff getSearchStaff() {
        return searchStaff;
    }

    public GroupList getGroupList() {
        return groupList;
    }

    /** The entry seen as one selected object, or null for a department. */
    public ContactSelectObject getContactSelectObject() {
        ContactSelectObject object = new ContactSelectObject();
        switch (type) {
            case TYPE_STAFF:
                if (staff == null) {
                    return null;
                }
                object.userId = staff.getUserId();
                object.employeeCode = staff.getEmployeeCode();
                object.name = staff.getName();
                object.displayName = staff.getDisplayName();
                object.memoName = staff.getMemoName();
                object.avatar = staff.getAvatar();
                object.orgName = staff.getOrgName();
                object.domainCode = staff.getDomainCode();
                object.myDomainCode = staff.myDomainCode;
                object.outDomainUser = staff.isOutDomainUser;
                if (staff.getVisibilityModel() != null) {
                    object.operatorModels = staff.getVisibilityModel().getServiceTypeModels();
                }
                return object;
            case TYPE_USER:
                return user == null ? null : fromUser(object, user);
            case TYPE_CONTACT_MODEL:
                if (contactModel == null) {
                    return null;
                }
                object.userId = contactModel.userId;
                object.name = contactModel.name;
                object.memoName = TextUtils.isEmpty(contactModel.memoName) ? contactModel.name : contactModel.memoName;
                object.avatar = contactModel.avatar;
                object.orgName = contactModel.orgName;
                object.domainCode = contactModel.queryDomainCode;
                object.myDomainCode = contactModel.domainCode;
                if (contactModel.visibilityServiceTypeModel != null) {
                    object.operatorModels = contactModel.visibilityServiceTypeModel.getServiceTypeModels();
                }
                return object;
            case TYPE_SEARCH_STAFF:
                if (searchStaff == null) {
                    return null;
                }
                object.userId = searchStaff.getAccountId();
                object.employeeCode = searchStaff.getCode();
                object.name = searchStaff.getName();
                object.memoName = searchStaff.getName();
                object.avatar = searchStaff.getAvatar();
                object.domainCode = searchStaff.getDomainCode();
                return object;
            case TYPE_CONVERSATION:
                if (conversation == null) {
                    return null;
                }
                if (user != null) {
                    fromUser(object, user);
                }
                object.cid = conversation.conversationId();
                object.name = conversation.title();
                if (TextUtils.isEmpty(object.memoName)) {
                    object.memoName = conversation.title();
                }
                object.avatar = conversation.icon();
                return object;
            default:
                return null;
        }
    }

    private static ContactSelectObject fromUser(ContactSelectObject object, User user) {
        object.userId = user.accountId;
        object.name = user.name;
        object.displayName = user.displayName;
        object.memoName = TextUtils.isEmpty(user.memo) ? user.name : user.memo;
        object.avatar = user.avatar;
        object.domainCode = user.queryedDomain;
        object.myDomainCode = user.queryDomain;
        if (user.visibilityServiceTypeModel != null) {
            object.operatorModels = user.visibilityServiceTypeModel.getServiceTypeModels();
        }
        return object;
    }

    /** The id that tells this entry apart from others of its type. */
    private String key() {
        switch (type) {
            case TYPE_STAFF:
                return staff == null ? null : staff.getUserId();
            case TYPE_ORGANIZATION:
                return organization == null ? null : organization.code;
            case TYPE_CONVERSATION:
                return conversation == null ? null : conversation.conversationId();
            case TYPE_USER:
                return user == null ? null : user.accountId;
            case TYPE_CONTACT_MODEL:
                return contactModel == null ? null : contactModel.userId;
            case TYPE_SEARCH_STAFF:
                return searchStaff == null ? null : searchStaff.getAccountId();
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactSelectModel)) {
            return false;
        }
        ContactSelectModel other = (ContactSelectModel) o;
        String key = key();
        return type == other.type && key != null && key.equals(other.key());
    }

    @Override
    public int hashCode() {
        String key = key();
        return 31 * type + (key == null ? 0 : key.hashCode());
    }

    /** The fields that the pickers hand on for a selected person or chat. */
    public static class ContactSelectObject implements Serializable {
        private String userId;
        private String employeeCode;
        private String name;
        private String displayName;
        private String memoName;
        private String avatar;
        private String orgName;
        private String domainCode;
        private String myDomainCode;
        private boolean outDomainUser;
        private String cid;
        private List<Staff.OperatorModel> operatorModels;

        public String getUserId() {
            return userId;
        }

        public String getEmployeeCode() {
            return employeeCode;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getMemoName() {
            return memoName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getDomainCode() {
            return domainCode;
        }

        public String getMyDomainCode() {
            return myDomainCode;
        }

        public boolean isOutDomainUser() {
            return outDomainUser;
        }

        /** The chat's id, set for a chat entry only. */
        public String getCid() {
            return cid;
        }

        public List<Staff.OperatorModel> getOperatorModels() {
            return operatorModels;
        }
    }
}
