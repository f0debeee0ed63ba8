/*
 * Holds typed references to the views of the fragment_switch_external_video layout, whose root is
 * a RelativeLayout. Callers either inflate the layout through one of the inflate overloads, which
 * delegate to bind, or pass an already inflated view straight to bind. bind looks up seven views
 * by ID in a fixed order and constructs an instance only once every lookup has returned a view, so
 * each public field of any instance is non-null.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentSwitchExternalVideoBinding implements ViewBinding {
    public final AppCompatButton btnJoin;
    public final AppCompatEditText etChannel;
    public final RelativeLayout flLocal;
    public final FrameLayout flRemote;
    public final LinearLayout llJoin;
    public final AppCompatButton localVideo;
    /**
     * Kept private and handed out through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final AppCompatButton screenShare;

    /**
     * Private, so bind is the only place an instance is built, and only after all its null checks
     * pass.
     */
    private FragmentSwitchExternalVideoBinding(RelativeLayout rootView2, AppCompatButton btnJoin2, AppCompatEditText etChannel2, RelativeLayout flLocal2, FrameLayout flRemote2, LinearLayout llJoin2, AppCompatButton localVideo2, AppCompatButton screenShare2) {
        this.rootView = rootView2;
        this.btnJoin = btnJoin2;
        this.etChannel = etChannel2;
        this.flLocal = flLocal2;
        this.flRemote = flRemote2;
        this.llJoin = llJoin2;
        this.localVideo = localVideo2;
        this.screenShare = screenShare2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentSwitchExternalVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false even when attaching, so parent only supplies
     * LayoutParams and addView does the attaching; parent must be non-null whenever attachToParent
     * is true.
     */
    public static FragmentSwitchExternalVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_switch_external_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSwitchExternalVideoBinding bind(View rootView2) {
        // id always holds the ID of the lookup in progress, so when a lookup returns null the
        // throw below names that view; the checks stop at the first missing view.
        int id = R.id.btn_join;
        AppCompatButton btnJoin2 = (AppCompatButton) rootView2.findViewById(id);
        if (btnJoin2 != null) {
            id = R.id.et_channel;
            AppCompatEditText etChannel2 = (AppCompatEditText) rootView2.findViewById(id);
            if (etChannel2 != null) {
                id = R.id.fl_local;
                RelativeLayout flLocal2 = (RelativeLayout) rootView2.findViewById(id);
                if (flLocal2 != null) {
                    id = R.id.fl_remote;
                    FrameLayout flRemote2 = (FrameLayout) rootView2.findViewById(id);
                    if (flRemote2 != null) {
                        id = R.id.ll_join;
                        LinearLayout llJoin2 = (LinearLayout) rootView2.findViewById(id);
                        if (llJoin2 != null) {
                            id = R.id.localVideo;
                            AppCompatButton localVideo2 = (AppCompatButton) rootView2.findViewById(id);
                            if (localVideo2 != null) {
                                id = R.id.screenShare;
                                AppCompatButton screenShare2 = (AppCompatButton) rootView2.findViewById(id);
                                if (screenShare2 != null) {
                                    // The root cast expects the layout root to be a
                                    // RelativeLayout; any other root type fails here with
                                    // ClassCastException instead of the NullPointerException
                                    // below.
                                    return new FragmentSwitchExternalVideoBinding((RelativeLayout) rootView2, btnJoin2, etChannel2, flLocal2, flRemote2, llJoin2, localVideo2, screenShare2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // package:type/entry form, so a missing et_channel gives a message ending in
        // id/et_channel.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
