/*
 * Binds layout_first_big_screen, a LinearLayout root with six named children: two RelativeLayouts,
 * a FrameLayout, a RecyclerView, a TextView and the project's VideoReportLayout. The inflate
 * overloads build the tree and hand it to bind. bind finds each child by ID in field order and
 * builds the binding only when all six exist. Otherwise it throws, giving the resource name of the
 * first missing ID.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.VideoReportLayout;

public final class LayoutFirstBigScreenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RelativeLayout llVpRootId;

    /**
     * Found under R.id.main_videoReportLayout; the layout must declare VideoReportLayout or a
     * subclass there, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final VideoReportLayout mainVideoReportLayout;

    @NonNull
    public final FrameLayout rlBigId;

    @NonNull
    public final RelativeLayout rlNoVideoId;

    /**
     * A plain RecyclerView here, while ItemVideoFgBinding binds an ID of the same name as
     * RecyclerViewHasDoubleClick; each binding searches only its own root, so the shared ID name
     * does not clash.
     */
    @NonNull
    public final RecyclerView rvVideoId;

    @NonNull
    public final TextView tvUname;

    private LayoutFirstBigScreenBinding(@NonNull LinearLayout rootView,
                                        @NonNull RelativeLayout llVpRootId,
                                        @NonNull VideoReportLayout mainVideoReportLayout,
                                        @NonNull FrameLayout rlBigId, @NonNull RelativeLayout rlNoVideoId,
                                        @NonNull RecyclerView rvVideoId, @NonNull TextView tvUname) {
        this.rootView = rootView;
        this.llVpRootId = llVpRootId;
        this.mainVideoReportLayout = mainVideoReportLayout;
        this.rlBigId = rlBigId;
        this.rlNoVideoId = rlNoVideoId;
        this.rvVideoId = rvVideoId;
        this.tvUname = tvUname;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFirstBigScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFirstBigScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is returned rather than the parent because attachToRoot is false; when
        // attachToParent is true, parent must be non-null for the manual add.
        View root = inflater.inflate(R.layout.layout_first_big_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFirstBigScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // findViewById searches the whole subtree under the root, so children nested at any
            // depth are found, and if an ID repeats the first match found is used.
            id = R.id.llVpRootId;
            RelativeLayout llVpRootId = rootView.findViewById(id);
            if (llVpRootId == null) {
                break missingId;
            }

            id = R.id.main_videoReportLayout;
            VideoReportLayout mainVideoReportLayout = rootView.findViewById(id);
            if (mainVideoReportLayout == null) {
                break missingId;
            }

            id = R.id.rl_big_id;
            FrameLayout rlBigId = rootView.findViewById(id);
            if (rlBigId == null) {
                break missingId;
            }

            id = R.id.rl_no_video_id;
            RelativeLayout rlNoVideoId = rootView.findViewById(id);
            if (rlNoVideoId == null) {
                break missingId;
            }

            id = R.id.rv_video_id;
            RecyclerView rvVideoId = rootView.findViewById(id);
            if (rvVideoId == null) {
                break missingId;
            }

            id = R.id.tv_uname;
            TextView tvUname = rootView.findViewById(id);
            if (tvUname == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only once all six children are found.
            return new LayoutFirstBigScreenBinding((LinearLayout) rootView, llVpRootId,
                    mainVideoReportLayout, rlBigId, rlNoVideoId, rvVideoId, tvUname);
        }
        // id still names the failed lookup, e.g. rl_no_video_id if that child is the first one
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
