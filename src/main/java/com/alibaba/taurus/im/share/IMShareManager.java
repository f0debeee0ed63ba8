package com.alibaba.taurus.im.share;

import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.share.bean.IMShareReceiver;
import com.alibaba.taurus.im.share.handler.IMShareHandler;

import java.util.List;

/**
 * Holds the share in progress between the contact picker and the share dialog: what is shared,
 * who was picked and whom to tell of the result. {@link #clear} ends the share.
 */
public final class IMShareManager {
    private static final IMShareManager INSTANCE = new IMShareManager();

    private IMShareHandler shareHandler;
    private IMShareCallback shareCallback;
    private List<ContactSelectModel> selectedContacts;
    private List<IMShareReceiver> receivers;

    private IMShareManager() {
    }

    public static IMShareManager getInstance() {
        return INSTANCE;
    }

    public synchronized IMShareHandler getShareHandler() {
        return shareHandler;
    }

    public synchronized void setShareHandler(IMShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public synchronized IMShareCallback getShareCallback() {
        return shareCallback;
    }

    public synchronized void setShareCallback(IMShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public synchronized void setSelectedContacts(List<ContactSelectModel> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    public synchronized List<IMShareReceiver> getReceivers() {
        return receivers;
    }

    public synchronized void setReceivers(List<IMShareReceiver> receivers) {
        this.receivers = receivers;
    }

    public synchronized void clear() {
        shareHandler = null;
        shareCallback = null;
        selectedContacts = null;
        receivers = null;
    }
}
