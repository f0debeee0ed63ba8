/*
 * Filters meeting members by a name substring and shows them as a RecyclerView list. notifySearch
 * rebuilds the row list from the shared uid list and uid-to-bean map, records how many in-meeting
 * rows it added in inMeetCount, then appends matching out-of-meeting terminals from TerminalUtil.
 * onBindViewHolder uses position < inMeetCount to tell the two groups apart: it dims rows outside
 * the meeting and offers the host a re-invite button there. Row taps and re-invite taps are
 * forwarded to an OnClickMemberItemListener. Changing the host id rebinds every row, because host
 * status decides which indicators appear.
 */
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
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.HandsUpUsers;
import com.example.sw_sdk.util.TerminalUtil;
import com.example.sw_sdk.widget.view.HeadPortraitView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberSearchAdapter extends RecyclerView.Adapter<MemberSearchAdapter.ViewHolder> {
    private Context context;
    /**
     * Rows currently shown. This list is empty until the first non-empty search, so a new adapter
     * displays nothing.
     */
    private final List<MemberBean> data ;
    private OnClickMemberItemListener onClickMemberItemListener;

    /**
     * Stored by reference, not copied, so a search reads whatever the caller's list and map hold
     * at that moment. The list's order sets the order of the in-meeting rows.
     */
    private List<Integer> mUserIdList;
    private Map<Integer, MemberBean> mMemberBeanMap;

    /**
     * Compared with Constant.USER_ID to decide whether the local user is host, which enables the
     * hands-up indicator and the re-invite button.
     */
    private int mHostId;
    private int mCoHostId;
    /**
     * Index of the first out-of-meeting row. Rows at positions below it came from the in-meeting
     * uid list.
     */
    private int inMeetCount;

    public MemberSearchAdapter(Context context, int hostId, List<Integer> userList, Map<Integer, MemberBean> memberBeanMap) {
        this.context = context;
        mHostId = hostId;
        data = new ArrayList<>();
        this.mUserIdList = userList;
        this.mMemberBeanMap = memberBeanMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_member_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MemberBean bean = data.get(position);
        // Every visibility and listener below is set explicitly on each branch, because recycled
        // holders still carry the previous row's state.
        if (bean == null) return;
        holder.displayName.setText(bean.getName());
        holder.roleImage.setHeadPortrait(bean.getName(),bean.getAvatar(),bean.getDevType());
        // Speaker badges are checked in order and the first match wins. Speaker1, matched by
        // terminal index or uid, gets red, then speaker2 blue, then speaker3 green, otherwise the
        // badge is hidden.
        if (TerminalUtil.isSpeaker1(bean.getIndex()) || Constant.isSpeaker1(bean.getUid())) {
            holder.deviceRole.setVisibility(View.VISIBLE);
            holder.deviceRole.setImageResource(R.mipmap.icon_mt_speaker_red);
        } else if (Constant.isSpeaker2(bean.getUid())) {
            holder.deviceRole.setVisibility(View.VISIBLE);
            holder.deviceRole.setImageResource(R.mipmap.icon_mt_speaker_blue);
        } else if (Constant.isSpeaker3(bean.getUid())) {
            holder.deviceRole.setVisibility(View.VISIBLE);
            holder.deviceRole.setImageResource(R.mipmap.icon_mt_speaker_green);
        } else {
            holder.deviceRole.setVisibility(View.GONE);
        }
        // The raised-hand icon is shown only when the local user is the host and this uid is in
        // the HandsUpUsers set.
        if (mHostId == Constant.USER_ID && HandsUpUsers.getInstance().contains(bean.getUid())) {
            holder.memberHandsup.setVisibility(View.VISIBLE);
        } else {
            holder.memberHandsup.setVisibility(View.GONE);
        }
        // Terminal rows show no media controls or role label. The re-invite listener is cleared so
        // a recycled row cannot fire a callback for a bean it no longer shows.
        if (TerminalUtil.devIsTerminal(bean.getDevType())) {
            holder.memberAudio.setVisibility(View.GONE);
            holder.memberVideo.setVisibility(View.GONE);
            holder.memberAiImg.setVisibility(View.GONE);
            holder.member_share.setVisibility(View.GONE);

            holder.tvMePresenter.setVisibility(View.GONE);
            holder.memberDevice.setVisibility(View.GONE);
            holder.tv_invite_again.setVisibility(View.GONE);
            holder.tv_invite_again.setOnClickListener(null);
            holder.displayName.setAlpha(1.0f);
            holder.memberItem.setOnClickListener(v -> {
                // A tap is forwarded only for physical terminals in the in-meeting block.
                // Out-of-meeting terminal rows ignore taps.
                if (TerminalUtil.devIsPhysicalTerminal(bean.getDevType()) && position < inMeetCount) {
                    if (onClickMemberItemListener != null) {
                        onClickMemberItemListener.onItemClick(bean);
                    }
                }
            });
        } else {
            //同步音视频开关
            holder.memberAudio.setVisibility(View.VISIBLE);
            holder.memberVideo.setVisibility(View.VISIBLE);
            holder.memberDevice.setVisibility(View.VISIBLE);
            // The activated state drives the on/off look of the mic and camera icons.
            holder.memberAudio.setActivated(bean.isAudioState());

            holder.memberAiImg.setVisibility(bean.isOpenAI() ? View.VISIBLE : View.GONE);
            // The share icon appears only on the row whose uid equals the global
            // SHARE_SCREEN_USER_ID.
            if (Constant.SHARE_SCREEN_USER_ID == bean.getUid()) {
                holder.member_share.setVisibility(View.VISIBLE);
            } else {
                holder.member_share.setVisibility(View.GONE);
            }
            holder.memberVideo.setActivated(bean.isVideoState());
            //配置显示主讲人
            if (bean.getUid() == SWSdk.getInstance(context).getGlobalSettings().getVvcloud_uid()) {
                if (bean.getRole()) {
                    holder.tvMePresenter.setText("主持人，我");
                } else if (bean.isCoHost()) {
                    holder.tvMePresenter.setText("联席主持人，我");
                } else {
                    holder.tvMePresenter.setText("我");
                }
                holder.tvMePresenter.setVisibility(View.VISIBLE);
            } else {
                if (bean.getRole()) {
                    holder.tvMePresenter.setText("主持人");
                    holder.tvMePresenter.setVisibility(View.VISIBLE);
                } else if (bean.isCoHost()) {
                    holder.tvMePresenter.setText("联席主持人");
                    holder.tvMePresenter.setVisibility(View.VISIBLE);
                } else {
                    holder.tvMePresenter.setVisibility(View.GONE);
                }
            }
            // Device icon by devType: 0 gets the PC icon, 2 or 4 the pad drawable, 5 the web icon,
            // and any other value the phone icon.
            if (bean.getDevType() == 0) {
                //PC
                holder.memberDevice.setImageResource(R.mipmap.icon_dev_pc);
            } else if (bean.getDevType() == 2 || bean.getDevType() == 4) {
                holder.memberDevice.setImageResource(R.drawable.ic_memberfrag_devicepad);
            } else if (bean.getDevType() == 5) {
                //WEB
                holder.memberDevice.setImageResource(R.mipmap.icon_dev_web);
            } else {
                holder.memberDevice.setImageResource(R.mipmap.icon_memberfrag_devicetel);
            }
            holder.memberItem.setOnClickListener(v -> {
                if (onClickMemberItemListener != null) {
                    onClickMemberItemListener.onItemClick(bean);
                }
            });
            // Example: with 3 in-meeting matches and 2 terminal matches, rows 0 to 2 show the
            // operation controls, and rows 3 and 4 are dimmed to 0.4 and show re-invite if the
            // local user is host.
            if (position < inMeetCount) {
                holder.ll_operate.setVisibility(View.VISIBLE);
                holder.tv_invite_again.setVisibility(View.GONE);
                // Inside the meeting, only a physical terminal whose terminal_status is 3 is
                // dimmed.
                if (TerminalUtil.devIsPhysicalTerminal(bean.getDevType()) && bean.getTerminal_status() == 3) {
                    holder.displayName.setAlpha(0.4f);
                } else {
                    holder.displayName.setAlpha(1.0f);
                }
            } else {
                holder.ll_operate.setVisibility(View.GONE);
                if (Constant.USER_ID == mHostId) {
                    holder.tv_invite_again.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_invite_again.setVisibility(View.GONE);
                }
                holder.displayName.setAlpha(0.4f);
            }
            // The listener is attached even when the button is hidden. It only fires when the
            // button is visible and tapped.
            holder.tv_invite_again.setOnClickListener(v -> {
                if (onClickMemberItemListener != null) {
                    onClickMemberItemListener.onInviteAgainClick(bean);
                }
            });
        }
    }

    /**
     * The query is matched with String.contains, so it is case-sensitive. A query that
     * TextUtils.isEmpty accepts returns before clearing, so the previous results stay on screen.
     */
    public void notifySearch(String search) {
        if (TextUtils.isEmpty(search)) return;
        // Both sources must be present. Otherwise the current rows stay unchanged.
        if (mMemberBeanMap == null || mUserIdList == null) return;
        data.clear();
        for (Integer uid : mUserIdList) {
            // Uids with no bean in the map are skipped.
            MemberBean bean = mMemberBeanMap.get(uid);
            if (bean != null) {
                if (bean.getName().contains(search)) {
                    data.add(bean);
                }
            }
        }
        // The count is captured before terminals are appended, so the boundary covers only the
        // in-meeting rows.
        inMeetCount = data.size();
        for (MemberBean bean : TerminalUtil.getInstance().getTerminalOutMeetList()) {
            if (bean.getName().contains(search)) {
                data.add(bean);
            }
        }
        // A full rebind is needed because rows may be added, removed and reordered all at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's child views once per inflation, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout memberItem;
        private TextView displayName;
        private ImageView deviceRole;
        private ImageView memberAudio;
        private ImageView memberVideo;
        private ImageView memberDevice;
        private TextView tvMePresenter;
        private HeadPortraitView roleImage;
        private ImageView memberHandsup;
        private ImageView memberAiImg;
        private ImageView member_share;
        private View ll_operate;
        private View tv_invite_again;

        public ViewHolder(View view) {
            super(view);
            displayName = view.findViewById(R.id.displayName);
            deviceRole = view.findViewById(R.id.device_role);
            memberDevice = view.findViewById(R.id.member_device);
            tvMePresenter = view.findViewById(R.id.tvMePresenter);
            memberItem = view.findViewById(R.id.member_item);
            roleImage = view.findViewById(R.id.roleImage);
            memberAudio = view.findViewById(R.id.member_audio);
            memberVideo = view.findViewById(R.id.member_video);
            member_share = view.findViewById(R.id.member_share);
            memberAiImg = view.findViewById(R.id.member_ai);
            memberHandsup = view.findViewById(R.id.memberHandsup);
            ll_operate = view.findViewById(R.id.ll_operate);
            tv_invite_again = view.findViewById(R.id.tv_invite_again);
        }
    }

    /**
     * A rebind is required because host status controls the hands-up and re-invite visibility of
     * every row.
     */
    public void setHostId(int hostId) {
        mHostId = hostId;
        notifyDataSetChanged();
    }

    public void setCoHostId(int coHostId) {
        mCoHostId = coHostId;
        notifyDataSetChanged();
    }

    public void setOnClickMemberItemListener(OnClickMemberItemListener listener) {
        this.onClickMemberItemListener = listener;
    }

    /**
     * onItemClick comes from a row tap, and onInviteAgainClick from the re-invite button of a
     * non-terminal row outside the meeting.
     */
    public interface OnClickMemberItemListener {
        void onItemClick(MemberBean bean);
        void onInviteAgainClick(MemberBean bean);
    }

}
