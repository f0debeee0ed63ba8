package com.alibaba.dingtalk.cspacebase.favorite;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.wukong.im.Conversation;

/**
 * The favorites module's services to the other modules. The favorites module registers its
 * implementation with InterfaceFactory under this class's name; until then navigation does
 * nothing.
 */
public class FavoriteInterface extends BaseInterface {

    public FavoriteInterface() {
    }

    protected FavoriteInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static FavoriteInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(FavoriteInterface.class);
    }

    /**
     * Opens the favorites list to pick items to send into the conversation; the page answers the
     * activity with the given request code.
     */
    public void navToSendForResult(Activity activity, Conversation conversation, int requestCode) {
    }
}
