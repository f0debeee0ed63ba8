/*
 * Fragment that lets the user pick another meeting member to take over as host, then leaves the
 * meeting. The constructor filters the given member IDs into userIDList through setData.
 * initRecycleView passes that same list to SetCompereAdapter, so later setData calls refill what
 * the adapter shows. The confirm button sends a change-host request through EMHelper and sets
 * PhoneMeetActivity.setCompereEsc. One second later it clears the flag and calls leaveMetting on
 * the host activity, which must be a PhoneMeetActivity. Width, top margin and status bar colour
 * depend on hidden state, Constant.isHor and device type.
 */
package com.example.sw_sdk.ui.fg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.databinding.EscMettingSetCompereLayoutBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.ui.ac.PhoneMeetActivity;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.SetCompereAdapter;
import com.example.sw_sdk.util.TerminalUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EscSetCompereFragment extends Fragment {
    private Context context;
    private SetCompereAdapter mSetCompereAdapter;
    /**
     * Runs the delayed leave step; onDestroy removes its callbacks and nulls it.
     */
    private Handler mHandler = new Handler();
    /**
     * The same list instance goes to the adapter, so setData mutates it in place and never
     * replaces it.
     */
    private List<Integer> userIDList = new ArrayList<>();
    private String mDispatcher_id;
    private int conference_id;
    private EscMettingSetCompereLayoutBinding binding;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * memberBeanMap must be assigned before setData, because setData looks up each ID in it; a
     * null map throws as soon as an ID other than the user's own is checked.
     */
    public EscSetCompereFragment(List<Integer> datas,Map<Integer, MemberBean> memberBeanMap) {
        this.memberBeanMap = memberBeanMap;
        setData(datas);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = EscMettingSetCompereLayoutBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    private Map<Integer, MemberBean> memberBeanMap;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the dispatcher id is empty and the conference id is 0.
        mDispatcher_id = getArguments() != null ? getArguments().getString("DISPATCHER_ID") : "";
        conference_id = getArguments() != null ? getArguments().getInt("CONFERENCE_ID") : 0;
        setStatubarColor();
        initRecycleView();
        binding.tvSetCompereAndLeave.setOnClickListener(v -> {
            MemberBean memberBean = mSetCompereAdapter.getSelectBean();
            if (memberBean != null) {
                // The static counter is post-incremented, so each request takes the current value
                // and the next request gets a new one.
                EMHelper.getInstance().sendChangeHostReq(PhoneMeetActivity.index++, mDispatcher_id, conference_id,
                        SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid(),
                        memberBean.getUid(),((PhoneMeetActivity)getActivity()));

                //  消息发送后，弹出会议
                PhoneMeetActivity.setCompereEsc=true;
                // setCompereEsc stays true for the one-second delay and is cleared just before
                // leaveMetting runs.
                mHandler.postDelayed(() -> {
                    PhoneMeetActivity.setCompereEsc=false;
                    ((PhoneMeetActivity)getActivity()).leaveMetting();
                }, 1000);
            } else {
                Toast.makeText(context, "请选择指派的人员", Toast.LENGTH_SHORT).show();
            }
        });

        binding.rlPersonBack.setOnClickListener(v -> {
            // The back row and the empty area both post the same close event on the
            // MEET_PAGE_FRAGMENT_BACK channel.
            LiveDataBus.INSTANCE.send("MEET_PAGE_FRAGMENT_BACK","关闭指派主持人移交页面");
        });

        binding.llEmpty.setOnClickListener(v -> {
            LiveDataBus.INSTANCE.send("MEET_PAGE_FRAGMENT_BACK","关闭指派主持人移交页面");
        });
    }

    private void initRecycleView() {
        mSetCompereAdapter = new SetCompereAdapter(context, userIDList, memberBeanMap);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.rvMobileMembers.setLayoutManager(layoutManager);
        binding.rvMobileMembers.setAdapter(mSetCompereAdapter);
    }

    private void setStatubarColor(){
        // isShow holds isHidden(), so the first branch runs when the fragment is visible and
        // Constant.isHor is false.
        boolean isShow = isHidden();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.rootView.getLayoutParams();
        if (!isShow &&!Constant.isHor) {
            params.width = ScreenUtils.getScreenWidth(requireContext());
            params.topMargin = ScreenUtils.getStatusHeight(requireContext());;
            // PAD devices keep their current status bar style in both branches.
            if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
            }

            binding.rlPersonBack.setVisibility(View.VISIBLE);
        } else {
            // For example, a 1920-pixel-wide screen gives a 960-pixel panel on ZST devices and 768
            // pixels on other devices.
            params.width = (int) (ScreenUtils.getScreenWidth(requireActivity()) * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
            params.topMargin = 0;
            if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                ImmersionBar.with(this).statusBarColor(R.color.white2).statusBarDarkFont(false).init();
            }
            binding.rlPersonBack.setVisibility(View.GONE);
        }
        binding.rootView.setBackgroundColor(getResources().getColor(R.color.white));
        binding.rootView.setLayoutParams(params);

    }
    /**
     * colorType  0:白色  1:灰色
     */
    public void setStatusBarColorByType(int colorType) {
        // Returns early when detached, because the branches below need requireContext and
        // requireActivity.
        if(getActivity() == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.rootView.getLayoutParams();
        // Uses the same two layouts as setStatubarColor, but colorType picks the branch instead of
        // hidden state and orientation, and the background colour is left as it is.
        if (colorType == 0) {
            params.width = ScreenUtils.getScreenWidth(requireContext());
            params.topMargin = ScreenUtils.getStatusHeight(requireContext());;
            if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
            }
            binding.rlPersonBack.setVisibility(View.VISIBLE);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth(requireActivity()) * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
            params.topMargin = 0;
            if (!SWSdk.getInstance().getDeviceType().equals("PAD")) {
                ImmersionBar.with(this).statusBarColor(R.color.white2).statusBarDarkFont(false).init();
            }
            binding.rlPersonBack.setVisibility(View.GONE);
        }
        binding.rootView.setLayoutParams(params);
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // The layout is updated only while attached, because setStatubarColor uses requireContext.
        if (isAdded())
            setStatubarColor();

        if( isHidden ){
            // Hiding clears the pending-leave flag, even if the delayed leave has not run yet.
            // Showing the fragment again refreshes the list.
            PhoneMeetActivity.setCompereEsc=false;
        }else {
            if (mSetCompereAdapter != null) {
                mSetCompereAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setData(List<Integer> datas) {
        // The list is cleared first, so each call replaces its contents instead of adding to them.
        userIDList.clear();

        for (Integer id : datas) {
            if (id == null) {
                continue;
            }
            // 过滤自己
            if (id==SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid()){

            }else {
                // 如果是 AI或者视讯终端，需要去掉
                MemberBean memberBean =  memberBeanMap.get(id);
                // Members missing from the map, AI members and terminal devices are dropped.
                if (memberBean == null || memberBean.isAI() || TerminalUtil.devIsTerminal(memberBean.getDevType())) {

                } else {
                    userIDList.add(id);
                }
            }
        }

        // When the fragment is not resumed, as during the constructor call, the list is filled but
        // the adapter is not notified; onHiddenChanged refreshes it when the fragment is shown.
        if (!isResumed()) {
            return;
        }

        if (mSetCompereAdapter != null) {
            mSetCompereAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending leave callback so it cannot call getActivity after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
