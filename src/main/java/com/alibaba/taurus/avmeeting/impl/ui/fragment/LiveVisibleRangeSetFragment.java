/*
 * Lets the user choose who may see a live stream: everyone, or a limited set of users and
 * conversations. The starting range arrives serialized in the fragment arguments and is loaded in
 * initContentView. Row clicks and contact-picker results update the shared selection fields and
 * the limited flag, and updateSelectionView redraws the rows from them. The header's "right"
 * action sends the selection for the current meeting's UUID. On success the host activity is
 * closed. The user's own id is added to the user list on load, after each selection and before
 * saving.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager;
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.ui.BaseActionBarFragment;
import com.alibaba.dinggov.ui.components.SettingItemView;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger;
import com.alibaba.taurus.avmeeting.impl.utils.PlatformKt;
import com.alibaba.taurus.avmeeting.live.api.AVMeetingLiveApiManager;
import com.alibaba.taurus.avmeeting.live.model.LiveVisibleRangeResult;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.utils.CancelableProgressHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播可见范围设置
 */
public class LiveVisibleRangeSetFragment extends BaseActionBarFragment implements HeaderWidget.OnItemClickListener {
    /**
     * Bundle key under which newInstance stores the starting range and initContentView reads it
     * back.
     */
    public static final String INTENT_KEY_LIVE_RANGE = "intent_key_live_range";
    private static final String TAG = "LiveVisibleRangeSetFragment";
    private SettingItemView allRangeItem;
    private SettingItemView partRangeItem;
    private SettingItemView visibleRangeItem;

    /**
     * Conversation ids and user ids of the partial range, read by every view and save step;
     * replaced wholesale after each contact selection.
     */
    List<String> selectedCids = new ArrayList<>();
    List<String> selectedUserIds = new ArrayList<>();
    /**
     * True when the partial range is chosen; performClick on the rows in updateSelectionView keeps
     * it in step with the checked row.
     */
    private boolean limited = false;
    /**
     * The value returned by getAccessToken, used throughout as the current user's own id for
     * comparison and insertion.
     */
    private String selfUserId = LoginManager.getInstance().getAccessToken();
    private LiveVisibleRangeResult liveRangeResult;
    /**
     * Shows a cancelable progress state tied to the save request and is dismissed from both
     * callbacks.
     */
    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();

    /**
     * The range is stored as a Serializable argument.
     */
    public static LiveVisibleRangeSetFragment newInstance(LiveVisibleRangeResult range) {
        LiveVisibleRangeSetFragment frag = new LiveVisibleRangeSetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_KEY_LIVE_RANGE, range);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.avlive_fragment_visible_range_set;
    }

    @Override
    public void initContentView(View contentView, Bundle savedInstanceState) {
        setTitleRes(R.string.avlive_visible_set_title);
        setRightText(getString(R.string.avlive_done));
        setOnHeaderItemClickListener(this);
        allRangeItem = contentView.findViewById(R.id.item_all_range);
        partRangeItem = contentView.findViewById(R.id.item_part_range);
        visibleRangeItem = contentView.findViewById(R.id.item_visible_range);

        allRangeItem.setOnClickListener(view -> onAllRangeClick(view));
        partRangeItem.setOnClickListener(v -> onPartRangeClick(v));
        visibleRangeItem.setOnClickListener(v -> onVisibleRangeClick(v));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // When the argument range is limited, its own lists are adopted (not copied) if
            // non-empty, so ensureSelfIncluded below may add to the argument's list.
            liveRangeResult = (LiveVisibleRangeResult) bundle.get(INTENT_KEY_LIVE_RANGE);
            if (liveRangeResult != null && liveRangeResult.isLimited && liveRangeResult.vals != null) {
                limited = true;
                List<String> uids = liveRangeResult.vals.userIds;
                List<String> cids = liveRangeResult.vals.cids;
                if (uids != null && uids.size() > 0) {
                    selectedUserIds = uids;
                }
                if (cids != null && cids.size() > 0) {
                    selectedCids = cids;
                }
            }
        }
        // Only a limited range gets the own id forced in; an unlimited one keeps whatever empty
        // lists it started with.
        if (limited) {
            ensureSelfIncluded(selectedUserIds);
        }
        updateOnlyOneselfHint();
        updateSelectionView();
    }

    /**
     * Switches to the unlimited range and hides the selection row; the lists are kept, so
     * switching back restores them.
     */
    private void onAllRangeClick(View view) {
        limited = false;
        allRangeItem.setRightArrowVisible(true);
        partRangeItem.setRightArrowVisible(false);
        visibleRangeItem.setVisibility(View.GONE);
    }

    private void onPartRangeClick(View view) {
        limited = true;
        partRangeItem.setRightArrowVisible(true);
        allRangeItem.setRightArrowVisible(false);
        visibleRangeItem.setVisibility(View.VISIBLE);
        updateOnlyOneselfHint();
    }

    private void onVisibleRangeClick(View view) {
        openContactSelect(getContext());
    }

    /**
     * Sets the "only oneself" hint when nothing is chosen besides the user: for example, user ids
     * [self] with no conversations qualify, while [self, other] or any conversation does not.
     */
    private void updateOnlyOneselfHint() {
        if (!limited) {
            return;
        }
        if ((selectedUserIds.size() == 0 || (selectedUserIds.size() == 1 && selfUserId.equals(selectedUserIds.get(0))))
            && selectedCids.size() == 0) {
            visibleRangeItem.setTextExplain(getString(R.string.avlive_only_oneself));
        }
    }

    /**
     * Mutates the given list in place; the own id is added at most once.
     */
    private void ensureSelfIncluded(List<String> uids) {
        if (!uids.contains(selfUserId)) {
            uids.add(selfUserId);
        }
    }

    /**
     * Builds the picker input from the current selection. Non-empty conversation ids become
     * excluded ids, and non-empty user ids other than the own id become preselected users. The own
     * id is passed as a selected staff id instead. When the range is unlimited, both lists stay
     * empty.
     */
    private void openContactSelect(Context context) {
        List<String> excludedCids = new ArrayList<>();
        List<String> excludedUserIds = new ArrayList<>();
        if (limited) {
            if (selectedCids != null && selectedCids.size() > 0) {
                for (String cid : selectedCids) {
                    if (!TextUtils.isEmpty(cid)) {
                        excludedCids.add(cid);
                    }
                }
            }
            if (selectedUserIds != null && selectedUserIds.size() > 0) {
                for (String uid : selectedUserIds) {
                    if (!TextUtils.isEmpty(uid) && !selfUserId.equals(uid)) {
                        excludedUserIds.add(uid);
                    }
                }
            }
        }
        List<String> selectedStaffIds = new ArrayList<>();
        selectedStaffIds.add(selfUserId);
        List<String> staffIds = new ArrayList<>();
        // The own-to-own conversation key is added only if the IM service exists and building it
        // does not throw.
        IMConversationService imService = BundlePlatform.getService(IMConversationService.class);
        if (imService != null) {
            try {
                staffIds.add(imService.buildConversationKey(selfUserId, selfUserId));
            } catch (Exception e) {
                // the own conversation is optional; continue without it
            }
        }
        ContactSelectService contactSelectService = BundlePlatform.getService(ContactSelectService.class);
        // Without a contact select service nothing opens and no error is shown.
        if (contactSelectService != null) {
            ContactSelectParam param = new ContactSelectParam.Builder()
                .setMultiSelect(true)
                .setShowRecent(true)
                .setExcludedIds(excludedCids)
                .setFinishOnSelect(true)
                .setSelectedUsers(excludedUserIds)
                .setSelectedStaffIds(selectedStaffIds)
                .setStaffIds(staffIds)
                .setShowOrg(true)
                .setCorpId("SEARCH_SELECT_CONVERSATION")
                .setTenantId("liveShare-limits")
                .setSourceType(4)
                .setEventHandler((IEventHandler)event -> onContactSelectEvent(event))
                .build();
            contactSelectService.showContactSelect(context, param);
        }

    }

    /**
     * Only the finish event is handled, its data cast to a model list; false is returned for every
     * event.
     */
    private boolean onContactSelectEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            List<ContactSelectModel> selectedModels = (List<ContactSelectModel>)event.data;
            onContactsSelected(selectedModels);
        }
        return false;
    }

    /**
     * Each model with a contact object contributes its user id, and one with an empty user id is
     * skipped without checking its conversation. A model with no contact object contributes its
     * conversation id, if non-empty.
     */
    private void onContactsSelected(List<ContactSelectModel> models) {
        List<String> cidList = new ArrayList<>();
        List<String> uidList = new ArrayList<>();
        if (models != null && models.size() > 0) {
            for (ContactSelectModel m : models) {
                if (m.getContactSelectObject() != null) {
                    if (TextUtils.isEmpty(m.getContactSelectObject().getUserId())) {
                        continue;
                    } else {
                        uidList.add(m.getContactSelectObject().getUserId());
                    }
                } else if (m.getConversation() != null && !TextUtils.isEmpty(m.getConversation().conversationId())) {
                    cidList.add(m.getConversation().conversationId());
                }
            }
        }
        // Since uidList already holds the own id at this point, any finished selection switches to
        // the partial range, even an empty one.
        ensureSelfIncluded(uidList);
        selectedCids = cidList;
        selectedUserIds = uidList;
        if (selectedCids.size() > 0 || selectedUserIds.size() > 0) {
            limited = true;
        }
        updateSelectionView();
    }

    /**
     * Returns early if called before the views are bound in initContentView.
     */
    private void updateSelectionView() {
        if (allRangeItem == null) {
            return;
        }
        if (limited) {
            // performClick runs onPartRangeClick, which sets limited, arrows and visibility and
            // may set the hint; the text set below then overrides that hint.
            partRangeItem.performClick();
            String text = getString(R.string.avlive_only_oneself);
            // The threshold is more than one user because the own id is always in the list: with 3
            // user ids and 0 conversations the text comes from getLiveVisibleText(3, 0), while
            // [self] alone keeps "only oneself".
            if (selectedUserIds.size() > 1 || selectedCids.size() > 0) {
                text = PlatformKt.getLiveVisibleText(selectedUserIds.size(), selectedCids.size());
            }
            visibleRangeItem.setTextExplain(text);
        } else {
            allRangeItem.performClick();
        }
    }

    @Override
    public boolean onItemClick(View view, String key) {
        switch (key) {
            // The "right" key triggers the save; other keys return false so they are left
            // unhandled here.
            case "right":
                saveVisibleRange();
                return true;
            default:
                return false;
        }
    }

    private void saveVisibleRange() {
        AliMeetingJoinConfig joinConfig = MeetingSessionManager.INSTANCE.getJoinConfig();
        // Without a meeting UUID from the session's join config, the save is abandoned with only a
        // log entry and the screen stays open.
        if (joinConfig == null || joinConfig.getMeetingDetailConfig() == null || TextUtils.isEmpty(joinConfig.getMeetingDetailConfig().getMeetingUUID())) {
            MeetingLogger.logError(TAG, "saveVisibleRange meetingUuid is null");
            return;
        }
        // The lists are sent even for the unlimited range; the limited flag tells the request
        // which applies.
        LiveVisibleRangeResult.Range range = new LiveVisibleRangeResult.Range();
        range.userIds = selectedUserIds;
        range.cids = selectedCids;
        // range.userIds is the same list as selectedUserIds, so this also updates the fragment's
        // selection.
        ensureSelfIncluded(range.userIds);
        ApiExecutorHandler executorHandler = AVMeetingLiveApiManager.INSTANCE.saveVisibleRange(
            joinConfig.getMeetingDetailConfig().getMeetingUUID(), limited, range, new ServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                        // The server's error message is shown as a toast and the screen stays open
                        // for another attempt.
                        ToastUtil.showToast(DinggovAppContext.getApplication(), baseErrorMessage.errorMsg);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (progressHelper != null) {
                        progressHelper.dismiss();
                    }
                    // The activity is finished only while it is still alive, since the callback
                    // may arrive after it has gone.
                    if (PlatformKt.isActivityAlive(getActivity())) {
                        getActivity().finish();
                    }
                }
            });
        // The progress state is shown after the request is started and bound to its handler,
        // letting the helper cancel it.
        progressHelper.show(getActivity(), executorHandler);
    }
}
