/*
 * Binds the fragment_switch_camera_screenshare layout to typed fields for the join row, the
 * channel text field, three switches, two frame containers and a video container. Both inflate
 * overloads build the view tree and hand its root to bind. bind looks up nine children by id in a
 * fixed order and constructs the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id, so a returned binding never holds a null view.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentSwitchCameraScreenshareBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnJoin;

    /**
     * Declared as Switch, so bind requires the view with id camera to be a Switch or a subclass.
     */
    @NonNull
    public final Switch camera;

    @NonNull
    public final AppCompatEditText etChannel;

    @NonNull
    public final FrameLayout flCamera;

    @NonNull
    public final FrameLayout flScreenshare;

    @NonNull
    public final LinearLayout llJoin;

    @NonNull
    public final Switch screenShare;

    @NonNull
    public final Switch screenSharePreview;

    @NonNull
    public final LinearLayout videoContainer;

    /**
     * Private; bind is the only caller, and each argument it passes has already been checked for
     * null.
     */
    private FragmentSwitchCameraScreenshareBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnJoin, @NonNull Switch camera,
            @NonNull AppCompatEditText etChannel, @NonNull FrameLayout flCamera,
            @NonNull FrameLayout flScreenshare, @NonNull LinearLayout llJoin,
            @NonNull Switch screenShare, @NonNull Switch screenSharePreview,
            @NonNull LinearLayout videoContainer) {
        this.rootView = rootView;
        this.btnJoin = btnJoin;
        this.camera = camera;
        this.etChannel = etChannel;
        this.flCamera = flCamera;
        this.flScreenshare = flScreenshare;
        this.llJoin = llJoin;
        this.screenShare = screenShare;
        this.screenSharePreview = screenSharePreview;
        this.videoContainer = videoContainer;
    }

    /**
     * Returns the RelativeLayout that bind cast the root to, which avoids a cast for callers.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSwitchCameraScreenshareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the caller must add the root to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSwitchCameraScreenshareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and lets parent only shape layout parameters; attaching is done
        // by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_switch_camera_screenshare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSwitchCameraScreenshareBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so after a break it identifies the first missing
        // view.
        int id;
        // A null lookup breaks out of this block before the constructor runs, and control falls
        // through to the error path below.
        missingId: {
            id = R.id.btn_join;
            AppCompatButton btnJoin = (AppCompatButton) rootView.findViewById(id);
            if (btnJoin == null) {
                break missingId;
            }

            id = R.id.camera;
            // A view with this id of another type makes the cast throw ClassCastException instead
            // of reporting a missing view.
            Switch camera = (Switch) rootView.findViewById(id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.et_channel;
            AppCompatEditText etChannel = (AppCompatEditText) rootView.findViewById(id);
            if (etChannel == null) {
                break missingId;
            }

            id = R.id.fl_camera;
            FrameLayout flCamera = (FrameLayout) rootView.findViewById(id);
            if (flCamera == null) {
                break missingId;
            }

            id = R.id.fl_screenshare;
            FrameLayout flScreenshare = (FrameLayout) rootView.findViewById(id);
            if (flScreenshare == null) {
                break missingId;
            }

            id = R.id.ll_join;
            LinearLayout llJoin = (LinearLayout) rootView.findViewById(id);
            if (llJoin == null) {
                break missingId;
            }

            // This id and the next are camelCase, unlike the snake_case ids above, so
            // R.id.screenShare and R.id.screenSharePreview match their field names directly.
            id = R.id.screenShare;
            Switch screenShare = (Switch) rootView.findViewById(id);
            if (screenShare == null) {
                break missingId;
            }

            id = R.id.screenSharePreview;
            Switch screenSharePreview = (Switch) rootView.findViewById(id);
            if (screenSharePreview == null) {
                break missingId;
            }

            id = R.id.video_container;
            LinearLayout videoContainer = (LinearLayout) rootView.findViewById(id);
            if (videoContainer == null) {
                break missingId;
            }

            // Runs only when all nine lookups succeeded; the layout's top element must be a
            // RelativeLayout for this cast.
            return new FragmentSwitchCameraScreenshareBinding((RelativeLayout) rootView, btnJoin,
                    camera, etChannel, flCamera, flScreenshare, llJoin, screenShare,
                    screenSharePreview, videoContainer);
        }
        // For example, if screenSharePreview is absent while the earlier views exist, id holds
        // R.id.screenSharePreview and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
