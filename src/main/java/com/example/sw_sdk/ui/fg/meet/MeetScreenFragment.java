/*
 * Shows the video layout of a meeting screen: one big member view, plus either a floating mini
 * window, a two-column grid or a scrolling strip of member tiles, chosen by how many members are
 * in the list. setData stores the ordered member uids and the uid-to-MemberBean map, and
 * notifyDataSetChanged picks the layout and calls setMaxMember and the set*SurfaceView methods to
 * move each member's TextureView into its container. Remote video is muted or unmuted through
 * RtcOperateUtil as tiles attach, scroll out of view, or the fragment pauses. Shared state lives
 * in Constant fields such as BIG_SCREEN_USER_ID, MINI_SCREEN_USER_ID and the saved mini-window
 * coordinates. Two RxJava timers show live-stream and recording elapsed times.
 */
package com.example.sw_sdk.ui.fg.meet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.databinding.FragmentMeetScreenBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.ui.ac.PhoneMeetActivity;
import com.example.sw_sdk.ui.fg.BaseFragment;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.SwDateFormatUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.MemberTwoAdapter;
import com.example.sw_sdk.ui.v2v.VideoHorScreenAdapter;
import com.example.sw_sdk.ui.v2v.VideoScreenAdapter;
import com.example.sw_sdk.util.DensityUtil;
import com.example.sw_sdk.util.SwThreadPoolUtils;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.example.sw_sdk.widget.view.AttachPeerView;
import com.example.sw_sdk.widget.view.RecyclerViewHasDoubleClick;
import com.example.sw_sdk.widget.view.VideoReportLayout;
import com.github.guanpy.library.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 屏幕
 */
public class MeetScreenFragment extends BaseFragment {
    private static final String TAG = MeetScreenFragment.class.getSimpleName();

    /**
     * View binding for the fragment layout; it is set in getLayoutRes, and every method that
     * touches a view depends on that having run first.
     */
    private FragmentMeetScreenBinding binding;
    /**
     * Ordered uids of the current members, copied in by setData. Its size selects the layout (1,
     * 2, or 3 and more), and the attach listeners and dealScrollEvent index into it by adapter
     * position.
     */
    private List<Integer> mmbList = new ArrayList<>();
    /**
     * Backing list of videoAdapter, the horizontally laid out strip rvListMeetScreen; setRvView
     * fills it with a copy of mmbList only on a phone in portrait with three or more members.
     */
    private List<Integer> horizontalMemList = new ArrayList<>();
    /**
     * Backing list of videoAdapterHor, the vertically laid out rvListMeetScreenHor; setRvView
     * fills it on a pad or in landscape with three or more members.
     */
    private List<Integer> verticalMemList = new ArrayList<>();
    /**
     * Backing list of the two-column grid; setMemberTwo fills it only in the PAD_ZWWX or
     * MEET_LEFT_RIGHT layout with exactly two members.
     */
    private List<Integer> memberTwoList = new ArrayList<>();
    private VideoScreenAdapter videoAdapter;
    private MemberTwoAdapter videoTwoAdapter;
    private VideoHorScreenAdapter videoAdapterHor;
    protected Handler handler;
    /**
     * Layout type of the last render: 1, 2 or 3 for one, two, or three and more members. When it
     * changes, setMaxMember drops the cached surface views so they are re-attached.
     */
    private int viewType = 1;

    boolean isAudioInvoke = false;
    private Map<Integer, MemberBean> mMemberBeanMap;

    /**
     * Gate read by setEnableSpeakManAudio; while false the speaker name row is hidden instead of
     * updated.
     */
    private boolean enableSpeakManAudio = true;
    private String strSpeankingMember = "无";

    private boolean mLiving;
    private long currentLiveTime, currentLiveLocalTime;
    private Disposable mLiveTimer;
    private Disposable mMeetRecordTimer;
    /**
     * Top/bottom bar visibility passed in through notifyTopBottomBarVisibility. Its default 0
     * equals View.VISIBLE, so setSpeak treats the bar as shown until told otherwise.
     */
    private int mVisibilityTopBar;

    public MeetScreenFragment() {
    }

    /**
     * Returns a fragment with an empty arguments bundle; the two strings are not put into it.
     */
    public static MeetScreenFragment newInstance(String param1, String param2) {
        MeetScreenFragment fragment = new MeetScreenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getLayoutRes(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentMeetScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Sets the tips margin, shows the speaker row (subject to Constant.SHOW_SPEAKER), and
     * refreshes the blurred background. The binding must already be inflated.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        setSpeak();
        if (isAdded()) {
            int visibility = View.VISIBLE;
            setSpeakNameVisibility(visibility);
        }
        binding.blurImage.refreshBG(binding.blurImage);
    }

    /**
     * Shortens non-empty names longer than four characters to their first three plus "...".
     * Example: "Alexander" becomes "Ale...", while "Anna" (four characters) stays as it is.
     */
    private String dealName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            name = name.substring(0, 3)+"...";
        }
        return name;
    }

    /**
     * Positions the tips layout below whatever covers the top of the screen. On a phone the margin
     * is 10 dp when the bar is hidden or the top strip is showing, otherwise 62 dp plus the status
     * bar height; on a pad it is 10 dp or 66 dp by the bar alone. Returns early when not added
     * because requireContext would throw.
     */
    private void setSpeak() {
        if(!isAdded()){
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.layoutTips.getLayoutParams();
        if (!SWSdk.getInstance().deviceIsPad()) {
            if (mVisibilityTopBar == View.GONE || binding.rvListMeetScreen.getVisibility() == View.VISIBLE) {
                layoutParams.topMargin = DensityUtil.dip2px(10);
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(62) + ScreenUtils.getStatusHeight(requireContext());
            }
        } else {
            if (mVisibilityTopBar == View.GONE) {
                layoutParams.topMargin = DensityUtil.dip2px(10);
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(66);
            }
        }
        binding.layoutTips.setLayoutParams(layoutParams);

    }

    /**
     * Creates the main-thread handler and builds all three recycler views. This must run before
     * notifyDataSetChanged can render, since that method waits for videoAdapter to exist.
     */
    @Override
    public void initData() {
        handler = new Handler(Looper.getMainLooper());
        setVerticalScreenRecycleView();
        setHorizontalScreenRecycleView();
        setMemberTwoRecycleView();
    }

    /**
     * Builds the two-member grid. It is called again from onConfigurationChanged, which replaces
     * the adapter and layout manager with new ones.
     */
    private void setMemberTwoRecycleView() {
        // 禁用局部刷新动画效果
        RecyclerView.ItemAnimator itemAnimator = binding.rvMemberTwo.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        videoTwoAdapter = new MemberTwoAdapter(mContext, this, memberTwoList, mMemberBeanMap);
        videoTwoAdapter.setHasStableIds(true);

        // Two spans with scrolling disabled in both directions, so exactly two tiles sit side by
        // side and fill the grid without any scrolling.
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        binding.rvMemberTwo.setLayoutManager(gridLayoutManager);
        binding.rvMemberTwo.setAdapter(videoTwoAdapter);
        // A single tap on the grid posts SINGLE_CLICK_SCREEN on the LiveDataBus for other
        // components to react to; a double tap does nothing.
        binding.rvMemberTwo.setOnDoubleClickListener(new RecyclerViewHasDoubleClick.onDoubleClickListener() {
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
     * Builds rvListMeetScreen, the tile strip used on a phone in portrait. Despite the method name
     * its LinearLayoutManager is set to HORIZONTAL below.
     */
    private void setVerticalScreenRecycleView() {
        // 禁用局部刷新动画效果
        RecyclerView.ItemAnimator itemAnimator = binding.rvListMeetScreen.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The adapter is given horizontalMemList; setRvView refills that list in place and then
        // notifies the adapter.
        videoAdapter = new VideoScreenAdapter(mContext, this, horizontalMemList, mMemberBeanMap);
        videoAdapter.setHasStableIds(true);

        final LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        // Tapping a tile makes that member the big view. Clearing maxScreenSurfaceView first
        // forces setMaxScreenSurfaceView to take a fresh surface, and the refresh lets the tiles
        // redraw for the new big member.
        mVerticalTopItemClickListener = new VideoScreenAdapter.OnTopItemClickListener() {
            @Override
            public void onOneClick(final MemberBean memberBean) {
                maxScreenSurfaceView = null;
                setMaxMember(memberBean);
                setMaxScreenSurfaceView(memberBean);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDoubleClick(MemberBean memberBean) {

            }
        };
        videoAdapter.setOnTopItemClickListener(mVerticalTopItemClickListener);

        // Horizontal scrolling, so this strip scrolls sideways across the top on a phone.
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvListMeetScreen.setLayoutManager(gridLayoutManager);
        binding.rvListMeetScreen.setAdapter(videoAdapter);
    }

    /**
     * Builds rvListMeetScreenHor, the vertically scrolling tile column used on a pad or in
     * landscape; it mirrors setVerticalScreenRecycleView with the other adapter and list.
     */
    private void setHorizontalScreenRecycleView() {
        // 禁用局部刷新动画效果
        RecyclerView.ItemAnimator itemAnimator = binding.rvListMeetScreenHor.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        videoAdapterHor = new VideoHorScreenAdapter(mContext, this, verticalMemList, mMemberBeanMap);
        videoAdapterHor.setHasStableIds(true);
        final LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);

        // Same tap behaviour as the strip listener: the tapped member becomes the big view and
        // this column's adapter redraws.
        mHorTopItemClickListener = new VideoHorScreenAdapter.OnTopItemClickListener() {
            @Override
            public void onOneClick(final MemberBean memberBean) {
                maxScreenSurfaceView = null;
                setMaxMember(memberBean);
                setMaxScreenSurfaceView(memberBean);
                videoAdapterHor.notifyDataSetChanged();
            }

            @Override
            public void onDoubleClick(MemberBean memberBean) {

            }
        };
        videoAdapterHor.setOnTopItemClickListener(mHorTopItemClickListener);

        // Vertical scrolling, so the tiles stack in a column at the side.
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.rvListMeetScreenHor.setLayoutManager(gridLayoutManager);
        binding.rvListMeetScreenHor.setAdapter(videoAdapterHor);
    }

    /**
     * Subscribes to SCREEN_ORIENTATION_CHANGE, tied to this fragment's lifecycle as the LiveData
     * owner.
     */
    @Override
    public void initCreate() {

        // Resetting lastDealFirstVisible to -1 makes the next findVisibleItem re-apply muting even
        // if the first visible position is unchanged after the rotation.
        LiveDataBus.INSTANCE.with("SCREEN_ORIENTATION_CHANGE").observe(this, value -> {
            lastDealFirstVisible = -1;
            binding.rvListMeetScreen.setVisibility(View.GONE);
            binding.rvListMeetScreenHor.setVisibility(View.GONE);
            binding.rvListMeetScreen.postInvalidate();
            binding.rvListMeetScreenHor.postInvalidate();
            // Both strips are emptied and hidden first, then notifyDataSetChanged below refills
            // whichever one fits the new orientation through setRvView.
            horizontalMemList.clear();
            verticalMemList.clear();
            binding.rvListMeetScreenHor.removeAllViews();
            binding.rvListMeetScreen.removeAllViews();
            videoAdapter.notifyDataSetChanged();
            videoAdapterHor.notifyDataSetChanged();
            // Re-runs layout selection for the new orientation, then setSpeak recomputes the tips
            // margin because strip visibility may have changed.
            notifyDataSetChanged();
            setSpeak();
        });
    }

    /**
     * Wires tile attach/detach muting for both strips, dragging of the floating mini window, and
     * the two edge arrows that bring a hidden mini window back.
     */
    @Override
    public void initListener() {
        // Unmutes a remote member's video when its tile attaches to the window and mutes it when
        // the tile detaches, so only tiles near the screen receive video.
        binding.rvListMeetScreen.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int viewAdapterPosition = binding.rvListMeetScreen.getChildAdapterPosition(view);
                MemberBean memberBean = null;
                // getChildAdapterPosition returns -1 for views with no position, which this check
                // filters out. Position 0 is also never looked up, and positions past the end of
                // mmbList are ignored.
                if (viewAdapterPosition > 0 && mmbList.size() > viewAdapterPosition) {
                    memberBean = mMemberBeanMap.get(mmbList.get(viewAdapterPosition));
                }
                if (memberBean == null) {
                    return;
                }
                // The local user is skipped because only remote streams are muted through
                // RtcOperateUtil.
                if (memberBean.getUid() != Constant.USER_ID) {
                    memberBean.setMuteVideoStream(false);
                    RtcOperateUtil.muteRemoteVideoStream(memberBean);
                }
            }

            // Reverse of the attach case: a detaching remote tile has its video muted.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int viewAdapterPosition = binding.rvListMeetScreen.getChildAdapterPosition(view);
                MemberBean memberBean = null;
                if (viewAdapterPosition > 0 && mmbList.size() > viewAdapterPosition) {
                    memberBean = mMemberBeanMap.get(mmbList.get(viewAdapterPosition));
                }
                if (memberBean == null) {
                    return;
                }
                if (memberBean.getUid() != Constant.USER_ID) {
                    memberBean.setMuteVideoStream(true);
                    RtcOperateUtil.muteRemoteVideoStream(memberBean);
                }
            }
        });
        // Same attach/detach muting for the vertical column. It also indexes mmbList, which
        // matches the adapter order because setRvView copies mmbList into the adapter's list.
        binding.rvListMeetScreenHor.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int viewAdapterPosition = binding.rvListMeetScreenHor.getChildAdapterPosition(view);
                MemberBean memberBean = null;
                if (viewAdapterPosition > 0 && mmbList.size() > viewAdapterPosition) {
                    memberBean = mMemberBeanMap.get(mmbList.get(viewAdapterPosition));
                }
                if (memberBean == null) {
                    return;
                }
                if (memberBean.getUid() != Constant.USER_ID) {
                    memberBean.setMuteVideoStream(false);
                    RtcOperateUtil.muteRemoteVideoStream(memberBean);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int viewAdapterPosition = binding.rvListMeetScreenHor.getChildAdapterPosition(view);
                MemberBean memberBean = null;
                if (viewAdapterPosition > 0 && mmbList.size() > viewAdapterPosition) {
                    memberBean = mMemberBeanMap.get(mmbList.get(viewAdapterPosition));
                }
                if (memberBean == null) {
                    return;
                }
                if (memberBean.getUid() != Constant.USER_ID) {
                    memberBean.setMuteVideoStream(true);
                    RtcOperateUtil.muteRemoteVideoStream(memberBean);
                }
            }
        });
        // Callbacks from the draggable mini window. When it is pushed to a screen edge it is
        // hidden and an arrow button appears on that side, and the arrows follow the window's
        // vertical position during and after a drag.
        binding.layoutMiniVideo.setMoveListener(new AttachPeerView.MoveListener() {
            @Override
            public void showShrinkView(boolean isShow, int direction) {
                // Only the hide case (isShow true) acts. The direction is saved in
                // Constant.arrowViewShowing so other code knows which arrow is showing.
                if (isShow) {
                    Constant.smallVideoIsHide = true;
                    setSmallViewVisibility(View.GONE);//隐藏
                    setRlSmallPeerViewY(true);
                    if (direction == Constant.LEFT_DIRECTION) {
                        Constant.arrowViewShowing = Constant.LEFT_DIRECTION;
                        binding.imgLeftButton.setVisibility(View.VISIBLE);
                        binding.imgRightButton.setVisibility(View.GONE);
                    } else {
                        Constant.arrowViewShowing = Constant.RIGHT_DIRECTION;
                        binding.imgRightButton.setVisibility(View.VISIBLE);
                        binding.imgLeftButton.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            ScreenUtils.getHasVirtualKeyWidth(getActivity());
                        }
                        // Pins the right arrow 24 dp from the right edge of the screen width.
                        binding.imgRightButton.setX(ScreenUtils.getScreenWidth(requireActivity()) - ScreenUtils.dip2px(requireActivity(), 24));
                    }
                }
            }

            @Override
            public void movingCallBack(float y) {
                binding.imgLeftButton.setY(y);
                binding.imgRightButton.setY(y);
            }

            @Override
            public void moveUpCallBack(float y, int direction) {
                binding.imgLeftButton.setY(y);
                binding.imgRightButton.setY(y);
            }
        });
        // The right arrow restores the mini window. setSmallViewVisibility snaps it to the right
        // edge, and setRlSmallPeerViewY(false) brings its video child back from off-screen.
        binding.imgRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.imgRightButton.setVisibility(View.GONE);
                binding.imgLeftButton.setVisibility(View.GONE);
                //显示小屏
                setSmallViewVisibility(View.VISIBLE);
                setRlSmallPeerViewY(false);
            }
        });

        // The left arrow restores the mini window at the arrow's x. It is stored in
        // Constant.smallWindowX before setSmallViewVisibility saves the positions again.
        binding.imgLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.imgLeftButton.setVisibility(View.GONE);
                binding.imgRightButton.setVisibility(View.GONE);
                // Moves the window to the arrow's x before it is shown, so it reappears at the
                // left edge where the arrow was.
                binding.layoutMiniVideo.setX(binding.imgLeftButton.getX());
                Constant.smallWindowX = binding.imgLeftButton.getX();
                setSmallViewVisibility(View.VISIBLE);
                setRlSmallPeerViewY(false);
            }
        });
    }

    /**
     * Moves the mini window's first child off-screen or back. true sets its y to minus the larger
     * of the full screen height and width, which clears the top in either orientation; false
     * resets y to 0.
     */
    private void setRlSmallPeerViewY(boolean fromTrue) {
        if (getActivity() == null) {
            return;
        }
        if (binding.layoutMiniVideo.getChildCount() > 0) {
            //隐藏在屏幕外处理
            int height = Math.max(ScreenUtils.getHasVirtualKeyHeight(getActivity()), ScreenUtils.getHasVirtualKeyWidth(getActivity()));
            // Example: on a 1080 by 2400 px screen the child moves to y = -2400.
            binding.layoutMiniVideo.getChildAt(0).setY(fromTrue ? -height : 0);
        }
    }

    /**
     * True while the mini window is hidden at an edge. It makes setMinScreenViewVisibility ignore
     * layout refreshes so they cannot reopen the window, and the delayed restore in
     * setSmallViewVisibility clears it.
     */
    private boolean isNearBorderDismiss = false;

    /**
     * 设置小视图是否显示 遇到边缘则自动消失
     */
    public void setSmallViewVisibility(int visibility) {
        if (getContext() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Hide path: sets isNearBorderDismiss and smallVideoIsHide, snaps x to the nearer edge,
        // clears the mini container, and sets MINI_SCREEN_USER_ID to -1 because no mini member is
        // shown any more.
        if (visibility == View.GONE) {
            isNearBorderDismiss = true;
            Constant.smallVideoIsHide = true;
            binding.layoutMiniVideo.setVisibility(View.GONE);
            EventBus.a("set_viewpagr_scroll", true);
            ViewGroup viewGroup = (ViewGroup) binding.layoutMiniVideo.getParent();

            if (viewGroup != null) {
                viewGroup.getLocationInWindow(new int[2]);
                viewGroup.getMeasuredWidth();
                viewGroup.getMeasuredHeight();
            }

            int realWidth = ScreenUtils.getHasVirtualKeyWidth(getActivity());
            // A window at or left of notchHeight snaps to the left gap (the notch height when
            // rotated 90, else 0). Any other x snaps so its right side sits at the real width
            // minus the right gap. Example: width 2400, window 600 and no notch gives x = 1800.
            if (binding.layoutMiniVideo.getX() <= Constant.notchHeight) {
                binding.layoutMiniVideo.setX(getFloatWindowLeftGap());
                Constant.smallWindowX = getFloatWindowLeftGap();
            } else {
                //防止小窗变大时，超出屏幕
                binding.layoutMiniVideo.setX(realWidth - binding.layoutMiniVideo.getWidth() - getFloatWindowRightGap());
                // The snapped x is stored in smallWindowX so other code reads the same position.
                Constant.smallWindowX = realWidth - binding.layoutMiniVideo.getWidth() - getFloatWindowRightGap();
            }
            EventBus.a("set_viewpagr_scroll", true);
            // Removing the surface view frees it so setMinScreenSurfaceView can re-add it into
            // this container when the window comes back.
            binding.miniVideoReportLayout.removeAllViews();
            binding.layoutMiniVideo.setVisibility(View.GONE);
            Constant.MINI_SCREEN_USER_ID = -1;
        } else {
            Constant.smallVideoIsHide = false;
            ViewGroup viewGroup = (ViewGroup) binding.layoutMiniVideo.getParent();

            if (viewGroup != null) {
                viewGroup.getLocationInWindow(new int[2]);
                viewGroup.getMeasuredWidth();
                viewGroup.getMeasuredHeight();
            }

            ScreenUtils.getHasVirtualKeyWidth(getActivity());
            EventBus.a("set_viewpagr_scroll", true);
            // Same notch test as the hide path; the right case uses a fixed 200 dp offset instead
            // of the window's measured width.
            if (binding.layoutMiniVideo.getX() <= Constant.notchHeight) {
                binding.layoutMiniVideo.setX(getFloatWindowLeftGap());
            } else {
                binding.layoutMiniVideo.setX(ScreenUtils.getScreenWidth(requireActivity()) - ScreenUtils.dip2px(requireActivity(), 200));
            }
            // After 300 ms the window is placed at smallWindowX1/Y1 and isNearBorderDismiss is
            // cleared. notifyDataSetChanged then re-attaches the mini surface. saveWindowsXY below
            // runs before this, so X1/Y1 hold the position just set unless something updates them
            // in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.layoutMiniVideo.setVisibility(View.VISIBLE);
                    binding.layoutMiniVideo.setX(Constant.smallWindowX1);
                    binding.layoutMiniVideo.setY(Constant.smallWindowY1);
                    isNearBorderDismiss = false;
                    notifyDataSetChanged();
                }
            }, 300);
        }
        // Records the arrow and window positions into Constant after either branch's snap.
        saveWindowsXY();
        // For VISIBLE the window shows at once at the snapped x; the delayed runnable only
        // repositions it and refreshes the content.
        binding.layoutMiniVideo.setVisibility(visibility);
        binding.miniVideoReportLayout.setVisibility(visibility);
    }

    /**
     * Copies the current arrow y values and window x/y into Constant. The *1 copies are what the
     * delayed restore in setSmallViewVisibility reads, and onConfigurationChanged overwrites them.
     */
    public void saveWindowsXY() {
        Constant.arrowLeftIconY = binding.imgLeftButton.getY();
        Constant.arrowRightIconY = binding.imgRightButton.getY();
        Constant.smallWindowX = binding.layoutMiniVideo.getX();
        Constant.smallWindowX1 = Constant.smallWindowX;
        Constant.smallWindowY = binding.layoutMiniVideo.getY();
        Constant.smallWindowY1 = Constant.smallWindowY;
    }

    /**
     * Left inset for the floating window: the notch height only when rotated 90 degrees, per the
     * existing note, otherwise 0.
     */
    int getFloatWindowLeftGap() {
        if (Constant.rotationAngle == 90) {//左边刘海
            return Constant.notchHeight;
        } else {
            return 0;
        }
    }

    /**
     * Right inset: the notch height only when rotated 270 degrees, otherwise 0.
     */
    int getFloatWindowRightGap() {
        if (Constant.rotationAngle == 270) {//右边刘海
            return Constant.notchHeight;
        } else {
            return 0;
        }
    }

    /**
     * Computes a width and height from a fifth of the screen. On a phone in portrait it reads the
     * screen width then height; otherwise the two are read the other way round. It returns {0, 0}
     * when the fragment is detached.
     */
    private int[] getViewWidthAndHeight() {
        if (getActivity() == null || getContext() == null) {
            return new int[]{0, 0};
        }
        int[] locationWH = new int[2];

        int screenWidth, screenHeight;

        if (!SWSdk.getInstance().deviceIsPad() && !Constant.isHor) {
            screenWidth = ScreenUtils.getScreenWidth(getContext()) / 5;
            screenHeight = ScreenUtils.getScreenHeight(getContext()) / 5;
        } else {
            screenWidth = ScreenUtils.getScreenHeight(getContext()) / 5;
            screenHeight = ScreenUtils.getScreenWidth(getContext()) / 5;
        }

        // The smaller fifth plus 22 dp gives the width, and the height is 1.6 times that,
        // truncated. Example: 1080 by 2340 px at density 3 gives min(216, 468) + 66 = 282 width,
        // 451 height, and a result of {332, 531} after the +50 and +80 padding.
        int width = Math.min(screenWidth, screenHeight) + ScreenUtils.dip2px(getContext(), 22);
        int height = (int) (width * 1.6);

        locationWH[0] = width + 50;
        locationWH[1] = (int) (height + 80.0);

        return locationWH;
    }

    /**
     * First visible position that dealScrollEvent last applied muting for. -1 means none, so the
     * next check always proceeds.
     */
    private int lastDealFirstVisible = -1;

    private void findVisibleItem() {
        findVisibleItem(false);
    }

    /**
     * Reads the visible range of whichever strip is in use and hands it to dealScrollEvent. A
     * non-init call is skipped when the first visible position equals the last one handled; isInit
     * (from onResume) always re-applies.
     */
    private void findVisibleItem(boolean isInit) {
        if (!isAdded()) {
            return;
        }
        LinearLayoutManager layoutManager;

        // A phone in portrait uses the horizontal strip; a pad or landscape uses the vertical
        // column, matching setRvView.
        if (!SWSdk.getInstance().deviceIsPad() && !Constant.isHor) {
            layoutManager = (LinearLayoutManager) binding.rvListMeetScreen.getLayoutManager();
            if (layoutManager == null || layoutManager.getChildAt(0) == null) {
                return;
            }

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // Deduplicates repeated calls from refreshes while the strip has not scrolled.
            if (!isInit && lastDealFirstVisible == firstVisibleItem) {
                return;
            }

            // The range is skipped when the last visible position is 0 or equals the first.
            // Example: first 2 and last 5 give 3, so muting is applied; first 3 and last 3 give 0,
            // so nothing happens.
            int count = lastVisibleItem == 0 ? 0 : lastVisibleItem - firstVisibleItem;
            if (count != 0) {
                dealScrollEvent(firstVisibleItem, lastVisibleItem, isInit);
            }
        } else {
            // Same logic for the vertical column, reading the last position only after the dedup
            // check.
            layoutManager = (LinearLayoutManager) binding.rvListMeetScreenHor.getLayoutManager();
            if (layoutManager == null || layoutManager.getChildAt(0) == null) {
                return;
            }

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (!isInit && lastDealFirstVisible == firstVisibleItem) {
                return;
            }
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int count = lastVisibleItem == 0 ? 0 : lastVisibleItem - firstVisibleItem;
            if (count != 0) {
                dealScrollEvent(firstVisibleItem, lastVisibleItem, isInit);
            }
        }
    }

    /**
     * Applies video muting for the visible range on the IO executor. Members at list positions
     * first through last inclusive, and the current big-screen member, are unmuted; every other
     * remote member is muted.
     */
    private void dealScrollEvent(int firstVisibleItem, int lastVisibleItem, boolean isInit) {

        if (lastVisibleItem - firstVisibleItem > 0) {
            // Runs off the main thread because each RtcOperateUtil.muteRemoteVideoStream call goes
            // to the RTC engine for one member.
            SwThreadPoolUtils.getInstance().getiOExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<Integer> subList = new ArrayList<>();
                    // Works on a snapshot of mmbList so setData clearing and refilling the list
                    // during the loop cannot shift indices mid-pass.
                    subList.addAll(mmbList);
                    for (int i = 0; i < subList.size(); i++) {
                        MemberBean memberBean = mMemberBeanMap.get(subList.get(i));
                        if (memberBean == null) {
                            continue;
                        }
                        if (memberBean.getUid() != Constant.USER_ID) {
                            // Example: with six members, first 1 and last 3, positions 1 to 3 are
                            // unmuted and 0, 4 and 5 are muted, unless one of them is
                            // BIG_SCREEN_USER_ID, whose big view must keep receiving video.
                            if ((firstVisibleItem <= i && i <= lastVisibleItem) || Constant.BIG_SCREEN_USER_ID == memberBean.getUid()) {
                                memberBean.setMuteVideoStream(false);
                            } else {
                                memberBean.setMuteVideoStream(true);
                            }
                            RtcOperateUtil.muteRemoteVideoStream(memberBean);
                        }
                    }
                    // Written from the IO thread; findVisibleItem reads it on the main thread.
                    lastDealFirstVisible = firstVisibleItem;
                    if (getActivity() != null) {
                        // Adapters may only be touched on the main thread, and only while the
                        // activity is neither finishing nor destroyed.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                    videoAdapter.notifyDataSetChanged();
                                    videoAdapterHor.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Re-applies visible-range muting on return; true bypasses the dedup that onPause also resets.
     */
    @Override
    public void onResume() {
        super.onResume();

        findVisibleItem(true);

    }

    /**
     * Stores the member map and the speaker label, and copies the uid list into mmbList so later
     * changes to the caller's list do not affect it. Rendering happens only while resumed;
     * otherwise the new data waits for the next notifyDataSetChanged.
     */
    public void setData(List<Integer> mmbList, Map<Integer, MemberBean> memberBeanMap, String strSpeankingMember) {
        this.mMemberBeanMap = memberBeanMap;
        this.mmbList.clear();
        this.strSpeankingMember = strSpeankingMember;
        if (mmbList != null) {
            this.mmbList.addAll(mmbList);
        }
        // A paused fragment skips rendering, since onPause has muted and unhooked remote video.
        if (!isResumed()) {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Chooses and renders the layout for the current member count. Until videoAdapter exists and
     * mmbList is non-empty, it re-posts itself every 100 ms on the calling thread's looper and
     * does nothing else.
     */
    public void notifyDataSetChanged() {
        if (videoAdapter == null || mmbList == null || mmbList.size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 100);
            return;
        }
        //设置发言人是否显示
        setEnableSpeakManAudio();

        // In the PAD_ZWWX or MEET_LEFT_RIGHT mode, two members go to the side-by-side grid instead
        // of a big view plus a mini window.
        if (Constant.PAD_ZWWX || Constant.MEET_LEFT_RIGHT) {
            // One member: only the big view, with no mini window, strip or grid.
            if (mmbList.size() == 1) {
                setMaxMember(null);
                binding.layoutBigAndSmall.setVisibility(View.VISIBLE);
                setMaxScreenSurfaceView(maxMember);
                setMinScreenViewVisibility(false);
                setRvView(false);
                setMemberTwo(false);
            } else if (mmbList.size() == 2) {
                binding.layoutBigAndSmall.setVisibility(View.GONE);
                setRvView(false);
                setMemberTwo(true);
            } else if (mmbList.size() >= 3) {
                setMaxMember(null);
                binding.layoutBigAndSmall.setVisibility(View.VISIBLE);
                setMaxScreenSurfaceView(maxMember);
                setMinScreenViewVisibility(false);
                setRvView(true);
                setMemberTwo(false);
            }
        } else {
            setMaxMember(null);
            setRvView(mmbList.size() >= 3);
            setMinScreenViewVisibility(mmbList.size() == 2);
            setMaxScreenSurfaceView(maxMember);

            // With two members the other one goes to the mini window. With three or more,
            // visible-range muting is re-applied through findVisibleItem, subject to its dedup.
            if (mmbList.size() == 2) {
                setMinScreenSurfaceView(miniMember);
            } else if (mmbList.size() >= 3) {
                findVisibleItem();
            }
        }


    }

    /**
     * maxMember:大屏成员 miniMember:小屏成员
     */
    private MemberBean maxMember;
    /**
     * Only assigned when there are exactly two members; for other counts it keeps its last value,
     * and resetMaxMember clears it.
     */
    private MemberBean miniMember;

    private void setMaxAndMinMember() {
        setMaxAndMinMember(false);
    }

    /**
     * Builds a comma-separated label of the first up to three members' names, writing "null" for
     * uids missing from the map. It returns null for an empty list. Example: uids mapping to A and
     * B give "A, B".
     */
    private String getFirstThreeMember() {
        String firstThreeMember = null;
        if (mmbList.size() == 1) {
            MemberBean memberBean = mMemberBeanMap.get(mmbList.get(0));
            if (memberBean != null) {
                firstThreeMember = memberBean.getName();
            }
        } else if (mmbList.size() == 2) {
            firstThreeMember = "";
            MemberBean memberBean = mMemberBeanMap.get(mmbList.get(0));
            if (memberBean != null) {
                firstThreeMember += memberBean.getName();
                firstThreeMember += ", ";
            } else {
                firstThreeMember += "null, ";
            }
            MemberBean memberBean2 = mMemberBeanMap.get(mmbList.get(1));
            if (memberBean2 != null) {
                firstThreeMember += memberBean2.getName();
            } else {
                firstThreeMember += "null";
            }
        } else if (mmbList.size() >= 3) {
            firstThreeMember = "";
            MemberBean memberBean = mMemberBeanMap.get(mmbList.get(0));
            if (memberBean != null) {
                firstThreeMember += memberBean.getName();
                firstThreeMember += ", ";
            } else {
                firstThreeMember += "null, ";
            }

            MemberBean memberBean2 = mMemberBeanMap.get(mmbList.get(1));
            if (memberBean2 != null) {
                firstThreeMember += memberBean2.getName();
                firstThreeMember += ", ";
            } else {
                firstThreeMember += "null, ";
            }

            MemberBean memberBean3 = mMemberBeanMap.get(mmbList.get(2));
            if (memberBean3 != null) {
                firstThreeMember += memberBean3.getName();
            } else {
                firstThreeMember += "null";
            }
        }
        return firstThreeMember;
    }

    /**
     * Public entry for choosing the big member from outside; the views are only re-rendered while
     * resumed, and the mini window only with two members.
     */
    public void changeMaxMember(MemberBean memberBean) {
        setMaxMember(memberBean);
        if (isResumed()) {
            setMaxScreenSurfaceView(maxMember);
            if (mmbList.size() == 2) {
                setMinScreenSurfaceView(miniMember);
            }
        }
    }

    /**
     * Clears both choices so the next setMaxMember(null) falls back to initMaxMember.
     */
    public void resetMaxMember() {
        this.maxMember = null;
        this.miniMember = null;
    }

    /**
     * Picks the big member: the one passed in, or else the current one if its uid is still in
     * mmbList, or else initMaxMember. With two members the mini member becomes the other uid.
     */
    private void setMaxMember(MemberBean memberBean) {
        // Capped at 3 so any count of three or more maps to the same layout type.
        int memberSize = Math.min(3, mmbList.size());
        if (memberSize == 0) {
            return;
        }
        if (memberBean != null) {
            maxMember = memberBean;
        } else {
            // A big member whose uid has left mmbList is dropped so a present member is chosen.
            if (maxMember != null && !mmbList.contains(maxMember.getUid())) {//如果已经在列表里面，已经没了，被踢之类的情况
                maxMember = null;
            }
            if (maxMember == null) {
                maxMember = initMaxMember();
            }
        }

        // Picks the first uid in list order that differs from the big member as the mini member.
        if (memberSize == 2 && maxMember != null) {
            for (int i : mmbList) {
                if (i != maxMember.getUid()) {
                    miniMember = mMemberBeanMap.get(i);
                    break;
                }
            }
        }
        // Clearing the cached views makes the set*SurfaceView methods re-attach when the layout
        // type changes or the big member differs from the one last shown, which is
        // BIG_SCREEN_USER_ID as set by setMaxScreenSurfaceView.
        if (viewType != memberSize || (maxMember != null && Constant.BIG_SCREEN_USER_ID != maxMember.getUid())) {
            maxScreenSurfaceView = null;
            minScreenSurfaceView = null;
            viewType = memberSize;
        }
    }

    /**
     * Returns the member to show first, in the order given in the note. The SHOW_SOMEBODY_TO_ALL
     * branch checks the screen sharer and the shown-to-all uid first; the other branch starts from
     * the local user. It returns null if the map has none of them and the list is empty.
     */
    private MemberBean initMaxMember() {
        //初始化时，要控制谁第一个上屏。优先级：屏幕共享者 > 指定展示成员 > 有角色的成员 > 我 > 列表第一位
        MemberBean memberMax = null;
        if (Constant.SHOW_SOMEBODY_TO_ALL) {
            if (Constant.SHARE_SCREEN_USER_ID > 0) {
                memberMax = mMemberBeanMap.get(Constant.SHARE_SCREEN_USER_ID);
            }
            if (memberMax == null) {
                if (Constant.SHOW_TO_ALL_USER_ID > 0) {
                    memberMax = mMemberBeanMap.get(Constant.SHOW_TO_ALL_USER_ID);
                }
            }
            if (memberMax == null) {
                // Takes the first member with a role in the map's iteration order.
                for (MemberBean item : mMemberBeanMap.values()) {
                    if (item.getRole()) {
                        memberMax = item;
                        break;
                    }
                }
            }
            if (memberMax == null) {
                memberMax = mMemberBeanMap.get(Constant.USER_ID);
            }
            if (memberMax == null) {
                if (!mmbList.isEmpty()) {
                    memberMax = mMemberBeanMap.get(mmbList.get(0));
                }
            }
        } else {
            //默认显示我
            memberMax = mMemberBeanMap.get(Constant.USER_ID);
            if (memberMax == null) {
                for (MemberBean item : mMemberBeanMap.values()) {
                    if (item.getRole()) {
                        memberMax = item;
                        break;
                    }
                }
            }
            if (memberMax == null) {
                if (!mmbList.isEmpty()) {
                    memberMax = mMemberBeanMap.get(mmbList.get(0));
                }
            }
        }
        return memberMax;
    }

    /**
     * Alternative selection of big and mini members keyed on layout type. With two members and
     * changeMaxAndMin it swaps them; otherwise, on a change from one member, the local user goes
     * to the mini window and the first other uid to the big view.
     */
    private void setMaxAndMinMember(boolean changeMaxAndMin) {
        int viewTypeTemp;
        int memberSize = mmbList.size();
        if (memberSize == 1) {
            viewTypeTemp = 1;
        } else if (memberSize == 2) {
            viewTypeTemp = 2;
        } else {
            viewTypeTemp = 3;
        }

        // One member always becomes the big view.
        if (memberSize == 1) {
            maxMember = mMemberBeanMap.get(mmbList.get(0));
        } else if (memberSize == 2) {
            // The swap re-reads both beans from the map by uid so fresh objects are exchanged.
            if (changeMaxAndMin) {
                if (miniMember != null && maxMember != null) {
                    maxMember = mMemberBeanMap.get(maxMember.getUid());
                    miniMember = mMemberBeanMap.get(miniMember.getUid());
                    MemberBean t = maxMember;
                    maxMember = miniMember;
                    miniMember = t;
                }
            } else {
                // The layout type changed to two. From a single view, the local user is put in the
                // mini window; from three or more, the current big member is kept if still
                // present.
                if (viewTypeTemp != viewType) {
                    if (viewType == 1) {
                        //取本地
                        miniMember = mMemberBeanMap.get(Constant.USER_ID);
                        int uid = -1;
                        for (Integer i : new ArrayList<>(mmbList)) {
                            if (i != Constant.USER_ID) {
                                uid = i;
                                break;
                            }
                        }
                        if (uid != -1) {
                            maxMember = mMemberBeanMap.get(uid);
                        }
                    } else {
                        // Checks whether the current big member's uid is still in the list; if it
                        // is, the mini member is the first other uid.
                        boolean contains = false;
                        if (maxMember != null) {
                            List<Integer> list = new ArrayList<>();
                            list.addAll(mmbList);
                            for (Integer listUid : list) {
                                if (maxMember.getUid() == listUid) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                        // If the big member left, this falls back to the local user in the mini
                        // window and the first remote uid in the big view.
                        if (contains) {
                            for (Integer i : new ArrayList<>(mmbList)) {
                                if (maxMember != null && i != maxMember.getUid()) {
                                    miniMember = mMemberBeanMap.get(i);
                                    maxMember = mMemberBeanMap.get(maxMember.getUid());
                                    break;
                                }
                            }
                        } else {
                            //取本地
                            miniMember = mMemberBeanMap.get(Constant.USER_ID);
                            int uid = -1;
                            for (Integer i : new ArrayList<>(mmbList)) {
                                if (i != Constant.USER_ID) {
                                    uid = i;
                                    break;
                                }
                            }
                            if (uid != -1) {
                                maxMember = mMemberBeanMap.get(uid);
                            }
                        }
                    }
                } else {
                    if (maxMember != null && miniMember != null) {
                        maxMember = mMemberBeanMap.get(maxMember.getUid());
                        miniMember = mMemberBeanMap.get(miniMember.getUid());
                    }
                }
            }
        } else if (memberSize >= 3) {
            // Three or more: the big view keeps BIG_SCREEN_USER_ID if that uid is in the list,
            // otherwise the local user.
            int position = mmbList.indexOf(Constant.BIG_SCREEN_USER_ID);
            if (position >= 0) {
                maxMember = mMemberBeanMap.get(mmbList.get(position));
            } else {
                maxMember = mMemberBeanMap.get(Constant.USER_ID);
            }
        }

        // Same cache reset as in setMaxMember, with viewType set from the computed count.
        if (viewType != viewTypeTemp || (maxMember != null && Constant.BIG_SCREEN_USER_ID != maxMember.getUid())) {
            maxScreenSurfaceView = null;
            minScreenSurfaceView = null;
            viewType = viewTypeTemp;
        }
    }


    /**
     * Held in fields so the listeners created during initData stay reachable from the fragment.
     */
    private VideoHorScreenAdapter.OnTopItemClickListener mHorTopItemClickListener;
    private VideoScreenAdapter.OnTopItemClickListener mVerticalTopItemClickListener;

    /**
     * Repositions the mini window after a rotation. The position is read now and adjusted 500 ms
     * later, once the new screen size applies; the delay skips its work if the fragment was
     * detached in the meantime.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Captured before the layout changes because the delayed block runs after rotation.
        int oldX = (int) binding.layoutMiniVideo.getX();
        int oldY = (int) binding.layoutMiniVideo.getY();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isAdded()){
                    return;
                }
                int newX = oldX;
                int newY = oldY;
                // A window at x 0 stays on the left; any other x is moved to the new screen width
                // minus 200 dp, and the right arrow to width minus 24 dp.
                if (oldX == 0) {
                    binding.layoutMiniVideo.setX(0);
                    newX = 0;
                } else {
                    //防止小窗变大时，超出屏幕
                    newX = ScreenUtils.getScreenWidth(requireActivity()) - ScreenUtils.dip2px(requireContext(), 200);
                    binding.layoutMiniVideo.setX(newX);
                    binding.imgRightButton.setX(ScreenUtils.getScreenWidth(requireActivity()) - ScreenUtils.dip2px(requireContext(), 24));
                }
                // A phone in portrait keeps the old y. Otherwise y is clamped to the screen height
                // minus 200 dp; example: height 1080 px at density 3 gives a limit of 480, so y
                // 700 becomes 480.
                if (!SWSdk.getInstance().deviceIsPad() && !Constant.isHor) {
                    binding.layoutMiniVideo.setY(oldY);
                } else {
                    //横屏时 小窗Y轴不超出屏幕
                    int screenHeight = ScreenUtils.getScreenHeight(requireContext()) - ScreenUtils.dip2px(requireContext(), 200);
                    if (oldY > screenHeight) {
                        newY = screenHeight;
                        binding.layoutMiniVideo.setY(newY);
                    } else {
                        newY = oldY;
                        binding.layoutMiniVideo.setY(newY);
                    }
                }
                // Rebuilds the two-member grid with a new adapter and layout manager for the new
                // size.
                setMemberTwoRecycleView();
                binding.imgLeftButton.setY(newY);
                binding.imgRightButton.setY(newY);

                // Stores the adjusted position in the *1 copies that the delayed restore in
                // setSmallViewVisibility reads.
                Constant.smallWindowX1 = newX;
                Constant.smallWindowY1 = newY;
            }
        }, 500);

    }

    /**
     * 设置两人视图
     */
    private void setMemberTwo(boolean isVisibility) {
        // Clears then refills the grid list in place, so the adapter sees the change when
        // notified.
        memberTwoList.clear();
        if (isVisibility) {
            memberTwoList.addAll(mmbList);
            binding.rvMemberTwo.setVisibility(View.VISIBLE);
        } else {
            binding.rvMemberTwo.setVisibility(View.GONE);
        }
        videoTwoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the tile strip for three or more members: a pad or landscape gets the vertical column
     * and a phone in portrait the horizontal strip, each filled with a copy of mmbList. false
     * hides and empties both.
     */
    private void setRvView(boolean isDoubleScreen) {
        horizontalMemList.clear();
        verticalMemList.clear();
        if (isDoubleScreen) {
            // In the vertical case setSpeak recomputes the tips margin; the phone case below sets
            // 10 dp directly, the value setSpeak would give with the strip visible.
            if (SWSdk.getInstance().deviceIsPad() || Constant.isHor) {
                verticalMemList.addAll(mmbList);
                binding.rvListMeetScreenHor.setVisibility(View.VISIBLE);
                binding.rvListMeetScreen.setVisibility(View.GONE);
                setSpeak();
            } else {
                horizontalMemList.addAll(mmbList);
                binding.rvListMeetScreen.setVisibility(View.VISIBLE);
                binding.rvListMeetScreenHor.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.layoutTips.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(10);
                binding.layoutTips.setLayoutParams(layoutParams);
            }
        } else {
            // removeAllViews drops the tile views right away rather than waiting for the adapter
            // refresh.
            binding.rvListMeetScreenHor.setVisibility(View.GONE);
            binding.rvListMeetScreen.setVisibility(View.GONE);
            binding.rvListMeetScreenHor.removeAllViews();
            binding.rvListMeetScreen.removeAllViews();
            setSpeak();
        }
        videoAdapter.notifyDataSetChanged();
        videoAdapterHor.notifyDataSetChanged();
    }

    /**
     * Shows or hides the floating mini window as the layout demands. Hiding also clears its video
     * and resets MINI_SCREEN_USER_ID to -1.
     */
    private void setMinScreenViewVisibility(boolean visibility) {
        // While the user has pushed the window to an edge, refreshes must not reopen it; only the
        // restore path in setSmallViewVisibility does.
        if (isNearBorderDismiss) {
            return;
        }
        if (visibility) {
            binding.layoutMiniVideo.setVisibility(View.VISIBLE);
        } else {
            binding.miniVideoReportLayout.removeAllViews();
            binding.layoutMiniVideo.setVisibility(View.GONE);
            Constant.MINI_SCREEN_USER_ID = -1;
        }
    }

    /**
     * Views currently attached to the big and mini containers. Null forces the next render to take
     * a fresh surface from the MemberBean and re-attach it.
     */
    private TextureView maxScreenSurfaceView;
    private TextureView minScreenSurfaceView;

    private void setMinScreenSurfaceView(MemberBean memberBean) {
        setMinScreenSurfaceView(memberBean, false);
    }

    /**
     * Renders the given member in the mini window when there are exactly two members. It updates
     * the mic icon, sets up the remote stream, attaches the member's second surface view, and
     * fills the name, avatar and report fields. With isRecoverMini it re-hides the window if the
     * user had hidden it.
     */
    private void setMinScreenSurfaceView(MemberBean memberBean, boolean isRecoverMini) {
        if (memberBean == null) {
            return;
        }
        // The mini window only exists in the two-member layout, so other counts leave it
        // untouched.
        if (mmbList.size() != 2) {
            return;
        }
        // The mic icon shows the volume when audio is on and a closed mic otherwise.
        if (memberBean.isAudioState()) {
            binding.imgAudioIdSmall.setOpenMic();
            binding.imgAudioIdSmall.setMicVoice(memberBean.getAudioVolume());
        } else {
            binding.imgAudioIdSmall.setCloseMic();
        }
        // The mini member must receive video, so the mute flag is cleared before deciding what to
        // show.
        memberBean.setMuteVideoStream(false);
        // For a remote member the stream is unmuted and its type chosen: 0, the big stream per the
        // note in setMaxScreenSurfaceView, for the screen sharer, and 1 for everyone else.
        if (RtcOperateUtil.shouldShowSurfaceView(memberBean)) {
            if (memberBean.getUid() != Constant.USER_ID) {
                RtcOperateUtil.muteRemoteVideoStream(memberBean);
                if (memberBean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                    RtcOperateUtil.setRemoteVideoStreamType(memberBean, 0);
                } else {
                    RtcOperateUtil.setRemoteVideoStreamType(memberBean, 1);
                }
            }

            if (memberBean.isMuteVideoStream()) {
                memberBean.removeSecondSurfaceViewVideoCanvas(memberBean.getUid() == Constant.USER_ID);
            } else {
                memberBean.reAddSecondSurfaceViewToVideoCanvas(getContext(), memberBean.getUid() == Constant.USER_ID);
            }

            // The surface is re-added only when a different view is in the container, which avoids
            // tearing down a stream that is already showing.
            View minChildAt = binding.miniVideoReportLayout.getChildAt(0);
            minScreenSurfaceView = memberBean.getSecondSurfaceView();
            if (minChildAt != minScreenSurfaceView && minScreenSurfaceView != null) {
                MTLogUtil.e(TAG, "getName===" + memberBean.getName() + ",getUid===" + memberBean.getUid() + ",surfaceView===" + minScreenSurfaceView);
                // An Android View can have only one parent, so it is detached from any previous
                // container, such as a tile, before it is added here.
                ViewParent parent = minScreenSurfaceView.getParent();
                if (parent != null) {
                    ViewGroup p = (ViewGroup) parent;
                    if (p.getChildCount() > 0)
                        p.removeAllViews();
                }
                if (binding.miniVideoReportLayout.getChildCount() > 0) {
                    binding.miniVideoReportLayout.removeAllViews();
                }
                // Records which uid the mini window shows in MINI_SCREEN_USER_ID.
                binding.miniVideoReportLayout.addView(minScreenSurfaceView);
                memberBean.setVideoDouble(true);
                Constant.MINI_SCREEN_USER_ID = memberBean.getUid();
            }
        } else {
            // Without video the container is emptied so no stale frame stays behind the avatar.
            if (binding.miniVideoReportLayout.getChildCount() > 0) {
                binding.miniVideoReportLayout.removeAllViews();
            }
        }
        setVideoReportLayoutDoubleClick(memberBean, binding.miniVideoReportLayout);
        // The avatar and blurred background show only when no video is shown.
        binding.tvMiniName.setVisibility(RtcOperateUtil.shouldShowSurfaceView(memberBean) ? View.GONE : View.VISIBLE);
        binding.blurImage.setVisibility(RtcOperateUtil.shouldShowSurfaceView(memberBean) ? View.GONE : View.VISIBLE);
        binding.tvMiniName.setHeadPortrait(memberBean.getName(), memberBean.getAvatar(), memberBean.getDevType());
        binding.tvNameSmall.setText(dealName(memberBean.getName()));
        //上报日志字段
        binding.miniVideoReportLayout.setReportUid(memberBean.getUid());
        binding.miniVideoReportLayout.setMemberBean(memberBean);

        // Used by recoverMiniView: after re-rendering, a window the user had hidden is hidden
        // again through the edge-hide path.
        if (isRecoverMini && Constant.smallVideoIsHide) {
            setSmallViewVisibility(View.GONE);
        }
    }

    /**
     * Installs tap handling on a video container for the given member. The member is captured in
     * the listener, while maxMember and miniMember are read when the tap happens.
     */
    private void setVideoReportLayoutDoubleClick(MemberBean memberBean, VideoReportLayout videoReportLayout) {
        if (videoReportLayout == null) {
            return;
        }
        videoReportLayout.setOnDoubleClickListener(new VideoReportLayout.onDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                // A double tap forwards to the activity only when the tapped member is still the
                // big member, and only when the context is PhoneMeetActivity.
                if (getContext() instanceof PhoneMeetActivity && maxMember != null && memberBean != null) {

                    MTLogUtil.e("onDoubleClick=memberBean:" + memberBean.getName() + "-" + memberBean.getUid() + " ,maxMember:" + maxMember.getName() + "-" + maxMember.getUid());

                    if (memberBean.getUid() == maxMember.getUid()) {
                        MTLogUtil.e("onDoubleClick=maxMember:" + maxMember.getName() + "-" + maxMember.getUid());
                        ((PhoneMeetActivity) getContext()).meetScreenFgBigVideoDoubleClick(maxMember);
                    }
                }
            }

            @Override
            public void onOneClick() {
                if (memberBean == null) return;
                // A single tap on the big member toggles the top and bottom bars.
                if (getContext() instanceof PhoneMeetActivity && maxMember != null && memberBean.getUid() == maxMember.getUid()) {
                    ((PhoneMeetActivity) getContext()).operateTopBottomBar();
                }

                // A single tap on the mini member swaps the two views. That member becomes the big
                // member, and setMaxMember makes the other uid the mini member, so both surfaces
                // are re-attached with their caches cleared.
                if (miniMember != null && memberBean.getUid() == miniMember.getUid()) {
                    maxScreenSurfaceView = null;
                    minScreenSurfaceView = null;
                    // MAX_CHANGE_MIN flips on every swap so other code can tell the views are
                    // exchanged.
                    Constant.MAX_CHANGE_MIN = !Constant.MAX_CHANGE_MIN;
                    setMaxMember(memberBean);
                    setMaxScreenSurfaceView(maxMember);
                    setMinScreenSurfaceView(miniMember);
                }
            }
        });
    }

    /**
     * Re-renders the mini window after it was taken away, as long as a mini member exists and
     * there are still two members.
     */
    public void recoverMiniView() {
        if (miniMember == null) return;
        if (mmbList.size() != 2) return;
        setMinScreenSurfaceView(miniMember, true);
    }

    /**
     * Renders the given member in the big container. It unmutes and sets up the remote stream,
     * picks which of the member's surface views to show, attaches it, records BIG_SCREEN_USER_ID,
     * and updates the name, avatar and mic indicators. It does nothing for null or while
     * Constant.IS_BIG is set.
     */
    public void setMaxScreenSurfaceView(MemberBean memberBean) {
        if (memberBean == null) {
            return;
        }
        // While IS_BIG is set the big member is not re-rendered here at all.
        if (Constant.IS_BIG) return;
        memberBean.setMuteVideoStream(false);
        if (Constant.LOG_SCREEN_SHARE) {
            SwLogger.getInstance().e(TAG, ILogCategory.ScreenShareLog.create(),
                    String.format(Locale.CHINA, "大屏成员[%d:%s]: shareId = %d, video = %b, isShare = %b", memberBean.getUid(), memberBean.getName(),
                            Constant.SHARE_SCREEN_USER_ID, memberBean.isVideoState(), Constant.isOtherShare(memberBean.getUid())));
        }
        // shareUid is the sub-uid while the member shares the screen with video on and isCapture
        // is true; it feeds the isOtherShare test below.
        int shareUid = memberBean.getUid();
        if (Constant.shareScreenAndOpenVideo && memberBean.isCapture()) {
            shareUid = Constant.SHARE_SCREEN_USER_SUBID;
        } else {
            shareUid = memberBean.getUid();
        }
        // Unmutes the big member's remote stream, since the mute flag was just cleared.
        if (memberBean.getUid() != Constant.USER_ID) {
            RtcOperateUtil.muteRemoteVideoStream(memberBean);
        }
        if (RtcOperateUtil.shouldShowSurfaceView(memberBean)) {
            if (memberBean.getUid() != Constant.USER_ID) {
                //设置大流
                RtcOperateUtil.setRemoteVideoStreamType(memberBean, 0);
            }

            // Chooses the surface: a member with camera video on who is not capturing shows the
            // second view. With a sub-uid active for a sharing member, the fifth view is shown
            // instead. Every other case shows the second view.
            if (Constant.isOtherShare(shareUid) || Constant.SHARE_SCREEN_USER_SUBID > 0) {
                if (Constant.shareScreenAndOpenVideo) {
                    if (memberBean.isVideoState() && !memberBean.isCapture() && Constant.shareScreenAndOpenVideo) {
                        //成员也开启了摄像头
                        memberBean.reAddSecondSurfaceViewToVideoCanvas(getContext(), memberBean.getUid() == Constant.USER_ID);
                        maxScreenSurfaceView = memberBean.getSecondSurfaceView();
                    } else if (Constant.isOtherShare(shareUid) && Constant.SHARE_SCREEN_USER_SUBID > 0) {
                        memberBean.reAddFifthSurfaceViewToVideoCanvas(getContext(), memberBean.getUid() == Constant.USER_ID);
                        maxScreenSurfaceView = memberBean.getFifthSurfaceView();
                        // Called on the engine directly, outside RtcOperateUtil.
                        SwRtcEngie.getRtcEngine().muteRemoteVideoStream(memberBean.getUid(), true);
                    } else if (Constant.shareScreenAndOpenVideo && memberBean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                        memberBean.reAddSecondSurfaceViewToVideoCanvas(getContext(), memberBean.getUid() == Constant.USER_ID);
                        maxScreenSurfaceView = memberBean.getSecondSurfaceView();

                        // The screen sharer without camera video has the old container content
                        // cleared.
                        if (binding.maxVideoReportLayout.getChildCount() > 0 && !memberBean.isVideoState()) {
                            binding.maxVideoReportLayout.removeAllViews();
                        }
                    }
                } else {
                    memberBean.reAddSecondSurfaceViewToVideoCanvas(getContext(), memberBean.getUid() == Constant.USER_ID);
                    maxScreenSurfaceView = memberBean.getSecondSurfaceView();
                }

            } else {
                memberBean.reAddSecondSurfaceViewToVideoCanvas(getContext(), memberBean.getUid() == Constant.USER_ID);
                maxScreenSurfaceView = memberBean.getSecondSurfaceView();
            }
            // Re-attaches when the big member changed or a different view is in the container. The
            // surface is detached from its old parent first because a View can have only one
            // parent.
            View maxChildAt = binding.maxVideoReportLayout.getChildAt(0);
            if (maxScreenSurfaceView != null && (Constant.BIG_SCREEN_USER_ID != memberBean.getUid() || maxChildAt != maxScreenSurfaceView)) {
                MTLogUtil.e(TAG, "getName===" + memberBean.getName() + ",getUid===" + memberBean.getUid() + ",surfaceView===" + maxScreenSurfaceView);
                ViewParent parent = maxScreenSurfaceView.getParent();
                boolean canConnectScreen = false;
                if (parent != null) {
                    ViewGroup p = (ViewGroup) parent;
                    if (Constant.IS_BIG && p.getId() == R.id.rlBigScreenId) {
                        canConnectScreen = true;
                    }
                    if (!canConnectScreen && p.getChildCount() > 0) {
                        p.removeAllViews();
                    }
                }
                // The container is emptied so it never holds two surfaces.
                if (binding.maxVideoReportLayout.getChildCount() > 0) {
                    binding.maxVideoReportLayout.removeAllViews();
                }
                if (!canConnectScreen) {
                    binding.maxVideoReportLayout.addView(maxScreenSurfaceView);
                }
                memberBean.setVideoDouble(true);
            }
        } else {
            if (binding.maxVideoReportLayout.getChildCount() > 0) {
                binding.maxVideoReportLayout.removeAllViews();
            }
        }
        // Set after every render; setMaxMember, setMaxAndMinMember and dealScrollEvent compare
        // against this value.
        Constant.BIG_SCREEN_USER_ID = memberBean.getUid();

        setVideoReportLayoutDoubleClick(memberBean, binding.maxVideoReportLayout);
        Log.e(TAG,"isVideoState========"+memberBean.isVideoState());
        binding.tvMemberName.setText(dealName(memberBean.getName()));
        // The name row over the video shows only when video is shown, the opposite of the mini
        // window's avatar label.
        binding.nameLayout.setVisibility(!RtcOperateUtil.shouldShowSurfaceView(memberBean) ? View.GONE : View.VISIBLE);
        binding.maxVideoUserName.setHeadPortrait(memberBean.getName(), memberBean.getAvatar(), memberBean.getDevType());
        binding.tvNameBig.setText(dealName(memberBean.getName()));

        //上报日志字段
        binding.maxVideoReportLayout.setReportUid(memberBean.getUid());
        binding.maxVideoReportLayout.setMemberBean(memberBean);

        // Both the big mic icon and the status icon show the member's volume, or a closed mic when
        // audio is off.
        if (memberBean.isAudioState()) {
            binding.imgAudioIdBig.setOpenMic();
            binding.imgAudioIdBig.setMicVoice(memberBean.getAudioVolume());
            binding.ivAudiostatu.setOpenMic();
            binding.ivAudiostatu.setMicVoice(memberBean.getAudioVolume());

        } else {
            binding.imgAudioIdBig.setCloseMic();
            binding.ivAudiostatu.setCloseMic();
        }
    }

    /**
     * Writes the speaker name from setData into the speaker row, or hides the row when
     * enableSpeakManAudio is false.
     */
    private void setEnableSpeakManAudio() {
        if (!enableSpeakManAudio) {
            setSpeakNameVisibility(View.GONE);
            return;
        }
        binding.tvSpeakName.setText(strSpeankingMember);
    }

    /**
     * Mutes video for every member in the list on the IO executor. Remote members are also muted
     * through RtcOperateUtil and have their canvas removed; the local member only gets the flag
     * set.
     */
    @Override
    public void onPause() {
        super.onPause();
        MTLogUtil.e(TAG, "onPause=================");
        // Reset so the next non-init findVisibleItem after the pause re-applies muting.
        lastDealFirstVisible = -1;
        // Works on a snapshot of mmbList because setData may replace its contents from the main
        // thread meanwhile.
        SwThreadPoolUtils.getInstance().getiOExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<Integer> subList = new ArrayList<>();
                subList.addAll(mmbList);
                for (Integer longValue : subList) {
                    MemberBean memberBean = mMemberBeanMap.get(longValue);
                    if (memberBean == null) {
                        continue;
                    }
                    memberBean.setMuteVideoStream(true);
                    if (memberBean.getUid() != Constant.USER_ID) {
                        RtcOperateUtil.muteRemoteVideoStream(memberBean);
                        memberBean.removeVideoCanvas(memberBean.getUid() == Constant.USER_ID);
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Disposes both interval timers so they no longer post updates to the views after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        cancelMeetRecordTimer();
    }

    private void cancelTimer() {
        if (mLiveTimer != null && !mLiveTimer.isDisposed()) {
            mLiveTimer.dispose();
            mLiveTimer = null;
        }
    }

    /**
     * Constant.SHOW_SPEAKER overrides the request: when it is off the speaker row stays hidden
     * whatever is asked.
     */
    public void setSpeakNameVisibility(int visibility) {
        if (binding == null || binding.layoutSpeak == null) {
            return;
        }
        if (Constant.SHOW_SPEAKER) {
            binding.layoutSpeak.setVisibility(visibility);
        } else {
            binding.layoutSpeak.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the bar state and recomputes the tips margin from it.
     */
    public void notifyTopBottomBarVisibility(int visibility) {
        this.mVisibilityTopBar = visibility;
        setSpeak();
    }

    /**
     * Starts or stops the live-duration display. A liveTime of 0 is replaced by the current time,
     * and currentLiveLocalTime is the local clock reading at which liveTime was taken.
     */
    public void showLiveTime(long liveTime, long currentLiveLocalTime, String startTime, boolean isLiving) {
        mLiving = isLiving;
        if (binding == null) {
            return;
        }
        if (isLiving) {
            // The pair liveTime/currentLiveLocalTime lets updateLiveTime move the reference time
            // forward by local elapsed time.
            this.currentLiveTime = (liveTime == 0) ? System.currentTimeMillis() : liveTime;
            this.currentLiveLocalTime = currentLiveLocalTime;
            updateLiveTime(startTime);
        } else {
            binding.layoutLiving.setVisibility(View.GONE);
            cancelTimer();
        }
    }

    /**
     * Replaces any running live timer with one that ticks every second on the main thread. The
     * label appears on the first tick, one second after the call.
     */
    private void updateLiveTime(String startTime) {
        if (mLiveTimer != null && !mLiveTimer.isDisposed()) {
            mLiveTimer.dispose();
            mLiveTimer = null;
        }
        mLiveTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    long startDate = SwDateFormatUtils.getDate2(startTime);
                    // Elapsed = reference time + (now - local reference) - start. Example:
                    // reference 10,000,000 ms read at local 9,000,000; at local 9,005,000 with
                    // start 10,000,000 this gives 5,000 ms. startTime is parsed again on every
                    // tick.
                    String liveTimeStr = SwDateFormatUtils.formatTime(currentLiveTime + System.currentTimeMillis() - currentLiveLocalTime - startDate);
                    binding.tvLiveTime2.setText("直播中: " + liveTimeStr);
                    binding.layoutLiving.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Starts or stops the recording-duration display, measured from startTime on the local clock.
     */
    public void showMeetRecordTime(long startTime, boolean isRecording) {
        if (binding == null) {
            return;
        }
        if (isRecording) {
            updateMeetRecordTime(startTime);
        } else {
            binding.layoutMeetRecording.setVisibility(View.GONE);
            cancelMeetRecordTimer();
        }
    }

    private void updateMeetRecordTime(long startTime) {
        // Cancels first so only one recording timer runs at a time.
        cancelMeetRecordTimer();
        mMeetRecordTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    long currentTime = System.currentTimeMillis();
                    // Elapsed time is the local clock minus startTime, so startTime must be in the
                    // same millisecond epoch as System.currentTimeMillis.
                    String meetRecordTimeStr = SwDateFormatUtils.formatTime(currentTime - startTime);
                    binding.tvMeetRecordTime.setText("录制中: " + meetRecordTimeStr);
                    binding.layoutMeetRecording.setVisibility(View.VISIBLE);
                });
    }

    private void cancelMeetRecordTimer() {
        if (mMeetRecordTimer != null) {
            if (!mMeetRecordTimer.isDisposed()) {
                mMeetRecordTimer.dispose();
            }
            mMeetRecordTimer = null;
        }
    }

    /**
     * Maps the flag to a visibility; setSpeakNameVisibility still applies the SHOW_SPEAKER gate.
     */
    public void setShowSpeaker(boolean isShowSpeaker) {
        int visibility = isShowSpeaker ? View.VISIBLE : View.GONE;
        setSpeakNameVisibility(visibility);
    }

    /**
     * Clears the cached big surface and the scroll dedup, then redraws both strips, so the next
     * render re-attaches the big view and re-applies muting.
     */
    public void setUserMax() {
        maxScreenSurfaceView = null;
        lastDealFirstVisible = -1;
        if (videoAdapterHor != null) {
            videoAdapterHor.notifyDataSetChanged();
        }
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }
}
