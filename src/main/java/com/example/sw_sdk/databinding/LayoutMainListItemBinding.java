/*
 * Binds layout_main_list_item, a LinearLayout root, to its single required TextView, item_name.
 * The inflate overloads build the tree and pass it to bind. bind either returns the binding or
 * throws, naming item_name.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class LayoutMainListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView itemName;

    private LayoutMainListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemName) {
        this.rootView = rootView;
        this.itemName = itemName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMainListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMainListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the inflated root; when attachToParent is
        // true, parent must be non-null for the manual add.
        View root = inflater.inflate(R.layout.layout_main_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMainListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // With a single lookup, the missing-ID message can only ever name item_name.
            id = R.id.item_name;
            TextView itemName = rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; another root type throws ClassCastException here,
            // after the lookup succeeds.
            return new LayoutMainListItemBinding((LinearLayout) rootView, itemName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
