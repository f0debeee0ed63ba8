/*
 * Binds the fragment_video_metadata layout, rooted at a RelativeLayout, to typed fields for its
 * join and send buttons, channel text field, local and remote frames, and join row. The inflate
 * overloads build the view tree and hand its root to bind, which checks six views in nesting order
 * and returns an instance only if all are found. A missing view ends in a NullPointerException
 * that names it.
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

public final class FragmentVideoMetadataBinding implements ViewBinding {
    public final AppCompatButton btnJoin;
    public final AppCompatButton btnSend;
    public final AppCompatEditText etChannel;
    public final FrameLayout flLocal;
    public final FrameLayout flRemote;
    public final LinearLayout llJoin;
    private final RelativeLayout rootView;

    private FragmentVideoMetadataBinding(RelativeLayout rootView2, AppCompatButton btnJoin2, AppCompatButton btnSend2, AppCompatEditText etChannel2, FrameLayout flLocal2, FrameLayout flRemote2, LinearLayout llJoin2) {
        this.rootView = rootView2;
        this.btnJoin = btnJoin2;
        this.btnSend = btnSend2;
        this.etChannel = etChannel2;
        this.flLocal = flLocal2;
        this.flRemote = flRemote2;
        this.llJoin = llJoin2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentVideoMetadataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false so parent only supplies LayoutParams; addView then attaches,
     * which needs a non-null parent.
     */
    public static FragmentVideoMetadataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video_metadata, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVideoMetadataBinding bind(View rootView2) {
        // id holds the ID of the current lookup, so the throw below reports the first view that
        // returned null.
        int id = R.id.btn_join;
        AppCompatButton btnJoin2 = (AppCompatButton) rootView2.findViewById(id);
        if (btnJoin2 != null) {
            id = R.id.btn_send;
            AppCompatButton btnSend2 = (AppCompatButton) rootView2.findViewById(id);
            if (btnSend2 != null) {
                id = R.id.et_channel;
                AppCompatEditText etChannel2 = (AppCompatEditText) rootView2.findViewById(id);
                if (etChannel2 != null) {
                    id = R.id.fl_local;
                    FrameLayout flLocal2 = (FrameLayout) rootView2.findViewById(id);
                    if (flLocal2 != null) {
                        id = R.id.fl_remote;
                        FrameLayout flRemote2 = (FrameLayout) rootView2.findViewById(id);
                        if (flRemote2 != null) {
                            id = R.id.ll_join;
                            LinearLayout llJoin2 = (LinearLayout) rootView2.findViewById(id);
                            if (llJoin2 != null) {
                                // The root cast expects a RelativeLayout; another root type fails
                                // here with ClassCastException.
                                return new FragmentVideoMetadataBinding((RelativeLayout) rootView2, btnJoin2, btnSend2, etChannel2, flLocal2, flRemote2, llJoin2);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry name, e.g. a missing btn_send yields a
        // message ending in id/btn_send.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
