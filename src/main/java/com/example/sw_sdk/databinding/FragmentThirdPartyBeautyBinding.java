/*
 * Binds the fragment_third_party_beauty layout, rooted at a LinearLayout, to typed fields for its
 * button, text field and spinner. The inflate overloads build the view tree and pass its root to
 * bind, which returns an instance only when all three views are found.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentThirdPartyBeautyBinding implements ViewBinding {
    public final Button btnJoin;
    public final EditText etChannel;
    private final LinearLayout rootView;
    public final Spinner snBeautyType;

    private FragmentThirdPartyBeautyBinding(LinearLayout rootView2, Button btnJoin2, EditText etChannel2, Spinner snBeautyType2) {
        this.rootView = rootView2;
        this.btnJoin = btnJoin2;
        this.etChannel = etChannel2;
        this.snBeautyType = snBeautyType2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentThirdPartyBeautyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentThirdPartyBeautyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so parent only provides LayoutParams; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_third_party_beauty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentThirdPartyBeautyBinding bind(View rootView2) {
        // id tracks the view being looked up, so the exception reports the first one missing.
        int id = R.id.btn_join;
        Button btnJoin2 = (Button) rootView2.findViewById(id);
        if (btnJoin2 != null) {
            id = R.id.et_channel;
            EditText etChannel2 = (EditText) rootView2.findViewById(id);
            if (etChannel2 != null) {
                id = R.id.sn_beauty_type;
                Spinner snBeautyType2 = (Spinner) rootView2.findViewById(id);
                if (snBeautyType2 != null) {
                    return new FragmentThirdPartyBeautyBinding((LinearLayout) rootView2, btnJoin2, etChannel2, snBeautyType2);
                }
            }
        }
        // Reached only after a null lookup, for example when sn_beauty_type is absent, the message
        // carries its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
