/*
 * Binds layout_livedefault_view to an audio icon, a name text and the project's HeadPortraitView.
 * The inflate overloads delegate to bind. bind resolves liveAudio, liveName and liveUname in that
 * order and stops at the first absent ID. It wraps the ConstraintLayout root only once all three
 * are found.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;

public final class LayoutLivedefaultViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView liveAudio;

    @NonNull
    public final TextView liveName;

    /**
     * Typed as HeadPortraitView, so the view under R.id.liveUname must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final HeadPortraitView liveUname;

    private LayoutLivedefaultViewBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView liveAudio, @NonNull TextView liveName,
                                         @NonNull HeadPortraitView liveUname) {
        this.rootView = rootView;
        this.liveAudio = liveAudio;
        this.liveName = liveName;
        this.liveUname = liveUname;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLivedefaultViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLivedefaultViewBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root, not the parent, is returned; when attachToParent is true, parent must
        // be non-null for the manual add.
        View root = inflater.inflate(R.layout.layout_livedefault_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLivedefaultViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // If liveAudio and liveUname are both absent, the exception names only liveAudio,
            // because the search stops at the first failure.
            id = R.id.liveAudio;
            ImageView liveAudio = rootView.findViewById(id);
            if (liveAudio == null) {
                break missingId;
            }

            id = R.id.liveName;
            TextView liveName = rootView.findViewById(id);
            if (liveName == null) {
                break missingId;
            }

            id = R.id.liveUname;
            HeadPortraitView liveUname = rootView.findViewById(id);
            if (liveUname == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all three lookups succeed.
            return new LayoutLivedefaultViewBinding((ConstraintLayout) rootView, liveAudio, liveName,
                    liveUname);
        }
        // Turns the failing int ID into its readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
