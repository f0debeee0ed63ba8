/*
 * Binds the activity_example_layout layout: its root RelativeLayout doubles as fragmentLayout, and
 * one TextView child is found by R.id.versionNumber. inflate() and bind() follow the same
 * lookup-then-construct flow as the other binding, throwing if versionNumber is absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ActivityExampleLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView, because bind() passes the cast root for both, so the layout needs
     * no separate fragment container ID.
     */
    @NonNull
    public final RelativeLayout fragmentLayout;

    @NonNull
    public final TextView versionNumber;

    private ActivityExampleLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout fragmentLayout,
            @NonNull TextView versionNumber) {
        this.rootView = rootView;
        this.fragmentLayout = fragmentLayout;
        this.versionNumber = versionNumber;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExampleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExampleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_example_layout, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExampleLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root itself serves as the fragment layout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            // Runs after the root cast, so a root of another class throws ClassCastException
            // before this lookup is tried.
            id = R.id.versionNumber;
            TextView versionNumber = rootView.findViewById(id);
            if (versionNumber == null) {
                break missingId;
            }

            return new ActivityExampleLayoutBinding(rootLayout, rootLayout, versionNumber);
        }
        // Reached only when versionNumber is missing, and the message carries its full resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
