/*
 * Shows the meeting's member list in a RecyclerView and swaps in a second, filtered list while the
 * search box holds text. Tapping a member opens a per-member settings dialog, and its actions go
 * out as conference requests through EMHelper. The uid list and member map come from the
 * constructor by reference, so the fragment redraws only when setData, notifyDataSetChanged or
 * updateHandsUpList is called after the caller changes them. updateHostId and updateCoHostId
 * supply the host and co-host ids, which decide which members a tap may open and whether the
 * host-only bulk buttons show. onViewCreated reads the arguments before it builds the adapters.
 * Panel width and status-bar style follow from whether the fragment is hidden.
 */
package com.example.sw_sdk.ui.fg;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.dailog.ChangeSetCohostDialog;
import com.example.sw_sdk.dailog.MemberSettingDialog;
import com.example.sw_sdk.dailog.MySortExportDialog;
import com.example.sw_sdk.dailog.ReNameMemberDialog;
import com.example.sw_sdk.dailog.ZSTReNameMemberDialog;
import com.example.sw_sdk.databinding.LayoutMeetMembersBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SchedulingMessage;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.ui.ac.PhoneMeetActivity;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TimeUtils;
import com.example.sw_sdk.ui.v2v.MemberAdapter;
import com.example.sw_sdk.ui.v2v.MemberSearchAdapter;
import com.example.sw_sdk.util.MemberUtil;
import com.example.sw_sdk.util.SwToastUtil;
import com.example.sw_sdk.util.TerminalUtil;
import com.example.sw_sdk.util.ToastUtil;
import com.example.sw_sdk.widget.view.PopChangeSort;
import com.example.sw_sdk.widget.view.WrapContentLinearLayoutManager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MemberListFragment extends Fragment {
    private LayoutMeetMembersBinding binding;
    private MemberAdapter memberAdapter;
    private MemberSearchAdapter memberSearchAdapter;
    /**
     * Member uids in display order, shared with the constructor's caller. setData checks it to
     * tell whether the open settings dialog's member is still present, and its size fills the
     * member count in the title.
     */
    private final List<Integer> mUserList;
    /**
     * Uid-to-member lookup shared with the caller and passed unchanged to both adapters.
     */
    private final Map<Integer, MemberBean> memberBeanMap;
    /**
     * Last text typed in the search box. neededToSearch sets it to null when the box is emptied,
     * so notifyDataSetChanged then passes null to the search adapter.
     */
    private String searchingText;
    public static final String IS_FIXED = "IS_FIXED";
    /**
     * Empty string when the fragment has no arguments. Otherwise it is the DISPATCHER_ID value,
     * which may be null if the key is absent.
     */
    private String mDispatcher_id;
    private int conference_id;
    private int meeting_number;
    private String meeting_title;
    /**
     * Stays 0 until updateHostId runs. initRecycleView hands its current value to both adapters,
     * so a host id set before the view exists is carried into them.
     */
    private int mHostId;
    private int mCoHostId;
    /**
     * Full co-host list. The adapters only ever receive the single mCoHostId, while the settings
     * dialog and MemberUtil.isCoHost also get this list.
     */
    private List<Integer> mCoHostIds;
    /**
     * Created on the first member tap and reused for later taps. onDestroyView dismisses it and
     * clears it, so a new view starts with a fresh dialog.
     */
    private MemberSettingDialog memberSettingDialog;
    private ReNameMemberDialog mReNameMemberDialog;
    private ZSTReNameMemberDialog mZSTReNameMemberDialog;
    private boolean isFixed;
    /**
     * Positional array read by shareState. Slot 0 is an optional invitation title, slots 1 and 2
     * fill the first two text lines, slots 3 and 4 are Long times, and slot 5 is a cookie String.
     * Each slot must hold the type it is cast to there, or a ClassCastException follows.
     */
    private Object[] shareObjects;
    /**
     * Captured in onAttach. initRecycleView uses it for both layout managers, and
     * showMeetShareDialog tests it for PhoneMeetActivity.
     */
    private Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Keeps both collections by reference without copying them, so later changes made by the
     * caller show up on the next redraw.
     */
    public MemberListFragment(List<Integer> mUserList, Map<Integer, MemberBean> memberBeanMap) {
        this.mUserList = mUserList;
        this.memberBeanMap = memberBeanMap;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LayoutMeetMembersBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to an empty Bundle, so a missing bundle gives 0 for the ids and number, null
        // for the title and false for IS_FIXED. The dispatcher id uses its own check and gets ""
        // instead.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mDispatcher_id = getArguments() == null ? "" : getArguments().getString("DISPATCHER_ID");
        conference_id = args.getInt("CONFERENCE_ID");
        meeting_number = args.getInt("MEETING_NUMBER");
        meeting_title = args.getString("MEETING_TITLE");
        isFixed = args.getBoolean(IS_FIXED);
        // Must run after onCreateView because it reads binding.llContent. initRecycleView must
        // come before setListener, because the search watcher calls into memberSearchAdapter.
        setStatubarColor();
        initRecycleView();
        setListener();
    }


    private void initRecycleView() {
        // The host id passed here is the one known at view creation. Later changes reach the
        // adapter through updateHostId.
        memberAdapter = new MemberAdapter(getActivity(), mUserList, memberBeanMap, mDispatcher_id, conference_id, mHostId);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        binding.rvMemberId.setLayoutManager(layoutManager);
        // Read once when the view is built. Both click listeners and the bulk-button check compare
        // against this captured uid.
        int my_uid = SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid();
        // The host may open any member except a terminal whose index isSpeaker1, and anyone may
        // open their own entry. A co-host may open anyone but the host, with the same terminal
        // exception, and every other tap does nothing. For example, with my_uid 7, host 3 and
        // co-host list holding 7, tapping uid 3 is ignored and tapping uid 9 opens the dialog.
        memberAdapter.setOnClickMemberItemListener(new MemberAdapter.OnClickMemberItemListener() {
            @Override
            public void onItemClick(MemberBean memberBean) {
                if (mHostId == my_uid) {
                    if (TerminalUtil.devIsTerminal(memberBean.getDevType())) {
                        if (TerminalUtil.isSpeaker1(memberBean.getIndex())) {
                            return;
                        }
                    }
                    showMemberSetDialog(memberBean);
                } else if (memberBean.getUid() == my_uid) {
                    showMemberSetDialog(memberBean);
                } else {
                    if (MemberUtil.isCoHost(my_uid, mCoHostId, mCoHostIds)) {
                        if (memberBean.getUid() != mHostId) {
                            if (TerminalUtil.devIsTerminal(memberBean.getDevType())) {
                                if (TerminalUtil.isSpeaker1(memberBean.getIndex())) {
                                    return;
                                }
                            }
                            showMemberSetDialog(memberBean);
                        }
                    }
                }
            }

            @Override
            public void onInviteAgainClick(MemberBean memberBean) {
                List<SchedulingMessage.DynamicAddTerminal.Terminal> terminals = new ArrayList<>();
                SchedulingMessage.DynamicAddTerminal.Terminal terminal = new SchedulingMessage.DynamicAddTerminal.Terminal();
                terminal.setDev_name(memberBean.getName());
                terminal.setDev_no(memberBean.getDev_no());
                terminal.setHw_type(0);
                terminals.add(terminal);
                // PhoneMeetActivity.index is a shared static sequence number. The post-increment
                // gives this request the current value and leaves the next value for the following
                // request. The cast requires the host activity to be a PhoneMeetActivity.
                EMHelper.getInstance().sendDynamicAddTerminal(PhoneMeetActivity.index++, mDispatcher_id, conference_id, true, terminals, (PhoneMeetActivity) getActivity());
            }
        });

        binding.rvMemberId.setAdapter(memberAdapter);
        // Hides the keyboard when the blank root is tapped. The rename and weight dialogs also
        // trigger this through callOnClick after they are dismissed.
        binding.memberRoot.setOnClickListener(v -> {
            hideInput(v);
        });
        memberSearchAdapter = new MemberSearchAdapter(context, mHostId, mUserList, memberBeanMap);
        WrapContentLinearLayoutManager layoutManager1 = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        binding.rvMemberSearch.setLayoutManager(layoutManager1);

        // Same opening rules as the main list, so a member found by search behaves exactly as in
        // the full list.
        memberSearchAdapter.setOnClickMemberItemListener(new MemberSearchAdapter.OnClickMemberItemListener() {
            @Override
            public void onItemClick(MemberBean memberBean) {
                if (mHostId == my_uid) {
                    if (TerminalUtil.devIsTerminal(memberBean.getDevType())) {
                        if (TerminalUtil.isSpeaker1(memberBean.getIndex())) {
                            return;
                        }
                    }
                    showMemberSetDialog(memberBean);
                } else if (memberBean.getUid() == my_uid) {
                    showMemberSetDialog(memberBean);
                } else {
                    if (MemberUtil.isCoHost(my_uid, mCoHostId, mCoHostIds)) {
                        if (memberBean.getUid() != mHostId) {
                            if (TerminalUtil.devIsTerminal(memberBean.getDevType())) {
                                if (TerminalUtil.isSpeaker1(memberBean.getIndex())) {
                                    return;
                                }
                            }
                            showMemberSetDialog(memberBean);
                        }
                    }
                }
            }

            @Override
            public void onInviteAgainClick(MemberBean memberBean) {
                List<SchedulingMessage.DynamicAddTerminal.Terminal> terminals = new ArrayList<>();
                SchedulingMessage.DynamicAddTerminal.Terminal terminal = new SchedulingMessage.DynamicAddTerminal.Terminal();
                terminal.setDev_name(memberBean.getName());
                terminal.setDev_no(memberBean.getDev_no());
                terminal.setHw_type(0);
                terminals.add(terminal);
                EMHelper.getInstance().sendDynamicAddTerminal(PhoneMeetActivity.index++, mDispatcher_id, conference_id, true, terminals, (PhoneMeetActivity) getActivity());
            }

        });
        binding.ivSetSort.setOnClickListener(view -> {
            showSetSortExportDialog();
        });
        binding.rvMemberSearch.setAdapter(memberSearchAdapter);

        // The mute-all and camera-off-all buttons appear only for the host. Hands-down-all also
        // needs Constant.OpenHandsUp. updateHostId repeats this rule when the host changes.
        if (mHostId == my_uid) {
            binding.closeAllAudio.setVisibility(View.VISIBLE);
            binding.closeAllVideo.setVisibility(View.VISIBLE);
            if (Constant.OpenHandsUp) {
                binding.tvAllHandsDown.setVisibility(View.VISIBLE);
            } else {
                binding.tvAllHandsDown.setVisibility(View.GONE);
            }
        } else {
            binding.closeAllAudio.setVisibility(View.GONE);
            binding.closeAllVideo.setVisibility(View.GONE);
            binding.tvAllHandsDown.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        binding.memberBack.setOnClickListener(view -> {
            // The back button and the empty area only post CLOSE_MEMBER_FRAGMENT and hide the
            // keyboard. Removing the fragment is left to whatever observes that key.
            LiveDataBus.INSTANCE.send("CLOSE_MEMBER_FRAGMENT", "关闭成员列表页面");
            hideInput(view);
        });
        binding.llEmpty.setOnClickListener(view -> {
            LiveDataBus.INSTANCE.send("CLOSE_MEMBER_FRAGMENT", "关闭成员列表页面");
            hideInput(view);
        });
        binding.closeAllAudio.setOnClickListener(view -> {
            ToastUtil.toastBottom(requireContext(), "全员静音");
            LiveDataBus.INSTANCE.send("SET_ALL_AUDIO_OFF", "全员静音");
        });
        binding.closeAllVideo.setOnClickListener(view -> {
            LiveDataBus.INSTANCE.send("SET_ALL_VIDEO_OFF", "关闭全员摄像头");
            ToastUtil.toastBottom(requireContext(), "关闭全员摄像头");
        });
        // Hides the invite button outside a normal meeting. The click listener below is attached
        // either way.
        if (!Constant.IsNormalMeet()) {
            binding.inviteMember.setVisibility(View.GONE);
        }
        binding.inviteMember.setOnClickListener(view -> {
            showMeetShareDialog();
        });
        binding.tvAllHandsDown.setOnClickListener(view -> {
            // Does nothing unless the fragment sits inside a PhoneMeetActivity.
            if (getActivity() instanceof PhoneMeetActivity) {
                ((PhoneMeetActivity) getActivity()).handsDownAll();
            }
        });
        binding.closeSearch.setOnClickListener(view -> {
            // Clearing the text fires afterTextChanged with an empty string, and neededToSearch
            // then restores the full list.
            binding.etSearch.setText("");
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-runs the search on the whole current text, not just the changed
                // part.
                searchingText = editable.toString();
                neededToSearch(searchingText);
            }
        });
        binding.tvSortType.setOnClickListener(view -> {
            showChangePop();
        });

        binding.tvExport.setOnClickListener(view -> {
        });
    }

    private void showChangePop() {
        // Builds a new popup on every tap, anchored to the sort label with zero offsets.
        PopChangeSort popChangePointLocation = new PopChangeSort(requireActivity(), binding.tvSortType, null);
        popChangePointLocation.show(binding.tvSortType, 0, 0);
        popChangePointLocation.setOnClickItemListener(new PopChangeSort.OnClickItemListener() {
            @Override
            public void onItemClick(int type) {

            }
        });
    }

    /**
     * The dialog is constructed with the first member tapped, and setMemberBean below points it at
     * the current one. The callback is replaced on every call, so each handler that uses the outer
     * memberBean acts on the member of the latest tap.
     */
    public void showMemberSetDialog(MemberBean memberBean) {
        if (memberSettingDialog == null) {
            memberSettingDialog = new MemberSettingDialog(memberBean, mHostId, mCoHostId, mCoHostIds, isFixed);
        }
        memberSettingDialog.setCancelOnTouchOutside(true);
        memberSettingDialog.setMemberSettingClickCallback(new MemberSettingDialog.MemberSettingClickCallback() {
            @Override
            public void onMicClick(boolean open, View view, boolean isSelf) {
                // For another member this sends an invite request, with a notice text only when
                // opening. Before a close request it records the order value and target uid in
                // PhoneMeetActivity's statics. For oneself, opening needs audio permission (code
                // 0): without it the permission is requested and nothing is sent. Closing is sent
                // directly.
                if (!isSelf) {
                    String msg = "";
                    if (open) {
                        msg = "开启音频请求已发出";
                    } else {
                        PhoneMeetActivity.mHostOrder = 258;
                        PhoneMeetActivity.mHostTarget = memberBean.getUid();
                    }
                    EMHelper.getInstance().sendInviteUserOpenOrCloseDevice(PhoneMeetActivity.index++, mDispatcher_id, memberBean.getUid(), conference_id, "audio", open, msg, (PhoneMeetActivity) getActivity());

                } else {
                    if (open) {
                        if (getActivity() instanceof PhoneMeetActivity) {
                            PhoneMeetActivity activity = (PhoneMeetActivity) getActivity();
                            if (activity.checkPermissions(0)) {
                                EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, "audio", true, (PhoneMeetActivity) getActivity());
                            } else {
                                activity.requestPermissions(0, false);
                            }
                        }
                    } else {
                        EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, "audio", false, (PhoneMeetActivity) getActivity());
                    }
                }
            }

            @Override
            public void onCameraClick(boolean open, View view, boolean isSelf) {
                if (!isSelf) {
                    String msg = "";
                    if (open) {
                        msg = "开启视频请求已发出";
                    } else {
                        PhoneMeetActivity.mHostOrder = 258;
                        PhoneMeetActivity.mHostTarget = memberBean.getUid();
                    }
                    EMHelper.getInstance().sendInviteUserOpenOrCloseDevice(PhoneMeetActivity.index++, mDispatcher_id, memberBean.getUid(), conference_id, "video", open, msg, (PhoneMeetActivity) getActivity());
                } else {
                    if (open) {
                        if (getActivity() instanceof PhoneMeetActivity) {
                            PhoneMeetActivity activity = (PhoneMeetActivity) getActivity();
                            // While this user is the one sharing the screen, opening one's own
                            // camera is refused unless shareScreenAndOpenVideo is set. For
                            // example, share user 12 and own uid 12 with the flag false shows the
                            // toast. Own uid 5 goes on to the camera permission check (code 1).
                            if (Constant.shareScreenAndOpenVideo || Constant.SHARE_SCREEN_USER_ID != SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid()) {
                                if (activity.checkPermissions(1)) {
                                    EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, "video", true, (PhoneMeetActivity) getActivity());
                                } else {
                                    activity.requestPermissions(1, false);
                                }
                            } else {
                                SwToastUtil.showToast("共享屏幕正在进行中,不能开启视频");
                            }
                        }
                    } else {
                        EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, "video", false, (PhoneMeetActivity) getActivity());
                    }
                }
            }

            @Override
            public void onShowToAllClick(MemberBean memberBean) {
                if (memberBean == null) {
                    return;
                }
                // Any active screen share (id above 0) blocks the big-screen change. The toast
                // differs depending on whether the target member is the one sharing.
                if (Constant.SHARE_SCREEN_USER_ID > 0) {
                    if (memberBean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                        SwToastUtil.showToast("请先结束该成员的共享屏幕，再操作");
                    } else {
                        SwToastUtil.showToast("请先结束当前的屏幕共享, 再操作");
                    }
                    return;
                }
                // The last argument toggles. It is true when nobody is shown to all, or when
                // someone else is, and false when this member is already shown. For example,
                // SHOW_TO_ALL_USER_ID 0 sends true, and a value equal to the member's uid sends
                // false.
                EMHelper.getInstance().sendChangeUserToBigScreen(PhoneMeetActivity.index++, mDispatcher_id, conference_id, memberBean.getUid(), Constant.SHOW_TO_ALL_USER_ID <= 0 || Constant.SHOW_TO_ALL_USER_ID != memberBean.getUid(), (PhoneMeetActivity) getActivity());
            }

            @Override
            public void onChangeSpeaker(MemberBean memberBean, int index, boolean open) {
                // Passes the dialog's speaker index and open flag through unchanged, together with
                // the member's uid and device type.
                EMHelper.getInstance().sendChangeSpeakerReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, memberBean.getUid(), memberBean.getDevType(), index, open, (PhoneMeetActivity) getActivity());
            }

            @Override
            public void onMicStateClick(boolean open, MemberBean memberBean, boolean isSelf) {
                if (!isSelf) {
                    String msg = "";
                    if (open) {
                        msg = "开启音频请求已发出";
                    } else {
                        PhoneMeetActivity.mHostOrder = 258;
                        PhoneMeetActivity.mHostTarget = memberBean.getUid();
                    }
                    EMHelper.getInstance().sendInviteUserOpenOrCloseDevice(PhoneMeetActivity.index++, mDispatcher_id, memberBean.getUid(), conference_id, "audio", open, msg, (PhoneMeetActivity) getActivity());

                } else {
                    if (open) {
                        if (getActivity() instanceof PhoneMeetActivity) {
                            PhoneMeetActivity activity = (PhoneMeetActivity) getActivity();
                            if (activity.checkPermissions(0)) {
                                EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, "audio", true, (PhoneMeetActivity) getActivity());
                            } else {
                                activity.requestPermissions(0, false);
                            }
                        }
                    } else {
                        EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, "audio", false, (PhoneMeetActivity) getActivity());
                    }
                }
            }

            @Override
            public void onCameraStateClick(boolean open, MemberBean memberBean, boolean isSelf) {
                if (!isSelf) {
                    String msg = "";
                    if (open) {
                        msg = "开启视频请求已发出";
                    } else {
                        PhoneMeetActivity.mHostOrder = 258;
                        PhoneMeetActivity.mHostTarget = memberBean.getUid();
                    }
                    EMHelper.getInstance().sendInviteUserOpenOrCloseDevice(PhoneMeetActivity.index++, mDispatcher_id, memberBean.getUid(), conference_id, "video", open, msg, (PhoneMeetActivity) getActivity());
                } else {
                    if (open) {
                        if (getActivity() instanceof PhoneMeetActivity) {
                            PhoneMeetActivity activity = (PhoneMeetActivity) getActivity();
                            if (Constant.shareScreenAndOpenVideo || Constant.SHARE_SCREEN_USER_ID != SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid()) {
                                if (activity.checkPermissions(1)) {
                                    EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, "video", true, (PhoneMeetActivity) getActivity());
                                } else {
                                    activity.requestPermissions(1, false);
                                }
                            } else {
                                SwToastUtil.showToast("共享屏幕正在进行中,不能开启视频");
                            }
                        }
                    } else {
                        EMHelper.getInstance().sendOpenOrCloseLocalDeviceReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, "video", false, (PhoneMeetActivity) getActivity());
                    }
                }
            }

            @Override
            public void onTransferModeratorClick(MemberBean memberBean) {
                // Stops meeting recording first when inside PhoneMeetActivity, then asks to move
                // the host role from the own uid to the chosen member.
                if (getActivity() instanceof PhoneMeetActivity) {
                    ((PhoneMeetActivity) getActivity()).toStopMeetRecord();
                }
                EMHelper.getInstance().sendChangeHostReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid(), memberBean.getUid(), (PhoneMeetActivity) getActivity());
            }

            @Override
            public void onMoveMeetClick(View view) {
                // Physical terminals are removed by dev_no through a dynamic delete. Any other
                // member is kicked by uid after the order value and target are recorded. This uses
                // the member captured from the showMemberSetDialog call.
                if (TerminalUtil.devIsPhysicalTerminal(memberBean.getDevType())) {
                    EMHelper.getInstance().sendDynamicDelTerminal(PhoneMeetActivity.index++, mDispatcher_id, conference_id, memberBean.getDev_no(), (PhoneMeetActivity) getActivity());
                } else {
                    PhoneMeetActivity.mHostOrder = 280;
                    PhoneMeetActivity.mHostTarget = memberBean.getUid();
                    EMHelper.getInstance().sendKickOutUserReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, memberBean.getUid(), (PhoneMeetActivity) getActivity());
                }
            }

            @Override
            public void onResetNameClick(MemberBean memberBean) {
                showReNameMemberDialog(memberBean);
            }

            @Override
            public void onSetWeight(MemberBean memberBean) {
                showSetWeightDialog(memberBean);
            }

            @Override
            public void onEndShare(MemberBean memberBean) {
                // Records the order value and target, then sends a share request with both flags
                // false for this member and the current Constant.SHARE_SCREEN_USER_SUBID.
                PhoneMeetActivity.mHostOrder = 265;
                PhoneMeetActivity.mHostTarget = memberBean.getUid();
                EMHelper.getInstance().sendShareScreenReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, memberBean.getUid(), Constant.SHARE_SCREEN_USER_SUBID, false, false, (PhoneMeetActivity) getActivity());
            }

            @Override
            public void onSetCohost(MemberBean memberBean) {
                // In single co-host mode, if another member already holds the co-host role, a
                // confirmation dialog is shown instead of sending. Otherwise the member's co-host
                // state is flipped. For example, with coHostId 4, tapping member 9 opens the
                // confirmation, while tapping member 4 sends the negation of its isCoHost value.
                if (!Constant.MULTI_CO_HOST && memberBean.getUid() != Constant.coHostId && Constant.coHostId > 0) {
                    showChangeSetCohostDialog(memberBean);
                    return;
                }
                EMHelper.getInstance().sendSetCoHostManReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, memberBean.getUid(), !memberBean.isCoHost(), (PhoneMeetActivity) getActivity());
            }

            @Override
            public void onHandsDownClick(int memberUserId) {
                if (getActivity() instanceof PhoneMeetActivity) {
                    ((PhoneMeetActivity) getActivity()).handsDown(memberUserId);
                }
            }
        });
        // Points the reused dialog at this member and the current roles before showing it. The
        // child manager ties the dialog to this fragment.
        memberSettingDialog.setMemberBean(memberBean, mHostId, mCoHostId, mCoHostIds);
        memberSettingDialog.showAllowingStateLoss(getChildFragmentManager());
    }

    private void showSetSortExportDialog() {
        // A new dialog on every tap, given the current host, co-host and fixed flag.
        MySortExportDialog mySortExportDialog = new MySortExportDialog(mHostId, mCoHostId, mCoHostIds, isFixed);
        mySortExportDialog.setCancelOnTouchOutside(true);
        mySortExportDialog.setSortExportCallback(new MySortExportDialog.SortExportCallback() {
            @Override
            public void onClickSort(int type) {
                // Type 0 selects default order and type 1 weight order, each with its label. Any
                // other type leaves both unchanged, yet SET_MEMBER_WEIGHT is still posted.
                if (type == 0) {
                    Constant.SORT_WEIGHT = false;
                    binding.tvSortType.setText("默认排序");
                } else if (type == 1) {
                    Constant.SORT_WEIGHT = true;
                    binding.tvSortType.setText("权重排序");
                }
                LiveDataBus.INSTANCE.send("SET_MEMBER_WEIGHT", "排序规则");
            }

            @Override
            public void onClickExport() {
                // Export is handed to SWSdk with the title, number and conference id taken from
                // the arguments.
                SWSdk.getInstance(requireActivity()).onClickExportMembers(meeting_title, meeting_number, conference_id);
            }
        });
        mySortExportDialog.showAllowingStateLoss(getChildFragmentManager());
    }

    private void showChangeSetCohostDialog(MemberBean memberBean) {
        // Shown on the activity's fragment manager rather than the child one, so onDestroyView
        // here does not dismiss it.
        ChangeSetCohostDialog changeSetCohostDialog = new ChangeSetCohostDialog();
        changeSetCohostDialog.setTextMsg(memberBean.getName());
        changeSetCohostDialog.showAllowingStateLoss(requireActivity().getSupportFragmentManager());
        changeSetCohostDialog.setOnConfirmListener(new ChangeSetCohostDialog.onConfirmListener() {
            @Override
            public void onConfirmClick() {
                // Confirming sends the same flip of co-host state that onSetCohost would have sent
                // directly.
                EMHelper.getInstance().sendSetCoHostManReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, memberBean.getUid(), !memberBean.isCoHost(), (PhoneMeetActivity) getActivity());
            }
        });
    }

    private void showSetWeightDialog(MemberBean memberBean) {
        // The weight dialog shares the mReNameMemberDialog field with the rename dialog, so
        // opening either one dismisses the other first.
        if (mReNameMemberDialog != null) {
            mReNameMemberDialog.dismiss();
            mReNameMemberDialog = null;
        }
        // The search box stays disabled while the dialog is open. The dismiss handler turns it
        // back on.
        binding.etSearch.setEnabled(false);
        mReNameMemberDialog = new ReNameMemberDialog(memberBean, "修改权重");
        mReNameMemberDialog.setCancelOnTouchOutside(true);
        mReNameMemberDialog.setOnSetWeightListener(new ReNameMemberDialog.onSetWeightListener() {

            @Override
            public void onConfirmClick(int weight) {
                // Writes the weight straight into the shared MemberBean, then posts
                // SET_MEMBER_WEIGHT so the list can be re-sorted.
                memberBean.setWeight(weight);
                LiveDataBus.INSTANCE.send("SET_MEMBER_WEIGHT", "排序规则");
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mReNameMemberDialog.setOnDismissListener(() -> {
            // After dismissal the keyboard is hidden at 200 ms and the search box re-enabled at
            // 500 ms, so the keyboard is gone before the box can take input again. Both are posted
            // to the Looper of the thread that runs the dismiss listener.
            new Handler().postDelayed(() -> binding.memberRoot.callOnClick(), 200);
            new Handler().postDelayed(() -> binding.etSearch.setEnabled(true), 500);
        });
        mReNameMemberDialog.showAllowingStateLoss(getChildFragmentManager());
    }

    protected void hideInput(View v) {
        // A null view is ignored. Otherwise the keyboard is hidden for the window that holds v.
        if (v == null) return;
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showReNameMemberDialog(MemberBean memberBean) {
        // Device type "ZST" gets its own dialog, which neither touch outside nor back can cancel.
        // Other devices use ReNameMemberDialog, which closes on an outside touch.
        if (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST")) {
            if (mZSTReNameMemberDialog != null) {
                mZSTReNameMemberDialog.dismiss();
                mZSTReNameMemberDialog = null;
            }
            binding.etSearch.setEnabled(false);
            mZSTReNameMemberDialog = new ZSTReNameMemberDialog(memberBean.getName());
            mZSTReNameMemberDialog.setCancelOnTouchOutside(false);
            mZSTReNameMemberDialog.setCancelable(false);
            mZSTReNameMemberDialog.setOnReNameListener(new ReNameMemberDialog.onReNameListener() {

                @Override
                public void onConfirmClick(String nameText) {
                    // The request carries Constant.USER_ID as the uid and the member's avatar next
                    // to the new name.
                    EMHelper.getInstance().sendUserAttrReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, Constant.USER_ID, nameText, memberBean.getAvatar(), (PhoneMeetActivity) getActivity());
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            mZSTReNameMemberDialog.setOnDismissListener(() -> {
                new Handler().postDelayed(() -> binding.memberRoot.callOnClick(), 200);
                new Handler().postDelayed(() -> binding.etSearch.setEnabled(true), 500);
            });
            mZSTReNameMemberDialog.showAllowingStateLoss(getChildFragmentManager());

        } else {
            if (mReNameMemberDialog != null) {
                mReNameMemberDialog.dismiss();
                mReNameMemberDialog = null;
            }
            binding.etSearch.setEnabled(false);
            mReNameMemberDialog = new ReNameMemberDialog(memberBean.getName());
            mReNameMemberDialog.setCancelOnTouchOutside(true);
            mReNameMemberDialog.setOnReNameListener(new ReNameMemberDialog.onReNameListener() {

                @Override
                public void onConfirmClick(String nameText) {
                    // Same request as the ZST branch: Constant.USER_ID, the typed name and the
                    // member's avatar.
                    EMHelper.getInstance().sendUserAttrReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id, Constant.USER_ID, nameText, memberBean.getAvatar(), (PhoneMeetActivity) getActivity());
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            mReNameMemberDialog.setOnDismissListener(() -> {
                new Handler().postDelayed(() -> binding.memberRoot.callOnClick(), 200);
                new Handler().postDelayed(() -> binding.etSearch.setEnabled(true), 500);
            });
            mReNameMemberDialog.showAllowingStateLoss(getChildFragmentManager());
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only dismisses the dialog. The instance stays in the field and is reused on the next
        // tap.
        if (memberSettingDialog != null && !memberSettingDialog.isHidden()) {
            memberSettingDialog.dismiss();
        }
    }

    public void setDataForShare(Object... shareObjects) {
        // Stores the varargs array as given. shareState reads it by position.
        this.shareObjects = shareObjects;
    }

    private void neededToSearch(String charSequence) {
        // Any non-empty text swaps in the search list and re-filters it. Empty text restores the
        // full list, clears searchingText to null and hides the no-data label without refreshing
        // the search adapter.
        if (charSequence.length() > 0) {
            binding.closeSearch.setVisibility(View.VISIBLE);
            binding.rvMemberSearch.setVisibility(View.VISIBLE);
            binding.rvMemberId.setVisibility(View.GONE);
            memberSearchAdapter.notifySearch(this.searchingText);
        } else {
            binding.tvSearchNoData.setVisibility(View.GONE);
            searchingText = null;
            binding.closeSearch.setVisibility(View.GONE);
            binding.rvMemberSearch.setVisibility(View.GONE);
            binding.rvMemberId.setVisibility(View.VISIBLE);
        }
    }

    public void setData() {
        // Updates that arrive while the fragment is not resumed are dropped. onResume and
        // onHiddenChanged refresh the list when the fragment comes back.
        if (!isResumed()) {
            return;
        }
        // If the settings dialog is showing, it is refreshed while its member's uid is still in
        // mUserList. Otherwise it is dismissed because that member is gone.
        if (memberSettingDialog != null && memberSettingDialog.getShowsDialog()) {
            MemberBean memberBean = memberSettingDialog.getMemberBean();
            if (memberBean != null && mUserList.contains(memberBean.getUid())) {
                memberSettingDialog.refresh();
            } else {
                memberSettingDialog.dismiss();
            }
        }
        notifyDataSetChanged();
    }

    public void updateHostId(int hostId) {
        //更新主持人
        this.mHostId = hostId;
        // Safe to call before the view exists: each adapter is null-checked, and the bulk-button
        // visibility is skipped while binding is null.
        if (memberSettingDialog != null && memberSettingDialog.getShowsDialog()) {
            memberSettingDialog.refresh();
        }
        if (memberAdapter != null) {
            memberAdapter.setHostId(mHostId);
        }
        if (memberSearchAdapter != null) {
            memberSearchAdapter.setHostId(mHostId);
        }
        if (binding == null) {
            return;
        }
        int vvcloud_uid = SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid();
        // Same host-only bulk-button rule as in initRecycleView, checked against the own uid read
        // afresh.
        if (mHostId == vvcloud_uid) {
            binding.closeAllAudio.setVisibility(View.VISIBLE);
            binding.closeAllVideo.setVisibility(View.VISIBLE);
            if (Constant.OpenHandsUp) {
                binding.tvAllHandsDown.setVisibility(View.VISIBLE);
            } else {
                binding.tvAllHandsDown.setVisibility(View.GONE);
            }
        } else {
            binding.closeAllAudio.setVisibility(View.GONE);
            binding.closeAllVideo.setVisibility(View.GONE);
            binding.tvAllHandsDown.setVisibility(View.GONE);
        }
    }

    public void updateCoHostId(int coHostId, List<Integer> coHostIds) {
        this.mCoHostId = coHostId;
        this.mCoHostIds = coHostIds;
        // The dialog gets both the single id and the list, but each adapter receives only the
        // single co-host id.
        if (memberSettingDialog != null && memberSettingDialog.getShowsDialog()) {
            memberSettingDialog.setCoHostId(mCoHostId, mCoHostIds);
            memberSettingDialog.refresh();
        }
        if (memberAdapter != null) {
            memberAdapter.setCoHostId(mCoHostId);
        }
        if (memberSearchAdapter != null) {
            memberSearchAdapter.setCoHostId(mCoHostId);
        }
    }

    public void updateHandsUpList() {
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        if (memberSearchAdapter != null) {
            memberSearchAdapter.notifyDataSetChanged();
        }
        // Unlike setData and updateHostId, this checks isShowing rather than getShowsDialog before
        // updating the dialog's view.
        if (memberSettingDialog != null && memberSettingDialog.isShowing()) {
            memberSettingDialog.updateView();
        }
    }

    public void notifyDataSetChanged() {
        ((PhoneMeetActivity) getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (memberAdapter != null) {
                    memberAdapter.notifyDataSetChanged();
                }
                if (memberSearchAdapter != null) {
                    memberSearchAdapter.notifySearch(searchingText);
                }
                binding.roomMemberTrigger.setText("参会成员(" + mUserList.size() + ")");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All three fields are dismissed and cleared, so a recreated view builds new dialogs. The
        // co-host confirmation dialog is not tracked here.
        if (memberSettingDialog != null) {
            memberSettingDialog.dismiss();
            memberSettingDialog = null;
        }
        if (mReNameMemberDialog != null) {
            mReNameMemberDialog.dismiss();
            mReNameMemberDialog = null;
        }
        if (mZSTReNameMemberDialog != null) {
            mZSTReNameMemberDialog.dismiss();
            mZSTReNameMemberDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is already true at this point, so this call is not dropped.
        setData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-lays out the panel whenever visibility changes while attached. A refresh runs only
        // when the fragment becomes visible.
        if (isAdded()) {
            setStatubarColor();
        }

        if (!hidden) {
            notifyDataSetChanged();
        }
    }

    private void setStatubarColor() {
        // The local named portrait holds isHidden(), so the full-width branch runs only when the
        // fragment is visible and Constant.isHor is false.
        boolean portrait = isHidden();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.llContent.getLayoutParams();
        int[] whPx = ScreenUtils.getRealWidthAndHeight(requireActivity());
        // Full width with a top margin equal to the status-bar height, a white status bar with
        // dark font except on "PAD", and the back button shown.
        if (!portrait && !Constant.isHor) {
            params.width = ScreenUtils.getScreenWidth(requireContext());
            params.topMargin = ScreenUtils.getStatusHeight(requireContext());
            if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                //设置statubar颜色
                ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true).init();
            }
            binding.memberBack.setVisibility(View.VISIBLE);
        } else {
            // Side-panel width is 40% of the real screen width, or 50% on "ZST". For example, 1920
            // px gives 768 px, or 960 px on "ZST".
            double v = 0.4;
            if (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST")) {
                v = 0.5;
            }
            params.width = (int) (whPx[0] * v);
            params.topMargin = 0;
            if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.white2)
                        .statusBarDarkFont(false).init();
            }
            // In panel mode only a pad keeps the back button, drawn with the close icon. Other
            // devices hide it.
            if (SWSdk.getInstance().deviceIsPad()) {
                binding.memberBack.setVisibility(View.VISIBLE);
                binding.memberBack.setImageResource(R.mipmap.close_right_icon);
            } else {
                binding.memberBack.setVisibility(View.GONE);
            }
        }
        binding.llContent.setLayoutParams(params);
    }

    public void setStatusBarColorByType(int type) {
        // Returns early when detached, because requireActivity and requireContext would throw.
        if (getActivity() == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.llContent.getLayoutParams();
        int[] whPx = ScreenUtils.getRealWidthAndHeight(requireActivity());
        // Type 0 gives the full-width layout. Any other value gives the side panel, where the back
        // button is always hidden, unlike setStatubarColor's pad case.
        if (type == 0) {
            params.width = ScreenUtils.getScreenWidth(requireContext());
            params.topMargin = ScreenUtils.getStatusHeight(requireContext());
            if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                //设置statubar颜色
                ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true).init();
            }
            binding.memberBack.setVisibility(View.VISIBLE);
        } else {
            double v = 0.4;
            if (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST")) {
                v = 0.5;
            }
            params.width = (int) (whPx[0] * v);
            params.topMargin = 0;
            if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.white2)
                        .statusBarDarkFont(false).init();
            }
            binding.memberBack.setVisibility(View.GONE);
        }
        binding.llContent.setLayoutParams(params);
    }

    private void showMeetShareDialog() {
        // Delegates to the activity with "meet", and only when the attached context is a
        // PhoneMeetActivity.
        if (context instanceof PhoneMeetActivity) {
            ((PhoneMeetActivity) context).showMeetShareDialog("meet");
        }
    }


    private void shareState(String title) {
        // Slot 5 is the cookie passed to the share call. Slots 1 and 2 fill the first two
        // formatted lines.
        String cookie = (String) shareObjects[5];

        StringBuilder stringBuilder = new StringBuilder(String.format("会议号:%s \n密码:%s \n", (String) shareObjects[1], (String) shareObjects[2]));
        String s = TimeUtils.longToTimeFormatStr((Long) shareObjects[3], "yyyy/MM/dd HH:mm");
        String s1 = TimeUtils.longToTimeFormatStr((Long) shareObjects[4], "yyyy/MM/dd HH:mm");
        // When the start text has a space and both texts split into exactly two parts with the
        // same first part, only the end's second part is appended. For example, "D 09:00" and "D
        // 10:30" give "D 09:00-10:30". Every other case writes both full texts.
        if (!com.example.sw_sdk.ui.utils.TextUtils.isEmpty(s) && s.contains(" ")
                && !com.example.sw_sdk.ui.utils.TextUtils.isEmpty(s) && s.contains(" ")) {
            String[] s_time = s.split(" ");
            String[] s1_time = s1.split(" ");
            if (s_time.length == 2 && s1_time.length == 2) {
                if (com.example.sw_sdk.ui.utils.TextUtils.equals(s_time[0], s1_time[0])) {
                    stringBuilder.append(String.format("时间:%s-%s", s, s1_time[1]));
                } else {
                    stringBuilder.append(String.format("时间:%s-%s", s, s1));
                }
            } else {
                stringBuilder.append(String.format("时间:%s-%s", s, s1));
            }
        } else {
            stringBuilder.append(String.format("时间:%s-%s", s, s1));
        }
        String show2m = "";
        // The invitation title line is built only when slot 0 is non-empty. Otherwise it stays an
        // empty string.
        if (!com.example.sw_sdk.ui.utils.TextUtils.isEmpty((String) shareObjects[0]))
            show2m = String.format(Locale.CHINA, "会议邀请：%s", (String) shareObjects[0]);
        // The title picks one of two share targets. Any other title sends nothing.
        if (title.equals("QQ")) {
            SWSdk.getInstance(requireContext()).onShareQQ(cookie, show2m, stringBuilder.toString());
        } else if (title.equals("WeiXin")) {
            SWSdk.getInstance(requireContext()).onShareWeiXin(cookie, show2m, stringBuilder.toString());
        }
    }

}
