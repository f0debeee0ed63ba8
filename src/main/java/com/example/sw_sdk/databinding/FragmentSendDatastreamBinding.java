/*
 * Binds the fragment_send_datastream layout to typed fields for its two buttons, the channel text
 * field, the two frame containers and the join row. Both inflate overloads build the view tree and
 * delegate to bind. bind finds the six children by id and builds the binding only when every one
 * is present; otherwise it throws a NullPointerException naming the first missing id.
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

public final class FragmentSendDatastreamBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnJoin;

    @NonNull
    public final AppCompatButton btnSend;

    @NonNull
    public final AppCompatEditText etChannel;

    @NonNull
    public final FrameLayout flLocal;

    @NonNull
    public final FrameLayout flRemote;

    @NonNull
    public final LinearLayout llJoin;

    /**
     * Reachable only from bind, so every argument has already been checked for null.
     */
    private FragmentSendDatastreamBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnJoin, @NonNull AppCompatButton btnSend,
            @NonNull AppCompatEditText etChannel, @NonNull FrameLayout flLocal,
            @NonNull FrameLayout flRemote, @NonNull LinearLayout llJoin) {
        this.rootView = rootView;
        this.btnJoin = btnJoin;
        this.btnSend = btnSend;
        this.etChannel = etChannel;
        this.flLocal = flLocal;
        this.flRemote = flRemote;
        this.llJoin = llJoin;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSendDatastreamBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the root view has no container layout parameters
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSendDatastreamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches on its own here; parent only supplies layout parameters, and
        // adding the view to parent is left to the check below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_send_datastream, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSendDatastreamBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so a break leaves id naming the first view not found in
        // the order btn_join, btn_send, et_channel, fl_local, fl_remote, ll_join.
        missingId: {
            id = R.id.btn_join;
            AppCompatButton btnJoin = (AppCompatButton) rootView.findViewById(id);
            if (btnJoin == null) {
                break missingId;
            }

            id = R.id.btn_send;
            AppCompatButton btnSend = (AppCompatButton) rootView.findViewById(id);
            if (btnSend == null) {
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

            // Runs only when all six lookups succeeded; the root cast requires a RelativeLayout at
            // the top of the layout.
            return new FragmentSendDatastreamBinding((RelativeLayout) rootView, btnJoin, btnSend,
                    etChannel, flLocal, flRemote, llJoin);
        }
        // Turns the stored id into its resource name, so a missing fl_remote yields a message
        // ending in id/fl_remote rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
