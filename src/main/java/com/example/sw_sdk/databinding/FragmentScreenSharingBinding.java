/*
 * Gives typed, non-null handles to the views of the fragment_screen_sharing layout. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up each of the twelve
 * required children by id in a fixed order and, once all are found, passes them with the root to
 * the private constructor. If any child is missing, the lookup stops there and a
 * NullPointerException names the first absent id, so a caller gets either a complete binding or
 * none. All fields are final and set once, so a binding keeps pointing at the views of the tree it
 * was built from.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentScreenSharingBinding implements ViewBinding {
    /**
     * Top view of the inflated layout, kept private and exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnJoin;

    @NonNull
    public final AppCompatEditText etChannel;

    @NonNull
    public final FrameLayout flCamera;

    @NonNull
    public final FrameLayout flScreenshare;

    @NonNull
    public final LinearLayout llJoin;

    @NonNull
    public final LinearLayout llScreenScenarioType;

    @NonNull
    public final LinearLayout llScreenVolume;

    @NonNull
    public final Switch screenAudio;

    @NonNull
    public final SeekBar screenAudioVolume;

    @NonNull
    public final Switch screenPreview;

    @NonNull
    public final AppCompatSpinner spinnerScreenScenarioType;

    @NonNull
    public final LinearLayout videoContainer;

    /**
     * Private, so an instance can only come from bind, which has already checked every view for
     * null before calling here.
     */
    private FragmentScreenSharingBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btnJoin, @NonNull AppCompatEditText etChannel,
            @NonNull FrameLayout flCamera, @NonNull FrameLayout flScreenshare,
            @NonNull LinearLayout llJoin, @NonNull LinearLayout llScreenScenarioType,
            @NonNull LinearLayout llScreenVolume, @NonNull Switch screenAudio,
            @NonNull SeekBar screenAudioVolume, @NonNull Switch screenPreview,
            @NonNull AppCompatSpinner spinnerScreenScenarioType,
            @NonNull LinearLayout videoContainer) {
        this.rootView = rootView;
        this.btnJoin = btnJoin;
        this.etChannel = etChannel;
        this.flCamera = flCamera;
        this.flScreenshare = flScreenshare;
        this.llJoin = llJoin;
        this.llScreenScenarioType = llScreenScenarioType;
        this.llScreenVolume = llScreenVolume;
        this.screenAudio = screenAudio;
        this.screenAudioVolume = screenAudioVolume;
        this.screenPreview = screenPreview;
        this.spinnerScreenScenarioType = spinnerScreenScenarioType;
        this.videoContainer = videoContainer;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, the type bind cast the root to, so
     * callers need no cast of their own.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout parameters from a
     * container; use the three-argument form when a parent is known.
     */
    @NonNull
    public static FragmentScreenSharingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScreenSharingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater so that attaching happens below through addView,
        // while passing parent still lets the inflater build layout parameters suited to that
        // parent.
        View root = inflater.inflate(R.layout.fragment_screen_sharing, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScreenSharingBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it holds the id of the view that could
        // not be found.
        int id;
        // A null lookup breaks out of this labeled block, which skips the constructor and falls
        // through to the error path; because the lookups run in this order, only the first missing
        // id is reported.
        missingId: {
            id = R.id.btn_join;
            // findViewById searches rootView and its descendants; a view with this id but another
            // type makes the cast throw ClassCastException instead of taking the break.
            AppCompatButton btnJoin = (AppCompatButton) rootView.findViewById(id);
            if (btnJoin == null) {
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

            id = R.id.ll_screen_scenario_type;
            LinearLayout llScreenScenarioType = (LinearLayout) rootView.findViewById(id);
            if (llScreenScenarioType == null) {
                break missingId;
            }

            id = R.id.ll_screen_volume;
            LinearLayout llScreenVolume = (LinearLayout) rootView.findViewById(id);
            if (llScreenVolume == null) {
                break missingId;
            }

            id = R.id.screen_audio;
            Switch screenAudio = (Switch) rootView.findViewById(id);
            if (screenAudio == null) {
                break missingId;
            }

            id = R.id.screen_audio_volume;
            SeekBar screenAudioVolume = (SeekBar) rootView.findViewById(id);
            if (screenAudioVolume == null) {
                break missingId;
            }

            id = R.id.screen_preview;
            Switch screenPreview = (Switch) rootView.findViewById(id);
            if (screenPreview == null) {
                break missingId;
            }

            id = R.id.spinner_screen_scenario_type;
            AppCompatSpinner spinnerScreenScenarioType = (AppCompatSpinner) rootView.findViewById(id);
            if (spinnerScreenScenarioType == null) {
                break missingId;
            }

            id = R.id.video_container;
            LinearLayout videoContainer = (LinearLayout) rootView.findViewById(id);
            if (videoContainer == null) {
                break missingId;
            }

            // Casting the root assumes the layout's top element is a RelativeLayout; any other
            // root type ends in ClassCastException here.
            return new FragmentScreenSharingBinding((RelativeLayout) rootView, btnJoin, etChannel,
                    flCamera, flScreenshare, llJoin, llScreenScenarioType, llScreenVolume,
                    screenAudio, screenAudioVolume, screenPreview, spinnerScreenScenarioType,
                    videoContainer);
        }
        // Reached only after a break. For example, if btn_join is found but et_channel is not, id
        // still holds R.id.et_channel, getResourceName returns a name ending in id/et_channel, and
        // the message becomes Missing required view with ID: followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
