/*
 * Fills the display name and pinyin of each ConversationUserProfileObject for a conversation, one
 * user at a time. start resets the cancel flag and fetches the conversation, then resolves its
 * name scheme for the given category. It then walks the list by index through asynchronous
 * NameInterfaceWrapper lookups, and each lookup's completion starts the next one. Results are
 * written into the list items themselves, and the caller learns only success or failure through
 * FillNamesOfConversationUserProfileEventCallback. The cancelled flag both silences callbacks
 * after cancel and marks a run as finished once its completion callback fires, so each run reports
 * at most once.
 */
package com.alibaba.android.dingtalkim.event;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.ConversationUserProfileObject;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;

class FillNamesOfConversationUserProfileEvent implements Callback {
    /**
     * onSuccess2 is always passed null, because the filled names live in the list given to start.
     */
    interface FillNamesOfConversationUserProfileEventCallback {
        void onSuccess2(Void v);

        void onFailure(String reason, String payload);
    }

    private final Activity activity;
    private final FillNamesOfConversationUserProfileEventCallback callback;
    /**
     * Set by cancel and also by a run's own completion. It is checked before every call to the
     * outer callback.
     */
    private boolean cancelled = false;

    public FillNamesOfConversationUserProfileEvent(Activity activity, FillNamesOfConversationUserProfileEventCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Reached through onSuccess. It forwards null whatever v is, and does nothing once cancelled.
     */
    public void notifySuccess(Void v) {
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onSuccess2(null);
        }
    }

    @Override
    public void onException(String errorCode, String reason) {
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onFailure(errorCode, reason);
        }
    }

    public void onProgressUpdate(Void v, int progress) {
    }

    /**
     * The raw Callback methods cast their argument and delegate to typed helpers. onProgressUpdate
     * has no body.
     */
    @Override
    public void onProgress(Object v, int progress) {
        this.onProgressUpdate((Void) v, progress);
    }

    @Override
    public void onSuccess(Object v) {
        this.notifySuccess((Void) v);
    }

    /**
     * Clears cancelled first, so an instance that was cancelled or has already finished can run
     * again with new arguments.
     */
    public void start(List<ConversationUserProfileObject> models, String conversationId, final DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        cancelled = false;
        fillNames(models, conversationId, category);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void fillNames(List<ConversationUserProfileObject> models, String conversationId, DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        // The completion callback is created through the EVENTBUTLER artifact together with
        // activity. On the first success or failure it sets cancelled, so any later outcome is
        // ignored, and then it forwards to the caller's callback.
        fillFromConversation(conversationId, category, models, ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Void>() {
            @Override
            public void onProgress(Void v, int progress) {
            }

            @Override
            public void onSuccess(Void v) {
                if (FillNamesOfConversationUserProfileEvent.this.cancelled) {
                    return;
                }
                FillNamesOfConversationUserProfileEvent.this.cancelled = true;
                callback.onSuccess2(null);
            }

            @Override
            public void onException(String errorCode, String reason) {
                if (FillNamesOfConversationUserProfileEvent.this.cancelled) {
                    return;
                }
                FillNamesOfConversationUserProfileEvent.this.cancelled = true;
                callback.onFailure(errorCode, reason);
            }
        }, Callback.class, activity));
    }

    /**
     * An empty conversation id or an empty list succeeds at once without contacting
     * ConversationService, and the list is left untouched.
     */
    private void fillFromConversation(String conversationId, final DingtalkBaseConsts.NAME_SCHEME_CATEGORY category, final List<ConversationUserProfileObject> models, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId) || models == null || models.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        ConversationService svc = IMEngine.getIMService(ConversationService.class);
        svc.getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation data, int progress) {
            }

            @Override
            public void onSuccess(Conversation data) {
                // The name scheme is resolved once per conversation and reused for every user in
                // the list.
                DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.resolveNameScheme(data, category);
                FillNamesOfConversationUserProfileEvent.this.fillNameAt(0, data, scheme, models, callback);
            }

            @Override
            public void onException(String errorCode, String reason) {
                if (callback != null) {
                    callback.onException(errorCode, reason);
                }
            }
        }, Callback.class, activity), conversationId);
    }

    private void fillNameAt(final int index, final Conversation data, final DingtalkBaseConsts.NAME_SCHEME scheme, final List<ConversationUserProfileObject> models, final Callback<Void> callback) {
        // The walk ends once index passes the last position, for example index 3 in a list of
        // three.
        if (index > models.size() - 1) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        final ConversationUserProfileObject item = models.get(index);
        // Null entries are skipped. Entries without a user get empty strings for name and pinyin,
        // and then the walk moves on.
        if (item == null || item.user == null) {
            if (item != null) {
                item.name = "";
                item.pinyin = "";
            }
            this.fillNameAt(index + 1, data, scheme, models, callback);
            return;
        }

        NameInterfaceWrapper.getNameToShow2(data.conversationId(), item.orgId, item.user.uid, scheme, new Callback<NameWrapper>() {

            @Override
            public void onSuccess(NameWrapper nameWrapper) {
                // An unresolved wrapper keeps the item's existing name and pinyin, and the walk
                // still continues.
                if (nameWrapper != null && nameWrapper.isResolved()) {
                    item.name = nameWrapper.getName();
                    item.pinyin = nameWrapper.getPinyin();
                }
                // The last item finishes the run directly instead of recursing into the bounds
                // check. With three items, index 2 calls onSuccess.
                if (index < models.size() - 1) {
                    FillNamesOfConversationUserProfileEvent.this.fillNameAt(index + 1, data, scheme, models, callback);
                } else if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onException(String errorCode, String reason) {
                // When the lookup fails, the user's nick and nickPinyin are used as a fallback,
                // and the walk continues instead of failing the whole run.
                item.name = item.user.nick;
                item.pinyin = item.user.nickPinyin;
                FillNamesOfConversationUserProfileEvent.this.fillNameAt(index + 1, data, scheme, models, callback);
            }

            @Override
            public void onProgress(NameWrapper data, int progress) {
            }
        });
    }
}
