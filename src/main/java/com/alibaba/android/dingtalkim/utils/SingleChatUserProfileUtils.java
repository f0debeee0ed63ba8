/*
 * Fills in the avatar and display name for a list of one-to-one conversations by looking up each
 * conversation's peer user. It takes a peer uid from each usable conversation id and keeps a map
 * from uid to conversation. It then asks the contact service for all of those profiles in one
 * request, and writes a single icon entry into each matched conversation's mediaIdList. Results
 * reach the caller through the changed conversation objects. The caller's listener gets only null
 * as a completion signal, or the error code and reason if the request fails.
 */
package com.alibaba.android.dingtalkim.utils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleChatUserProfileUtils {

    /**
     * Without a listener nothing is fetched or reported. Completion is always signalled with null
     * data, never with the profiles, so callers read the updated conversations themselves.
     */
    public static void attachUserProfiles(@Nullable List<DingtalkConversation> datas, @Nullable final ApiEventListener<Void> profileListener) {
        if (profileListener == null) {
            return;
        }

        // A null or empty list completes at once without contacting the contact service.
        if (datas == null || datas.isEmpty()) {
            profileListener.onDataReceived(null);
            return;
        }

        List<Long> uids = new ArrayList<>(datas.size());
        final Map<Long, DingtalkConversation> conversationMap = new HashMap<>(datas.size());
        for (DingtalkConversation data : datas) {
            if (data == null || data.mConversation == null) {
                continue;
            }

            // Conversations whose id gives no positive peer uid are skipped. If two conversations
            // share a peer, the later one replaces the earlier in the map, so only the later one
            // receives the icon.
            long uid = com.alibaba.android.dingtalkim.imtools.ConversationUtils.getPeerUid(data.mConversation.conversationId());
            if (uid <= 0) {
                continue;
            }

            uids.add(uid);
            conversationMap.put(uid, data);
        }

        // When no conversation produced a usable uid, the request is skipped and completion is
        // reported straight away.
        if (uids.isEmpty()) {
            profileListener.onDataReceived(null);
            return;
        }

        ApiEventListener<List<UserProfileObject>> innerListener = new ApiEventListener<List<UserProfileObject>>() {
            @Override
            public void onDataReceived(List<UserProfileObject> profiles) {
                applyProfileIcons(profiles);
            }

            // Progress updates from the contact service are dropped and are not forwarded to the
            // caller's listener.
            @Override
            public void onProgress(Object data, int i) {
                // empty implement
            }

            // Failures are logged under the im tag with their code and reason, then passed to the
            // caller unchanged.
            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{
                    "fetchSingleChatUserProfiles failed, code=", code, ", reason=", reason}));
                profileListener.onException(code, reason);
            }

            private void applyProfileIcons(List<UserProfileObject> profiles) {
                // An empty or null profile result still counts as completion, so the caller is not
                // left waiting.
                if (profiles == null || profiles.isEmpty()) {
                    profileListener.onDataReceived(null);
                    return;
                }

                UserProfileObject senderUserProfileObj;
                DingtalkConversation itemData;
                for (UserProfileObject profileObj : profiles) {
                    if (profileObj == null) {
                        continue;
                    }

                    // The cast makes the key box to Long, matching the map's keys. A profile whose
                    // uid has no entry, or whose conversation has no mConversation, is ignored.
                    itemData = conversationMap.get((long)profileObj.uid);
                    if (itemData == null || itemData.mConversation == null) {
                        continue;
                    }

                    senderUserProfileObj = profileObj;

                    // Each matched conversation gets a new one-element list holding the avatar
                    // media id and the alias chosen by the contact service, which replaces any
                    // list it had before.
                    ArrayList<UserIconObject> userIconObjects = new ArrayList<>();
                    UserIconObject userIcon = new UserIconObject();
                    userIcon.mediaId = senderUserProfileObj.avatarMediaId;
                    userIcon.nick = ContactInterface.getInterfaceImpl().getAlias(senderUserProfileObj);
                    userIconObjects.add(userIcon);
                    itemData.mediaIdList = userIconObjects;
                }

                profileListener.onDataReceived(null);
            }
        };
        // All collected uids go in one request with the final argument set to true, and the inner
        // listener turns the reply into in-place updates.
        ContactInterface.getInterfaceImpl().getUserProfileList(uids, innerListener, true);
    }
}
