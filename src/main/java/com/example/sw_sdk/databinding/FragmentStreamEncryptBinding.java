/*
 * Binds the fragment_stream_encrypt layout to typed fields: the join button, the channel text
 * field, the local and remote frame containers and the join row. Both inflate overloads build the
 * tree and pass its root to bind. bind finds the five children by id and constructs the binding
 * only if all exist; otherwise it throws a NullPointerException naming the first absent id.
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

public final class FragmentStreamEncryptBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnJoin;

    @NonNull
    public final AppCompatEditText etChannel;

    @NonNull
    public final FrameLayout flLocal;

    @NonNull
    public final FrameLayout flRemote;

    @NonNull
    public final LinearLayout llJoin;

    /**
     * Private; bind is the only caller, and it passes views it has already checked for null.
     */
    private FragmentStreamEncryptBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnJoin, @NonNull AppCompatEditText etChannel,
            @NonNull FrameLayout flLocal, @NonNull FrameLayout flRemote,
            @NonNull LinearLayout llJoin) {
        this.rootView = rootView;
        this.btnJoin = btnJoin;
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
    public static FragmentStreamEncryptBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStreamEncryptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater does not attach; when attachToParent is true, parent must
        // be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_stream_encrypt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStreamEncryptBinding bind(@NonNull View rootView) {
        int id;
        // The id is stored before each lookup, so a break leaves id at the first missing view in
        // the order btn_join, et_channel, fl_local, fl_remote, ll_join.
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

            // Runs only after all five lookups succeed, and requires the layout's top element to
            // be a RelativeLayout or the cast throws.
            return new FragmentStreamEncryptBinding((RelativeLayout) rootView, btnJoin, etChannel,
                    flLocal, flRemote, llJoin);
        }
        // Resolves the stored id to its resource name for the message; a missing ll_join, for
        // instance, gives a name ending in id/ll_join.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
