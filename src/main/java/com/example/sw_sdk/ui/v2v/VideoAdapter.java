/*
 * Binds a list of member ids to RecyclerView grid tiles. Each tile holds that member's live video
 * TextureView plus name, microphone and avatar widgets. On every bind it sizes the tile from the
 * screen and Constant.SCREEN_COUNT, then looks up the MemberBean in the shared map. It adjusts
 * remote stream settings through RtcOperateUtil and, only while the hosting fragment is resumed,
 * moves the member's first or fourth TextureView out of its current parent into the tile. The id
 * list and member map are held by reference, and the context must be a PhoneMeetActivity because
 * the double-click listeners come from it.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.ui.ac.PhoneMeetActivity;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.example.sw_sdk.widget.view.MicView;
import com.example.sw_sdk.widget.view.VideoReportLayout;

import java.util.List;
import java.util.Map;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private final static String TAG = "VideoAdapter";
    private Context context;
    /**
     * Member ids in display order: position i shows the MemberBean mapped to userList.get(i). The
     * list is held by reference, so callers change it and then notify the adapter.
     */
    private List<Integer> userList;
    private int screenHeight;
    /**
     * Used only for isResumed(): video views are attached to tiles only while this fragment is
     * resumed.
     */
    private Fragment mFragment;
    /**
     * Id-to-member lookup shared with the caller; an id with no entry yields a tile that gets no
     * video, name, mic or avatar update.
     */
    private Map<Integer, MemberBean> mMemberBeanMap;

    public VideoAdapter(Context context, Fragment fragment, List<Integer> userList, Map<Integer, MemberBean> memberBeanMap) {
        this.context = context;
        this.userList = userList;
        this.mMemberBeanMap = memberBeanMap;
        this.mFragment = fragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the item itself; passing the
        // parent keeps the layout params of the XML root.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.meeting_item_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // While big-screen mode is flagged, binding is skipped entirely and the holder keeps
        // whatever it showed before.
        if (Constant.IS_BIG) {
            return;
        }
        int[] realWidthAndHeight = ScreenUtils.getRealWidthAndHeight(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Tiles per side: SCREEN_COUNT 4 gives sqrt 2, so each tile is half the width and half the
        // height; SCREEN_COUNT 6 gives ceil(2.45) = 3 per side.
        int number = (int) Math.ceil(Math.sqrt(Constant.SCREEN_COUNT));
        // Pads and landscape divide the real display width, while portrait phones divide
        // getScreenWidth; the height always comes from the real display height.
        if (SWSdk.getInstance().deviceIsPad() || Constant.isHor) {
            layoutParams.width = realWidthAndHeight[0] / number;
            layoutParams.height = realWidthAndHeight[1] / number;
        } else {
            layoutParams.width = screenWidth / number;
            layoutParams.height = realWidthAndHeight[1] / number;
        }
        holder.itemView.setLayoutParams(layoutParams);

        MemberBean userBean = mMemberBeanMap.get(userList.get(position));
        // UID drives the share-mode checks below and falls back to 0 when the member is missing
        // from the map.
        int UID = userBean != null ? userBean.getUid() : 0;
        // When sharing and camera are both on and this member is the capturing one, the sub-stream
        // id replaces the member's uid for the share decisions.
        if (Constant.shareScreenAndOpenVideo && userBean != null && userBean.isCapture()) {
            UID = Constant.SHARE_SCREEN_USER_SUBID;
        }

        if (userBean != null) {
            // Captured before anything is removed, so the later clear-the-tile checks reflect what
            // the tile held when this bind started.
            int rtcVideoViewChildCount = holder.videoRemoteView.getChildCount();
            holder.videoRemoteView.setReportUid(userBean.getUid());
            // Stream setup and view moving happen only while the fragment is resumed; name, mic
            // and avatar below are refreshed either way.
            if (mFragment.isResumed()) {
                // Stream settings apply only to remote members, never to the local user id.
                if (userBean.getUid() != Constant.USER_ID) {
                    RtcOperateUtil.muteRemoteVideoStream(userBean);
                    // Members on any of the big-screen ids or the share id get stream type 0;
                    // everyone else gets type 1.
                    if (Constant.BIG_SCREEN_USER_ID == userBean.getUid()
                            || Constant.BIG_SCREEN4_USER_ID == userBean.getUid()
                            || Constant.SHARE_SCREEN_USER_ID == userBean.getUid()
                            || Constant.BIG_SCREEN_HOME_USER_ID == userBean.getUid()) {
                        RtcOperateUtil.setRemoteVideoStreamType(userBean, 0);
                    } else {
                        RtcOperateUtil.setRemoteVideoStreamType(userBean, 1);
                    }

                    // For a member whose video is muted, the first and fourth canvases are
                    // removed, passing whether the render UID is the local user.
                    if (userBean.isMuteVideoStream()) {
                        userBean.removeFirstSurfaceViewVideoCanvas(UID == Constant.USER_ID);
                        userBean.removeFourthSurfaceViewVideoCanvas(UID == Constant.USER_ID);
                    }

                }

                // When no video should show, the tile is emptied and the double-click listener is
                // built with a null view.
                if (!RtcOperateUtil.shouldShowSurfaceView(userBean)) {
                    if (holder.videoRemoteView.getChildCount() > 0) {
                        holder.videoRemoteView.removeAllViews();
                    }
                    holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(userBean, null, false));
                } else {
                    TextureView surfaceView = null;
                    TextureView surfaceView2 = null;
                    View childAt = holder.videoRemoteView.getChildAt(0);
                    // Standard mode applies when sharing-plus-camera is off, or when this UID is
                    // not another user's share and no sub-stream id is set; the member's first
                    // TextureView is re-added to its canvas and chosen.
                    if (!Constant.shareScreenAndOpenVideo ||
                            (!Constant.isOtherShare(UID) && Constant.SHARE_SCREEN_USER_SUBID <= 0)) {
                        userBean.reAddFirstSurfaceViewToVideoCanvas(context, userBean.getUid() == Constant.USER_ID);
                        surfaceView = userBean.getFirstSurfaceView();
                        holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(userBean, (MTextureView) userBean.getFirstSurfaceView(), false));
                    } else {
                        //其他模式
                        if (userBean.isVideoState() && !userBean.isCapture() && Constant.shareScreenAndOpenVideo) { //常规模式
                            userBean.reAddFirstSurfaceViewToVideoCanvas(context, userBean.getUid() == Constant.USER_ID);
                            surfaceView = userBean.getFirstSurfaceView();
                            holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(userBean, (MTextureView) userBean.getFirstSurfaceView(), false));
                        } else if (Constant.isOtherShare(UID) && Constant.SHARE_SCREEN_USER_SUBID > 0) {  //分享屏幕和开启摄像头模式, 使用第四个surfaceView
                            //双开模式,普通分享模式
                            userBean.reAddFourthSurfaceViewToVideoCanvas(context, userBean.getUid() == Constant.USER_ID);
                            // The chosen view goes into surfaceView2, so the first attach block
                            // below skips it and only the fourth-view block attaches it.
                            surfaceView2 = userBean.getFourthSurfaceView();
                            // In this branch the member's remote video is muted on the engine
                            // while the fourth view carries the share.
                            SwRtcEngie.getRtcEngine().muteRemoteVideoStream(userBean.getUid(), true);
                            holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(userBean, (MTextureView) userBean.getFourthSurfaceView(), false));
                        } else if (Constant.shareScreenAndOpenVideo && userBean.getUid() == Constant.SHARE_SCREEN_USER_ID) { //分享屏幕和开启摄像头模式, 则第一个surfaceView用于分享屏的数据源
                            //双开模式,普通分享模式
                            userBean.reAddFirstSurfaceViewToVideoCanvas(context, userBean.getUid() == Constant.USER_ID);
                            surfaceView = userBean.getFirstSurfaceView();
                            holder.videoRemoteView.setOnDoubleClickListener(((PhoneMeetActivity) context).getOnDoubleClickListener(userBean, (MTextureView) userBean.getFirstSurfaceView(), false));

                            // 当第一路没有数据的时候，将第一路的surfaceView移除
                            if (rtcVideoViewChildCount > 0 && !userBean.isVideoState()) {
                                holder.videoRemoteView.removeAllViews();
                            }
                            // With the camera off, surfaceView is cleared so no first view is
                            // attached below, even though it was re-added to its canvas.
                            if (!userBean.isVideoState()) {
                                surfaceView = null;
                            }
                        }
                    }


                    // Attaches only when a view was chosen and it is not already the tile's first
                    // child, so rebinding the same member does not remove and re-add it.
                    if (childAt != surfaceView && null != surfaceView) {
                        MTLogUtil.e(TAG, "position===" + position
                                + ",getName===" + userBean.getName()
                                + ",getUid===" + UID
                                + ",surfaceView===" + surfaceView); //打印曾经加入过的用户信息，这样能方便查找数据

                        // A View can have only one parent, so addView would throw
                        // IllegalStateException if it stayed in its old container; removeAllViews
                        // on that parent also drops any siblings there.
                        ViewParent parent = surfaceView.getParent();
                        boolean mType = false;
                        if (null != parent) {
                            ViewGroup mParentView = (ViewGroup) parent;
                            //已在大屏容器中时不再添加
                            if (Constant.IS_BIG && mParentView.getId() == R.id.rlBigScreenId) {
                                // A set mType leaves the view in the big-screen container and
                                // skips adding it to this tile.
                                mType = true;
                            } else {
                                //仅清除操作
                                if (mParentView.getChildCount() > 0) {
                                    mParentView.removeAllViews();
                                }
                            }
                        }

                        // Clears the tile only if it held children at bind start; a view already
                        // removed above leaves nothing more to clear.
                        if (rtcVideoViewChildCount > 0) {
                            holder.videoRemoteView.removeAllViews();
                        }
                        if (!mType) {
                            holder.videoRemoteView.addView(surfaceView);
                        }

                    }

                    // Same detach-then-attach steps for the fourth view, run only in
                    // sharing-plus-camera mode.
                    if (Constant.shareScreenAndOpenVideo
                            && childAt != surfaceView2 && null != surfaceView2) {
                        MTLogUtil.e(TAG, "position===" + position
                                + ",getName===" + userBean.getName()
                                + ",getUid===" + UID
                                + ",fourthSurfaceView===" + surfaceView2); //打印曾经加入过的用户信息，这样能方便查找数据

                        ViewParent parent = surfaceView2.getParent();
                        boolean mType = false;
                        if (null != parent) {
                            ViewGroup mParentView = (ViewGroup) parent;
                            //已在大屏容器中时不再添加
                            if (Constant.IS_BIG && mParentView.getId() == R.id.rlBigScreenId) {
                                mType = true;
                            } else {
                                //仅清除操作
                                if (mParentView.getChildCount() > 0) {
                                    mParentView.removeAllViews();
                                }
                            }
                        }

                        if (rtcVideoViewChildCount > 0) {
                            holder.videoRemoteView.removeAllViews();
                        }
                        if (!mType) {
                            holder.videoRemoteView.addView(surfaceView2);
                        }
                    }
                }

            }

            // Runs for every non-null member, whether or not the fragment is resumed.
            holder.videoRemoteView.setMemberBean(userBean);
            holder.tvMemberName.setText(dealName(userBean.getName()));
            holder.nameLayout.setVisibility(View.VISIBLE);


            RtcOperateUtil.shouldShowSurfaceView(userBean);
            // An open mic also shows the current volume level; a closed mic shows the closed state
            // without a level.
            if (userBean.isAudioState()) {
                holder.ivAudioStatu.setOpenMic();
                holder.ivAudioStatu.setMicVoice(userBean.getAudioVolume());
            } else {
                holder.ivAudioStatu.setCloseMic();
            }

            holder.uNameTv.setHeadPortrait(userBean.getName(), userBean.getAvatar(), userBean.getDevType());
        }


    }


    /**
     * Names longer than four characters become their first three plus an ellipsis: "Alexander"
     * becomes "Ale...", while "Anna" stays whole. Empty names pass through unchanged.
     */
    private String dealName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            String substring = name.substring(0, 3);
            name = substring + "...";
        }
        return name;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return userList == null ? 0 : userList.size();
    }

    /**
     * Looks up the tile's child views from meeting_item_layout once per inflated item, so binds
     * reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public VideoReportLayout videoRemoteView;
        public RelativeLayout noVideoRl;
        public HeadPortraitView uNameTv;
        public TextView tvMemberName;
        public MicView ivAudioStatu;
        public RelativeLayout nameLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            videoRemoteView = itemView.findViewById(R.id.videoRemoteView);
            noVideoRl = itemView.findViewById(R.id.rl_no_video_id);
            uNameTv = itemView.findViewById(R.id.tv_uname);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            ivAudioStatu = itemView.findViewById(R.id.ivAudioStatu);
            nameLayout = itemView.findViewById(R.id.nameLayout);
        }
    }


    /**
     * Callback with separate double-tap and single-tap hooks, registered through
     * setOnItemDoubleClickListener.
     */
    public interface OnItemDoubleClickListener {
        void onDoubleClick();

        void onOneClick();
    }

    private OnItemDoubleClickListener onItemDoubleClickListener;

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener onItemDoubleClickListener) {
        this.onItemDoubleClickListener = onItemDoubleClickListener;
    }


    @Override
    public long getItemId(int position) {
        // Ids equal the adapter position, so an id follows the slot and not the member when
        // members are inserted or removed.
        return position;
    }

}
