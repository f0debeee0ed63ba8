/*
 * Wraps a view tree inflated from layout_set_virtual_bg in an object holding six typed view
 * references plus its ConstraintLayout root. The inflate overloads create the tree and pass it to
 * bind. bind looks up the six ids in order, throws with the name of the first one not found, and
 * otherwise calls the private constructor.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class LayoutSetVirtualBgBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flVideoContainer;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llMirror;

    @NonNull
    public final LinearLayout llVirtual;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Typed as the platform android.widget.Switch, so the layout needs that class or a subclass at
     * switch_mirror, or the cast in bind throws.
     */
    @NonNull
    public final Switch switchMirror;

    private LayoutSetVirtualBgBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flVideoContainer,
            @NonNull ImageView ivBack, @NonNull LinearLayout llMirror, @NonNull LinearLayout llVirtual,
            @NonNull RecyclerView recycler, @NonNull Switch switchMirror) {
        this.rootView = rootView;
        this.flVideoContainer = flVideoContainer;
        this.ivBack = ivBack;
        this.llMirror = llMirror;
        this.llVirtual = llVirtual;
        this.recycler = recycler;
        this.switchMirror = switchMirror;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSetVirtualBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSetVirtualBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps root as the layout's own top view, since attaching here would return
        // the parent instead. parent must be non-null when attachToParent is true, or addView
        // throws.
        View root = inflater.inflate(R.layout.layout_set_virtual_bg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSetVirtualBgBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Example: when ll_mirror is absent, the block exits with id equal to R.id.ll_mirror and
        // the message below names that id; fl_video_container and iv_back had already been found.
        missingId: {
            id = R.id.fl_video_container;
            FrameLayout flVideoContainer = (FrameLayout) rootView.findViewById(id);
            if (flVideoContainer == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = (ImageView) rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_mirror;
            LinearLayout llMirror = (LinearLayout) rootView.findViewById(id);
            if (llMirror == null) {
                break missingId;
            }

            id = R.id.ll_virtual;
            LinearLayout llVirtual = (LinearLayout) rootView.findViewById(id);
            if (llVirtual == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.switch_mirror;
            Switch switchMirror = (Switch) rootView.findViewById(id);
            if (switchMirror == null) {
                break missingId;
            }

            // Every child is non-null at this point; casting the root throws ClassCastException if
            // the layout's top view is not a ConstraintLayout.
            return new LayoutSetVirtualBgBinding((ConstraintLayout) rootView, flVideoContainer, ivBack, llMirror,
                    llVirtual, recycler, switchMirror);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
