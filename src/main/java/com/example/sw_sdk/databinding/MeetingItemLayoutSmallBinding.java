/*
 * Binds a view tree inflated from meeting_item_layout_small, a FrameLayout root with three
 * required children, to typed fields. inflate builds the tree and passes it to bind. bind checks
 * the three ids in order and throws with the name of the first one not found, before any binding
 * is built.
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
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class MeetingItemLayoutSmallBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout rlNoVideoId;

    /**
     * Typed as TextView, so this layout needs a TextView or a subclass at tv_uname;
     * meeting_item_layout binds the same id as HeadPortraitView.
     */
    @NonNull
    public final TextView tvUname;

    @NonNull
    public final VideoReportLayout videoRemoteId;

    private MeetingItemLayoutSmallBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout rlNoVideoId,
            @NonNull TextView tvUname, @NonNull VideoReportLayout videoRemoteId) {
        this.rootView = rootView;
        this.rlNoVideoId = rlNoVideoId;
        this.tvUname = tvUname;
        this.videoRemoteId = videoRemoteId;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingItemLayoutSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingItemLayoutSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Root stays the inflated FrameLayout because the inflater never attaches; attachToParent
        // true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.meeting_item_layout_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingItemLayoutSmallBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.rl_no_video_id;
            RelativeLayout rlNoVideoId = (RelativeLayout) rootView.findViewById(id);
            if (rlNoVideoId == null) {
                break missingId;
            }

            id = R.id.tv_uname;
            TextView tvUname = (TextView) rootView.findViewById(id);
            if (tvUname == null) {
                break missingId;
            }

            id = R.id.video_remote_id;
            VideoReportLayout videoRemoteId = (VideoReportLayout) rootView.findViewById(id);
            if (videoRemoteId == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; a root that is not a FrameLayout
            // throws ClassCastException here.
            return new MeetingItemLayoutSmallBinding((FrameLayout) rootView, rlNoVideoId, tvUname, videoRemoteId);
        }
        // Example: with rl_no_video_id and tv_uname present but video_remote_id missing, id holds
        // R.id.video_remote_id and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
