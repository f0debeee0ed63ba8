/*
 * Binds one video tile per user id for the phone meeting screen. Each row looks up its member bean
 * and sizes the tile from the real screen width. While the hosting fragment is resumed, the row
 * also unmutes and configures the member's remote stream and moves the member's TextureView into
 * the tile. Whether the second or fourth texture is used depends on the global screen-share flags
 * in Constant and on whether the member is capturing. Double-click handlers come from
 * PhoneMeetActivity, so the context must be that activity. Name, mic state and avatar are set on
 * every bind that passes the early checks.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.ui.ac.PhoneMeetActivity;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.example.sw_sdk.widget.view.MicView;
import com.example.sw_sdk.widget.view.VideoReportLayout;

import java.util.List;
import java.util.Map;

public class MemberTwoAdapter extends RecyclerView.Adapter<MemberTwoAdapter.ViewHolder> {

    /**
     * Tag for the MTLogUtil lines written when a texture is moved into a tile.
     */
    private static final String TAG = MemberTwoAdapter.class.getSimpleName();
    private Context context;
    private List<Integer> userList;
    private OnItemDoubleClickListener onItemDoubleClickListener;
    private Map<Integer, MemberBean> mMemberBeanMap;
    private Fragment mFragment;
    private int screenHeight;

    /**
     * userList and the map are kept by reference. Positions index userList, and each bean is
     * looked up by that uid at bind time.
     */
    public MemberTwoAdapter(Context context, Fragment fragment, List<Integer> userList, Map<Integer, MemberBean> memberBeanMap) {
        this.context = context;
        this.userList = userList;
        mMemberBeanMap = memberBeanMap;
        mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.membertow_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // In big-screen mode binding returns before touching anything, so recycled rows keep
        // whatever they showed before.
        if (Constant.IS_BIG) {
            // 大屏
            return;
        }
        Integer userId = userList.get(position);
        final MemberBean bean = mMemberBeanMap.get(userId);
        if (bean == null) {
            return;
        }
        // Only index 0 is used below, as the width base for the tile height.
        int[] realWidthAndHeight = ScreenUtils.getRealWidthAndHeight(context);
        ScreenUtils.getScreenHeight(context);
        ScreenUtils.getScreenWidth(context);

        ViewGroup.LayoutParams linearParams = holder.itemTwoRoot.getLayoutParams();

        Math.ceil(Math.sqrt(Constant.SCREEN_COUNT));

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearParams;
        lp.gravity = Gravity.CENTER;

        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Integer math after multiplying. Landscape height is width*9/32, so 1920 gives 540.
        // Portrait height is width*16/18, so 1080 gives 960.
        if (Constant.isHor) {
            //横屏
            lp.height = realWidthAndHeight[0] * 9 / 32;
        } else {
            //竖屏显示宽高比18/16
            lp.height = realWidthAndHeight[0] * 16 / 18;
        }
        holder.itemTwoRoot.setLayoutParams(lp);
        // Only the first row shows the divider line.
        if (position == 0) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        // This snapshot of the child count, taken before any swap, decides later whether the tile
        // is emptied before adding a texture.
        int childCount = holder.videoRemoteView.getChildCount();

        // The uid is the share sub-stream id when a member is both sharing and on camera and this
        // bean is the capturer. Otherwise it is the bean's own uid. It drives the report uid and
        // the share checks below.
        int getUid = Constant.shareScreenAndOpenVideo && bean.isCapture() ? Constant.SHARE_SCREEN_USER_SUBID : bean.getUid();
        holder.videoRemoteView.setReportUid(getUid);


        // Stream setup and texture moves happen only while the fragment is resumed. A paused
        // fragment still gets the text and mic updates further down.
        if (mFragment.isResumed()) {
            // Unmutes this member's remote video and requests stream type 0 through RtcOperateUtil
            // before a texture is attached.
            RtcOperateUtil.muteRemoteVideoStream(bean, false);
            RtcOperateUtil.setRemoteVideoStreamType(bean, 0);
            TextureView surfaceView = null;
            TextureView fourthSurfaceView = null;

            if (RtcOperateUtil.shouldShowSurfaceView(bean)) {
                // 显示小视频窗口
                View tempLayoutView = holder.videoRemoteView.getChildAt(0);
                // This branch handles a screen share running alongside open cameras.
                if ((Constant.isOtherShare(getUid) || Constant.SHARE_SCREEN_USER_SUBID > 0) && Constant.shareScreenAndOpenVideo) {
                    // 同时分享屏幕和打开视频时需要设置第四窗口
                    if (bean.isVideoState() && !bean.isCapture() && Constant.shareScreenAndOpenVideo) {
                        //多流切换
                        bean.reAddSecondSurfaceViewToVideoCanvas(context, bean.getUid() == Constant.USER_ID);
                        surfaceView = bean.getSecondSurfaceView();
                        holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(bean, (MTextureView) bean.getSecondSurfaceView(), false));
                    } else {
                        // For another user's share with a positive sub id, the fourth texture is
                        // used and the member's main stream is muted.
                        if (Constant.isOtherShare(getUid) && Constant.SHARE_SCREEN_USER_SUBID > 0) {
                            bean.reAddFourthSurfaceViewToVideoCanvas(context, bean.getUid() == Constant.USER_ID);
                            fourthSurfaceView = bean.getFourthSurfaceView();
                            // 分享屏幕时备窗口，打开不显示该窗口
                            SwRtcEngie.getRtcEngine().muteRemoteVideoStream(bean.getUid(), true);
                            // 设置双击事件
                            holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(bean, (MTextureView) bean.getFourthSurfaceView(), false));
                        } else if (Constant.shareScreenAndOpenVideo && bean.getUid() == Constant.SHARE_SCREEN_USER_ID) {
                            //自己共享屏幕需要显示自己的画面，多流切换
                            bean.reAddSecondSurfaceViewToVideoCanvas(context, bean.getUid() == Constant.USER_ID);
                            // The local sharer sees their own camera in the second texture. The
                            // tile is emptied when that camera is off.
                            surfaceView = bean.getSecondSurfaceView();
                            //关闭小窗口的视频流
                            if (holder.videoRemoteView.getChildCount() > 0 && !bean.isVideoState()) {
                                holder.videoRemoteView.removeAllViews();
                            }
                            holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(bean, (MTextureView) bean.getSecondSurfaceView(), false));
                        }
                    }

                } else {
                    //多流切换
                    bean.reAddSecondSurfaceViewToVideoCanvas(context, bean.getUid() == Constant.USER_ID);
                    // Without a concurrent share, every shown member uses the second texture.
                    surfaceView = bean.getSecondSurfaceView();
                    holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(bean, (MTextureView) bean.getSecondSurfaceView(), false));
                }

                // Only swaps when the tile does not already hold this texture. Re-adding the same
                // view on every bind would detach and re-attach it each time.
                if (tempLayoutView != surfaceView) {
                    if (surfaceView != null) {
                        MTLogUtil.e(TAG, "position===" + position + ",getName===" + bean.getName() + ",getUid===" + getUid + ",surfaceView===" + surfaceView);
                        boolean isBigScreen = false;
                        // 若 surfaceView 有父节点，则清空其父节点
                        if (surfaceView != null) {
                            // A View can have only one parent, and addView throws if it already
                            // has one. So the old parent is emptied first, which also drops any
                            // siblings it held.
                            ViewParent parent = surfaceView.getParent();
                            if (parent != null) {
                                ViewGroup surfaceViewParent = (ViewGroup) parent;
                                // If the texture sits in the big-screen container while big mode
                                // is set, it is left there and not added to this tile.
                                if (Constant.IS_BIG && surfaceViewParent.getId() == R.id.rlBigScreenId) {
                                    //切换为小屏时父布局为大屏id不向下执行
                                    isBigScreen = true;
                                } else {
                                    if (surfaceViewParent.getChildCount() > 0) {
                                        surfaceViewParent.removeAllViews();
                                    }
                                }
                            }
                        }

                        // 若 holder.videoRemoteView 有子视图，则移除所有子视图
                        if (childCount > 0) {
                            // Uses the snapshot count from before the swap to clear the tile's old
                            // texture.
                            holder.videoRemoteView.removeAllViews();
                        }
                        //切换为小屏时不重复添加小屏视图
                        if (!isBigScreen) {
                            // 将 surfaceView 添加到 holder.videoRemoteView 中
                            holder.videoRemoteView.addView(surfaceView);
                        }
                    }
                }
                // 同时分享屏幕和打开视频时需要设置第四窗口
                if ((Constant.shareScreenAndOpenVideo) && (tempLayoutView != fourthSurfaceView)) {
                    // The fourth texture goes through the same detach, clear and add sequence as
                    // the second one.
                    if (fourthSurfaceView != null) {
                        MTLogUtil.e(TAG, "position===" + position + ",getName===" + bean.getName() + ",getUid===" + getUid + ",fourthSurfaceView===" + fourthSurfaceView);
                        boolean isBigScreen = false;
                        // 若 fourthSurfaceView 有父节点，则清空其父节点
                        if (fourthSurfaceView != null) {
                            ViewParent parent = fourthSurfaceView.getParent();
                            if (parent != null) {
                                ViewGroup surfaceViewParent = (ViewGroup) parent;
                                if (Constant.IS_BIG && surfaceViewParent.getId() == R.id.rlBigScreenId) {
                                    //切换为小屏时父布局为大屏id不向下执行
                                    isBigScreen = true;
                                } else {
                                    if (surfaceViewParent.getChildCount() > 0) {
                                        surfaceViewParent.removeAllViews();
                                    }
                                }
                            }
                        }
                        // 若 holder.videoRemoteView 有子视图，则移除所有子视图
                        if (childCount > 0) {
                            holder.videoRemoteView.removeAllViews();
                        }
                        //切换为小屏时不重复添加小屏视图
                        if (!isBigScreen) {
                            // 将 fourthSurfaceView 添加到 holder.videoRemoteView 中
                            holder.videoRemoteView.addView(fourthSurfaceView);
                        }
                    }
                }
            } else {
                //关闭小屏操作
                if (holder.videoRemoteView.getChildCount() > 0) {
                    // With no video to show, the tile is emptied and the double-click handler gets
                    // a null texture.
                    holder.videoRemoteView.removeAllViews();
                }
                holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(bean, null, false));
            }
        }
        // Gives the report layout the bean so it matches the report uid set above.
        holder.videoRemoteView.setMemberBean(bean);
        holder.tvMemberName.setText(bean.getName());
        holder.nameLayout.setVisibility(View.VISIBLE);
        isVideoStreamEnable(bean, getUid);
        //音频状态
        if (bean.isAudioState()) {
            // When the mic is open, the icon also reflects the member's current audio volume.
            holder.ivAudioStatu.setOpenMic();
            holder.ivAudioStatu.setMicVoice(bean.getAudioVolume());
        } else {
            holder.ivAudioStatu.setCloseMic();
        }
        holder.uNameTv.setHeadPortrait(bean.getName(), bean.getAvatar(), bean.getDevType());
    }

    /**
     * 没有画面的位置显示相关信息
     *
     * @param bean 绘制的参与者Bean
     * @param uid  对应绘制画布的uid(小流还是大流画布的uid非bean的uid)
     * @return true 显示
     */
    private boolean isVideoStreamEnable(MemberBean bean, int uid) {
        // Checked in order: camera on, then uid is another user's share, then the bean is the
        // sharer while a share runs alongside open cameras.
        if (bean.isVideoState()) return true;
        if (Constant.isOtherShare(uid)) return true;
        return Constant.shareScreenAndOpenVideo && bean.getUid() == Constant.SHARE_SCREEN_USER_ID;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return userList == null ? 0 : userList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the uid list's order rather than its
        // uids.
        return position;
    }

    /**
     * Holds the tile's child views, looked up once per inflation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View line;
        public FrameLayout itemTwoRoot;
        public VideoReportLayout videoRemoteView;
        public RelativeLayout noVideoRl;
        public HeadPortraitView uNameTv;
        public TextView tvMemberName;
        public MicView ivAudioStatu;
        public RelativeLayout nameLayout;

        public ViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            itemTwoRoot = view.findViewById(R.id.itemTwoRoot);
            videoRemoteView = view.findViewById(R.id.videoRemoteView);
            noVideoRl = view.findViewById(R.id.rl_no_video_id);
            uNameTv = view.findViewById(R.id.tv_uname);
            tvMemberName = view.findViewById(R.id.tvMemberName);
            ivAudioStatu = view.findViewById(R.id.ivAudioStatu);
            nameLayout = view.findViewById(R.id.nameLayout);
        }
    }


    public void setOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        this.onItemDoubleClickListener = listener;
    }

    /**
     * Callbacks for double and single taps on a tile, stored by setOnItemDoubleClickListener.
     */
    public interface OnItemDoubleClickListener {
        void onDoubleClick();

        void onOneClick();
    }
}
