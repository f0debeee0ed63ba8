package com.alibaba.taurus.contactselect.v2;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.ConversationSelectModel;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's result, sorted into people, departments and chats, beside the entries that were
 * required (preselected and fixed). The lists are the caller's to change.
 */
public class ContactSelectNewModel {

    private final List<ContactSelectModel.ContactSelectObject> contactObjects = new ArrayList<>();
    private final List<Organization> organizations = new ArrayList<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private final List<ContactSelectModel.ContactSelectObject> requiredContactObjects = new ArrayList<>();
    private final List<Organization> requiredOrganizations = new ArrayList<>();

    /**
     * Takes the selected entries as the picker hands them on: ContactSelectModel entries, or
     * ConversationSelectModel entries (a chat or a person).
     */
    public ContactSelectNewModel(List<?> selected) {
        if (selected == null) {
            return;
        }
        for (Object entry : selected) {
            if (entry instanceof ContactSelectModel) {
                sort((ContactSelectModel) entry, contactObjects, organizations, conversations);
            } else if (entry instanceof ConversationSelectModel) {
                ConversationSelectModel model = (ConversationSelectModel) entry;
                if (model.conversation != null) {
                    conversations.add(model.conversation);
                } else if (model.user != null) {
                    contactObjects.add(new ContactSelectModel(model.user).getContactSelectObject());
                }
            }
        }
    }

    private static void sort(ContactSelectModel model, List<ContactSelectModel.ContactSelectObject> contacts,
                             List<Organization> organizations, List<Conversation> conversations) {
        if (model.getType() == ContactSelectModel.TYPE_ORGANIZATION) {
            if (model.getOrganization() != null) {
                organizations.add(model.getOrganization());
            }
        } else if (model.getType() == ContactSelectModel.TYPE_CONVERSATION) {
            if (model.getConversation() != null) {
                conversations.add(model.getConversation());
            }
        } else {
            ContactSelectModel.ContactSelectObject object = model.getContactSelectObject();
            if (object != null) {
                contacts.add(object);
            }
        }
    }

    public void setRequiredSelectModelList(List<ContactSelectModel> required) {
        requiredContactObjects.clear();
        requiredOrganizations.clear();
        if (required != null) {
            List<Conversation> ignored = new ArrayList<>();
            for (ContactSelectModel model : required) {
                sort(model, requiredContactObjects, requiredOrganizations, ignored);
            }
        }
    }

    public List<ContactSelectModel.ContactSelectObject> getContactObjects() {
        return contactObjects;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    public List<ContactSelectModel.ContactSelectObject> getRequiredContactObjects() {
        return requiredContactObjects;
    }

    public List<Organization> getRequiredOrganizations() {
        return requiredOrganizations;
    }
}
