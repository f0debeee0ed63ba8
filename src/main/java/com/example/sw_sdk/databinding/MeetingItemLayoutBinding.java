/*
 * Binds a view tree inflated from meeting_item_layout to typed fields, three of them custom view
 * classes from the widget.view package. inflate creates the tree and passes it to bind. bind finds
 * six ids in order and reuses the root for meetingItemLayout. It throws with the resource name of
 * the first id not found, or else calls the private constructor.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;
import com.example.sw_sdk.widget.view.MicView;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class MeetingItemLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MicView ivAudioStatu;

    /**
     * Same object as rootView, because bind assigns the root without an id lookup; this gives
     * public access to the otherwise private root.
     */
    @NonNull
    public final FrameLayout meetingItemLayout;

    @NonNull
    public final RelativeLayout nameLayout;

    @NonNull
    public final RelativeLayout rlNoVideoId;

    @NonNull
    public final TextView tvMemberName;

    /**
     * Declared as HeadPortraitView here, whereas meeting_item_layout_small binds tv_uname as a
     * TextView; each binding casts according to its own layout.
     */
    @NonNull
    public final HeadPortraitView tvUname;

    @NonNull
    public final VideoReportLayout videoRemoteView;

    private MeetingItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull MicView ivAudioStatu,
            @NonNull FrameLayout meetingItemLayout, @NonNull RelativeLayout nameLayout,
            @NonNull RelativeLayout rlNoVideoId, @NonNull TextView tvMemberName, @NonNull HeadPortraitView tvUname,
            @NonNull VideoReportLayout videoRemoteView) {
        this.rootView = rootView;
        this.ivAudioStatu = ivAudioStatu;
        this.meetingItemLayout = meetingItemLayout;
        this.nameLayout = nameLayout;
        this.rlNoVideoId = rlNoVideoId;
        this.tvMemberName = tvMemberName;
        this.tvUname = tvUname;
        this.videoRemoteView = videoRemoteView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so that root is this layout's FrameLayout and not the parent;
        // when attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.meeting_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingItemLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.ivAudioStatu;
            // The cast to MicView runs before the null check, so a view of another class at this
            // id throws ClassCastException instead of the missing-view message.
            MicView ivAudioStatu = (MicView) rootView.findViewById(id);
            if (ivAudioStatu == null) {
                break missingId;
            }

            // Cannot leave the block, because the root is only cast and never searched for; the
            // cast throws ClassCastException if the layout's top view is not a FrameLayout.
            FrameLayout meetingItemLayout = (FrameLayout) rootView;

            id = R.id.nameLayout;
            RelativeLayout nameLayout = (RelativeLayout) rootView.findViewById(id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.rl_no_video_id;
            RelativeLayout rlNoVideoId = (RelativeLayout) rootView.findViewById(id);
            if (rlNoVideoId == null) {
                break missingId;
            }

            id = R.id.tvMemberName;
            TextView tvMemberName = (TextView) rootView.findViewById(id);
            if (tvMemberName == null) {
                break missingId;
            }

            id = R.id.tv_uname;
            HeadPortraitView tvUname = (HeadPortraitView) rootView.findViewById(id);
            if (tvUname == null) {
                break missingId;
            }

            id = R.id.videoRemoteView;
            VideoReportLayout videoRemoteView = (VideoReportLayout) rootView.findViewById(id);
            if (videoRemoteView == null) {
                break missingId;
            }

            return new MeetingItemLayoutBinding((FrameLayout) rootView, ivAudioStatu, meetingItemLayout, nameLayout,
                    rlNoVideoId, tvMemberName, tvUname, videoRemoteView);
        }
        // If nameLayout and rl_no_video_id are both absent, only nameLayout is reported, because
        // its check comes first and the block is left at once.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
