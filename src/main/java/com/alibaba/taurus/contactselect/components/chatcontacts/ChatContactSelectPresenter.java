package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.os.Bundle;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.io.Serializable;

/**
 * Loads the chats of a chat picker into its view: the chats under an entrance when the bundle names
 * one ("entranceId" above 0), else the recent chats of "chatSelectType" (all by default), only the
 * pinned ones when "chat_only_top" is set. Further pages come from the same list.
 */
public class ChatContactSelectPresenter extends BaseComponentPresenter<ChatContactSelectView> {

    private ChatContactSelectModel model;
    private int selectType = ChatContactSelectModel.ChatSelectType.ALL;
    private boolean onlyTop;
    private long entranceId;

    @Override
    public void onStart(Bundle bundle) {
        Serializable params = bundle.getSerializable("contactSelectExternalParams");
        model = new ChatContactSelectModel(params instanceof ContactSelectExternalParams
                ? (ContactSelectExternalParams) params : new ContactSelectExternalParams());
        selectType = bundle.getInt("chatSelectType", ChatContactSelectModel.ChatSelectType.ALL);
        onlyTop = bundle.getBoolean("chat_only_top", false);
        entranceId = bundle.getLong("entranceId", 0L);
        loadContacts();
    }

    public void loadContacts() {
        if (getView() != null) {
            getView().showLoading();
        }
        if (entranceId > 0) {
            model.getConversationContacts(entranceId, resultCallback());
        } else {
            model.getChatContactList(selectType, onlyTop, resultCallback());
        }
    }

    /** The entrance list comes whole, so only the recent chats page on. */
    public void loadMoreContacts() {
        if (entranceId <= 0) {
            model.loadMoreContacts(selectType, resultCallback());
        }
    }

    private BaseServiceCallBack<ChatContactSelectVO> resultCallback() {
        return new BaseServiceCallBack<ChatContactSelectVO>() {
            @Override
            public void onSuccess(ChatContactSelectVO vo) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().setData(vo);
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showError();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.dispose();
        }
    }
}
