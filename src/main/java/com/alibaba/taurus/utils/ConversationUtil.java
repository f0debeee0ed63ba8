/*
 * Builds the list of local conversations, each wrapped in a SearchComplexModel, and attaches the
 * peer user to conversations of type 1. loadConversations asks IMConversationService for local
 * conversations with a page size of 999; ordinary ones are kept in conversationList, while special
 * entrances are turned into peer ids that fetchConversationsFromIds loads one after another and
 * appends to the same list. When that chain completes, the models are built and, if any type 1
 * conversation exists, ContactHelper loads the users by conversation key before the callback gets
 * the result. Every subscription goes into one CompositeDisposable that dispose cancels.
 */
package com.alibaba.taurus.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.models.SearchComplexModel;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ConversationUtil {
    private final static String TAG = "ConversationUtil";
    private static final int pageSize = 999;

    /**
     * Holds both the outer chain and the user-lookup chain so dispose cancels both.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static ConversationUtil create() {
        return new ConversationUtil();
    }

    /**
     * 加载会话列表，单聊会话补充对方的用户信息
     */
    public void loadConversations(final com.alibaba.dinggov.foundation.base.BaseServiceCallBack<List<SearchComplexModel>> callback) {
        // Shared by the whole chain: filled with ordinary conversations in the first step and with
        // loaded entrance conversations in the subscriber, then read in the completion action.
        final ArrayList<Conversation> conversationList = new ArrayList<>();
        final IMConversationService service = BundlePlatform.getService(IMConversationService.class);
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ArrayList<Long>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Long>> emitter) throws Exception {
                service.getLocalConversations(new CallbackWrapper() {
                    @Override
                    public void onSuccess(Object conversations) {
                        List<Conversation> imConversations = (List<Conversation>) conversations;
                        ArrayList<Long> ids = new ArrayList<>();
                        // A null list answers the caller with an empty list right here; the
                        // emitter gets no signal, so the rest of the chain does not run.
                        if (imConversations == null) {
                            callback.onSuccess(new ArrayList<SearchComplexModel>(0));
                        } else {
                            for (int i = 0; i < imConversations.size(); i++) {
                                Conversation tempModel = imConversations.get(i);
                                // A special entrance is not kept itself; the peer id parsed from
                                // its conversation id is queued so fetchConversationsFromIds loads
                                // conversations for that id.
                                if (EntranceTools.isSpecialEntrance(imConversations.get(i))) {
                                    ids.add(EntranceTools.parseEntrancePeerId(tempModel.conversationId()));
                                } else {
                                    conversationList.add(tempModel);
                                }
                            }
                            emitter.onNext(ids);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onErrorDetail(final String errorInfo, final String errorCode) {
                        // Errors skip the rest of the chain and reach callback.onError with code
                        // "0" and the error code as message.
                        if (!emitter.isDisposed()) {
                            emitter.tryOnError(new Throwable(errorCode));
                        }
                        GDLogUtil.error("TaurusSearch", "ConversationUtil", "onException: " + errorInfo + ", " + errorCode);
                    }
                }, pageSize, false);
            }
        }).flatMap(new Function<ArrayList<Long>, ObservableSource<List<Conversation>>>() {
            @Override
            public ObservableSource<List<Conversation>> apply(ArrayList<Long> conversationIds) throws Exception {
                // With no entrance ids an empty list is emitted, so the completion action still
                // runs.
                if (conversationIds == null || conversationIds.size() == 0) {
                    return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<Conversation>> emitter) throws Exception {
                            emitter.onNext(new ArrayList<Conversation>(0));
                            emitter.onComplete();
                        }
                    });
                } else {
                    return fetchConversationsFromIds(conversationIds);
                }
            }
        }).subscribe(new Consumer<List<Conversation>>() {
            @Override
            public void accept(List<Conversation> conversations) throws Exception {
                // Entrance conversations are appended after the ordinary ones, in the order of the
                // ids.
                conversationList.addAll(conversations);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onError(new BaseErrorMessage("0", throwable.getMessage()));
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // Every conversation becomes a model with no user first; only type 1 conversations
                // also add their conversation key, parsed as a long, to the user id list.
                final List<SearchComplexModel> complexModels = new ArrayList<>();
                final List<Long> notExistUser = new ArrayList<>();
                for (Conversation conversationModel : conversationList) {
                    complexModels.add(new SearchComplexModel(conversationModel, null));
                    if (conversationModel.type() == 1) {
                        notExistUser.add(StringUtil.parseLong(service.getConversationKey(conversationModel.conversationId())));
                    }
                }

                /**
                 * 需要请求user，加载单聊对方的user后，找到对应的user并组合
                 */
                if (notExistUser.size() == 0) {
                    // No type 1 conversation means no lookup, and the models go back as they are.
                    if (callback != null) {
                        callback.onSuccess(complexModels);
                    }
                } else {
                    // Each user is matched to a model by comparing vieweeAccountId with the
                    // conversation key string; a model whose key has no matching user keeps a null
                    // user.
                    Disposable disposable = ContactHelper.obtainUserBeansByIds(notExistUser).map(new Function<List<UserBean>, List<SearchComplexModel>>() {
                        @Override
                        public List<SearchComplexModel> apply(List<UserBean> userModels) throws Exception {
                            for (SearchComplexModel complexModel : complexModels) {
                                if (complexModel.getConversation().type() == 1) {
                                    for (UserBean userBean : userModels) {
                                        if (TextUtils.equals(userBean.vieweeAccountId, service.getConversationKey(complexModel.getConversation().conversationId()))) {
                                            complexModel.setUserBean(userBean);
                                        }
                                    }
                                }
                            }
                            return complexModels;
                        }
                    }).subscribe(new Consumer<List<SearchComplexModel>>() {
                        @Override
                        public void accept(List<SearchComplexModel> chatMessageModels) throws Exception {
                            // onSuccess runs here for each list the lookup emits and once more in
                            // the completion action below, both times with the complexModels list.
                            callback.onSuccess(chatMessageModels);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            callback.onError(new BaseErrorMessage("0",throwable.getMessage()));
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            callback.onSuccess(complexModels);
                        }
                    });

                    // Added from inside the completion action, after the outer chain has finished.
                    disposables.add(disposable);
                }
            }
        });

        disposables.add(disposable);
    }

    /**
     * Loads conversations for each entrance id in list order, one request at a time through
     * concatMap; a null or empty answer becomes an empty list, and one failed id ends the whole
     * sequence with an error carrying the error code.
     */
    private Observable<List<Conversation>> fetchConversationsFromIds(final ArrayList<Long> ids) {
        final IMConversationService service = BundlePlatform.getService(IMConversationService.class);
        return Observable.fromIterable(ids).concatMap(new Function<Long, ObservableSource<List<Conversation>>>() {
            @Override
            public ObservableSource<List<Conversation>> apply(final Long l) throws Exception {
                return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<List<Conversation>> emitter) throws Exception {
                        service.loadConversations(l.longValue(), new CallbackWrapper() {
                            @Override
                            public void onSuccess(Object models) {
                                List<Conversation> list = (List<Conversation>) models;
                                // Nothing is emitted once the subscriber has disposed.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(!(list == null || list.size() == 0) ? list : new ArrayList<Conversation>(0));
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onErrorDetail(String errorInfo, final String errorCode) {
                                if (!emitter.isDisposed()) {
                                    emitter.tryOnError(new Throwable(errorCode));
                                }

                                GDLogUtil.error("TaurusSearch", "ConversationUtil", "onException: " + errorInfo + ", " + errorCode);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Disposes both chains; later calls to loadConversations have their subscriptions disposed as
     * soon as they are added.
     */
    public void dispose() {
        disposables.dispose();
    }
}
