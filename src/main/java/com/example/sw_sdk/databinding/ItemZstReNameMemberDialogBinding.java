/*
 * Binds the item_zst_re_name_member_dialog layout to an edit field, two text views used as cancel
 * and confirm, a label, a guideline and two plain views. clBg is not looked up by ID; bind reuses
 * the root for it, so clBg and getRoot() are the same ConstraintLayout object. The other seven
 * children are found by ID in a fixed order. The first one missing aborts binding with a
 * NullPointerException that names it. Only a full set reaches the private constructor.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemZstReNameMemberDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, so changing its background, padding or visibility changes the whole
     * inflated root.
     */
    @NonNull
    public final ConstraintLayout clBg;

    @NonNull
    public final EditText etReName;

    /**
     * A ConstraintLayout helper, but still a View, found by ID like the other children.
     */
    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    /**
     * view3 and view4 are typed as plain View, so any view class under those IDs binds without a
     * cast failure.
     */
    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    private ItemZstReNameMemberDialogBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ConstraintLayout clBg, @NonNull EditText etReName,
                                             @NonNull Guideline guideline2, @NonNull TextView textView,
                                             @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
                                             @NonNull View view3, @NonNull View view4) {
        this.rootView = rootView;
        this.clBg = clBg;
        this.etReName = etReName;
        this.guideline2 = guideline2;
        this.textView = textView;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.view3 = view3;
        this.view4 = view4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemZstReNameMemberDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemZstReNameMemberDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_zst_re_name_member_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemZstReNameMemberDialogBinding bind(@NonNull View rootView) {
        int id;
        // The clBg cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException and never produces the missing-view message.
        missingId:
        {
            // The root view itself is the clBg layout.
            ConstraintLayout clBg = (ConstraintLayout) rootView;

            // Every step assigns id before calling findViewById, so id always holds the lookup
            // that failed; if tv_confirm is absent, the message names tv_confirm, not tv_cancel.
            id = R.id.etReName;
            EditText etReName = rootView.findViewById(id);
            if (etReName == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = rootView.findViewById(id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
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

            // rootView goes in twice after the same cast, once as the root and once as clBg.
            return new ItemZstReNameMemberDialogBinding((ConstraintLayout) rootView, clBg, etReName,
                    guideline2, textView, tvCancel, tvConfirm, view3, view4);
        }
        // Reached only by a break, so at least one required child is absent and id names the first
        // such child in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
