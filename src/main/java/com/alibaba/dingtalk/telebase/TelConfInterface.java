package com.alibaba.dingtalk.telebase;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * The call and conference module's services to the other modules. The meeting module registers its
 * implementation with DingtalkBase.registerInterface; until then the defaults below apply: no call
 * or conference is going on, no conversation is a conference's, and starting one does nothing.
 */
public class TelConfInterface extends BaseInterface {

    public TelConfInterface() {
    }

    protected TelConfInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static TelConfInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(TelConfInterface.class);
    }

    public boolean isVideoConfOnGoing() {
        return false;
    }

    public boolean isConfOnGoing() {
        return false;
    }

    public boolean isVoIPOnGoing() {
        return false;
    }

    public boolean isConfConversation(String conversationId) {
        return false;
    }

    public String getConfCid() {
        return null;
    }

    /** The status text of a conference conversation, or null for any other. */
    public String getConfConversationStatus(Conversation conversation) {
        return null;
    }

    /** The name that a member shows in a conference conversation. */
    public String getConfDisplayNick(UserProfileObject user) {
        return user == null ? null : user.nick;
    }

    /** How a voice call ended, or null for a code that tells none. */
    public TeleConfCommonConsts.VoipStateType getVoipStateType(int errCode) {
        return null;
    }

    public String getTelConfHelperUri() {
        return null;
    }

    public void showConfIntroDialogIfNeeded(Activity activity, boolean force) {
    }

    public void chooseMemberForTelConf(Activity activity, List<UserIdentityObject> users, Bundle extras) {
    }

    public void createTeleConf(Activity activity, List<UserIdentityObject> users, Bundle extras) {
    }

    public void createVideoConf(Activity activity, List<UserIdentityObject> users, Bundle extras) {
    }

    public void createVoipConf(Activity activity, List<UserIdentityObject> users, Bundle extras) {
    }
}
