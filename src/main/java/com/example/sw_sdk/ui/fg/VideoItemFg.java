/*
 * Shows a grid of member video tiles in a RecyclerView, with overlays for the current speaker, a
 * live-broadcast elapsed timer and a meeting-recording elapsed timer. Callers push the member uid
 * list and member map through setData, which copies the uids into a list the adapter shares.
 * Background executor tasks in setData, onPause and onResume read that list, so it is guarded by
 * synchronized blocks. onPause marks listed members' video muted; onResume, and setData while
 * resumed, unmute them and refresh on the UI thread through notifyDataSetChanged. Both timers are
 * RxJava one-second intervals, disposed when their feature stops and in onDestroy.
 */
package com.example.sw_sdk.ui.fg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.databinding.ItemVideoFgBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.SwDateFormatUtils;
import com.example.sw_sdk.util.SwThreadPoolUtils;
import com.example.sw_sdk.ui.v2v.VideoAdapter;
import com.example.sw_sdk.util.DensityUtil;
import com.example.sw_sdk.widget.view.RecyclerViewHasDoubleClick;
import com.example.sw_sdk.widget.view.SwSpacesItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <Pre>
 * 视频显示 - Fragment
 * </Pre>
 */
public class VideoItemFg extends Fragment {

    private static final String TAG = VideoItemFg.class.getSimpleName();
    public static final int TEMP_ID = 9999;//临时ID

    private ItemVideoFgBinding binding;
    private Context context;

    /**
     * When false, setEnableSpeakManAudio hides the speaker and living overlays instead of updating
     * the speaker name.
     */
    private boolean enableSpeakManAudio = true;
    /**
     * Text written into tvSpeakName on each refresh; setData replaces it.
     */
    private String strSpeankingMember = "无";

    /**
     * Held by reference from setData; the adapter receives whatever reference this holds when the
     * view is created, and the background tasks read this field.
     */
    private Map<Integer, MemberBean> mMemberBeanMap;
    /**
     * The same instance is handed to VideoAdapter, so setData must clear and refill it in place
     * rather than reassign it, or the adapter would keep showing the old uids.
     */
    private List<Integer> list = new ArrayList<>();

    private VideoAdapter videoAdapter;
    private StaggeredGridLayoutManager gridLayoutManagerScreen4;
    private StaggeredGridLayoutManager gridLayoutManagerScreen9;
    /**
     * SCREEN_COUNT the current layout manager was built for; notifyDataSetChanged compares against
     * it to decide whether to rebuild.
     */
    private int lastScreenCount;
    /**
     * Starts at 0, which equals View.VISIBLE, so setSpeak uses the larger top margin until
     * notifyTopBottomBarVisibility says otherwise.
     */
    private int mVisibilityTopBar;

    /**
     * Gates layoutLiving in setSpeakNameVisibility so that overlay only follows the requested
     * visibility while live.
     */
    private boolean mLiving;
    private Disposable mLiveTimer;
    private Disposable mMeetRecordTimer;

    // 服务器时间戳
    private long currentLiveTime;
    // 与上述服务器时间对应的本地时间戳
    private long currentLiveLocalTime;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the VideoAdapter constructed in onViewCreated.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCreate();
    }

    /**
     * 初始化方法
     */
    private void initCreate() {
        // The observer is bound to this fragment's lifecycle; on each orientation change it
        // re-runs the refresh, which rebuilds the grid if the screen count changed, then requests
        // a redraw.
        LiveDataBus.INSTANCE.with("SCREEN_ORIENTATION_CHANGE").observe(this, (o) -> {
            notifyDataSetChanged();
            binding.rvVideoId.postInvalidate();
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = ItemVideoFgBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seeds the comparison value so the first notifyDataSetChanged does not rebuild the layout
        // manager created just below.
        lastScreenCount = Constant.SCREEN_COUNT;
        videoAdapter = new VideoAdapter(context, this, list, mMemberBeanMap);
        setLayoutManager();
        setListener();
        binding.rvVideoId.setNestedScrollingEnabled(false);
        // Must run before setAdapter: RecyclerView rejects changing stable-id mode once the
        // adapter has registered observers.
        videoAdapter.setHasStableIds(true);
        binding.rvVideoId.setAdapter(videoAdapter);

        // 分割线
        SwSpacesItemDecoration spacesItemDecoration = new SwSpacesItemDecoration(
                requireContext().getResources().getColor(R.color.black_50),
                DensityUtil.dip2px(1));
        binding.rvVideoId.addItemDecoration(spacesItemDecoration);
        // Places the speaker tip using the bar visibility known so far.
        setSpeak();
    }

    private void setListener() {
        // A single tap is broadcast on the LiveDataBus under SINGLE_CLICK_SCREEN; a double tap
        // does nothing here.
        binding.rvVideoId.setOnDoubleClickListener(new RecyclerViewHasDoubleClick.onDoubleClickListener() {
            @Override
            public void onOneClick() {
                LiveDataBus.INSTANCE.send("SINGLE_CLICK_SCREEN", "单击屏幕");
            }

            @Override
            public void onDoubleClick() {
            }
        });
    }

    /**
     * 设置发言人显示位置
     */
    private void setSpeak() {
        // requireContext below would throw while the fragment is detached, so layout is skipped
        // then.
        if (!isAdded()) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                binding.layoutTips.getLayoutParams();

        // Phone with bar shown uses 62dp plus the status bar height; pad with bar shown uses 66dp
        // without the status bar; either device with the bar gone uses 10dp.
        if (!SWSdk.getInstance().deviceIsPad()) {
            //手机：
            if (mVisibilityTopBar == View.GONE) {
                layoutParams.topMargin = DensityUtil.dip2px(10);
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(62) + ScreenUtils.getStatusHeight(requireContext());
            }
        } else {
            //平板：
            if (mVisibilityTopBar == View.GONE) {
                layoutParams.topMargin = DensityUtil.dip2px(10);
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(66);
            }
        }
        binding.layoutTips.setLayoutParams(layoutParams);
    }

    /**
     * 设置数据
     *
     * @param list                    列表
     * @param mMemberBeanMap          集合
     * @param strSpeankingMember      当前屏幕正在发言人
     */
    public void setData(int screenCount, List<Integer> list,
                        Map<Integer, MemberBean> mMemberBeanMap,
                        String strSpeankingMember) {
        this.mMemberBeanMap = mMemberBeanMap;
        Log.i(TAG, "notifyDataSetChanged========isResumed====" + isResumed());
        // Locked because executor tasks copy this list concurrently.
        synchronized (this.list) {
            this.list.clear();
            this.list.addAll(list);
        }
        // Before onViewCreated the adapter is null; the uids still land in the shared list and
        // appear once the adapter is created.
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        // Set after the adapter notify, so the new name appears only on the next call to this
        // class's notifyDataSetChanged, which runs setEnableSpeakManAudio.
        this.strSpeankingMember = strSpeankingMember;

        //可见时：恢复视频流并刷新
        if (isResumed()) {
            SwThreadPoolUtils.getInstance().getiOExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    // Iterates a snapshot so the lock is not held during the loop and a concurrent
                    // setData cannot disturb it.
                    List<Integer> list1 = new ArrayList<>();
                    synchronized (VideoItemFg.this.list) {
                        list1.addAll(VideoItemFg.this.list);
                    }
                    for (Integer uid : list1) {
                        MemberBean memberBean = VideoItemFg.this.mMemberBeanMap.get(uid);
                        if (memberBean != null) {
                            memberBean.setMuteVideoStream(false);
                        }
                    }

                    // The fragment may have been detached by the time the background task runs.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> notifyDataSetChanged());
                    }
                }
            });
        }
    }


    /**
     * 刷新布局
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataSetChanged() {
        if (videoAdapter != null) {
            // Example: SCREEN_COUNT going from 4 to 9 changes the span count from 2 to 3, so a new
            // layout manager is required.
            if (lastScreenCount != Constant.SCREEN_COUNT) {
                setLayoutManager();
            }
            lastScreenCount = Constant.SCREEN_COUNT;

            videoAdapter.notifyDataSetChanged();
            setEnableSpeakManAudio();
            System.out.println("--------> notifyDataSetChanged");
        } else {
            // Retries every 50 ms until onViewCreated creates the adapter; the no-argument Handler
            // binds to the calling thread's Looper, so this must be called on a looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 50);
        }
    }

    private void setEnableSpeakManAudio() {
        if (!enableSpeakManAudio) {
            setSpeakNameVisibility(View.GONE);
            return;
        }

        binding.tvSpeakName.setText(strSpeankingMember);
    }

    /**
     * 发言人真实姓名是否可见
     */
    public void setSpeakNameVisibility(int visibility) {
        // Returns when called before onCreateView has inflated the view.
        if (binding == null || binding.layoutSpeak == null) {
            return;
        }

        // When Constant.SHOW_SPEAKER is false, the speaker layout stays hidden whatever visibility
        // is requested.
        if (Constant.SHOW_SPEAKER) {
            binding.layoutSpeak.setVisibility(visibility);
        } else {
            binding.layoutSpeak.setVisibility(View.GONE);
        }

        binding.layoutLiving.setVisibility(!mLiving ? View.GONE : visibility);
    }

    /**
     * 设置顶部、底部菜单的显示消息
     *
     * @param visibility visibility: 可见
     */
    public void notifyTopBottomBarVisibility(int visibility) {
        // Stored first so setSpeak, and any later setSpeak call, compute the margin from the new
        // value.
        mVisibilityTopBar = visibility;
        setSpeak();
    }

    /**
     * 显示直播时长
     *
     * @param serverTime2   服务器时间
     * @param localTime     本地时间
     * @param isLiving      是否直播中
     */
    public void showLiveTime(long serverTime2, long localTime, String webinarBegin, boolean isLiving) {
        // Recorded before the binding check so a later setSpeakNameVisibility still honours it
        // when the view did not yet exist.
        mLiving = isLiving;
        if (binding == null) {
            return;
        }

        if (isLiving) {
            // A server time of 0 falls back to the local clock; the paired local timestamp lets
            // each tick add the local time elapsed since this call.
            currentLiveTime = serverTime2 == 0 ? System.currentTimeMillis() : serverTime2;
            currentLiveLocalTime = localTime;
            updateLiveTime(webinarBegin);
        } else {
            binding.layoutLiving.setVisibility(View.GONE);

            cancelTimer();
        }
    }

    /**
     * 更新直播时长
     *
     * @param webinarBegin 直播开始时间
     */
    private void updateLiveTime(String webinarBegin) {
        // Only one live ticker may run; a fresh call restarts it with the new begin time.
        if (mLiveTimer != null && !mLiveTimer.isDisposed()) {
            mLiveTimer.dispose();
            mLiveTimer = null;
        }
        mLiveTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Example: server time 10:00:00 paired with local stamp L, local clock now
                    // L+5000 ms, begin 09:59:00, giving 65000 ms to format.
                    long beginTime = SwDateFormatUtils.getDate2(webinarBegin);
                    String time = SwDateFormatUtils.formatTime(currentLiveTime + (System.currentTimeMillis() - currentLiveLocalTime) - beginTime);
                    // Runs on the main thread each second until cancelTimer or onDestroy disposes
                    // the subscription.
                    binding.tvLiveTime2.setText("直播中: " + time);
                    binding.layoutLiving.setVisibility(View.VISIBLE);
                });
    }

    /**
     * 显示会议录制时长
     *
     * @param meetRecordStartTime 开始录制时间
     * @param isRecording    是否开始录制中
     */
    public void showMeetRecordTime(long meetRecordStartTime, boolean isRecording) {
        if (binding == null) {
            return;
        }

        if (isRecording) {
            updateMeetRecordTime(meetRecordStartTime);
        } else {
            binding.layoutMeetRecord.setVisibility(View.GONE);

            cancelMeetRecordTimer();
        }
    }

    /**
     * 更新录制时长
     *
     * @param meetRecordStartTime 开始录制时间
     */
    private void updateMeetRecordTime(long meetRecordStartTime) {
        // Disposes any running recorder so two intervals never write the same label.
        cancelMeetRecordTimer();
        mMeetRecordTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Uses the local clock only, so the start time must be on the
                    // System.currentTimeMillis epoch.
                    String time = SwDateFormatUtils.formatTime(System.currentTimeMillis() - meetRecordStartTime);
                    binding.tvMeetRecordTime.setText("录制中: " + time);
                    binding.layoutMeetRecord.setVisibility(View.VISIBLE);
                });
    }

    /**
     * 释放
     */
    private void cancelMeetRecordTimer() {
        // The reference is cleared even when already disposed, so a later update starts from a
        // clean slate.
        if (mMeetRecordTimer != null) {
            if (!mMeetRecordTimer.isDisposed()) {
                mMeetRecordTimer.dispose();
            }
            mMeetRecordTimer = null;
        }
    }

    /**
     * 设置布局管理器
     */
    private void setLayoutManager() {
        // Columns are the rounded-up square root of the screen count: 4 gives 2, 9 gives 3, 6
        // gives 3.
        int spanCount = (int) Math.ceil(Math.sqrt(Constant.SCREEN_COUNT));

        // Scrolling is disabled in both directions so the tile grid stays fixed on screen.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        binding.rvVideoId.setLayoutManager(layoutManager);
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause=================");
        // Muting runs on the IO executor over a snapshot of the uids, the reverse of onResume.
        SwThreadPoolUtils.getInstance().getiOExecutor().execute(new Runnable() {
            @Override
            public void run() {

                List<Integer> list1 = new ArrayList<>();
                synchronized (list) {
                    list1.addAll(list);
                }
                for (Integer uid : list1) {

                    MemberBean memberBean = mMemberBeanMap.get(uid);
                    if (memberBean != null) {
                        memberBean.setMuteVideoStream(true);
                        // The local user's entry is only flagged muted; other members also have
                        // their remote stream muted and their video canvas removed, with a false
                        // argument in this branch.
                        if (memberBean.getUid() != Constant.USER_ID) {
                            RtcOperateUtil.muteRemoteVideoStream(memberBean);
                            memberBean.removeVideoCanvas(memberBean.getUid() == Constant.USER_ID);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unmutes each listed member in the background, then refreshes the grid on the UI thread.
        SwThreadPoolUtils.getInstance().getiOExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<Integer> list1 = new ArrayList<>();
                synchronized (list) {
                    list1.addAll(list);
                }
                for (Integer uid : list1) {

                    MemberBean memberBean = mMemberBeanMap.get(uid);
                    if (memberBean != null) {
                        memberBean.setMuteVideoStream(false);
                    }
                }

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> notifyDataSetChanged());
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop=================");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both intervals are disposed so they stop touching the binding after destruction.
        cancelTimer();
        cancelMeetRecordTimer();
    }

    private void cancelTimer() {
        // The reference is cleared only when a still-active subscription is disposed here.
        if (mLiveTimer != null && !mLiveTimer.isDisposed()) {
            mLiveTimer.dispose();
            mLiveTimer = null;
        }
    }

}
