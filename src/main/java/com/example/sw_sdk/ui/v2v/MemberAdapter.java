package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.util.HandsUpUsers;
import com.example.sw_sdk.util.TerminalUtil;
import com.example.sw_sdk.util.ilog.ILogCategory;
import com.example.sw_sdk.util.ilog.SwLogger;
import com.example.sw_sdk.widget.view.HeadPortraitView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rows are the in-meeting members in mUserIDList order, resolved through mMemberBeanMap, followed
 * by the terminals that left the meeting.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {

    private Context context;
    private List<MemberBean> terminalOutMeetList;
    private List<Integer> mUserIDList;
    private String mDispatcher_id;
    private int mConference_id;
    private int mHostId;
    private Map<Integer,MemberBean> mMemberBeanMap;
    private int inMeetingCount;
    private int totalCount;

    public interface OnClickMemberItemListener{
        void onItemClick(MemberBean itemInfo);
        void onInviteAgainClick(MemberBean itemInfo);
    }

    /**
     * The host id decides hands-up and invite-again visibility on every row, so the whole list is
     * rebound.
     */
    public void setHostId(int id) {
        this.mHostId = id;
        notifyDataSetChanged();
    }

    /**
     * Co-host labels come from MemberBean.isCoHost at bind time; the id argument is not stored.
     */
    public void setCoHostId(int id) {
        notifyDataSetChanged();
    }

    private OnClickMemberItemListener onClickMemberItemListener;
    public void setOnClickMemberItemListener(OnClickMemberItemListener onClickMemberItemListener) {
        this.onClickMemberItemListener = onClickMemberItemListener;
    }

    public MemberAdapter(Context context,List<Integer> userIDList,Map<Integer,MemberBean> memberBeanMap, String dispatcherId,int conferenceId,int hostID) {
        this.context = context;
        mUserIDList = userIDList;
        mMemberBeanMap = memberBeanMap;
        mDispatcher_id = dispatcherId;
        mConference_id = conferenceId;
        mHostId = hostID;
    }

    @Override
    public MemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_member_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // With no map nothing is bound, so a recycled holder keeps its earlier content.
        if (mMemberBeanMap == null)
            return;

        // Null when the map has no bean for the user id or the position is past totalCount.
        final MemberBean itemInfo = getItem(position);
        if (itemInfo == null)
            return;

        holder.displayName.setText(itemInfo.getName());

        holder.roleImage.setHeadPortrait(itemInfo.getName(), itemInfo.getAvatar(), itemInfo.getDevType());
        if (TerminalUtil.isSpeaker1(itemInfo.getIndex()) || Constant.isSpeaker1(itemInfo.getUid())) {
            holder.deviceRole.setVisibility(View.VISIBLE);
            holder.deviceRole.setImageResource(R.mipmap.icon_mt_speaker_red);
        } else if (Constant.isSpeaker2(itemInfo.getUid())) {
            holder.deviceRole.setVisibility(View.VISIBLE);
            holder.deviceRole.setImageResource(R.mipmap.icon_mt_speaker_blue);
        } else if (Constant.isSpeaker3(itemInfo.getUid())) {
            holder.deviceRole.setVisibility(View.VISIBLE);
            holder.deviceRole.setImageResource(R.mipmap.icon_mt_speaker_green);
        } else {
            holder.deviceRole.setVisibility(View.GONE);
        }

        //举手标志
        holder.memberHandsup.setVisibility(Constant.USER_ID == mHostId && HandsUpUsers.getInstance().contains(itemInfo.getUid()) ? View.VISIBLE : View.GONE);

        // Terminal rows hide every media, share, role-label and device indicator.
        if (TerminalUtil.devIsTerminal(itemInfo.getDevType())) {

            holder.memberAudio.setVisibility(View.GONE);
            holder.memberVideo.setVisibility(View.GONE);
            holder.memberAiImg.setVisibility(View.GONE);
            holder.member_share.setVisibility(View.GONE);
            holder.member_show_to_all.setVisibility(View.GONE);
            holder.tvMePresenter.setVisibility(View.GONE);
            holder.memberDevice.setVisibility(View.GONE);

            holder.memberItem.setOnClickListener(view -> {
                //如果是拨号终端并且是入会终端，就操作他
                if (TerminalUtil.devIsPhysicalTerminal(itemInfo.getDevType()) && position < inMeetingCount) {
                    if (null != onClickMemberItemListener)
                        onClickMemberItemListener.onItemClick(itemInfo);
                }
            });
        } else {
            holder.memberAudio.setVisibility(View.VISIBLE);
            holder.memberVideo.setVisibility(View.VISIBLE);
            holder.memberDevice.setVisibility(View.VISIBLE);
            holder.memberAudio.setActivated(itemInfo.isAudioState());
            holder.memberAiImg.setVisibility(itemInfo.isOpenAI() ? View.VISIBLE : View.GONE);

            if (Constant.SHARE_SCREEN_USER_ID == itemInfo.getUid()) {
                if (Constant.LOG_SCREEN_SHARE) {
                    SwLogger.getInstance().e("MemberAdapter",
                            ILogCategory.ScreenShareLog.create(),
                            String.format(Locale.CHINA,
                                    "正在开启共享[%s]: id = %d, shareId = %d",
                                    itemInfo.getName(), itemInfo.getUid(),
                                    Constant.SHARE_SCREEN_USER_ID));
                }
                holder.member_share.setVisibility(View.VISIBLE);
            } else
                holder.member_share.setVisibility(View.GONE);

            holder.memberVideo.setActivated(itemInfo.isVideoState());

            // SHOW_TO_ALL_USER_ID must be positive, so an unset 0 never matches a uid.
            if (Constant.SHOW_SOMEBODY_TO_ALL &&
                    Constant.SHOW_TO_ALL_USER_ID > 0 &&
                    Constant.SHOW_TO_ALL_USER_ID == itemInfo.getUid() &&
                    Constant.IsNormalMeet() &&
                    !Constant.isControlV2v()) {
                holder.member_show_to_all.setVisibility(View.VISIBLE);
            } else {
                holder.member_show_to_all.setVisibility(View.GONE);
            }

            // The local user's row always gets a label, with the host or co-host role prefixed.
            if (itemInfo.getUid() == SWSdk.getInstance(context).getGlobalSettings().getVvcloud_uid()) {
                if (itemInfo.getRole())
                    holder.tvMePresenter.setText("主持人，我");
                else if(itemInfo.isCoHost())
                    holder.tvMePresenter.setText("联席主持人，我");
                else
                    holder.tvMePresenter.setText("我");
                holder.tvMePresenter.setVisibility(View.VISIBLE);
            } else {
                if (itemInfo.getRole()) {
                    holder.tvMePresenter.setText("主持人");
                    holder.tvMePresenter.setVisibility(View.VISIBLE);
                } else if(itemInfo.isCoHost()) {
                    holder.tvMePresenter.setText("联席主持人");
                    holder.tvMePresenter.setVisibility(View.VISIBLE);
                } else {
                    holder.tvMePresenter.setVisibility(View.GONE);
                }
            }
            // Device icon chosen by devType: 0, then 2 or 4, then 5; any other value gets the
            // phone icon.
            if (itemInfo.getDevType() == 0) {
                holder.memberDevice.setImageResource(R.mipmap.icon_dev_pc);
            } else if (itemInfo.getDevType() == 2 || itemInfo.getDevType() == 4) {
                holder.memberDevice.setImageResource(R.drawable.ic_memberfrag_devicepad);
            } else if (itemInfo.getDevType() == 5) {
                holder.memberDevice.setImageResource(R.mipmap.icon_dev_web);
            } else {
                holder.memberDevice.setImageResource(R.mipmap.icon_memberfrag_devicetel);
            }

            holder.memberItem.setOnClickListener(view -> {
                if (null != onClickMemberItemListener) {
                    onClickMemberItemListener.onItemClick(itemInfo);
                }
            });

        }
        //在上面的列表显示的成员
        if (position < inMeetingCount){
            holder.ll_operate.setVisibility(View.VISIBLE);
            holder.tv_invite_again.setVisibility(View.GONE);
            //如果是拨号终端且终端状态为3，那么显示半透明
            if (TerminalUtil.devIsPhysicalTerminal(itemInfo.getDevType()) && itemInfo.getTerminal_status() == 3){
                holder.displayName.setAlpha(0.4f);
            }else{
                holder.displayName.setAlpha(1);
            }
        }else{
            //底部显示离会终端的成员
            holder.ll_operate.setVisibility(View.GONE);
            // Only the host may invite an out-of-meeting terminal again.
            if (Constant.USER_ID == mHostId)
                holder.tv_invite_again.setVisibility(View.VISIBLE);
            else
                holder.tv_invite_again.setVisibility(View.GONE);
            //离会成员都显示半透明
            holder.displayName.setAlpha(0.4f);
        }

        // Bound on every row; in-meeting rows hide the button, so the click cannot happen there.
        holder.tv_invite_again.setOnClickListener(view -> {
            if (null != onClickMemberItemListener) {
                onClickMemberItemListener.onInviteAgainClick(itemInfo);
            }
        });

    }

    /**
     * Depends on the counts from the latest getItemCount call. Example: 3 in-meeting ids and 2
     * out-of-meeting terminals give totalCount 5, and position 4 maps to
     * terminalOutMeetList.get(1).
     */
    private MemberBean getItem(int position){
        if (position < 0 || position >= totalCount)
            return null;
        else if (position < inMeetingCount)
            return mMemberBeanMap.get(mUserIDList.get(position));
        else
            return terminalOutMeetList.get(position-inMeetingCount);
    }

    @Override
    public int getItemCount() {
        // Recomputes the section sizes and refetches the out-of-meeting list on every call.
        // getItem and onBindViewHolder read these fields, so they reflect the most recent count.
        inMeetingCount = mUserIDList == null ? 0 : mUserIDList.size();
        terminalOutMeetList = TerminalUtil.getInstance().getTerminalOutMeetList();
        totalCount = inMeetingCount + terminalOutMeetList.size();

        return totalCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout memberItem;
        private HeadPortraitView roleImage;
        private TextView displayName;
        private ImageView memberAudio;
        private ImageView memberVideo;
        private ImageView deviceRole;
        private ImageView member_share;
        private ImageView member_show_to_all;
        private ImageView memberAiImg;
        private TextView tvMePresenter;
        private ImageView memberHandsup;
        private ImageView memberDevice;
        private View ll_operate;
        private View tv_invite_again;

        public ViewHolder(View view) {
            super(view);
            displayName = (TextView) view.findViewById(R.id.displayName);
            deviceRole = (ImageView) view.findViewById(R.id.device_role);
            memberDevice = (ImageView) view.findViewById(R.id.member_device);
            tvMePresenter = (TextView) view.findViewById(R.id.tvMePresenter);
            memberItem = (LinearLayout) view.findViewById(R.id.member_item);
            roleImage = (HeadPortraitView) view.findViewById(R.id.roleImage);
            memberAudio = (ImageView) view.findViewById(R.id.member_audio);
            memberVideo = (ImageView) view.findViewById(R.id.member_video);
            member_share = (ImageView) view.findViewById(R.id.member_share);
            member_show_to_all = (ImageView) view.findViewById(R.id.member_show_to_all);
            memberAiImg = (ImageView)view.findViewById(R.id.member_ai);
            memberHandsup = (ImageView)view.findViewById(R.id.memberHandsup);
            ll_operate = view.findViewById(R.id.ll_operate);
            tv_invite_again = view.findViewById(R.id.tv_invite_again);
        }
    }
}
