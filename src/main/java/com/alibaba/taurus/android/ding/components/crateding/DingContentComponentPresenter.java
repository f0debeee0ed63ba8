/*
 * Drives a ding-composition component: it picks a content model from the source type in the start
 * bundle, loads the ding content on a background chain and binds it to the view, answers the
 * contact picker's events, then checks and submits the ding. onStart must run first, because it
 * sets the content model that every later step reads. createDingContent stores the loaded
 * DingContentModel, and the send path, the attachment upload and the final submit all read and
 * change that one object. When attachments are present, the disk space id and the ding type are
 * kept in fields so that the upload callbacks can reach them. Every subscription goes into one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.alibaba.taurus.android.ding.components.crateding;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.ding.componentmodel.createding.AbsDingContentComponentModel;
import com.alibaba.taurus.ding.componentmodel.createding.ChatDingContentComponentModel;
import com.alibaba.taurus.ding.componentmodel.createding.CreateDingContentComponenntModel;
import com.alibaba.taurus.ding.componentmodel.createding.OpenDingContentComponentModel;
import com.alibaba.taurus.ding.model.common.DingThrowable;
import com.alibaba.taurus.ding.model.createding.DingContentComponentVO;
import com.alibaba.taurus.ding.model.createding.DingContentModel;
import com.alibaba.taurus.ding.utils.DingContactUtil;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.disk.interfaze.model.ConflictHandlerType;
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel;
import com.alibaba.taurus.disk.interfaze.model.DiskFile;
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.UploadFileModel;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.DingAttachment;
import com.alibaba.taurus.im.base.dingvo.DingVO;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Presenter that holds the per-screen send state. Callers are expected to drive it through
 * onStart, chooseReceivers, sendDing or sendDing1, and onDestroy.
 */
public class DingContentComponentPresenter extends BaseComponentPresenter<DingContentComponentView> {
    private static final String TAG = "DingContentComponentPre";

    /**
     * 检查钉钉是否可操作回调事件处理key
     */
    private static final String KEY_DING_CHECK_HANDLER = "DingCheckEventHandlerKey";

    /**
     * Used for every string resource and toast, and for runOnUiThread when the disk lookup fails
     * on the IO pool thread.
     */
    private Activity activity;

    /**
     * 钉Model类
     */
    private AbsDingContentComponentModel absDingContentComponentModel;

    /**
     * 当前需要处理的Ding对象
     */
    private DingContentModel dingContentModel;

    /**
     * disk空间id，用于上传附件
     */
    private String spaceId;

    /**
     * 用来管理异步任务
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Holds the type from the last sendDing or sendDing1 call. The attachment path reads it after
     * the asynchronous upload finishes, because uploadOrSaveToDisk takes no type argument and its
     * success callback submits with this field.
     */
    private String dingType;

    /**
     * The disposable container is created here, so it already exists when onStart subscribes. It
     * is disposed only in onDestroy.
     */
    public DingContentComponentPresenter(Activity activity) {
        this.activity = activity;
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart(Bundle bundle) {
        // When the bundle has no "DingSourceType" value, the screen falls back to "chat".
        String sourceType = bundle.getString("DingSourceType", "chat");
        DingLogger.logWarn(TAG, "dingSourceType:" + sourceType);

        // Only the four listed values choose a model. Any other value only logs an error, so
        // nothing is loaded, and sendDing later stops at its null-content toast.
        if (TextUtils.equals("chat", sourceType)) {
            absDingContentComponentModel = new ChatDingContentComponentModel();
        } else if (TextUtils.equals("JsApi", sourceType)) {
            absDingContentComponentModel = new OpenDingContentComponentModel();
        } else if (TextUtils.equals("new_ding", sourceType)) {
            absDingContentComponentModel = new CreateDingContentComponenntModel();
        }else if (TextUtils.equals("modify_ding", sourceType)) {
            absDingContentComponentModel = new ModifyDingContentComponentModel();
        } else {
            DingLogger.logError(TAG, "Invalid sourceType!");
        }

        // setMode gets the raw source type string, so the view must recognise the same four
        // values.
        if (absDingContentComponentModel != null) {
            getView().setMode(sourceType);
            createDingContent(bundle);
        }
    }

    /**
     * create ding对象
     */
    private void createDingContent(Bundle bundle) {
        // The result is observed on the main thread because it touches the view. A null model or a
        // detached view is dropped, and load errors are logged and reported with a toast. In all
        // these cases dingContentModel keeps its previous value.
        Disposable disposable = absDingContentComponentModel.loadContentModel(bundle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DingContentModel>() {
                    @Override
                    public void accept(DingContentModel dingContentModel) throws Exception {
                        if (getView() == null) {
                            return;
                        }
                        // An empty result leaves the current content untouched, and the view keeps
                        // whatever it was showing.
                        if (dingContentModel == null) {
                            return;
                        }

                        DingContentComponentPresenter.this.dingContentModel = dingContentModel;

                        DingContentComponentVO vo = new DingContentComponentVO();
                        vo.content = dingContentModel;

                        getView().bindData(vo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DingLogger.logError(TAG, "loadContentModel failed:" + throwable.getMessage());
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_data_error));
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 选择钉接收人.
     */
    void chooseReceivers(DingContentModel dingContentModel) {
        // Without a content model there is nothing to register the handler on, so receiver
        // selection does nothing.
        if (absDingContentComponentModel == null) {
            return;
        }

        // The service-type code "APP_DING_INVALID", which marks a selected in-domain staff member
        // as not selectable in the EVENT_TRANSFER_CONTACT branch.
        String disableOrg = this.getInvalidString();
        // The handler reacts to two event types and returns false for every event, including the
        // ones it acts on. The disabled ids therefore reach the caller through the event's extras,
        // not through the return value.
        absDingContentComponentModel.registerEventHandler(dingContentModel, new IEventHandler() {
            @Override
            public boolean handleEvent(Event e) {
                // Selection finished: the user ids are collected in selection order and resolved
                // by DingContactUtil.fetchUsers. The result is forwarded as
                // "dingRecipientsSelectFinish". This branch needs e.data to be a non-null list.
                if (TextUtils.equals(e.type, "EVENT_SELECT_FINISH")) {
                    List<ContactSelectModel> allSelected = (List<ContactSelectModel>) e.data;
                    List<String> userIds = new ArrayList<>(allSelected.size());
                    for (ContactSelectModel contactSelectModel : allSelected) {
                        userIds.add(contactSelectModel.getContactSelectObject().getUserId());
                    }

                    // No scheduler is set on this chain, so the result arrives on whatever thread
                    // fetchUsers emits on. A failure is only logged, so no recipients event is
                    // dispatched.
                    Disposable disposable = DingContactUtil.fetchUsers(userIds).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object dingRecipients) {
                            Event event = new Event("dingRecipientsSelectFinish");
                            event.data = dingRecipients;

                            dispatchEvent(event);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            DingLogger.logInfoWithThrowable(TAG, "SELECT_DING_RECIPIENT:", throwable);
                        }
                    });

                    compositeDisposable.add(disposable);
                } else if (TextUtils.equals(e.type, "EVENT_TRANSFER_CONTACT")) {
                    // Transfer-contact check: this branch builds the ids the picker must show as
                    // not selectable. The synchronous list is written back into the event, while
                    // type-3 entries are sent off for an asynchronous check.
                    List<ContactSelectModel> allSelected = (List<ContactSelectModel>) e.data;
                    ArrayList<String> list = new ArrayList<>();
                    ArrayList<String> checklist = new ArrayList<>();

                    if (allSelected != null && allSelected.size() > 0) {
                        for (int i = 0; i < allSelected.size(); i++) {
                            ContactSelectModel.ContactSelectObject contactSelectObject = allSelected.get(i).getContactSelectObject();
                            // For type 0, an out-of-domain user is disabled by user id. An
                            // in-domain staff member is disabled by account id once for each
                            // operator model whose service type code equals disableOrg. Example:
                            // operator codes [A, APP_DING_INVALID, APP_DING_INVALID] add the
                            // account id twice. The staff member is skipped when both domain codes
                            // are present or there are no operator models.
                            if (allSelected.get(i).getType() == 0) {
                                if (contactSelectObject.isOutDomainUser()) {
                                    list.add(contactSelectObject.getUserId());
                                } else {
                                    if ((contactSelectObject.getDomainCode() != null && contactSelectObject.getMyDomainCode() != null)
                                            || contactSelectObject.getOperatorModels() == null || contactSelectObject.getOperatorModels().size() <= 0) {
                                        continue;
                                    }

                                    List<Staff.OperatorModel> operatorModels = contactSelectObject.getOperatorModels();
                                    if (operatorModels == null) {
                                        continue;
                                    }

                                    for (int j = 0; j < operatorModels.size(); j++) {
                                        if (TextUtils.equals(disableOrg, operatorModels.get(j).getServiceTypeCode())) {
                                            list.add(allSelected.get(i).getStaff().getAccountId());
                                        }
                                    }
                                }
                            } else if (allSelected.get(i).getType() == 3 && !LoginManager.getInstance().getCurrentUserInfo().userId.equals(contactSelectObject.getUserId())) {
                                // Type-3 entries are queued for the tenant check, except the
                                // logged-in user, whose id is compared with the current user
                                // info's userId.
                                checklist.add(contactSelectObject.getUserId());
                            }
                        }
                    }

                    // A caller can pass its own IEventHandler in the extras under
                    // KEY_DING_CHECK_HANDLER. That handler always receives a separate
                    // EVENT_TRANSFER_CONTACT event: later from checkTenantIds when type-3 ids were
                    // collected, or at once with an empty list.
                    if (e.extras != null && e.extras.getSerializable(KEY_DING_CHECK_HANDLER) != null && e.extras.getSerializable(KEY_DING_CHECK_HANDLER) instanceof IEventHandler) {
                        IEventHandler eventHandler = (IEventHandler) e.extras.getSerializable(KEY_DING_CHECK_HANDLER);
                        if (checklist.size() > 0) {
                            checkTenantIds(checklist, eventHandler);
                        } else {
                            Event event = new Event("EVENT_TRANSFER_CONTACT");
                            event.extras = new Bundle();
                            event.extras.putStringArrayList("contactDisableSelectedIds", new ArrayList<>());
                            eventHandler.handleEvent(event);
                        }
                    }

                    // The synchronous result goes into the incoming event's extras, creating the
                    // Bundle if needed. The dispatcher reads "contactDisableSelectedIds" after
                    // handleEvent returns.
                    if (e.extras == null) {
                        e.extras = new Bundle();
                    }
                    e.extras.putStringArrayList("contactDisableSelectedIds", list);
                }
                return false;
            }
        });
    }

    /**
     * Asks DingUtils.getNonOperableReceivers which of the ids cannot receive a ding, and reports
     * the answer to eventHandler as "contactDisableSelectedIds". On error it reports an empty
     * list, so the handler gets an answer in both cases. On success the result is cast to
     * ArrayList, so the service must deliver one.
     */
    private void checkTenantIds(List<String> checklist, final IEventHandler eventHandler) {
        DingUtils.getNonOperableReceivers(checklist, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage param) {
                handleError((BaseErrorMessage) param);
            }

            @Override
            public void onSuccess(Object param) {
                handleUserIds((List<String>) param);
            }

            public void handleError(BaseErrorMessage param) {
                Event event = new Event("EVENT_TRANSFER_CONTACT");
                event.extras = new Bundle();
                event.extras.putStringArrayList("contactDisableSelectedIds", new ArrayList<>());
                eventHandler.handleEvent(event);
            }

            public void handleUserIds(List<String> disableIds) {
                Event event = new Event("EVENT_TRANSFER_CONTACT");
                event.extras = new Bundle();
                event.extras.putStringArrayList("contactDisableSelectedIds", (ArrayList<String>) disableIds);
                eventHandler.handleEvent(event);
            }
        });
    }

    /**
     * 发送钉.
     */
    public void sendDing(final String dingType) {
        // The type is stored before any check, so a later asynchronous upload submits with the
        // type of this call.
        this.dingType = dingType;
        // Nothing is sent until createDingContent has delivered dingContentModel.
        if (dingContentModel == null) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_data_error));

            return;
        }
        // A null or empty receivers collection stops the send before any loading indicator is
        // shown.
        if (CollectionUtils.isEmpty(dingContentModel.receivers)) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.please_choose_recipient));

            return;
        }

        // A ding that needs a phone call must have a schedule time in the future. A scheduleTime
        // of 0 asks the user to choose a time. A time already before the current millisecond shows
        // the past-time tip.
        if (dingContentModel != null && dingContentModel.needPhone) {
            if (dingContentModel.scheduleTime <= 0) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.please_choose_time));

                return;
            }

            if (Calendar.getInstance().getTimeInMillis() > dingContentModel.scheduleTime) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.please_choose_oldtime_tip));

                return;
            }
        }
        // With a non-empty title, sending goes on only from the view's confirm dialog.
        // sendDingDataCheck runs whenever onConfirm is called, whatever its argument. If the view
        // is detached, nothing is sent.
        if(!TextUtils.isEmpty(dingContentModel.title)){
            if (getView() != null) {
                getView().showModifyConfirmDialog(new DialogCallback() {
                    @Override
                    public void onConfirm(boolean confirm) {
                        sendDingDataCheck(dingType);
                    }
                });
            }
            return;
        }
        sendDingDataCheck(dingType);
    }

    /**
     * Shows loading, then checks the content by senderId. Every early return hides the loading
     * again and shows a toast. On success it calls sendDingImpl, or for attachments it starts the
     * upload first.
     */
    private void sendDingDataCheck(final String dingType) {
        if (getView() != null) {
            getView().showLoading();
        }

        String errorString = activity.getResources().getString(R.string.ding_msg_input_tip);
        // The format string gets "5000", the same limit that each branch checks against the
        // trimmed text length.
        final String atErrorTip = String.format(errorString, "5000");
        // For attachment content, the view's current DingVO replaces receiverVO, so the checks
        // below and the submit both use what the user edited.
        if (TextUtils.equals("attachment", dingContentModel.senderId)) {
            if (getView() == null || getView().getDingVO() == null) {
                hideProgress();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_data_error));
                return;
            }

            DingVO dingVO = getView().getDingVO();
            dingContentModel.receiverVO = dingVO;
            if (dingVO instanceof AttachmentDing) {
                AttachmentDing attachmentDing = (AttachmentDing) dingVO;
                //输入为空
                if ((attachmentDing.text == null || TextUtils.isEmpty(attachmentDing.text.trim()))) {
                    // Blank text is allowed only when at least one attachment exists. With neither
                    // present the send stops.
                    if ((attachmentDing.attachments == null || attachmentDing.attachments.size() == 0)) {
                        hideProgress();
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.ding_attachent_emptymsg_tip));
                        return;
                    }
                } else {
                    // The trimmed text is written back into the ding, so the submitted text has no
                    // outer whitespace. The 5000-character limit applies after trimming: a
                    // 5001-character body fails even with no surrounding spaces.
                    attachmentDing.text = attachmentDing.text.trim();
                    if (attachmentDing.text.length() > 5000) {
                        hideProgress();
                        ToastUtil.showToast(activity, atErrorTip);
                        return;
                    }

                    // checkDingguard returning true means the text contains blocked words. The
                    // text is reported through reportSensitiveWord and the send stops.
                    if (DingUtils.checkDingguard(attachmentDing.text)) {
                        hideProgress();
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_group_annc_sensitive_words));
                        DingUtils.reportSensitiveWord(attachmentDing.text);
                        return;
                    }
                }

                // The upload runs on the IO pool because uploadOrSaveToDisk makes a blocking
                // disk-space lookup first. Without attachments, the ding is submitted directly.
                if (attachmentDing.attachments != null && attachmentDing.attachments.size() != 0) {
                    ThreadPool.getInstance().getIoPool().execute(() -> uploadOrSaveToDisk(attachmentDing.attachments));
                } else {
                    sendDingImpl(dingType);
                }
            }
        } else if (TextUtils.equals("text", dingContentModel.senderId)) {
            // For text dings the content stays in receiverVO as loaded. A null text skips the
            // length check, and the length is measured on a trimmed copy while the stored text is
            // left as it is. Example: 4990 characters plus 20 trailing spaces pass.
            TextDing textDing = (TextDing) dingContentModel.receiverVO;

            if (textDing.text != null && textDing.text.trim().length() > 5000) {
                hideProgress();
                ToastUtil.showToast(activity, atErrorTip);

                return;
            }

            if (DingUtils.checkDingguard(textDing.text)) {
                hideProgress();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_group_annc_sensitive_words));
                DingUtils.reportSensitiveWord(textDing.text);

                return;
            }

            sendDingImpl(dingType);
        } else if (TextUtils.equals("URL", dingContentModel.senderId)) {
            URLDing urlDing = (URLDing) dingContentModel.receiverVO;
            // A URL ding needs non-blank text. The guard is then checked on text, title and
            // content in that order, and only the first field that matches is reported.
            if (TextUtils.isEmpty(urlDing.text) || TextUtils.isEmpty(urlDing.text.trim())) {
                hideProgress();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.ding_url_emptymsg_tip));

                return;
            }

            if (urlDing.text.trim().length() > 5000) {
                hideProgress();
                ToastUtil.showToast(activity, atErrorTip);

                return;
            }

            String checkText = null;
            boolean needFilter = false;
            if (DingUtils.checkDingguard(urlDing.text)) {
                needFilter = true;
                checkText = urlDing.text;
            } else if (DingUtils.checkDingguard(urlDing.title)) {
                needFilter = true;
                checkText = urlDing.title;
            } else if (DingUtils.checkDingguard(urlDing.content)) {
                needFilter = true;
                checkText = urlDing.content;
            }

            if (needFilter) {
                hideProgress();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_group_annc_sensitive_words));
                DingUtils.reportSensitiveWord(checkText);

                return;
            }

            sendDingImpl(dingType);
        } else {
            // Any other senderId is submitted without content checks.
            sendDingImpl(dingType);
        }
    }

    /**
     * Runs the same checks as sendDing but shows no title confirmation dialog. In the attachment
     * branch, sensitive text stops the send without calling reportSensitiveWord.
     */
    public void sendDing1(final String dingType) {
        this.dingType = dingType;
        if (dingContentModel == null) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_data_error));

            return;
        }
        if (CollectionUtils.isEmpty(dingContentModel.receivers)) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.please_choose_recipient));

            return;
        }

        if (dingContentModel != null && dingContentModel.needPhone) {
            if (dingContentModel.scheduleTime <= 0) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.please_choose_time));

                return;
            }

            if (Calendar.getInstance().getTimeInMillis() > dingContentModel.scheduleTime) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.please_choose_oldtime_tip));

                return;
            }
        }

        if (getView() != null) {
            getView().showLoading();
        }

        String errorString = activity.getResources().getString(R.string.ding_msg_input_tip);
        final String atErrorTip = String.format(errorString, "5000");
        if (TextUtils.equals("attachment", dingContentModel.senderId)) {
            if (getView() == null || getView().getDingVO() == null) {
                hideProgress();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_data_error));

                return;
            }

            DingVO dingVO = getView().getDingVO();
            dingContentModel.receiverVO = dingVO;
            if (dingVO instanceof AttachmentDing) {
                AttachmentDing attachmentDing = (AttachmentDing) dingVO;

                //输入为空
                if ((attachmentDing.text == null || TextUtils.isEmpty(attachmentDing.text.trim()))) {
                    if ((attachmentDing.attachments == null || attachmentDing.attachments.size() == 0)) {
                        hideProgress();
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.ding_attachent_emptymsg_tip));

                        return;
                    }
                } else {
                    attachmentDing.text = attachmentDing.text.trim();
                    if (attachmentDing.text.length() > 5000) {
                        hideProgress();

                        ToastUtil.showToast(activity, atErrorTip);
                        return;
                    }

                    if (DingUtils.checkDingguard(attachmentDing.text)) {
                        hideProgress();
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_group_annc_sensitive_words));

                        return;
                    }
                }

                if (attachmentDing.attachments != null && attachmentDing.attachments.size() != 0) {
                    ThreadPool.getInstance().getIoPool().execute(() -> uploadOrSaveToDisk(attachmentDing.attachments));
                } else {
                    sendDingImpl(dingType);
                }
            }
        } else if (TextUtils.equals("text", dingContentModel.senderId)) {
            TextDing textDing = (TextDing) dingContentModel.receiverVO;
            if (textDing.text != null && textDing.text.trim().length() > 5000) {
                hideProgress();

                ToastUtil.showToast(activity, atErrorTip);
                return;
            }

            if (DingUtils.checkDingguard(textDing.text)) {
                hideProgress();

                ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_group_annc_sensitive_words));
                DingUtils.reportSensitiveWord(textDing.text);
                return;
            }

            sendDingImpl(dingType);
        } else if (TextUtils.equals("URL", dingContentModel.senderId)) {
            URLDing urlDing = (URLDing) dingContentModel.receiverVO;
            if (TextUtils.isEmpty(urlDing.text) || TextUtils.isEmpty(urlDing.text.trim())) {
                hideProgress();

                ToastUtil.showToast(activity, activity.getResources().getString(R.string.ding_url_emptymsg_tip));
                return;
            }

            if (urlDing.text.trim().length() > 5000) {
                hideProgress();
                ToastUtil.showToast(activity, atErrorTip);

                return;
            }

            String checkText = null;
            boolean needFilter = false;
            if (DingUtils.checkDingguard(urlDing.text)) {
                needFilter = true;
                checkText = urlDing.text;
            } else if (DingUtils.checkDingguard(urlDing.title)) {
                needFilter = true;
                checkText = urlDing.title;
            } else if (DingUtils.checkDingguard(urlDing.content)) {
                needFilter = true;
                checkText = urlDing.content;
            }

            if (needFilter) {
                hideProgress();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.im_group_annc_sensitive_words));
                DingUtils.reportSensitiveWord(checkText);

                return;
            }

            sendDingImpl(dingType);
        } else {
            sendDingImpl(dingType);
        }
    }

    /**
     * Every early return during a send uses this to end the loading indicator.
     */
    private void hideProgress() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    /**
     * 上传附件到disk.
     */
    public void uploadOrSaveToDisk(List<DingAttachment> attachments) {
        // Without a DiskService, the method returns before any upload or submit.
        DiskService service = BundlePlatform.getService(DiskService.class);
        if (service == null) {
            return;
        }
        try {
            // Blocking call that gets the disk space id for "gov-ding". The id is stored in
            // spaceId before any per-attachment observable is subscribed, because those
            // observables read the field when they run. A failure is reported through
            // runOnUiThread, since this method runs on the IO pool.
            spaceId = (String) service.getDentryUrl(LoginManager.getInstance().getRefreshToken(), "gov-ding").getData();
        } catch (Exception e) {
            DingLogger.logError(TAG, e.getMessage());
            activity.runOnUiThread(() -> sendFailed(DingUtils.formatWithDingAlias(activity.getResources().getString(R.string.ding_send_failed))));
            return;
        }

        // One observable per attachment, in the same order as the attachments list.
        List<Observable<DiskFile>> uploadFiles = new ArrayList<>(attachments.size());
        for (DingAttachment attachment : attachments) {
            uploadFiles.add(attachmentSave2Disk(attachment));
        }

        // zip emits once, after every attachment has produced its DiskFile, and keeps the input
        // order. The first error fails the whole batch, which reaches the error consumer below.
        Observable<List<DiskFile>> combined = Observable.zip(uploadFiles, new Function<Object[], List<DiskFile>>() {
            @Override
            public List<DiskFile> apply(Object[] objects) throws Exception {
                List<DiskFile> diskFiles = new ArrayList<>();
                if (objects != null) {
                    for (int i = 0; i < objects.length; i++) {
                        diskFiles.add((DiskFile) objects[i]);
                    }
                }

                return diskFiles;
            }
        });

        // The result is observed on the main thread because the callbacks touch the view. The local
        // entries are replaced by the disk results, so the submitted ding refers to disk files by
        // spaceId and dentryId.
        Disposable uploadDisposable = combined.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DiskFile>>() {
            @Override
            public void accept(List<DiskFile> diskFiles) throws Exception {
                AttachmentDing attachmentDing = (AttachmentDing) dingContentModel.receiverVO;

                attachmentDing.attachments.clear();
                for (DiskFile diskFile : diskFiles) {
                    DingAttachment attachment = new DingAttachment();
                    attachment.spaceId = diskFile.getSpaceId();
                    attachment.dentryId = diskFile.getId();
                    attachment.fileName = diskFile.getName();
                    attachment.fileSize = diskFile.getSize();
                    attachment.fileType = DingUtils.getFileExtension(diskFile.getName());
                    attachmentDing.attachments.add(attachment);
                }

                sendDingImpl(dingType);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DingLogger.logError(TAG, "sendDing failed:" + throwable.getMessage());
                // A DingThrowable with a message shows that message. Any other failure shows the
                // generic send-failed text.
                if (throwable instanceof DingThrowable) {
                    DingThrowable dingThrowable = (DingThrowable) throwable;
                    if (!TextUtils.isEmpty(dingThrowable.errorMsg)) {
                        sendFailed(dingThrowable.errorMsg);

                        return;
                    }
                }

                sendFailed(DingUtils.formatWithDingAlias(activity.getResources().getString(R.string.ding_send_failed)));
            }
        });
        compositeDisposable.add(uploadDisposable);
    }

    /**
     * disk接口：将文件转存到disk.
     */
    private Observable<DiskFile> attachmentSave2Disk(final DingAttachment attachment) {
        // Each attachment becomes one DiskFile. fileSource 0 uploads the local file into spaceId,
        // 1 copies an existing entry into spaceId, and any other value reuses the attachment's
        // stored disk fields without a service call.
        return Observable.create(new ObservableOnSubscribe<DiskFile>() {
            @Override
            public void subscribe(final ObservableEmitter<DiskFile> emitter) throws Exception {
                DiskService service = BundlePlatform.getService(DiskService.class);
                // With no service or no attachment, the observable emits nothing.
                if (service == null || attachment == null) {
                    return;
                }

                if (attachment.fileSource == 0) {
                    DiskSpaceDentry targetDir = DiskSpaceDentry.asTarget(spaceId);
                    UploadFileModel.Builder builder = new UploadFileModel.Builder(attachment.filePath, targetDir);
                    builder.withConflictHandlerType(ConflictHandlerType.ALLOW_DUPLICATE);
                    UploadFileModel uploadFileModel = builder.build();

                    service.uploadFile(uploadFileModel, new DiskService.UploadListener() {
                        @Override
                        public void onStart(String param) {

                        }

                        @Override
                        public void onProgress(long bizId, long progress) {
                        }

                        @Override
                        public void onSuccess(DiskFile file) {
                            emitter.onNext(file);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // tryOnError does not pass the error on to the global RxJava handler
                            // when the stream is already disposed, for example after onDestroy.
                            emitter.tryOnError(new Throwable(errorCode + "-" + errorMessage));
                        }
                    });
                } else if (attachment.fileSource == 1) {
                    // The copy source is the attachment's existing dentryId, and the target is the
                    // space resolved in uploadOrSaveToDisk.
                    DiskSpaceDentry source = DiskSpaceDentry.asSource(attachment.dentryId);
                    DiskSpaceDentry target = DiskSpaceDentry.asTarget(spaceId);
                    CopyDentryModel copyDentryModel = new CopyDentryModel(source, target);

                    service.copyDentryAsync(copyDentryModel, new BaseServiceCallBack() {
                        @Override
                        public void onError(BaseErrorMessage param) {
                            handleError((BaseErrorMessage) param);
                        }

                        @Override
                        public void onSuccess(Object param) {
                            handleFile((DiskFile) param);
                        }

                        public void handleError(BaseErrorMessage param) {
                            emitter.tryOnError(new Throwable(param.errorCode + "-" + param.errorMsg));
                        }

                        public void handleFile(DiskFile param) {
                            emitter.onNext(param);
                            emitter.onComplete();
                        }
                    });
                } else {
                    // The file is already in a space, so its own spaceId, id, name and size are
                    // passed through unchanged.
                    DiskFile diskFile = new DiskFile();
                    diskFile.setSpaceId(attachment.spaceId);
                    diskFile.setId(attachment.dentryId);
                    diskFile.setName(attachment.fileName);
                    diskFile.setSize(attachment.fileSize);
                    emitter.onNext(diskFile);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Submits the current dingContentModel with the given type. The work is subscribed on the io
     * scheduler, since subscribeOn applies wherever it sits in the chain, and the result is
     * delivered on the main thread. true means success, while false and errors end in sendFailed.
     */
    private void sendDingImpl(final String dingType) {
        if (absDingContentComponentModel == null) {
            return;
        }

        Disposable disposable = absDingContentComponentModel.submitContent(dingType, dingContentModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean sendSuccess) {
                        if(sendSuccess){
                            // The success event is dispatched before loading is hidden and the
                            // success toast is shown. The toast uses type 1.
                            dispatchEvent(new Event<>("dingSendSuccess"));

                            if (getView() != null) {
                                getView().hideLoading();
                            }

                            ToastUtil.showToastWithType(activity, 1, activity.getString(R.string.im_send_success));
                        }else{
                            sendFailed(DingUtils.formatWithDingAlias(activity.getResources().getString(R.string.ding_send_failed)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DingLogger.logError(TAG, "sendDing failed:" + throwable.getMessage());

                        if (throwable instanceof DingThrowable) {
                            DingThrowable dingThrowable = (DingThrowable) throwable;
                            if (!TextUtils.isEmpty(dingThrowable.errorMsg)) {
                                sendFailed(dingThrowable.errorMsg);

                                return;
                            }
                        }

                        sendFailed(DingUtils.formatWithDingAlias(activity.getResources().getString(R.string.ding_send_failed)));
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Failure toasts and ends the view's loading, which is its whole send state.
     */
    private void sendFailed(String text) {
        ToastUtil.showToast(activity, text);
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        // The view is destroyed first, then every tracked subscription is disposed so that no
        // callback touches the destroyed view. A CompositeDisposable that has been disposed also
        // disposes any disposable added to it afterwards, such as one from an upload still running
        // on the IO pool.
        super.onDestroy();

        if (getView() != null) {
            getView().onDestroy();
        }

        compositeDisposable.dispose();
    }

    /**
     * 不可选的业务类型编码
     */
    private String getInvalidString() {
        // Compared against Staff.OperatorModel service type codes in chooseReceivers.
        return "APP_DING_INVALID";
    }

    /**
     * Implemented by sendDing and called by the view's confirm dialog to go on with the send.
     */
    interface DialogCallback {
        void onConfirm(boolean confirm);
    }
}
