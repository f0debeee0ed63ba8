package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.groupcheck.CreateCheckListener;
import com.alibaba.android.dingtalkim.imtools.ConversationCreateHelper;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMNavigator;

import java.util.List;

// 建群逻辑
public class CreateConversationLogic implements ActivityLogicInjecter {

    private final List<UserProfileObject> mExistData;

    public CreateConversationLogic(List<UserProfileObject> existData) {
        mExistData = existData;
    }

    /**
     * Runs inside the picker; params[0] is its result intent. The selection is read from the
     * shared data source when a key is present, else from the intent. An empty selection
     * returns and leaves the picker open. Every outcome of the creation check finishes the
     * picker.
     */
    @Override
    public void doLogic(final Activity activity, Object[] params) {

        final Intent intent = (Intent) params[0];
        List<UserIdentityObject> choosedData;
        String shareDataKey = intent.getStringExtra("intent_key_share_data_source_key");
        if (!TextUtils.isEmpty(shareDataKey)) {
            choosedData = ContactInterface.getInterfaceImpl().getSelectedUserListFromShareDataSource(shareDataKey, true);
        } else {
            choosedData = ContactInterface.getInterfaceImpl().getSelectedUserListFromIntent(intent);
        }

        final String from = intent.getStringExtra("im_navigator_from");
        if (CollectionUtils.isEmpty(choosedData)) {
            return;
        }

        // Existing participants who were not picked are appended. The current user is moved to
        // the front.
        if (mExistData != null) {
            for (UserProfileObject profile : mExistData) {
                UserIdentityObject identity = UserIdentityObject.getUserIdentityObject(profile);
                if (!choosedData.contains(identity)) {
                    if (profile.uid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                        choosedData.add(0, identity);
                    } else {
                        choosedData.add(identity);
                    }
                }
            }
        }

        ConversationCreateHelper helper = new ConversationCreateHelper(activity);
        helper.setCheckListener(new CreateCheckListener() {
            @Override
            public void onCreateGroup(List<UserIdentityObject> identityObjects) {
                if (identityObjects != null && !identityObjects.isEmpty()) {
                    Bundle params = new Bundle();
                    params.putString("im_navigator_from", from);
                    params.putString("conversation_id", IntentUtils.getStringExtra(intent, "conversation_id"));
                    ContactInterface.getInterfaceImpl().putShareData("key_share_data_create_group_select_users_result", identityObjects);
                    IMNavigator.navToCreateGroupPage(activity, params);
                }
                activity.finish();
            }

            @Override
            public void onConversationExist(String cid) {
                if (!TextUtils.isEmpty(cid)) {
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, false);
                }
                activity.finish();
            }

            @Override
            public void onCheckFailed(List<UserIdentityObject> identityObjects) {
                activity.finish();
            }
        });

        helper.check(choosedData);
    }

    @Override
    public void onDestroy() {
    }
}
