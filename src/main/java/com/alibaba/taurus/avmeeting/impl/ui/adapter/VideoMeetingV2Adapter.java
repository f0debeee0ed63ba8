package com.alibaba.taurus.avmeeting.impl.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.avmeeting.api.model.MeetingListModel;
import com.alibaba.taurus.avmeeting.impl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting list: meetings (with their number and state) and one-to-one call records, newest
 * pages appended. A tap on a call record calls the other party again, a tap on a meeting joins it;
 * a tap on a call's avatar opens the callee's profile, and a long press deletes the record.
 */
public class VideoMeetingV2Adapter extends RecyclerView.Adapter<VideoMeetingV2Adapter.ViewHolder> {

    public interface VideoMeetingItemClickListener {
        void startVideoMeeting(String meetingCode, String meetingType, String meetingName);

        void startAudioOrVideoCall(MeetingListModel meetingListModel, String type);

        void openCalleeProfile(String calleeUserId);

        void deleteMeeting(String meetingId);
    }

    private final Context context;
    private final VideoMeetingItemClickListener listener;
    private final ArrayList<MeetingListModel> data = new ArrayList<>();

    public VideoMeetingV2Adapter(Context context, VideoMeetingItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** refresh replaces the list (the first page); otherwise the page is appended. */
    public void setData(List<MeetingListModel> models, boolean refresh) {
        if (refresh) {
            data.clear();
        }
        if (models != null) {
            data.addAll(models);
        }
        notifyDataSetChanged();
    }

    public ArrayList<MeetingListModel> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.avmeeting_item_meeting_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MeetingListModel model = data.get(position);
        boolean isCall = "voiceCall".equals(model.meetingType) || "videoCall".equals(model.meetingType);
        String name = isCall ? model.userName : model.title;
        holder.title.setText(name);
        holder.avatar.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", model.createTime));
        // a meeting shows its number and whether it goes on; a call record has neither
        holder.state.setText(isCall ? "" : context.getString(R.string.avmeeting_id, model.meetingCode) + "  " + stateText(model.meetingStatus));
        holder.itemView.setOnClickListener(v -> {
            if (isCall) {
                listener.startAudioOrVideoCall(model, model.meetingType);
            } else {
                listener.startVideoMeeting(model.meetingCode, model.meetingType, model.title);
            }
        });
        if (isCall) {
            holder.avatar.setOnClickListener(v -> listener.openCalleeProfile(model.calleeUserId));
        } else {
            holder.avatar.setOnClickListener(null);
        }
        holder.itemView.setOnLongClickListener(v -> {
            listener.deleteMeeting(model.meetingId);
            return true;
        });
    }

    private String stateText(String status) {
        if (MeetingListModel.MeetingState.DURING.equals(status)) {
            return context.getString(R.string.avmeeting_video_ongoing);
        }
        return MeetingListModel.MeetingState.END.equals(status) ? context.getString(R.string.meeting_message_meeting_end) : "";
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView avatar;
        final TextView title;
        final TextView time;
        final TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.meeting_item_avatar);
            title = itemView.findViewById(R.id.meeting_item_title);
            time = itemView.findViewById(R.id.meeting_item_time);
            state = itemView.findViewById(R.id.meeting_item_state);
        }
    }
}
