/*
 * Static helpers that turn a list of ContactSelectModel selections into plain lists of one kind of
 * entity or identifier, and fill in missing Staff values. Every extract method returns a new empty
 * list for a null input, walks the input in order and keeps only the models whose relevant part is
 * set. fillStaffs changes the given models in place, and the two toStaff overloads map a User or a
 * ContactModel onto a new Staff.
 */
package com.alibaba.taurus.contactselect;

import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ContactDataTool {

    /**
     * A model without a Staff is skipped, so the output can be shorter than the input; for
     * example, three models where only the second has a Staff give a one-element list.
     */
    public static List<Staff> extractStaffs(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<Staff> staffs = new ArrayList<>();

        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getStaff()) {
                staffs.add(contactSelectModel.getStaff());
            }
        }

        return staffs;

    }

    public static List<ContactModel> extractContactModels(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<ContactModel> contactModels = new ArrayList<>();

        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getContactModel()) {
                contactModels.add(contactSelectModel.getContactModel());
            }
        }

        return contactModels;
    }

    public static List<User> extractUsers(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<User> userList = new ArrayList<>();

        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getUser()) {
                userList.add(contactSelectModel.getUser());
            }
        }

        return userList;
    }

    /**
     * Keeps the select objects in input order; models whose select object is null are dropped.
     */
    public static List<ContactSelectModel.ContactSelectObject> extractContactSelectObjects(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<ContactSelectModel.ContactSelectObject> contactSelectObjects = new ArrayList<>();

        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getContactSelectObject()) {
                contactSelectObjects.add(contactSelectModel.getContactSelectObject());
            }
        }

        return contactSelectObjects;
    }

    public static List<Organization> extractOrganizations(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<Organization> organizations = new ArrayList<>();

        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getOrganization()) {
                organizations.add(contactSelectModel.getOrganization());
            }
        }

        return organizations;
    }

    public static List<Conversation> extractConversations(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<Conversation> conversations = new ArrayList<>();

        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getConversation()) {
                conversations.add(contactSelectModel.getConversation());
            }
        }

        return conversations;
    }


    /**
     * Mutates the models in the list; nothing is returned and a null list is a no-op.
     */
    public static void fillStaffs(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return;
        }
        // Example: a model with only a User set gets a Staff built from that User; a model with
        // both a User and a ContactModel uses the User, because the User branch is checked first.
        for (ContactSelectModel contactSelectModel : contactSelectData) {
            // 只有组织、会话、人员都为空的对象才会进入转换
            if (contactSelectModel.getOrganization() != null
                    || contactSelectModel.getConversation() != null
                    || contactSelectModel.getStaff() != null) {
                continue;
            }

            if (contactSelectModel.getUser() != null) {
                contactSelectModel.setStaff(toStaff(contactSelectModel.getUser()));
            } else if (contactSelectModel.getContactModel() != null) {
                contactSelectModel.setStaff(toStaff(contactSelectModel.getContactModel()));
            }
        }
    }

    /**
     * The argument must not be null, since its fields are read directly. The domains cross over:
     * queryedDomain becomes the domain code and queryDomain becomes my domain code.
     */
    public static Staff toStaff(User user) {
        Staff staff = new Staff();
        staff.setName(user.name);
        staff.setAvatar(user.avatar);
        staff.setAccountId(user.accountId);
        staff.setMemo(user.memo);
        staff.setDisplayName(user.displayName);
        staff.setDomainCode(user.queryedDomain);
        staff.setMyDomainCode(user.queryDomain);
        return staff;
    }

    /**
     * The argument must not be null. queryDomainCode maps to the domain code, domainCode maps to
     * my domain code, and userId becomes the account id; the visibility model is copied only in
     * this overload.
     */
    public static Staff toStaff(ContactModel contact) {
        Staff staff = new Staff();
        staff.setDomainCode(contact.queryDomainCode);
        staff.setMyDomainCode(contact.domainCode);
        staff.setAccountId(contact.userId);
        staff.setName(contact.name);
        staff.setAvatar(contact.avatar);
        staff.setMemo(contact.memoName);
        staff.setVisibilityModel(contact.visibilityServiceTypeModel);
        return staff;
    }

    public static List<String> extractUserIds(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<String> userIds = new ArrayList<>();

        // Only the select object is null-checked, so a select object whose user id is null still
        // adds a null entry to the result.
        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getContactSelectObject()) {
                String userId = contactSelectModel.getContactSelectObject().getUserId();
                userIds.add(userId);
            }
        }

        return userIds;
    }

    public static List<String> extractEmployeeCodes(List<ContactSelectModel> contactSelectData){

        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<String> employeeCodes = new ArrayList<>();

        // As with user ids, a null employee code on a present select object is added as null.
        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getContactSelectObject()) {
                String employeeCode = contactSelectModel.getContactSelectObject().getEmployeeCode();
                employeeCodes.add(employeeCode);
            }
        }

        return employeeCodes;
    }

    public static List<String> extractOrganizationCodes(List<ContactSelectModel> contactSelectData) {
        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<String> orgCodes = new ArrayList<>();

        // The organization's code is added as is, including null.
        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getOrganization()) {
                String orgCode = contactSelectModel.getOrganization().code;
                orgCodes.add(orgCode);
            }
        }

        return orgCodes;

    }

    public static List<String> extractConversationIds(List<ContactSelectModel> contactSelectData) {
        if (null == contactSelectData) {
            return new ArrayList<>();
        }

        List<String> conversationIds = new ArrayList<>();

        // One id is added per model that has a Conversation, in input order.
        for (ContactSelectModel contactSelectModel : contactSelectData) {
            if (null != contactSelectModel.getConversation()) {
                String conversationId = contactSelectModel.getConversation().conversationId();
                conversationIds.add(conversationId);
            }
        }

        return conversationIds;
    }
}
