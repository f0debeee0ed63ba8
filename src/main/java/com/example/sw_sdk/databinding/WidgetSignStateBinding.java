/*
 * Gives typed access to the five child views of the sign-state widget layout: a circular progress
 * view, a success image, a remaining-time row and two text views. inflate adds the layout's views
 * directly into the supplied parent and then passes that parent to bind, so the parent itself
 * becomes the binding's root. bind looks up each view by ID in a fixed order and builds the
 * binding only when all five are found. The first missing ID stops the search and is reported by
 * resource name in a NullPointerException.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.CircleProgress;

public final class WidgetSignStateBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CircleProgress cpProgress;

    @NonNull
    public final ImageView ivSignedSuccess;

    @NonNull
    public final LinearLayout llRemainTime;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTimeTile;

    private WidgetSignStateBinding(
        @NonNull View rootView, @NonNull CircleProgress cpProgress,
        @NonNull ImageView ivSignedSuccess, @NonNull LinearLayout llRemainTime,
        @NonNull TextView tvTime, @NonNull TextView tvTimeTile) {
        this.rootView = rootView;
        this.cpProgress = cpProgress;
        this.ivSignedSuccess = ivSignedSuccess;
        this.llRemainTime = llRemainTime;
        this.tvTime = tvTime;
        this.tvTimeTile = tvTimeTile;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetSignStateBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The annotation does not stop a null parent at run time. This check fails with the
        // argument name before any inflation happens, since the views have to be attached
        // somewhere.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, so bind searches for
        // them under parent rather than under a separately returned view.
        inflater.inflate(R.layout.widget_sign_state, parent);
        return bind(parent);
    }

    @NonNull
    public static WidgetSignStateBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID into id before searching, so a break out of this labeled block
        // leaves id holding the ID of the view that was not found.
        missingId: {
            id = R.id.cp_progress;
            CircleProgress cpProgress = rootView.findViewById(id);
            if (cpProgress == null) {
                break missingId;
            }

            id = R.id.ivSignedSuccess;
            ImageView ivSignedSuccess = rootView.findViewById(id);
            if (ivSignedSuccess == null) {
                break missingId;
            }

            id = R.id.ll_remainTime;
            LinearLayout llRemainTime = rootView.findViewById(id);
            if (llRemainTime == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvTimeTile;
            TextView tvTimeTile = rootView.findViewById(id);
            if (tvTimeTile == null) {
                break missingId;
            }

            return new WidgetSignStateBinding(rootView, cpProgress, ivSignedSuccess, llRemainTime,
                tvTime, tvTimeTile);
        }
        // getResourceName turns the numeric ID into its full resource name, so the exception
        // message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
