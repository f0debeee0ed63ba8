/*
 * Binds the item_video_fg layout to typed fields so callers can reach its ten child views without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * resolves every required ID under the root, casts the root to ConstraintLayout and calls the
 * private constructor. Callers that already hold an inflated view can call bind directly. All
 * references are final and set once in the constructor, so a binding always reflects the one tree
 * it was built from.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.RecyclerViewHasDoubleClick;

public final class ItemVideoFgBinding implements ViewBinding {
    /**
     * Root of the bound tree and the value getRoot returns; it is the same object that was passed
     * to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView iconLiving;

    @NonNull
    public final ImageView iconMeetRecord;

    @NonNull
    public final LinearLayout layoutLiving;

    @NonNull
    public final LinearLayout layoutMeetRecord;

    @NonNull
    public final LinearLayout layoutSpeak;

    @NonNull
    public final LinearLayout layoutTips;

    /**
     * Typed as the project's RecyclerViewHasDoubleClick, so the view under rv_video_id must be
     * that class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RecyclerViewHasDoubleClick rvVideoId;

    @NonNull
    public final TextView tvLiveTime2;

    @NonNull
    public final TextView tvMeetRecordTime;

    @NonNull
    public final TextView tvSpeakName;

    /**
     * Private, so bind is the only way to create an instance, and every instance has all ten views
     * present.
     */
    private ItemVideoFgBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ImageView iconLiving, @NonNull ImageView iconMeetRecord,
                               @NonNull LinearLayout layoutLiving, @NonNull LinearLayout layoutMeetRecord,
                               @NonNull LinearLayout layoutSpeak, @NonNull LinearLayout layoutTips,
                               @NonNull RecyclerViewHasDoubleClick rvVideoId, @NonNull TextView tvLiveTime2,
                               @NonNull TextView tvMeetRecordTime, @NonNull TextView tvSpeakName) {
        this.rootView = rootView;
        this.iconLiving = iconLiving;
        this.iconMeetRecord = iconMeetRecord;
        this.layoutLiving = layoutLiving;
        this.layoutMeetRecord = layoutMeetRecord;
        this.layoutSpeak = layoutSpeak;
        this.layoutTips = layoutTips;
        this.rvVideoId = rvVideoId;
        this.tvLiveTime2 = tvLiveTime2;
        this.tvMeetRecordTime = tvMeetRecordTime;
        this.tvSpeakName = tvSpeakName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoFgBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build LayoutParams from, so layout_*
        // attributes on the root are not applied until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot stays false even when attaching, because LayoutInflater would otherwise
        // return the parent instead of the inflated root; the add is done by hand below.
        View root = inflater.inflate(R.layout.item_video_fg, parent, false);
        // When attachToParent is true, parent must be non-null, or the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoFgBinding bind(@NonNull View rootView) {
        // Holds the ID of the latest lookup, so the code after the block can name the view that
        // was not found.
        int id;
        // Each failed lookup breaks out of this block early, and only a complete set of views
        // reaches the return, so falling out of the block always means a view was missing.
        missingId:
        {
            // Lookups run in field order and the first absent one stops the search, so only one ID
            // is reported; if both icon_living and tv_speak_name are missing, the message names
            // icon_living.
            id = R.id.icon_living;
            ImageView iconLiving = rootView.findViewById(id);
            if (iconLiving == null) {
                break missingId;
            }

            id = R.id.iconMeetRecord;
            ImageView iconMeetRecord = rootView.findViewById(id);
            if (iconMeetRecord == null) {
                break missingId;
            }

            id = R.id.layoutLiving;
            LinearLayout layoutLiving = rootView.findViewById(id);
            if (layoutLiving == null) {
                break missingId;
            }

            id = R.id.layoutMeetRecord;
            LinearLayout layoutMeetRecord = rootView.findViewById(id);
            if (layoutMeetRecord == null) {
                break missingId;
            }

            id = R.id.layoutSpeak;
            LinearLayout layoutSpeak = rootView.findViewById(id);
            if (layoutSpeak == null) {
                break missingId;
            }

            id = R.id.layoutTips;
            LinearLayout layoutTips = rootView.findViewById(id);
            if (layoutTips == null) {
                break missingId;
            }

            id = R.id.rv_video_id;
            RecyclerViewHasDoubleClick rvVideoId = rootView.findViewById(id);
            if (rvVideoId == null) {
                break missingId;
            }

            id = R.id.tvLiveTime2;
            TextView tvLiveTime2 = rootView.findViewById(id);
            if (tvLiveTime2 == null) {
                break missingId;
            }

            id = R.id.tvMeetRecordTime;
            TextView tvMeetRecordTime = rootView.findViewById(id);
            if (tvMeetRecordTime == null) {
                break missingId;
            }

            id = R.id.tv_speak_name;
            TextView tvSpeakName = rootView.findViewById(id);
            if (tvSpeakName == null) {
                break missingId;
            }

            // The root is cast only after all child lookups succeed; a root of another type throws
            // ClassCastException here.
            return new ItemVideoFgBinding((ConstraintLayout) rootView, iconLiving, iconMeetRecord,
                    layoutLiving, layoutMeetRecord, layoutSpeak, layoutTips, rvVideoId, tvLiveTime2,
                    tvMeetRecordTime, tvSpeakName);
        }
        // getResourceName turns the int ID into its package:id/name form, so the message reads
        // like "Missing required view with ID: <package>:id/tvLiveTime2".
        String missingId = rootView.getResources().getResourceName(id);
        // Failing at bind time surfaces a layout missing a required child at once, rather than
        // later when the field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
