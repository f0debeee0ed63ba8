/*
 * Binds the fragment_spatial_sound layout to typed fields for its join controls, image views, two
 * switches and text views. The layout's top element is a ConstraintLayout, held in rootLayout and
 * returned by getRoot. A separate FrameLayout child with id root_view is exposed as the public
 * field rootView, so the two must not be confused. inflate builds the tree and calls bind, which
 * finds all thirteen children by id in a fixed order. A missing child makes bind throw a
 * NullPointerException naming the first missing id.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentSpatialSoundBinding implements ViewBinding {
    /**
     * The inflated layout's top view, not the public rootView field below; it is returned by
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatButton btnJoin;

    @NonNull
    public final AppCompatEditText etChannel;

    @NonNull
    public final ImageView ivLocal;

    @NonNull
    public final ImageView ivMediaplayerLeft;

    @NonNull
    public final ImageView ivMediaplayerRight;

    /**
     * Declared as TextView because bind casts the iv_remote_left view to TextView; the same holds
     * for ivRemoteRight.
     */
    @NonNull
    public final TextView ivRemoteLeft;

    @NonNull
    public final TextView ivRemoteRight;

    @NonNull
    public final LinearLayout llJoin;

    /**
     * A FrameLayout found by id root_view inside the layout, distinct from the root that getRoot
     * returns.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Switch switchMicrophone;

    @NonNull
    public final Switch switchZone;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvZone;

    /**
     * Private, so instances come only from bind after every view has been found; rootLayout is the
     * root and rootView is the root_view child.
     */
    private FragmentSpatialSoundBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatButton btnJoin, @NonNull AppCompatEditText etChannel,
            @NonNull ImageView ivLocal, @NonNull ImageView ivMediaplayerLeft,
            @NonNull ImageView ivMediaplayerRight, @NonNull TextView ivRemoteLeft,
            @NonNull TextView ivRemoteRight, @NonNull LinearLayout llJoin,
            @NonNull FrameLayout rootView, @NonNull Switch switchMicrophone,
            @NonNull Switch switchZone, @NonNull TextView tvTip, @NonNull TextView tvZone) {
        this.rootLayout = rootLayout;
        this.btnJoin = btnJoin;
        this.etChannel = etChannel;
        this.ivLocal = ivLocal;
        this.ivMediaplayerLeft = ivMediaplayerLeft;
        this.ivMediaplayerRight = ivMediaplayerRight;
        this.ivRemoteLeft = ivRemoteLeft;
        this.ivRemoteRight = ivRemoteRight;
        this.llJoin = llJoin;
        this.rootView = rootView;
        this.switchMicrophone = switchMicrophone;
        this.switchZone = switchZone;
        this.tvTip = tvTip;
        this.tvZone = tvZone;
    }

    /**
     * Returns rootLayout, so code that needs the FrameLayout child has to read the rootView field
     * instead.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentSpatialSoundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so the returned root has no container layout
        // parameters yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSpatialSoundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and parent only shapes layout parameters; attaching
        // is done by addView below, which fails on a null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_spatial_sound, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSpatialSoundBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so that, after a break, it still holds the id that was not
        // found.
        int id;
        // Any null lookup breaks to the error path below; lookups run in field order, so only the
        // first missing view is named.
        missingId: {
            id = R.id.btn_join;
            AppCompatButton btnJoin = (AppCompatButton) rootView.findViewById(id);
            if (btnJoin == null) {
                break missingId;
            }

            id = R.id.et_channel;
            AppCompatEditText etChannel = (AppCompatEditText) rootView.findViewById(id);
            if (etChannel == null) {
                break missingId;
            }

            id = R.id.iv_local;
            // A view with this id but a different type throws ClassCastException from the cast
            // rather than taking the missing-view path.
            ImageView ivLocal = (ImageView) rootView.findViewById(id);
            if (ivLocal == null) {
                break missingId;
            }

            id = R.id.iv_mediaplayer_left;
            ImageView ivMediaplayerLeft = (ImageView) rootView.findViewById(id);
            if (ivMediaplayerLeft == null) {
                break missingId;
            }

            id = R.id.iv_mediaplayer_right;
            ImageView ivMediaplayerRight = (ImageView) rootView.findViewById(id);
            if (ivMediaplayerRight == null) {
                break missingId;
            }

            id = R.id.iv_remote_left;
            TextView ivRemoteLeft = (TextView) rootView.findViewById(id);
            if (ivRemoteLeft == null) {
                break missingId;
            }

            id = R.id.iv_remote_right;
            TextView ivRemoteRight = (TextView) rootView.findViewById(id);
            if (ivRemoteRight == null) {
                break missingId;
            }

            id = R.id.ll_join;
            LinearLayout llJoin = (LinearLayout) rootView.findViewById(id);
            if (llJoin == null) {
                break missingId;
            }

            id = R.id.root_view;
            // Named rootView2 because the method parameter already uses rootView; it becomes the
            // rootView field, not the root.
            FrameLayout rootView2 = (FrameLayout) rootView.findViewById(id);
            if (rootView2 == null) {
                break missingId;
            }

            id = R.id.switch_microphone;
            Switch switchMicrophone = (Switch) rootView.findViewById(id);
            if (switchMicrophone == null) {
                break missingId;
            }

            id = R.id.switch_zone;
            Switch switchZone = (Switch) rootView.findViewById(id);
            if (switchZone == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = (TextView) rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_zone;
            TextView tvZone = (TextView) rootView.findViewById(id);
            if (tvZone == null) {
                break missingId;
            }

            // The parameter rootView is cast to ConstraintLayout and becomes rootLayout, while
            // rootView2 fills the rootView field.
            return new FragmentSpatialSoundBinding((ConstraintLayout) rootView, btnJoin, etChannel,
                    ivLocal, ivMediaplayerLeft, ivMediaplayerRight, ivRemoteLeft, ivRemoteRight,
                    llJoin, rootView2, switchMicrophone, switchZone, tvTip, tvZone);
        }
        // For example, if every view up to tv_tip exists but tv_zone does not, id holds
        // R.id.tv_zone here and the message ends with its name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
