/*
 * Fills in and shows the top menu of a chat page. attachTopMenu asks the top-interaction context
 * handler for data, and both the success and failure callbacks pass a result object to
 * fillAndShowTopMenu. That method lets three subclass hooks replace the box list, menu and guide.
 * It then shows the manager if any of the three is set and hides it otherwise.
 */
package com.alibaba.android.dingtalkim.plugin.impl.def;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.chat.BaseLifecycleObserverWrapper;
import com.alibaba.android.dingtalkim.chatcontext.handler.ChatContextHandlerFactory;
import com.alibaba.android.dingtalkim.chatcontext.handler.ChatContextType;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionGuideObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionMenuObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionObject;
import com.alibaba.android.dingtalkim.chatcontext.ui.TopMenuManager;
import com.alibaba.android.dingtalkim.chatcontext.util.ChatContextUtil;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.plugin.extension.IChatTopMenuPlugin;
import com.alibaba.wukong.im.Conversation;

import java.util.Collection;

public abstract class BaseChatTopMenuPlugin extends BaseLifecycleObserverWrapper implements IChatTopMenuPlugin {

    @Override
    public void attachTopMenu(final Conversation conversation, final FragmentActivity activity,
                              final TopMenuManager topMenuManager) {
        loadTopInteraction(activity, conversation, topMenuManager);
    }

    // region 获取TopInteraction数据
    private void loadTopInteraction(final FragmentActivity activity, final Conversation conversation,
                                    final TopMenuManager topMenuManager) {
        ChatContextHandlerFactory.getInstance()
            .getHandler(ChatContextType.TOP_INTERACTION)
            .handle(activity, conversation, ChatContextUtil.getRepository(), new Callback() {
                // Both callbacks end in fillAndShowTopMenu, so a failed load still shows whatever
                // the subclass hooks return.
                @Override
                public void onSuccess(Object data) {
                    onInteractionLoaded((TopInteractionObject) data);
                }

                // A helper inside the callback, not an interface override; a null result is
                // replaced with an empty object so the hooks have something to fill.
                public void onInteractionLoaded(TopInteractionObject interactionObject) {
                    if (interactionObject == null) {
                        interactionObject = new TopInteractionObject();
                    }

                    fillAndShowTopMenu(activity, conversation, interactionObject, topMenuManager);
                }

                @Override
                public void onException(String code, String reason) {
                    fillAndShowTopMenu(activity, conversation, new TopInteractionObject(), topMenuManager);
                }
            });
    }

    private void fillAndShowTopMenu(FragmentActivity activity, Conversation conversation,
                                    TopInteractionObject interactionObject,
                                    TopMenuManager topMenuManager) {
        // The activity and manager are checked when the result arrives, and either check failing
        // drops the result without showing or hiding anything.
        if (!AndTools.isActivityValid(activity)) {
            return;
        }

        if (topMenuManager == null) {
            return;
        }

        // Each hook value replaces the loaded one only when it is non-null, so a hook that returns
        // null keeps the handler's data.
        Collection<TopInteractionBoxObject> boxObjects = getBoxObjects(activity, conversation);
        if (boxObjects != null) {
            interactionObject.boxObjectList = boxObjects;
        }

        TopInteractionMenuObject menuObject = getMenuObject(activity, conversation);
        if (menuObject != null) {
            interactionObject.menuObject = menuObject;
        }

        TopInteractionGuideObject guideObject = getGuideObject(activity, conversation);
        if (guideObject != null) {
            interactionObject.guideObject = guideObject;
        }

        // Shows the menu when at least one of the three parts is set; e.g. a failed load with
        // every hook returning null hides the menu.
        if (interactionObject != null
            && (interactionObject.boxObjectList != null
            || interactionObject.menuObject != null
            || interactionObject.guideObject != null)) {
            topMenuManager.show(interactionObject);
        } else {
            topMenuManager.hide();
        }
    }
    // endregion 获取TopInteraction数据

    protected abstract Collection<TopInteractionBoxObject> getBoxObjects(Activity activity,
                                                                         final Conversation conversation);

    /**
     * Called on each fill with the activity and conversation given to attachTopMenu; returning
     * null keeps the loaded value.
     */
    protected abstract TopInteractionMenuObject getMenuObject(Activity activity,
                                                              final Conversation conversation);

    protected abstract TopInteractionGuideObject getGuideObject(Activity activity,
                                                                final Conversation conversation);

}
