/*
 * Binds a view tree inflated from live_dialog, whose root is a FrameLayout, to one object with a
 * final field for each of its five TextView and four plain View children. inflate creates the tree
 * and hands it to bind. bind finds the nine ids in order and stops at the first missing one to
 * throw with its resource name. Otherwise it builds the binding through the private constructor.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class LiveDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvAudienceList;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvCopyLiveAddr;

    @NonNull
    public final TextView tvOpenOrCloseLive;

    @NonNull
    public final TextView tvSusetLive;

    /**
     * Kept as plain View, so any view class at this id is accepted and callers who need a subtype
     * must cast it themselves; the same holds for view2 through view4.
     */
    @NonNull
    public final View view;

    @NonNull
    public final View view2;

    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    private LiveDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAudienceList,
            @NonNull TextView tvCancel, @NonNull TextView tvCopyLiveAddr, @NonNull TextView tvOpenOrCloseLive,
            @NonNull TextView tvSusetLive, @NonNull View view, @NonNull View view2, @NonNull View view3,
            @NonNull View view4) {
        this.rootView = rootView;
        this.tvAudienceList = tvAudienceList;
        this.tvCancel = tvCancel;
        this.tvCopyLiveAddr = tvCopyLiveAddr;
        this.tvOpenOrCloseLive = tvOpenOrCloseLive;
        this.tvSusetLive = tvSusetLive;
        this.view = view;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout params have no container to build them; the
        // three-argument form avoids that when the content goes into a known ViewGroup.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, so root stays the FrameLayout that bind casts; attaching is
        // done by hand below and needs a non-null parent.
        View root = inflater.inflate(R.layout.live_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tvAudienceList;
            TextView tvAudienceList = (TextView) rootView.findViewById(id);
            if (tvAudienceList == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvCopyLiveAddr;
            TextView tvCopyLiveAddr = (TextView) rootView.findViewById(id);
            if (tvCopyLiveAddr == null) {
                break missingId;
            }

            id = R.id.tvOpenOrCloseLive;
            TextView tvOpenOrCloseLive = (TextView) rootView.findViewById(id);
            if (tvOpenOrCloseLive == null) {
                break missingId;
            }

            id = R.id.tvSusetLive;
            TextView tvSusetLive = (TextView) rootView.findViewById(id);
            if (tvSusetLive == null) {
                break missingId;
            }

            id = R.id.view;
            // There is no cast, so this lookup can fail only by returning null, unlike the
            // TextView lookups above, which also throw ClassCastException on a view of another
            // class.
            View view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = rootView.findViewById(id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = rootView.findViewById(id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = rootView.findViewById(id);
            if (view4 == null) {
                break missingId;
            }

            return new LiveDialogBinding((FrameLayout) rootView, tvAudienceList, tvCancel, tvCopyLiveAddr,
                    tvOpenOrCloseLive, tvSusetLive, view, view2, view3, view4);
        }
        // Example: if tvCopyLiveAddr exists but tvOpenOrCloseLive does not, id holds
        // R.id.tvOpenOrCloseLive and the message ends with its full resource name, in the form
        // package:id/tvOpenOrCloseLive.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
