/*
 * Holds typed references to the ten child views of the item_audience_layout layout, whose root is
 * a LinearLayout. The inflate methods inflate that layout and pass its root to bind, and bind can
 * also be called on a view inflated elsewhere. bind finds each child by ID and builds the binding
 * only if none is missing; otherwise it throws with the resource name of the first missing ID.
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
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;

public final class ItemAudienceLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field is set once in the constructor and is non-null, since bind throws before
     * construction if any lookup fails.
     */
    @NonNull
    public final TextView displayName;

    @NonNull
    public final LinearLayout llInvite;

    @NonNull
    public final ImageView memberApplyTip;

    @NonNull
    public final ImageView memberDevice;

    @NonNull
    public final ImageView memberInvite;

    @NonNull
    public final LinearLayout memberItem;

    @NonNull
    public final LinearLayout memberLvView;

    /**
     * HeadPortraitView is a custom view from the app's widget package. The lookup result is cast
     * to it on assignment, so the view at R.id.roleImage must be of that class or a subclass.
     */
    @NonNull
    public final HeadPortraitView roleImage;

    @NonNull
    public final TextView tvInviteAgain;

    @NonNull
    public final TextView tvMePresenter;

    /**
     * Private, so instances come only from bind. Parameter order matches the argument list in
     * bind, and the two must change together when a view is added.
     */
    private ItemAudienceLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView displayName, @NonNull LinearLayout llInvite,
            @NonNull ImageView memberApplyTip, @NonNull ImageView memberDevice,
            @NonNull ImageView memberInvite, @NonNull LinearLayout memberItem,
            @NonNull LinearLayout memberLvView, @NonNull HeadPortraitView roleImage,
            @NonNull TextView tvInviteAgain, @NonNull TextView tvMePresenter) {
        this.rootView = rootView;
        this.displayName = displayName;
        this.llInvite = llInvite;
        this.memberApplyTip = memberApplyTip;
        this.memberDevice = memberDevice;
        this.memberInvite = memberInvite;
        this.memberItem = memberItem;
        this.memberLvView = memberLvView;
        this.roleImage = roleImage;
        this.tvInviteAgain = tvInviteAgain;
        this.tvMePresenter = tvMePresenter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAudienceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAudienceLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params for the root here. Returning the root itself, not the
        // parent, needs false, so attaching is done separately below.
        View root = inflater.inflate(R.layout.item_audience_layout, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAudienceLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required view in order; the first missing one is reported by its ID.
        int id;
        // A failed lookup breaks out of this block to the throw, and id still holds the ID that
        // failed. A full run returns from inside and skips the throw.
        missingId: {
            // Example: if roleImage is absent, the seven lookups before it succeed and id ends as
            // R.id.roleImage when the break happens, so the message ends in id/roleImage.
            id = R.id.displayName;
            TextView displayName = rootView.findViewById(id);
            if (displayName == null) {
                break missingId;
            }

            id = R.id.llInvite;
            LinearLayout llInvite = rootView.findViewById(id);
            if (llInvite == null) {
                break missingId;
            }

            id = R.id.memberApplyTip;
            ImageView memberApplyTip = rootView.findViewById(id);
            if (memberApplyTip == null) {
                break missingId;
            }

            id = R.id.member_device;
            ImageView memberDevice = rootView.findViewById(id);
            if (memberDevice == null) {
                break missingId;
            }

            id = R.id.memberInvite;
            ImageView memberInvite = rootView.findViewById(id);
            if (memberInvite == null) {
                break missingId;
            }

            id = R.id.member_item;
            LinearLayout memberItem = rootView.findViewById(id);
            if (memberItem == null) {
                break missingId;
            }

            id = R.id.member_lv_view;
            LinearLayout memberLvView = rootView.findViewById(id);
            if (memberLvView == null) {
                break missingId;
            }

            id = R.id.roleImage;
            HeadPortraitView roleImage = rootView.findViewById(id);
            if (roleImage == null) {
                break missingId;
            }

            id = R.id.tv_invite_again;
            TextView tvInviteAgain = rootView.findViewById(id);
            if (tvInviteAgain == null) {
                break missingId;
            }

            id = R.id.tvMePresenter;
            TextView tvMePresenter = rootView.findViewById(id);
            if (tvMePresenter == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after all
            // ten lookups have succeeded.
            return new ItemAudienceLayoutBinding((LinearLayout) rootView, displayName, llInvite,
                    memberApplyTip, memberDevice, memberInvite, memberItem, memberLvView, roleImage,
                    tvInviteAgain, tvMePresenter);
        }
        // Converts the failed numeric ID into its package:type/entry resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
