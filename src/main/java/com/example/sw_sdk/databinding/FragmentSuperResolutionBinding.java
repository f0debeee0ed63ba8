/*
 * Binds the fragment_super_resolution layout to typed fields for two buttons, the channel text
 * field, local and remote frame containers, the join row and a plain View named strut1. Both
 * inflate overloads build the tree and call bind on its root. bind finds all seven children by id
 * in a fixed order and constructs the binding only when every one is present. If one is missing,
 * bind throws a NullPointerException naming the first missing id.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentSuperResolutionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnJoin;

    @NonNull
    public final AppCompatButton btnSuperResolution;

    @NonNull
    public final AppCompatEditText etChannel;

    @NonNull
    public final FrameLayout flLocal;

    @NonNull
    public final FrameLayout flRemote;

    @NonNull
    public final LinearLayout llJoin;

    /**
     * Typed as plain View, so any kind of view with id strut1 satisfies bind.
     */
    @NonNull
    public final View strut1;

    /**
     * Private; only bind calls it, after confirming that each view is non-null.
     */
    private FragmentSuperResolutionBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnJoin, @NonNull AppCompatButton btnSuperResolution,
            @NonNull AppCompatEditText etChannel, @NonNull FrameLayout flLocal,
            @NonNull FrameLayout flRemote, @NonNull LinearLayout llJoin, @NonNull View strut1) {
        this.rootView = rootView;
        this.btnJoin = btnJoin;
        this.btnSuperResolution = btnSuperResolution;
        this.etChannel = etChannel;
        this.flLocal = flLocal;
        this.flRemote = flRemote;
        this.llJoin = llJoin;
        this.strut1 = strut1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSuperResolutionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving the root without container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSuperResolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept out of the inflater and done by addView below; parent still supplies
        // fitting layout parameters, and it must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_super_resolution, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSuperResolutionBinding bind(@NonNull View rootView) {
        // Set before each lookup so that a break leaves it naming the view that was not found.
        int id;
        // The first null lookup breaks to the error path, so with several views missing only the
        // earliest in this order is reported.
        missingId: {
            id = R.id.btn_join;
            AppCompatButton btnJoin = (AppCompatButton) rootView.findViewById(id);
            if (btnJoin == null) {
                break missingId;
            }

            id = R.id.btn_super_resolution;
            AppCompatButton btnSuperResolution = (AppCompatButton) rootView.findViewById(id);
            if (btnSuperResolution == null) {
                break missingId;
            }

            id = R.id.et_channel;
            AppCompatEditText etChannel = (AppCompatEditText) rootView.findViewById(id);
            if (etChannel == null) {
                break missingId;
            }

            id = R.id.fl_local;
            FrameLayout flLocal = (FrameLayout) rootView.findViewById(id);
            if (flLocal == null) {
                break missingId;
            }

            id = R.id.fl_remote;
            FrameLayout flRemote = (FrameLayout) rootView.findViewById(id);
            if (flRemote == null) {
                break missingId;
            }

            id = R.id.ll_join;
            LinearLayout llJoin = (LinearLayout) rootView.findViewById(id);
            if (llJoin == null) {
                break missingId;
            }

            id = R.id.strut1;
            // No cast here, so this lookup can only fail by returning null, never by a type
            // mismatch.
            View strut1 = rootView.findViewById(id);
            if (strut1 == null) {
                break missingId;
            }

            // Reached only with all seven views present; the root must be a RelativeLayout or this
            // cast throws.
            return new FragmentSuperResolutionBinding((RelativeLayout) rootView, btnJoin,
                    btnSuperResolution, etChannel, flLocal, flRemote, llJoin, strut1);
        }
        // Example: if strut1 is the only view missing, every earlier lookup passed, id holds
        // R.id.strut1, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
