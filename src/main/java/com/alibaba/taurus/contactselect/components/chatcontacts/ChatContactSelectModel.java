/*
 * Builds contact-picker data from the local IM conversation list. The public get methods query
 * conversations through IMConversationService and filter them, then pass them to an RxJava
 * pipeline. That pipeline sorts the list, keeps one chat type or the pinned ones, turns the first
 * 20 into ContactSelectModel entries, and attaches User records fetched for single chats. Entries
 * are appended to one shared ChatContactSelectVO held in result, so repeated calls accumulate
 * rather than replace; getEntranceContactList alone hands back a fresh VO. The picked lists stay
 * in the conversation fields, which loadMoreContacts pages through 20 at a time, so a get call
 * must finish first. Work runs on background schedulers, is delivered on the Android main thread,
 * and is tracked in a CompositeDisposable that dispose releases.
 */
package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.contactselect.utils.ConversationUtil;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatContactSelectModel {
      /**
       * The same number as the 2147483647 limit literal passed to the local conversation queries
       * below.
       */
      private static final int UNLIMITED_LIMIT = Integer.MAX_VALUE;
      /**
       * Caller options; onlySelectOwnedGroup, showRecentForward and recentForwardMaxUsers are read
       * from it.
       */
      private ContactSelectExternalParams params;
      /**
       * List produced by the last build or ID query. loadMoreContacts pages through it for
       * selectType 3, and the self-chat reordering in buildContactList edits this same list
       * object.
       */
      private List<Conversation> conversations;
      /**
       * Group-only (type 2) and single-only (type 1) subsets, filled by buildContactList only when
       * selectType asks for them; loadMoreContacts reports an error while the needed one is still
       * null.
       */
      private List<Conversation> groupConversations;
      private List<Conversation> singleConversations;
      /**
       * Next page for loadMoreContacts. It starts at 1 because buildContactList already emitted
       * page 0 (items 0 to 19), and it only advances.
       */
      private int pageIndex = 1;
      /**
       * Matches the literal 20 used as page size throughout the paging code.
       */
      private static final int PAGE_SIZE = 20;
      /**
       * Shared output object: contactList is appended to by every build, load-more and ID query,
       * and recentForwardList is replaced when recent forwards are loaded.
       */
      private final ChatContactSelectVO result;
      private static final String TAG = "ChatContactSelectModel";
      /**
       * Holds each pipeline subscription so dispose can cancel them together.
       */
      private final CompositeDisposable disposables;

      /**
       * Starts result with empty lists so the later addAll calls always find a list to append to.
       */
      public ChatContactSelectModel(ContactSelectExternalParams externalParams) {
          this.disposables = new CompositeDisposable();
          this.result = new ChatContactSelectVO();
          this.result.contactList = new ArrayList(0);
          this.result.recentForwardList = new ArrayList(0);
          this.params = externalParams;
      }

      /**
       * Fetches the local conversations, drops the ones the caller may not pick, and builds with
       * the supplement step on and recent forwards off. Status rules: NORMAL stays; HIDE stays
       * only when includeHidden is true; any other status is removed. With onlySelectOwnedGroup
       * set, a group (type 2) survives only if the user owns or administers it.
       */
      public void getRecentChatContactList(final int selectType, final BaseServiceCallBack<ChatContactSelectVO> callBack, final boolean includeHidden) {
          this.queryConversations(new CallbackWrapper<List<Conversation>>() {
              @Override
              public void onSuccess(List<Conversation> conversations) {
                  // A null list reports the shared result as it is, without running the build.
                  if (conversations == null) {
                      callBack.onSuccess(ChatContactSelectModel.this.result);
                  } else {
                      Iterator iterator = conversations.iterator();
    
                      while(iterator.hasNext()) {
                          Conversation conversation = (Conversation)iterator.next();
                          if (conversation != null && conversation.status() != null) {
                              if (conversation.status().typeValue() != Conversation.ConversationStatus.NORMAL.typeValue()) {
                                  if (includeHidden && conversation.status() == Conversation.ConversationStatus.HIDE) {
                                      if (conversation.type() == 2 && ChatContactSelectModel.this.params.onlySelectOwnedGroup && !this.isOwnedGroup(conversation)) {
                                          // A hidden group the user does not own or manage is
                                          // dropped; in both cases continue skips the removal
                                          // below that other non-NORMAL statuses reach.
                                          iterator.remove();
                                      }
                                      continue;
                                  }
    
                                  iterator.remove();
                              } else if (conversation.type() == 2 && ChatContactSelectModel.this.params.onlySelectOwnedGroup && !this.isOwnedGroup(conversation)) {
                                  iterator.remove();
                              }
                          } else {
                              // Entries that are null or have no status are dropped here before
                              // any status is read.
                              iterator.remove();
                          }
                      }
    
                      ChatContactSelectModel.this.buildContactList(selectType, false, false, conversations, callBack, true, includeHidden);
                  }
              }
              // True only for a group whose owner id, as a string, equals the logged-in user id,
              // or whose admin id list contains that id.
              private boolean isOwnedGroup(Conversation conversation) {
                  boolean result = false;
                  if (conversation != null && conversation.type() == 2) {
                      long ownerId = conversation.getOwnerId();
                      List<String> admins = conversation.getAdmins();
                      if (TextUtils.equals(String.valueOf(ownerId), LoginManager.getInstance().getUserId()) || admins.contains(LoginManager.getInstance().getUserId())) {
                          result = true;
                      }
                  }
    
                  return result;
              }
    
              @Override
              public void onErrorDetail(String code, String error) {
                  // Query errors are logged and passed on with their original code.
                  GDLogUtil.e("ContactSelect", "ChatContactSelectModel", "onException: " + code + ", " + error);
                  callBack.onError(new BaseErrorMessage(code, error));
              }
          }, 2147483647);
      }

      /**
       * Runs the query only when the platform returns the service; unlike the other queries it
       * passes true as the last argument.
       */
      private void queryConversations(CallbackWrapper<List<Conversation>> callback, int limit) {
          IMConversationService imConversationService = BundlePlatform.getService(IMConversationService.class);
          if (imConversationService != null) {
              imConversationService.getLocalConversations(callback, limit, true);
          }

      }

      /**
       * Builds without the supplement step and with recent forwards allowed; includeHidden is
       * false, so only NORMAL conversations survive filterByStatus.
       */
      public void getChatContactList(final int selectType, final boolean onlyTop, final BaseServiceCallBack<ChatContactSelectVO> callBack) {
          IMConversationService imService = BundlePlatform.getService(IMConversationService.class);
          imService.getLocalConversations(new CallbackWrapper<List<Conversation>>() {
              @Override
              public void onSuccess(List<Conversation> conversations) {
                  // A null list is treated as empty so the pipeline still reports a result.
                  if (conversations == null) {
                      conversations = new ArrayList(0);
                  }

                  ChatContactSelectModel.this.buildContactList(selectType, onlyTop, true, conversations, callBack, false, false);
              }

              @Override
              public void onErrorDetail(String code, String error) {
                  GDLogUtil.e("ContactSelect", "ChatContactSelectModel", "onException: " + code + ", " + error);
                  callBack.onError(new BaseErrorMessage(code, error));
              }
          }, 2147483647, false);
      }

      /**
       * Collects the peer ids behind special entrance conversations and resolves each one through
       * loadUsersForIds, which answers with a fresh VO rather than the shared result.
       */
      public void getEntranceContactList(final BaseServiceCallBack<ChatContactSelectVO> callBack) {
          IMConversationService imConversationService = BundlePlatform.getService(IMConversationService.class);
          imConversationService.getLocalConversations(new CallbackWrapper<List<Conversation>>() {
              @Override
              public void onSuccess(List<Conversation> conversations) {
                  if (conversations == null) {
                      conversations = new ArrayList(0);
                  }

                  List<Long> accountIds = new ArrayList();
                  Iterator iterator = ((List)conversations).iterator();

                  while(iterator.hasNext()) {
                      Conversation conversation = (Conversation)iterator.next();
                      // Only entries EntranceTools flags as special contribute; their peer id is
                      // parsed out of the conversation id.
                      if (conversation != null && EntranceTools.isSpecialEntrance(conversation)) {
                          accountIds.add(EntranceTools.parseEntrancePeerId(conversation.conversationId()));
                      }
                  }

                  ChatContactSelectModel.this.loadUsersForIds(accountIds, callBack);
              }

              @Override
              public void onErrorDetail(String code, String error) {
                  GDLogUtil.e("ContactSelect", "ChatContactSelectModel", "onException: " + code + ", " + error);
                  callBack.onError(new BaseErrorMessage(code, error));
              }
          }, 2147483647, false);
      }

      /**
       * Gathers contacts for every id on an io thread. It blocks on a latch until each
       * getConversationContacts call has answered or 15 seconds pass.
       */
      private void loadUsersForIds(final List<Long> accountIds, final BaseServiceCallBack<ChatContactSelectVO> callBack) {
          Observable.create(new ObservableOnSubscribe<List<ContactSelectModel>>() {
              public void subscribe(@NonNull ObservableEmitter<List<ContactSelectModel>> emitter) throws Exception {
                  // Filled from callbacks that getConversationContacts delivers on the main thread
                  // while this io thread waits.
                  List<ContactSelectModel> userList = new ArrayList();
                  // One count per id; with no ids the latch starts at zero, await returns at once,
                  // and an empty list is emitted.
                  final CountDownLatch latch = new CountDownLatch(accountIds.size());
                  Iterator iterator = accountIds.iterator();

                  while(iterator.hasNext()) {
                      Long accountId = (Long)iterator.next();
                      ChatContactSelectModel.this.getConversationContacts(accountId.longValue(), new BaseServiceCallBack<ChatContactSelectVO>() {
                          @Override
                          public void onSuccess(ChatContactSelectVO vo) {
                              latch.countDown();
                              if (vo != null && vo.contactList != null) {
                                  for (ContactSelectModel model : vo.contactList) {
                                      if (!userList.contains(model)) {
                                          userList.add(model);
                                      }
                                  }
                              }

                          }

                          // Failures also count down, so one failing id does not hold the wait for
                          // the full 15 seconds.
                          @Override
                          public void onError(BaseErrorMessage errorMessage) {
                              latch.countDown();
                          }
                      });
                  }

                  // The return value of await is ignored: after the timeout, whatever has arrived
                  // is emitted.
                  latch.await(15L, TimeUnit.SECONDS);
                  emitter.onNext(userList);
                  emitter.onComplete();
              }
          }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(userList -> {
              ChatContactSelectVO vo = new ChatContactSelectVO();
              vo.contactList = userList;
              vo.recentForwardList = new ArrayList(0);
              callBack.onSuccess(vo);
          }, throwable -> {
              callBack.onError(new BaseErrorMessage("-1", throwable.getMessage()));
          });
      }

      /**
       * Shared pipeline behind the get methods. The stages run in order: clean, sort and pick the
       * list, filling the conversation fields; put the self chat first for selectType 3; turn the
       * first 20 into models and add the current user; attach User records to single chats; append
       * to result and optionally load recent forwards; attach users to those.
       */
      private void buildContactList(final int selectType, final boolean onlyTop, final boolean loadRecentForward, final List<Conversation> rawConversations, final BaseServiceCallBack<ChatContactSelectVO> callBack, final boolean supplement, final boolean includeHidden) {
          Disposable d = Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
              public void subscribe(@NonNull ObservableEmitter<List<Conversation>> emitter) throws Exception {
                  // Tag filtering comes first, so tag 4 and tag 12 entries never reach sorting or
                  // the type lists.
                  ChatContactSelectModel.this.removeHiddenConversations(rawConversations);
                  ChatContactSelectModel.this.filterByStatus(rawConversations, includeHidden);
                  // The supplement path expands single conversations through ContactUtil, then
                  // filters again so anything the expansion leaves in passes the same status rules
                  // before sorting.
                  if (supplement) {
                      ContactUtil.expandSingleConversations(rawConversations);
                      ChatContactSelectModel.this.filterByStatus(rawConversations, includeHidden);
                      Collections.sort(rawConversations, new ConversationComparator());
                  } else {
                      Collections.sort(rawConversations, new ConversationComparator());
                  }

                  // onlyTop keeps just pinned entries; otherwise a copy is taken so later edits of
                  // the field leave rawConversations alone.
                  if (onlyTop) {
                      ChatContactSelectModel.this.conversations = ChatContactSelectModel.this.extractTopConversations(rawConversations);
                  } else {
                      ChatContactSelectModel.this.conversations = new ArrayList(rawConversations);
                  }

                  // The type lists are taken from the full sorted rawConversations and then become
                  // the conversations field; for selectType 3 the field stays as set above.
                  if (selectType == 1) {
                      ChatContactSelectModel.this.singleConversations = new ArrayList();
                      Iterator iterator = rawConversations.iterator();

                      while(iterator.hasNext()) {
                          Conversation conversation = (Conversation)iterator.next();
                          if (conversation.type() == 1) {
                              ChatContactSelectModel.this.singleConversations.add(conversation);
                          }
                      }

                      ChatContactSelectModel.this.conversations = ChatContactSelectModel.this.singleConversations;
                  } else if (selectType == 2) {
                      ChatContactSelectModel.this.groupConversations = new ArrayList();
                      Iterator iterator = rawConversations.iterator();

                      while(iterator.hasNext()) {
                          Conversation conversation = (Conversation)iterator.next();
                          if (conversation.type() == 2) {
                              ChatContactSelectModel.this.groupConversations.add(conversation);
                          }
                      }

                      ChatContactSelectModel.this.conversations = ChatContactSelectModel.this.groupConversations;
                  }

                  // Emits the field itself, so the next stage edits the same list that
                  // loadMoreContacts will page over.
                  emitter.onNext(conversations);
                  emitter.onComplete();
              }
          }).flatMap(new Function<List<Conversation>, ObservableSource<List<Conversation>>>() {
              public ObservableSource<List<Conversation>> apply(@NonNull List<Conversation> conversations) throws Exception {
                  // For ALL without onlyTop, the user's chat with themselves is loaded by a key
                  // built from the login id twice and moved to index 0; removing it first keeps it
                  // from being listed twice.
                  if (selectType == 3 && !onlyTop) {
                      final IMConversationService conversationService = BundlePlatform.getService(IMConversationService.class);
                      return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
                          public void subscribe(@NonNull final ObservableEmitter<List<Conversation>> emitx) throws Exception {
                              conversationService.loadConversation(conversationService.buildConversationKey(LoginManager.getInstance().getUserId(), LoginManager.getInstance().getUserId()), new CallbackWrapper<Conversation>() {
                                  @Override
                                  public void onSuccess(Conversation conversation) {
                                      if (conversation != null) {
                                          conversations.remove(conversation);
                                          conversations.add(0, conversation);
                                      }

                                      emitx.onNext(conversations);
                                      emitx.onComplete();
                                  }

                                  // A failed load still emits the list unchanged so the pipeline
                                  // goes on.
                                  @Override
                                  public void onErrorDetail(String code, String error) {
                                      emitx.onNext(conversations);
                                      emitx.onComplete();
                                  }
                              });
                          }
                      });
                  } else {
                      // Other select types, or onlyTop, pass the list through untouched.
                      return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
                          public void subscribe(@NonNull ObservableEmitter<List<Conversation>> emitterx) throws Exception {
                              emitterx.onNext(conversations);
                              emitterx.onComplete();
                          }
                      });
                  }
              }
          }).map(new Function<List<Conversation>, List<ContactSelectModel>>() {
              public List<ContactSelectModel> apply(@NonNull List<Conversation> conversations) throws Exception {
                  List<ContactSelectModel> contactSelectModels = new ArrayList(20);

                  int i;
                  // First page only: at most 20 entries. Later pages come from loadMoreContacts,
                  // starting at index 20.
                  for(i = 0; i < 20 && i < conversations.size(); ++i) {
                      contactSelectModels.add(new ContactSelectModel((Conversation)conversations.get(i), null));
                  }

                  // Prepends the current user when the list is empty or its head is not the self
                  // chat. The size check runs first, so get(0) is reached only on a non-empty
                  // list. Example: 25 conversations whose head is not the self chat give 21
                  // models.
                  if (selectType == 3 && !onlyTop && (contactSelectModels.size() == 0 || !TextUtils.equals(ConversationUtil.queryConversationId(LoginManager.getInstance().getUserId(), LoginManager.getInstance().getUserId()), ((Conversation)conversations.get(0)).conversationId()))) {
                      contactSelectModels.add(0, new ContactSelectModel(BundlePlatform.getService(UserService.class).getCurrentUser()));
                  }

                  return contactSelectModels;
              }
          }).flatMap(new Function<List<ContactSelectModel>, ObservableSource<List<ContactSelectModel>>>() {
              public ObservableSource<List<ContactSelectModel>> apply(@NonNull final List<ContactSelectModel> models) throws Exception {
                  // Only single chats (type 1) need a User; the peer account id is derived from
                  // the conversation id and converted to a long.
                  List<Long> accountIds = new ArrayList();
                  Iterator iterator = models.iterator();

                  while(iterator.hasNext()) {
                      ContactSelectModel model = (ContactSelectModel)iterator.next();
                      if (model.getConversation() != null && model.getConversation().type() == 1) {
                          accountIds.add(StringUtil.toLong(ConversationUtil.queryConversationByPeer(model.getConversation().conversationId())));
                      }
                  }

                  // Users are matched back by comparing accountId with the peer id string, and
                  // unmatched entries keep no user. With no single chats the models pass through
                  // without a lookup.
                  if (accountIds.size() > 0) {
                      return ContactHelper.obtainUsersByIds(accountIds).map(new Function<List<User>, List<ContactSelectModel>>() {
                          public List<ContactSelectModel> apply(@NonNull List<User> users) throws Exception {
                              Iterator modelIterator = models.iterator();

                              while(modelIterator.hasNext()) {
                                  ContactSelectModel model = (ContactSelectModel)modelIterator.next();
                                  if (model.getConversation() != null && model.getConversation().type() == 1) {
                                      Iterator userIterator = users.iterator();

                                      while(userIterator.hasNext()) {
                                          User user = (User)userIterator.next();
                                          if (TextUtils.equals(user.accountId, ConversationUtil.queryConversationByPeer(model.getConversation().conversationId()))) {
                                              model.setUser(user);
                                          }
                                      }
                                  }
                              }

                              return models;
                          }
                      });
                  } else {
                      return Observable.create(new ObservableOnSubscribe<List<ContactSelectModel>>() {
                          public void subscribe(@NonNull ObservableEmitter<List<ContactSelectModel>> emitter) throws Exception {
                              emitter.onNext(models);
                              emitter.onComplete();
                          }
                      });
                  }
              }
          }).flatMap(new Function<List<ContactSelectModel>, ObservableSource<ChatContactSelectVO>>() {
              public ObservableSource<ChatContactSelectVO> apply(@NonNull List<ContactSelectModel> models) throws Exception {
                  // Appends rather than replaces, so a second build on the same instance adds to
                  // the earlier entries. A full page of 20, or 21 with the current user added,
                  // sets hasMore.
                  ChatContactSelectModel.this.result.contactList.addAll(models);
                  ChatContactSelectModel.this.result.hasMore = models.size() >= 20;
                  // Recent forwards load only when both the caller option and this build's flag
                  // allow it; getChatContactList is the caller that passes true.
                  return params.showRecentForward && loadRecentForward ? Observable.create(new ObservableOnSubscribe<ChatContactSelectVO>() {
                      public void subscribe(@NonNull final ObservableEmitter<ChatContactSelectVO> emitter) throws Exception {
                          IMService imService = BundlePlatform.getService(IMService.class);
                          if (imService != null) {
                              imService.listConversations(new BaseServiceCallBack<List<Conversation>>() {
                                  @Override
                                  public void onSuccess(List<Conversation> conversations) {
                                      List<ContactSelectModel> sel = new ArrayList();

                                      // Takes conversations in the order IMService returns them
                                      // until recentForwardMaxUsers are collected; a maximum of 0
                                      // leaves the list empty.
                                      for(int i = 0; i < conversations.size() && sel.size() < params.recentForwardMaxUsers; ++i) {
                                          sel.add(new ContactSelectModel((Conversation)conversations.get(i), null));
                                      }

                                      ChatContactSelectModel.this.result.recentForwardList = sel;
                                      emitter.onNext(ChatContactSelectModel.this.result);
                                      emitter.onComplete();
                                  }

                                  @Override
                                  public void onError(BaseErrorMessage errorMessage) {
                                      emitter.onNext(ChatContactSelectModel.this.result);
                                      emitter.onComplete();
                                  }
                              });
                          } else {
                              // Without IMService the result is emitted unchanged.
                              emitter.onNext(ChatContactSelectModel.this.result);
                              emitter.onComplete();
                          }

                      }
                  }) : Observable.just(ChatContactSelectModel.this.result);
              }
          }).flatMap(new Function<ChatContactSelectVO, ObservableSource<ChatContactSelectVO>>() {
              public ObservableSource<ChatContactSelectVO> apply(@NonNull final ChatContactSelectVO vo) throws Exception {
                  // Same user lookup as for the contact page, applied in place to the entries in
                  // recentForwardList.
                  List<Long> accountIds = new ArrayList();
                  Iterator iterator = vo.recentForwardList.iterator();

                  while(iterator.hasNext()) {
                      ContactSelectModel model = (ContactSelectModel)iterator.next();
                      if (model.getConversation() != null && model.getConversation().type() == 1) {
                          accountIds.add(StringUtil.toLong(ConversationUtil.queryConversationByPeer(model.getConversation().conversationId())));
                      }
                  }

                  if (accountIds.size() > 0) {
                      return ContactHelper.obtainUsersByIds(accountIds).map(new Function<List<User>, ChatContactSelectVO>() {
                          public ChatContactSelectVO apply(@NonNull List<User> users) throws Exception {
                              Iterator modelIterator = vo.recentForwardList.iterator();

                              while(modelIterator.hasNext()) {
                                  ContactSelectModel model = (ContactSelectModel)modelIterator.next();
                                  if (model.getConversation() != null && model.getConversation().type() == 1) {
                                      Iterator userIterator = users.iterator();

                                      while(userIterator.hasNext()) {
                                          User user = (User)userIterator.next();
                                          if (TextUtils.equals(user.accountId, ConversationUtil.queryConversationByPeer(model.getConversation().conversationId()))) {
                                              model.setUser(user);
                                          }
                                      }
                                  }
                              }

                              return vo;
                          }
                      });
                  } else {
                      return Observable.create(new ObservableOnSubscribe<ChatContactSelectVO>() {
                          public void subscribe(@NonNull ObservableEmitter<ChatContactSelectVO> emitter) throws Exception {
                              emitter.onNext(vo);
                              emitter.onComplete();
                          }
                      });
                  }
              }
          }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChatContactSelectVO>() {
              // Delivered on the main thread; errors are logged and reported with code 0.
              public void accept(@NonNull ChatContactSelectVO vo) throws Exception {
                  callBack.onSuccess(vo);
              }
          }, new Consumer<Throwable>() {
              public void accept(@NonNull Throwable throwable) throws Exception {
                  GDLogUtil.logException("ContactSelect", "ChatContactSelectModel", "getRecentChatContactList#onError: ", throwable);
                  callBack.onError(new BaseErrorMessage("0", throwable.getMessage()));
              }
          });
          // Tracked so dispose can cancel the pipeline while it is still running.
          this.disposables.add(d);
      }

      /**
       * Removes entries tagged 4 or matching isSpecialConversation (tag 12) in place; a null list
       * is ignored.
       */
      private void removeHiddenConversations(List<Conversation> conversationList) {
          if (conversationList != null) {
              Iterator iterator = conversationList.iterator();

              while(iterator.hasNext()) {
                  Conversation item = (Conversation)iterator.next();
                  if (item.tag() == 4L || isSpecialConversation(item)) {
                      iterator.remove();
                  }
              }

          }
      }

      /**
       * True for a non-null conversation whose tag is 12.
       */
      public static boolean isSpecialConversation(Conversation conversation) {
          return conversation != null && conversation.tag() == 12L;
      }

      /**
       * Returns a new list of pinned conversations (getTop not 0), sorted with
       * ConversationComparator; a null input gives an empty list.
       */
      private List<Conversation> extractTopConversations(List<Conversation> conversations) {
          List<Conversation> list = new ArrayList(0);
          if (conversations != null) {
              Iterator iterator = conversations.iterator();

              while(iterator.hasNext()) {
                  Conversation conversation = (Conversation)iterator.next();
                  if (conversation.getTop() != 0L) {
                      list.add(conversation);
                  }
              }
          }

          Collections.sort(list, new ConversationComparator());
          return list;
      }

      /**
       * Removes, in place, each entry whose status is not NORMAL, or not NORMAL or HIDE when
       * includeHidden is true. Expects non-null entries with a status, since status() is read
       * without a check.
       */
      public void filterByStatus(List<Conversation> conversations, boolean includeHidden) {
          Iterator iterator = conversations.iterator();

          while(iterator.hasNext()) {
              Conversation conversation = (Conversation)iterator.next();
              if (includeHidden) {
                  if (conversation.status().typeValue() != Conversation.ConversationStatus.HIDE.typeValue() && conversation.status().typeValue() != Conversation.ConversationStatus.NORMAL.typeValue()) {
                      iterator.remove();
                  }
              } else if (conversation.status().typeValue() != Conversation.ConversationStatus.NORMAL.typeValue()) {
                  iterator.remove();
              }
          }
      }

      /**
       * Serves the next 20 conversations after the first page from the list chosen by selectType,
       * resolves users for single chats and appends the models to result. A get call must have
       * filled that list first, or the callback gets an error.
       */
      public void loadMoreContacts(int selectType, final BaseServiceCallBack<ChatContactSelectVO> callBack) {
          List conversationList;
          if (selectType == 1) {
              conversationList = this.singleConversations;
          } else if (selectType == 2) {
              conversationList = this.groupConversations;
          } else {
              conversationList = this.conversations;
          }

          if (conversationList == null) {
              callBack.onError(new BaseErrorMessage("0", "call getRecentChatContactList first!"));
          } else if ((this.pageIndex - 1) * 20 >= ((List)conversationList).size()) {
              this.result.hasMore = false;
              callBack.onSuccess(this.result);
          } else {
              // Slices from pageIndex*20 up to 20 more items. Example with 45 items: pageIndex 1
              // gives 20 to 40 and pageIndex 2 gives 40 to 45. pageIndex 3 starts at 60, takes the
              // empty branch and reports hasMore false, and pageIndex 4 stops at the check above.
              int index = this.pageIndex * 20;
              List conversations;
              if (((List)conversationList).size() - index == 0) {
                  conversations = new ArrayList(0);
              } else if (((List)conversationList).size() - index < 20) {
                  if (((List)conversationList).size() - index > 0) {
                      // subList is a view over the stored list, and the models are built from it
                      // right away below.
                      conversations = ((List)conversationList).subList(index, ((List)conversationList).size());
                  } else {
                      conversations = new ArrayList(0);
                  }
              } else {
                  conversations = ((List)conversationList).subList(this.pageIndex * 20, (this.pageIndex + 1) * 20);
              }

              // Advanced before the user lookup, so a failed lookup still skips this page on the
              // next call.
              ++this.pageIndex;
              List<Long> accountIds = new ArrayList();
              List<ContactSelectModel> contactSelectModels = new ArrayList(conversations.size());

              for(int i = 0; i < conversations.size(); ++i) {
                  contactSelectModels.add(new ContactSelectModel((Conversation)conversations.get(i), null));
              }

              Iterator iterator = contactSelectModels.iterator();

              while(iterator.hasNext()) {
                  ContactSelectModel model = (ContactSelectModel)iterator.next();
                  if (model.getConversation().type() == 1) {
                      accountIds.add(StringUtil.toLong(ConversationUtil.queryConversationByPeer(model.getConversation().conversationId())));
                  }
              }

              // Without subscribeOn, this mapping runs on whatever thread obtainUsersByIds emits
              // on; only the callback is moved to the main thread.
              Disposable d = ContactHelper.obtainUsersByIds(accountIds).map(new Function<List<User>, List<ContactSelectModel>>() {
                  public List<ContactSelectModel> apply(@NonNull List<User> users) throws Exception {
                      Iterator modelIterator = contactSelectModels.iterator();

                      while(modelIterator.hasNext()) {
                          ContactSelectModel model = (ContactSelectModel)modelIterator.next();
                          if (model.getConversation().type() == 1) {
                              Iterator userIterator = users.iterator();

                              while(userIterator.hasNext()) {
                                  User user = (User)userIterator.next();
                                  if (TextUtils.equals(user.accountId, ConversationUtil.queryConversationByPeer(model.getConversation().conversationId()) + "")) {
                                      model.setUser(user);
                                  }
                              }
                          }
                      }

                      return contactSelectModels;
                  }
              }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ContactSelectModel>>() {
                  public void accept(@NonNull List<ContactSelectModel> models) throws Exception {
                      ChatContactSelectModel.this.result.contactList.addAll(models);
                      // hasMore is true only when this slice was a full page of 20.
                      ChatContactSelectModel.this.result.hasMore = models.size() >= 20;
                      callBack.onSuccess(ChatContactSelectModel.this.result);
                  }
              }, new Consumer<Throwable>() {
                  public void accept(@NonNull Throwable throwable) throws Exception {
                      GDLogUtil.logException("ContactSelect", "ChatContactSelectModel", "loadMoreChatContactList#onError: ", throwable);
                      callBack.onError(new BaseErrorMessage("0", throwable.getMessage()));
                  }
              });
              this.disposables.add(d);
          }
      }

	/**
	 * 按 ID 查询入口下的会话，并转换为联系人列表
	 */
	public void getConversationContacts(final long conversationId, final BaseServiceCallBack<ChatContactSelectVO> callBack) {
		// Loads the conversations under the given id through queryConversationsById, which also
		// replaces the conversations field. It converts all of them to models with no 20 cap,
		// resolves users for single chats, and appends them to the shared result with hasMore
		// false. Runs on a new thread and reports on the main thread.
		Disposable d = Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
			@Override
			public void subscribe(@NonNull final ObservableEmitter<List<Conversation>> emitter) throws Exception {
				// The emitter finishes from the query's callback.
				queryConversationsById(conversationId, emitter);
			}
		}).map(new Function<List<Conversation>, List<ContactSelectModel>>() {
			@Override
			public List<ContactSelectModel> apply(@NonNull List<Conversation> conversations) throws Exception {
				List<ContactSelectModel> contactSelectModels = new ArrayList<>();
				for (int i = 0; i < conversations.size(); i++) {
					ContactSelectModel contactSelectModel = new ContactSelectModel(conversations.get(i), null);
					contactSelectModels.add(contactSelectModel);
				}
				return contactSelectModels;
			}
		}).flatMap(new Function<List<ContactSelectModel>, ObservableSource<List<ContactSelectModel>>>() {
			@Override
			public ObservableSource<List<ContactSelectModel>> apply(@NonNull final List<ContactSelectModel> models) throws Exception {
				List<Long> accountIds = new ArrayList<>();
				for (ContactSelectModel model : models) {
					if (model.getConversation().type() == 1) {
						accountIds.add(StringUtil.toLong(ConversationUtil.queryConversationByPeer(model.getConversation().conversationId())));
					}
				}

				// With no single chats the models are emitted without a user lookup.
				if (accountIds.size() > 0){
					return ContactHelper.obtainUsersByIds(accountIds).map(new Function<List<User>, List<ContactSelectModel>>() {
						@Override
						public List<ContactSelectModel> apply(@NonNull List<User> users) throws Exception {
							for (ContactSelectModel model : models) {
								if (model.getConversation().type() == 1) {
									for (User user: users) {
										// Appending "" makes the peer id a string for
										// TextUtils.equals.
										if (TextUtils.equals(user.accountId, ConversationUtil.queryConversationByPeer(model.getConversation().conversationId()) + "")) {
											model.setUser(user);
										}
									}
								}
							}
							return models;
						}
					});
				} else {
					return Observable.create(new ObservableOnSubscribe<List<ContactSelectModel>>() {
						@Override
						public void subscribe(@NonNull ObservableEmitter<List<ContactSelectModel>> emitter) throws Exception {
							emitter.onNext(models);
							emitter.onComplete();
						}
					});
				}

			}
		})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<ContactSelectModel>>() {
			@Override
			public void accept(@NonNull List<ContactSelectModel> models) throws Exception {
				result.contactList.addAll(models);
				// ID queries return everything at once, so paging is switched off.
				result.hasMore = false;
				callBack.onSuccess(result);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(@NonNull Throwable throwable) throws Exception {
				GDLogUtil.logException("ContactSelect", "ChatContactSelectModel", "getRecentChatContactList#onError: ", throwable);
				callBack.onError(new BaseErrorMessage("0", throwable.getMessage()));
			}
		});

		disposables.add(d);
	}

	/**
	 * 查询会话列表
	 */
	private void queryConversationsById(long conversationId, final ObservableEmitter<List<Conversation>> emitter) throws Exception {
		// Replaces the conversations field with a copy of the loaded list, so a later
		// loadMoreContacts with selectType 3 pages over it; a null list emits an empty one
		// instead.
		IMConversationService imConversationService = BundlePlatform.getService(IMConversationService.class);
		imConversationService.loadConversations(conversationId, new CallbackWrapper<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				if (conversations != null){
					ChatContactSelectModel.this.conversations = new ArrayList<>(conversations);
					emitter.onNext(ChatContactSelectModel.this.conversations);
					emitter.onComplete();
				} else {
					emitter.onNext(new ArrayList<Conversation>());
					emitter.onComplete();
				}
			}

			@Override
			public void onErrorDetail(String code, String error) {
				GDLogUtil.e("ContactSelect", "ChatContactSelectModel", "onException: " + code + ", " + error);
				// Errors reach the emitter only while it is live, so a disposed subscription gets
				// no onError.
				if (!emitter.isDisposed()) {
					emitter.onError(new Exception("onException: " + code + ", " + error));
				}
			}
		});
	}

	/**
	 * Cancels every tracked pipeline; as CompositeDisposable works, subscriptions added afterwards
	 * are disposed at once.
	 */
	public void dispose() {
		disposables.dispose();
	}

	/**
	 * Values of the selectType argument: 1 and 2 keep only single or group chats, and 3 keeps all
	 * and puts the user's own chat first.
	 */
	public @interface ChatSelectType {
		int SINGLE = 1;
		int GROUP = 2;
		int ALL = 3;
	}
}
