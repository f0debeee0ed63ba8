/*
 * Binds the item_virtual_bg_sw layout, whose root is a FrameLayout, to three typed child views.
 * The inflate overloads create the tree and delegate to bind. bind looks up fl_state, iv_state and
 * view in that order. It either returns a fully populated binding or throws, naming the first ID
 * it could not find.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemVirtualBgSwBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout flState;

    @NonNull
    public final ImageView ivState;

    /**
     * A Material ShapeableImageView; if the layout declares a different class under R.id.view, the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ShapeableImageView view;

    private ItemVirtualBgSwBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flState,
                                   @NonNull ImageView ivState, @NonNull ShapeableImageView view) {
        this.rootView = rootView;
        this.flState = flState;
        this.ivState = ivState;
        this.view = view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVirtualBgSwBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVirtualBgSwBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root, not the parent, is returned; the parent is
        // added to by hand only when asked, and must then be non-null.
        View root = inflater.inflate(R.layout.item_virtual_bg_sw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVirtualBgSwBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // If several IDs are absent, only fl_state, the first checked, is named in the
            // exception.
            id = R.id.fl_state;
            FrameLayout flState = rootView.findViewById(id);
            if (flState == null) {
                break missingId;
            }

            id = R.id.iv_state;
            ImageView ivState = rootView.findViewById(id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.view;
            ShapeableImageView view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all three children are found.
            return new ItemVirtualBgSwBinding((FrameLayout) rootView, flState, ivState, view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
