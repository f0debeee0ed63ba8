/*
 * Selection component built on the chat contact list view. It first seeds the shared selection
 * data with the chats and users passed in through the external params. A click goes to the
 * subclass's onItemClick first and is handled here only if that returns false. In single mode a
 * checked row replaces the selection and ends picking with an EVENT_SELECT_FINISH event. In multi
 * mode it adds to the selection, and unchecking removes the row either way.
 */
package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.ConversationSelectModel;

public abstract class ChatContactSelectComponent extends BaseContactComponent<ChatContactSelectView, ChatContactSelectPresenter> {
    protected Activity mActivity;
    protected ChatContactSelectView mChatContactSelectView;
    protected ChatContactSelectPresenter mChatContactSelectPresenter;



    public ChatContactSelectComponent(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mChatContactSelectView = new ChatContactSelectView(activity);
        // Each preselected entry is turned into one model: a conversation model when there is a
        // conversation, otherwise a user model. The user is set on it in both cases, and entries
        // with neither are skipped.
        if (mSelectExternalParams.selectedChatContact != null) {
            for (ConversationSelectModel selectedContact : mSelectExternalParams.selectedChatContact) {
                ContactSelectModel model = null;
                if(selectedContact.conversation!=null){
                    model = new ContactSelectModel(selectedContact.conversation,null);
                }
                if(selectedContact.user!=null){
                    if(model == null) {
                        model = new ContactSelectModel(selectedContact.user);
                    }
                    model.setUser(selectedContact.user);

                }
                if(model!=null) {
                    mContactSelectViewModel.getContactSelectData().addContact(model);
                }
            }
        }
        setChatContactClickListener();
    }

    /**
     * 初始化列表点击事件的点击监听
     */
    private void setChatContactClickListener() {

        mChatContactSelectView.setClickListener((v, checked, vo, from) -> {
            // Returning true from onItemClick leaves the shared selection unchanged.
            boolean ret = onItemClick(checked,vo,from);
            if (ret)
            {
                return;
            }

            ContactSelectModel contact = vo.contact;
            if (checked) {
                // In single mode the selection is cleared before the contact is added, so the
                // event carries exactly the one picked contact.
                if (!mContactSelectMultiModeModel.getMultiModeData().isMultiMode()) {
                    // 单选时，直接回传
                    mContactSelectViewModel.getContactSelectData().clear();
                    mContactSelectViewModel.getContactSelectData().addContact(contact);

                    final Event event = new Event<>("EVENT_SELECT_FINISH");
                    event.data = mContactSelectViewModel.getContactSelectData().getValue();
                    dispatchEvent(event);
                } else {
                    // 多选添加选择对象
                    mContactSelectViewModel.getContactSelectData().addContact(contact);
                }
            } else {
                // 从选择中删除一个人
                mContactSelectViewModel.getContactSelectData().removeContact(contact);
            }
        });
    }

    /**
     * Subclass hook called before the default handling, with the same checked, row and from values
     * the adapter reports.
     */
    abstract boolean onItemClick(boolean checked, ChatContactListAdapter.ConversationItemVO vo, int from);

    @Override
    public ChatContactSelectView getView() {
        return mChatContactSelectView;
    }

    @Override
    public ChatContactSelectPresenter getPresenter() {
        return mChatContactSelectPresenter;
    }
}
