/*
 * Shows one video tile per uid from a caller-owned list, reading each member's state from a
 * uid-to-MemberBean map owned by the caller. RecyclerView inflates a tile in onCreateViewHolder,
 * then onBindViewHolder does the work. While the fragment is resumed, each bind sets remote stream
 * muting and stream type, picks the member's third (camera) or fourth (share) TextureView and
 * moves it into the tile. Every bind then sets a fixed bottom margin, the name, avatar, mic state
 * and big-screen border. The bind reads global Constant flags, so changes to those flags take
 * effect only when the rows are bound again.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.example.sw_sdk.ui.utils.RtcOperateUtil;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.DensityUtil;
import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.example.sw_sdk.widget.view.MicView;
import com.example.sw_sdk.widget.view.VideoReportLayout;

import java.util.List;
import java.util.Map;

public class VideoHorScreenAdapter extends RecyclerView.Adapter<VideoHorScreenAdapter.ViewHolder> {
    private static final String TAG = "VideoScreenAdapter";
    /**
     * Row order and count come from this list, and each entry is the key into mMemberBeanMap. Both
     * collections are stored by reference, so the caller's later changes appear on the next bind
     * once the adapter is notified.
     */
    private List<Integer> userIdList;
    private Map<Integer, MemberBean> mMemberBeanMap;
    private Context context;

    private OnTopItemClickListener onTopItemClickListener;
    /**
     * Only its resumed state is read. While it is not resumed, binding skips all stream and
     * video-view work and refreshes only margins, listener, name, avatar, mic and border.
     */
    private Fragment mFragment;

    public VideoHorScreenAdapter(Context context, Fragment mFragment, List<Integer> userIdList, Map<Integer, MemberBean> mMemberBeanMap) {
        this.context = context;
        this.userIdList = userIdList;
        this.mMemberBeanMap = mMemberBeanMap;
        this.mFragment = mFragment;
    }

    /**
     * The field is read at click time, so the listener may be set before or after rows are bound.
     * While it is null, clicks are ignored.
     */
    public void setOnTopItemClickListener(OnTopItemClickListener onTopItemClickListener) {
        this.onTopItemClickListener = onTopItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the item itself. The parent is still
        // passed so the item gets layout params, and the cast in onBindViewHolder relies on them.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_screen_item_hor_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // While Constant.IS_BIG is set, the holder keeps whatever it showed before, and not even
        // its visibility is updated.
        if (Constant.IS_BIG) {
            return;
        }
        // A uid with no entry in the map empties and hides the holder so no stale content is shown.
        MemberBean memberBean = mMemberBeanMap.get(userIdList.get(position));
        if (memberBean == null) {
            holder.relativeLayout.removeAllViews();
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.relativeLayout.setReportUid(memberBean.getUid());// 上报数据
        TextureView surfaceView = null;
        TextureView surfaceView2 = null;

        // In combined share-and-video mode, a capturing member is addressed by the share sub-uid.
        // For example, with the mode on, isCapture true and sub-uid 5, targetUid is 5. It feeds
        // the other-share test and the local flag used when canvases are removed.
        int targetUid = Constant.shareScreenAndOpenVideo && memberBean.isCapture() ? Constant.SHARE_SCREEN_USER_SUBID : memberBean.getUid();
        if (mFragment.isResumed()) {
            // 非我的远端流
            if (memberBean.getUid() != Constant.USER_ID) {
                // Every remote member except the one on the big screen goes through
                // RtcOperateUtil.muteRemoteVideoStream.
                if (Constant.BIG_SCREEN_USER_ID != memberBean.getUid()) {
                    RtcOperateUtil.muteRemoteVideoStream(memberBean);
                }
                // Stream type 0 is requested for the four special uids and type 1 for every other
                // remote member.
                if (Constant.BIG_SCREEN_USER_ID == memberBean.getUid() ||
                        Constant.BIG_SCREEN4_USER_ID == memberBean.getUid() ||
                        Constant.SHARE_SCREEN_USER_ID == memberBean.getUid() ||
                        Constant.BIG_SCREEN_HOME_USER_ID == memberBean.getUid()) {//赋值4个的大流
                    RtcOperateUtil.setRemoteVideoStreamType(memberBean, 0);
                } else {
                    RtcOperateUtil.setRemoteVideoStreamType(memberBean, 1);
                }
                // For a muted member, both canvases are dropped, and targetUid rather than the
                // member uid decides the local flag.
                if (memberBean.isMuteVideoStream()) {
                    memberBean.removeThirdSurfaceViewVideoCanvas(targetUid == Constant.USER_ID);
                    memberBean.removeFourthSurfaceViewVideoCanvas(targetUid == Constant.USER_ID);
                }
            }
            if (RtcOperateUtil.shouldShowSurfaceView(memberBean)) {
                //我将 memberBean.getThirdSurfaceView 作为 播放 视频时的 SurfaceView
                //memberBean.getFourthSurfaceView 作为 分享桌面时候的 SurfaceView
                boolean otherShare = Constant.isOtherShare(targetUid);
                // The branches are tried in order, and at most one of them picks a view. If none
                // matches, both views stay null and the tile's current children are left in place.
                if ((!otherShare && Constant.SHARE_SCREEN_USER_SUBID <= 0) || !Constant.shareScreenAndOpenVideo) {
                    memberBean.reAddThirdSurfaceViewToVideoCanvas(context, memberBean.getUid() == Constant.USER_ID);
                    surfaceView = memberBean.getThirdSurfaceView();
                } else if (memberBean.isVideoState() && !memberBean.isCapture() && Constant.shareScreenAndOpenVideo) {//正常打开摄像头
                    memberBean.reAddThirdSurfaceViewToVideoCanvas(context, memberBean.getUid() == Constant.USER_ID);
                    surfaceView = memberBean.getThirdSurfaceView();
                } else if (Constant.isOtherShare(targetUid) && Constant.SHARE_SCREEN_USER_SUBID > 0) {
                    memberBean.reAddFourthSurfaceViewToVideoCanvas(context, memberBean.getUid() == Constant.USER_ID);
                    surfaceView2 = memberBean.getFourthSurfaceView();
                    // While the share view is used for this member, their remote video stream is
                    // also muted directly through the engine.
                    SwRtcEngie.getRtcEngine().muteRemoteVideoStream(memberBean.getUid(), true);
                } else if (Constant.shareScreenAndOpenVideo && memberBean.getUid() == Constant.SHARE_SCREEN_USER_ID) {//自己的个人窗口,辅摄头
                    memberBean.reAddThirdSurfaceViewToVideoCanvas(context, memberBean.getUid() == Constant.USER_ID);
                    surfaceView = memberBean.getThirdSurfaceView();
                    // The share user's tile is emptied when its camera is off. The third view is
                    // then re-added below, because the tile no longer has it as its first child.
                    if (holder.relativeLayout.getChildCount() > 0 && !memberBean.isVideoState()) {
                        holder.relativeLayout.removeAllViews();
                        MTLogUtil.e(TAG, "position===" + position + "removeAllViews,1111");
                    }
                }
                // Only the first child is compared, so a tile already showing the chosen view is
                // not rebuilt and a playing TextureView is not torn down by a rebind.
                View childView = holder.relativeLayout.getChildAt(0);
                if (childView != surfaceView && surfaceView != null) {
                    MTLogUtil.e(TAG, "position===" + position + ",getName===" + memberBean.getName() + ",getUid===" + targetUid + ",surfaceView===" + surfaceView + ",childAt===" + childView);
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise. So the view's previous container, possibly another recycled tile,
                    // is emptied first, and this clears every child of that container.
                    if (surfaceView.getParent() != null && ((ViewGroup) (surfaceView.getParent())).getChildCount() > 0) {
                        ((ViewGroup) surfaceView.getParent()).removeAllViews();
                    }
                    if (holder.relativeLayout.getChildCount() > 0) {
                        holder.relativeLayout.removeAllViews();
                        MTLogUtil.e(TAG, "position===" + position + "removeAllViews,2222");
                    }
                    holder.relativeLayout.addView(surfaceView);
                }
                if (Constant.shareScreenAndOpenVideo) {
                    // The share view goes through the same detach, clear and add steps as the
                    // camera view above.
                    if (childView != surfaceView2 && surfaceView2 != null) {
                        MTLogUtil.e(TAG, "position===" + position + ",getName===" + memberBean.getName() + ",getUid===" + targetUid + ",fourthSurfaceView===" + surfaceView2);
                        if (surfaceView2.getParent() != null && ((ViewGroup) (surfaceView2.getParent())).getChildCount() > 0) {
                            ((ViewGroup) surfaceView2.getParent()).removeAllViews();
                        }
                        if (holder.relativeLayout.getChildCount() > 0) {
                            holder.relativeLayout.removeAllViews();
                            MTLogUtil.e(TAG, "position===" + position + "removeAllViews,3333");
                        }
                        holder.relativeLayout.addView(surfaceView2);
                    }
                }
            } else {
                // When no video should show, any view left over in the recycled tile is removed.
                if (holder.relativeLayout.getChildCount() > 0) {
                    holder.relativeLayout.removeAllViews();
                    MTLogUtil.e(TAG, "position===" + position + "removeAllViews,4444");
                }
            }
        }
        // Margins are applied on every bind, even while the fragment is paused: 15 dp at the
        // bottom and zero at the top and right.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        ScreenUtils.getScreenHeight(context);
        ScreenUtils.getScreenWidth(context);
        ScreenUtils.getStatusHeight(context);
        lp.bottomMargin = DensityUtil.dip2px(15);
        lp.rightMargin = 0;
        lp.topMargin = 0;
        holder.itemView.setLayoutParams(lp);
        // A new listener is installed on each bind and captures this bind's memberBean, so a
        // recycled tile reports the member it now shows.
        holder.relativeLayout.setOnDoubleClickListener(new VideoReportLayout.onDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (onTopItemClickListener != null)
                    onTopItemClickListener.onDoubleClick(memberBean);
            }

            @Override
            public void onOneClick() {
                if (onTopItemClickListener != null)
                    onTopItemClickListener.onOneClick(memberBean);
            }
        });
        holder.relativeLayout.setMemberBean(memberBean);

        holder.uNameTv.setHeadPortrait(memberBean.getName(), memberBean.getAvatar(), memberBean.getDevType());

        // Only the label is shortened by dealName, while the avatar view receives the full name.
        holder.tvMemberName.setText(dealName(memberBean.getName()));

        // The volume level is pushed only while audio is on, so a closed mic shows no level.
        if (memberBean.isAudioState()) {
            holder.ivAudioStatu.setOpenMic();
            holder.ivAudioStatu.setMicVoice(memberBean.getAudioVolume());
        } else {
            holder.ivAudioStatu.setCloseMic();
        }
        //大屏幕边框颜色
        holder.layoutStroke.setVisibility(Constant.BIG_SCREEN_USER_ID == memberBean.getUid() ? View.VISIBLE : View.GONE);;
    }

    /**
     * Names longer than four characters keep their first three characters plus "...". For example,
     * "Alexander" becomes "Ale...", while "Anna" stays as it is. An empty name is returned
     * unchanged.
     */
    private String dealName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            return name.substring(0, 3) + "...";
        }
        return name;
    }

    /**
     * Both callbacks receive the MemberBean bound to the tapped tile at its last bind.
     */
    public interface OnTopItemClickListener {
        void onDoubleClick(MemberBean memberBean);

        void onOneClick(MemberBean memberBean);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return userIdList == null ? 0 : userIdList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it names a slot rather than a member, and moving a uid in
        // the list changes its id.
        return position;
    }

    /**
     * Holds the item's child views, looked up once per inflated tile. relativeLayout is the
     * container that video views are added to and removed from.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public VideoReportLayout relativeLayout;
        public RelativeLayout noVideoRl;
        public HeadPortraitView uNameTv;
        public MicView ivAudioStatu;
        public TextView tvMemberName;
        public LinearLayout layoutStroke;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.video_remote_id);
            noVideoRl = itemView.findViewById(R.id.rl_no_video_id);
            uNameTv = itemView.findViewById(R.id.tv_uname);
            ivAudioStatu = itemView.findViewById(R.id.ivAudioStatu);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            layoutStroke=itemView.findViewById(R.id.layoutStroke);
        }
    }
}
