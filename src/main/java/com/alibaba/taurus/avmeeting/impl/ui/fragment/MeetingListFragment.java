/*
 * Shows a list of meetings and calls and starts new calls or meetings from it. loadMeetingList
 * fetches one page from the meeting list endpoint and gives it to VideoMeetingV2Adapter, which is
 * wrapped in HeaderWrapperAdapter so an optional help guide can sit above the rows. The list
 * reloads on resume, when the fragment becomes visible or unhidden, and after a delete succeeds.
 * Row actions arrive through the adapter's item click callbacks; the call and profile actions
 * first load the peer's UserBean through fetchUserBean and then check its permission flags. The
 * header buttons start a video or audio meeting, open the reservation page or stop screen casting,
 * and one progress dialog is shared by the network actions.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager;
import com.alibaba.alimeeting.uisdk.MeetingConfirmDialogsKt;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.account.AccountMZService;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.BaseActionBarFragment;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.FlavorRemoteConfigs;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.avmeeting.api.AVLiveInterface;
import com.alibaba.taurus.avmeeting.api.AVMeetingService;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.avmeeting.api.UserConfig;
import com.alibaba.taurus.avmeeting.api.action.AVCallAction;
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction;
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager;
import com.alibaba.taurus.avmeeting.impl.message.MeetingMessageManager;
import com.alibaba.taurus.avmeeting.impl.ui.AVCallActivity;
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity;
import com.alibaba.taurus.avmeeting.impl.ui.adapter.HeaderWrapperAdapter;
import com.alibaba.taurus.avmeeting.impl.ui.adapter.VideoMeetingV2Adapter;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger;
import com.alibaba.taurus.avmeeting.impl.utils.PlatformKt;
import com.alibaba.taurus.cast.api.CastInterfaceManager;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.todo.service.ScheduleFeatureService;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.user.interfaze.utils.UserBeanUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MeetingListFragment extends BaseActionBarFragment implements View.OnClickListener,
        TaurusPageableRecyclerView.OnLoadMoreListener, VideoMeetingV2Adapter.VideoMeetingItemClickListener {

    /**
     * Error code from createReserveMeeting that joinMeeting answers with a confirm dialog and a
     * forced retry instead of a toast.
     */
    public static final String JOIN_CONFIRM_CODE = "1001";
    private static final String TAG = "MeetingListFragment";
    private TaurusPageableRecyclerView recyclerView;
    private VideoMeetingV2Adapter adapter;
    private TextView emptyView;
    /**
     * Points at the adapter's data after the latest successful load; it stays null until then, and
     * loadMeetingList uses that to show the progress dialog only for the first load.
     */
    private ArrayList<MeetingListModel> meetingList;
    /**
     * Page requested by loadMeetingList; while it is 1 the adapter replaces its rows and an empty
     * result shows the empty view.
     */
    private int currentPage = 1;
    /**
     * Sent as the pageSize request parameter, so each request asks the server for 50 meetings.
     */
    private int pageSize = 50;
    private TaurusProgressDialog progressDialog;
    private boolean initialLoad = true;
    private int defaultPageSize = 50;
    /**
     * Built the first time the server answers with JOIN_CONFIRM_CODE and reused for later prompts.
     */
    private MyAlertDialog joinDialog;
    private HeaderWrapperAdapter headerAdapter;
    /**
     * Read by needActionBar, so when it is false before the view is built initActionBar is skipped
     * and the title and help icon are never set.
     */
    public boolean refreshEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("Meeting_List");
    }

    @Override
    public void startVideoMeeting(String meetingCode, String meetingType, String meetingName) {
        // Starts a meeting for a list row from its code; the camera opens by default only when the
        // row's type is exactly "video", so "voice" or any other type starts with it off.
        CreateMeetingSetting createMeetingSetting = CreateMeetingSetting.createSetting(meetingCode);
        createMeetingSetting.meetingType = meetingType;
        createMeetingSetting.meetingName = meetingName;
        createMeetingSetting.openCameraDefault = "video".equals(meetingType);
        VideoMeetingAction action = VideoMeetingAction.generateCreateAction(VideoMeetingAction.AVMEETING_TYPE_MEETING_LIST_ITEM,
                createMeetingSetting);
        VideoMeetingActivity.Companion.start(context, action);
    }

    @Override
    public void startAudioOrVideoCall(MeetingListModel meetingListModel, String type) {
        AccountMZService accountMZ = BundlePlatform.getService(AccountMZService.class);
        String callerEmployeeCode = accountMZ.getUserId();
        // The peer is whichever side of the record is not the current user: with current user id
        // A, a record whose inviter is A calls its calleeUserId, while a record whose inviter is B
        // calls B back.
        final CreateMeetingSetting createMeetingSetting = CreateMeetingSetting.createSetting(
                "videoCall".equals(type) ?
                        true : false,
                PlatformKt.getCallingTitle(),
                meetingListModel.inviterId.equals(callerEmployeeCode) ? meetingListModel.calleeUserId : meetingListModel.inviterId,
                "meetingList");
        createMeetingSetting.meetingType = type;
        final AVCallAction action = new AVCallAction();
        action.createMeetingSetting = createMeetingSetting;
        // The peer's UserBean is loaded first because its permission flag, org and job title fill
        // the callee card; the error branch stays empty since fetchUserBean has already logged and
        // toasted the failure.
        fetchUserBean(createMeetingSetting.members, new BaseServiceCallBack<UserBean>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
            }

            @Override
            public void onSuccess(UserBean userBean) {
                // A missing opAudioVideo counts as permission granted; only an explicit false
                // result blocks the call and shows the server's error text, or the default
                // no-permission string when that text is empty.
                if ((userBean.opAudioVideo == null || userBean.opAudioVideo.result)) {
                    AVCallAction.Callee callee = new AVCallAction.Callee();
                    callee.calleeName = meetingListModel.userName;
                    callee.calleeOrg = UserBeanUtils.getMainPositionUnitName(userBean);
                    callee.calleePosition = PlatformKt.getPrimaryJobTitle(userBean);
                    callee.avatar = meetingListModel.avatar;
                    // members holds the peer id chosen above, so the callee's account id matches
                    // the user whose profile was just loaded.
                    callee.accountId = createMeetingSetting.members;
                    action.callee = callee;
                    AVCallActivity.start(context, action);
                } else {
                    String opAudioMsg = DinggovAppContext.getContext().getString(R.string.avmeeting_no_permission_to_call_video);
                    if (userBean.opAudioVideo != null && !TextUtils.isEmpty(userBean.opAudioVideo.errorMsg)) {
                        opAudioMsg = userBean.opAudioVideo.errorMsg;
                    }
                    PlatformKt.showToast(DinggovAppContext.getContext(), opAudioMsg);
                }
            }
        });
    }

    @Override
    public void openCalleeProfile(String calleeUserId) {
        fetchUserBean(calleeUserId, new BaseServiceCallBack<UserBean>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {

            }

            @Override
            public void onSuccess(UserBean userBean) {
                // Unlike the call path, a missing opCall counts as denied here: the profile opens
                // only when opCall exists with a true result.
                if ((userBean.opCall != null && userBean.opCall.result)) {
                    // openUserProfile needs both the tenant id and the employee code; if either is
                    // empty a callee-info error is shown and nothing opens.
                    if (TextUtils.isEmpty(userBean.vieweeTenantId) || TextUtils.isEmpty(userBean.vieweeEmployeeCode)) {
                        PlatformKt.showToast(DinggovAppContext.getContext(), DinggovAppContext.getContext().getString(R.string.av_callee_info_error));
                        return;
                    }
                    PlatformKt.openUserProfile(getActivity(), userBean.vieweeTenantId, userBean.vieweeEmployeeCode);
                } else {
                    String opAudioMsg = DinggovAppContext.getContext().getString(R.string.avmeeting_no_permission_to_call_video);
                    if (userBean.opCall != null && !TextUtils.isEmpty(userBean.opCall.errorMsg)) {
                        opAudioMsg = userBean.opCall.errorMsg;
                    }
                    PlatformKt.showToast(DinggovAppContext.getContext(), opAudioMsg);
                }

            }
        });
    }

    @Override
    public void deleteMeeting(String meetingId) {
        // The dialog stays up through the delete and the reload it triggers, because on success it
        // is the reload's callbacks that hide it.
        showProgress();
        AVMeetingApiManager.INSTANCE.deleteMeeting(meetingId, new ServiceCallBack<String>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                // When the host activity is gone the error is dropped without touching views or
                // resources, since getString needs an attached fragment.
                if (!PlatformKt.isActivityAlive(getActivity())) {
                    return;
                }
                MeetingListFragment.this.hideProgress();
                String message = getString(R.string.av_delete_failed);
                // Server text replaces the generic delete-failed string when present.
                if (baseErrorMessage != null && !TextUtils.isEmpty(baseErrorMessage.errorMsg)) {
                    message = baseErrorMessage.errorMsg;
                }
                ToastUtil.show(DinggovAppContext.getContext(), message);
            }

            @Override
            public void onSuccess(String s) {
                // Reloads instead of removing the row locally, so the list matches the server
                // after the delete.
                loadMeetingList();
            }
        });
    }

    @Override
    public boolean needActionBar() {
        return refreshEnabled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.avmeeting_activity_video_meeting_list;
    }

    @Override
    public void initContentView(View contentView, Bundle savedInstanceState) {
        if (needActionBar()) {
            initActionBar();
        }

        contentView.findViewById(R.id.ly_video_call_icon).setOnClickListener(this);
        contentView.findViewById(R.id.ly_audio_call_icon).setOnClickListener(this);

        View height_icon = contentView.findViewById(R.id.ly_reserve_meeting_icon);
        // 预约入口由开通日程权限决定
        ScheduleFeatureService mBottomNavigationService1 = BundlePlatform.getService(ScheduleFeatureService.class);
        // The reserve button gets a click listener and becomes visible only when the schedule
        // feature service is present and enabled; otherwise it keeps the layout's visibility and
        // does nothing on tap.
        if (mBottomNavigationService1 != null && mBottomNavigationService1.isEnabled()) {
            height_icon.setVisibility(View.VISIBLE);
            height_icon.setOnClickListener(this);
        }

        View stop_cast_screen = contentView.findViewById(R.id.ly_cast_screen_icon);
        // Casting state is read once when the view is built: with no cast running the stop-cast
        // button is hidden, otherwise tapping it stops the cast through onClick.
        if (!CastInterfaceManager.INSTANCE.isCastStarted()) {
            stop_cast_screen.setVisibility(View.GONE);
        } else {
            stop_cast_screen.setOnClickListener(this);
        }

        emptyView = contentView.findViewById(R.id.tv_empty);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setOnLoadMoreListener(this);
        adapter = new VideoMeetingV2Adapter(getActivity(), this);
        // The meeting adapter is wrapped so a header view can be added; data changes are therefore
        // announced on headerAdapter, the adapter attached to the RecyclerView.
        headerAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(headerAdapter);
        // The help guide header is added only while isShowHelp is true; tapping the card opens the
        // help page and its close button removes it.
        if (PlatformKt.isShowHelp()) {
            View guideView = LayoutInflater.from(getActivity()).inflate(R.layout.avmeeting_layout_help_guide, recyclerView, false);
            headerAdapter.setHeaderView(guideView);
            guideView.setOnClickListener(this::onCastHelpClick);
            guideView.findViewById(R.id.close_guide).setOnClickListener(this::onCloseGuideClick);
        }
        // Opening the list clears pending meeting message counts, as do the visibility callbacks
        // below.
        MeetingMessageManager.Companion.clearUnread();
    }

    private void onCastHelpClick(View view) {
        PlatformKt.openHelpGuide(getActivity());
    }


    /**
     * 关闭引导点击
     */
    private void onCloseGuideClick(View view) {
        // Clearing the flag keeps initContentView from adding the guide again, and the header is
        // removed and the wrapper refreshed at once so the card disappears without a reload.
        PlatformKt.setShowHelp(false);
        headerAdapter.removeHeaderView();
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again after being hidden reloads the list and clears unread messages,
        // the same work setUserVisibleHint does.
        if (!hidden) {
            loadMeetingList();
            MeetingMessageManager.Companion.clearUnread();
        }
    }

    private void initActionBar() {
        setTitleText(getString(R.string.avmeeting_cloud_meeting_title));
        setLeftText("");
        // The help icon appears only when a help guide URL is configured for the current flavor;
        // an empty config leaves the right side of the bar blank.
        if (!TextUtils.isEmpty(FlavorRemoteConfigs.INSTANCE.getFlavorStringConfig(R.string.avmeeting_help_guide_page_url, R.string.avmeeting_guide_link, ""))) {
            setRightIcon(R.drawable.ic_cast_info_help);
        }
        setOnHeaderItemClickListener((view, direction) -> onActionBarRightClick(view, direction));
    }

    /**
     * Returns true to mark a tap on the right header item as handled, whether or not a help URL is
     * still configured at click time; taps on other items return false.
     */
    private boolean onActionBarRightClick(View view, String direction) {
        if (direction == "right") {
            String helpUrl = FlavorRemoteConfigs.INSTANCE.getFlavorStringConfig(R.string.avmeeting_help_guide_page_url, R.string.avmeeting_guide_link, "");
            if (!TextUtils.isEmpty(helpUrl)) {
                PlatformKt.openHelpGuide(getActivity());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the list, so meetings created or ended elsewhere show up when the
        // user returns.
        loadMeetingList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadMeetingList();
            MeetingMessageManager.Companion.clearUnread();
        }

    }

    @Override
    public String getPageName() {
        // Falls back to a fragment-specific name only when nothing has set mPageName; this name
        // tags the trace events logged in createVideoMeeting and joinMeeting.
        if (mPageName == null) {
            mPageName = "Fragment_Meeting_List";
        }

        return mPageName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean needFitsSystemWindows() {
        return true;
    }

    @Override
    public void onLoadMore(TaurusPageableRecyclerView recyclerView) {

    }

    /**
     * Requests the page given by currentPage and pageSize, and passes the List result type and
     * MeetingListModel class so the network service parses the body as a list of models.
     */
    private void loadMeetingList() {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        // 构建请求对象
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/gov/meeting/meetingList") // 设置服务接口路径
                .setResultType("List") // 结果类型为List
                .addParam("currentPage", currentPage + "")
                .addParam("pageSize", pageSize + "").build();

        ServiceCallBack<List<MeetingListModel>> callBack = new ServiceCallBack<List<MeetingListModel>>() {
            @Override
            public void onSuccess(List<MeetingListModel> meetingListModels) {
                hideProgress();
                // Page 1 replaces the adapter's rows while a later page is added to them; the
                // wrapper is notified because it is the adapter the RecyclerView observes.
                adapter.setData(meetingListModels, currentPage == 1);
                headerAdapter.notifyDataSetChanged();
                meetingList = adapter.getData(); // 更新当前列表引用
                // The empty view replaces the list only when the first page comes back with no
                // rows: a page-1 response of 0 items hides the recycler, while any non-empty
                // response shows it.
                showEmptyState(currentPage == 1 && (meetingList == null || meetingList.size() == 0));
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                hideProgress();
                // A failure keeps whatever rows are already shown and toasts only when the server
                // sent a message.
                if (!TextUtils.isEmpty(baseErrorMessage.errorMsg)) {
                    ToastUtil.show(DinggovAppContext.getContext(), baseErrorMessage.errorMsg);
                }
            }
        };
        // 发送异步请求
        if (meetingList == null) {
            // Only the first load, before any success, shows the progress dialog; later refreshes
            // update the list without it.
            showProgress();
        }
        networkService.sendAsyncWithCallback(request, MeetingListModel.class, callBack);

    }

    /**
     * The list and the empty text are mutually exclusive: exactly one of them is visible.
     */
    private void showEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Video and audio buttons share one path that differs only in whether the camera starts
        // on.
        if (view.getId() == R.id.ly_video_call_icon) {
            onCallButtonClick(view, true);
        } else if (view.getId() == R.id.ly_audio_call_icon) {
            onCallButtonClick(view, false);
        } else if (view.getId() == R.id.ly_cast_screen_icon) {
            CastInterfaceManager.INSTANCE.stopCastScreen();
        } else if (view.getId() == R.id.ly_reserve_meeting_icon) {
            openReserveMeeting();
        }
    }

    private void openReserveMeeting() {
        // Opens the schedule detail page through ARouter with operation type 4 and meeting type
        // videoMeeting as extras.
        ARouter.getInstance().build("/todo/meeting/detail")
                .withInt("schedule_operation_type", 4)
                .withString("MEETING_TYPE", "videoMeeting")
                .navigation(getActivity());

    }

    public void onCallButtonClick(View view, boolean startWithCamera) {
        // Only one meeting at a time: if a session is already busy the user is told so and taken
        // back to it, and nothing new is created.
        if (MeetingSessionManager.INSTANCE.isMeetingBusy()) {
            PlatformKt.showCenterToast(MeetingSessionManager.INSTANCE.getAlreadyInMeetingMessage());
            MeetingSessionManager.INSTANCE.navigateToCurrentMeeting();
            return;
        }
        final AVLiveInterface avLive = AVLiveInterface.getInstance();
        // When no live module exists or live is off, the meeting starts immediately; otherwise
        // creation waits for the confirm dialog and runs through leaveLiveAndCreate.
        if (avLive != null && avLive.isLiveOn()) {//开启了直播，弹窗让用户选择是否发起此音视频
            MeetingConfirmDialogsKt.showNewMeetingConfirmDialog(getActivity(),
                    () -> leaveLiveAndCreate(avLive, view, startWithCamera));
        } else {
            createVideoMeeting(view, startWithCamera);
        }
    }

    /**
     * avLive.start() runs before the meeting is created. The Unit return lets this method serve as
     * the confirm callback.
     */
    private kotlin.Unit leaveLiveAndCreate(AVLiveInterface avLive, View view, boolean startWithCamera) {
        avLive.start();
        createVideoMeeting(view, startWithCamera);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * @param startWithCamera 是否以摄像头打开开启
     */
    public void createVideoMeeting(View view, boolean startWithCamera) {
        // Logs the open-meeting trace event under getPageName, then starts VideoMeetingActivity
        // with a list-origin create action whose camera flag is startWithCamera.
        TraceUtils.logNamedEvent(getPageName(), "Button_clk_open_video_meet");
        CreateMeetingSetting createMeetingSetting = CreateMeetingSetting.createSetting(startWithCamera);
        VideoMeetingAction action = VideoMeetingAction.generateCreateAction(VideoMeetingAction.AVMEETING_TYPE_MEETING_LIST, createMeetingSetting);
        VideoMeetingActivity.Companion.start(getActivity(), action);
    }


    /**
     * 加入会议；如果会议已开始则弹框“该会议已开始，是否接受变为主持人”，点击确认后以强制方式再次调用。
     */
    private void joinMeeting(int index, String force) {
        MeetingListModel model = adapter.getData().get(index);
        final CreateMeetingSetting createMeetingSetting = CreateMeetingSetting.createSetting(model.meetingCode);
        // Only the exact string ForceType.Y forces the join; N, null or any other value sends a
        // normal request.
        createMeetingSetting.force = ForceType.Y.equals(force);
        showProgress();
        AVMeetingService service = BundlePlatform.getService(AVMeetingService.class);
        service.createReserveMeeting(createMeetingSetting, new BaseServiceCallBack<CreateMeetingResp>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                hideProgress();
                // Code 1001 leads to a confirm prompt whose positive button calls joinMeeting
                // again for the same row with ForceType.Y, so a first call with N that gets 1001
                // is followed by one sent with force set.
                if (baseErrorMessage != null && JOIN_CONFIRM_CODE.equals(baseErrorMessage.errorCode)) {
                    //弹框“该会议已开始，是否接受变为主持人”
                    if (joinDialog == null) {
                        joinDialog = new MyAlertDialog.Builder(getActivity())
                                .setMessage(getString(R.string.avmeeting_join_avmeeting_tip))
                                .setPositiveButton(getString(R.string.avmeeting_answer_call), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        joinMeeting(index, ForceType.Y);
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .create();
                    }
                    joinDialog.show();
                } else if (baseErrorMessage != null) {
                    ToastUtil.show(DinggovAppContext.getContext(), baseErrorMessage.errorMsg);
                }
            }

            @Override
            public void onSuccess(CreateMeetingResp createMeetingResp) {
                TraceUtils.logNamedEvent(getPageName(), "Button_clk_in_video_meet");
                hideProgress();
                UserConfig userConfig = new UserConfig();
                // The user id handed to the meeting module is the login access token from
                // LoginManager, not the employee id.
                userConfig.userId = LoginManager.getInstance().getAccessToken();
                userConfig.meetingName = createMeetingSetting.meetingName;
                // The user joins as master only when the row's joinType is "create".
                userConfig.isMaster = TextUtils.equals(model.joinType, "create");
                //不开启摄像头,用语音会议通道进入
                if (TextUtils.equals(createMeetingSetting.meetingType, "voice")) {
                    userConfig.openCameraDefault = false;
                    userConfig.meetingType = "voice";
                }
                // The meeting module takes over from here and opens the meeting from the server
                // response.
                MeetingModuleInterface.getImpl().handleCreateMeetingResult(getActivity(), userConfig, createMeetingResp);
            }
        });
    }


    /**
     * Creates the dialog once and reuses it; it is cancelable, so the user can dismiss it while a
     * request is still pending.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new TaurusProgressDialog();
        }
        TaurusProgressDialog.ProgressOption option = new TaurusProgressDialog.ProgressOption();
        option.cancelable = true;
        progressDialog.show(getActivity(), option);
    }

    /**
     * Does nothing if showProgress was never called; several callers may hide the same shared
     * dialog.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up one user with employeeCode as the search keyword and forwards the result to
     * callback only when it is usable; without a UserBeanService nothing happens and callback is
     * never called.
     */
    private void fetchUserBean(String employeeCode, BaseServiceCallBack<UserBean> callback) {
        UserBeanService service = BundlePlatform.getService(UserBeanService.class);
        if (service == null) {
            return;
        }
        showProgress();
        service.loadUser(new UserObtainCondition.Builder().setKeyword(employeeCode).build(), new BaseServiceCallBack<UserBean>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                hideProgress();
                if (baseErrorMessage != null) {
                    MeetingLogger.logError("MeetingListFragment", "getUserBean error = " + baseErrorMessage.errorCode + "," + baseErrorMessage.errorMsg);
                }
                // Errors are logged even when the activity is gone, but the toast and the callback
                // are skipped then.
                if (!PlatformKt.isActivityAlive(getActivity())) {
                    MeetingLogger.logError("MeetingListFragment", "activity is not activate, ignore error");
                    return;
                }
                ToastUtil.show(DinggovAppContext.getContext(), DinggovAppContext.getContext().getString(R.string.avmeeting_get_user_failed));
                if (callback != null) {
                    callback.onError(baseErrorMessage);
                }
            }

            @Override
            public void onSuccess(UserBean userBean) {
                hideProgress();
                if (!PlatformKt.isActivityAlive(getActivity())) {
                    MeetingLogger.logError("MeetingListFragment", "activity is not activate, ignore success");
                    return;
                }
                // A null bean or one whose vieweeExist is false ends with a toast and no callback,
                // so callers' onSuccess always receives an existing user.
                if (userBean == null) {
                    ToastUtil.show(DinggovAppContext.getContext(), DinggovAppContext.getContext().getString(R.string.av_server_data_error));
                } else if (!userBean.vieweeExist) {
                    ToastUtil.show(DinggovAppContext.getContext(), DinggovAppContext.getContext().getString(R.string.avmeeting_user_not_exist));
                } else {
                    if (callback != null) {
                        callback.onSuccess(userBean);
                    }
                }
            }
        });
    }

    /**
     * Source-only annotation that holds the Y and N force flags joinMeeting compares against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ForceType {
        String Y = "Y";
        String N = "N";
    }
}
