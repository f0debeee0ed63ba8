/*
 * Holds typed references to the views of the fragment_voice_effects layout, whose root is a
 * LinearLayout. Callers get an instance from one of the two inflate methods, which inflate that
 * layout and pass its root to bind, or by calling bind directly on a view that was already
 * inflated. bind finds all twenty-eight child views by resource ID. Only when every lookup
 * succeeds does it call the private constructor, which stores them in public final fields;
 * otherwise it throws before any instance exists. getRoot hands back the same root view that bind
 * received, so the caller can attach or display it.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.AudioOnlyLayout;

public final class FragmentVoiceEffectsBinding implements ViewBinding {
    /**
     * The inflated layout's root, stored by the constructor after bind casts it to LinearLayout.
     * It is not looked up by ID, so the missing-ID check in bind never covers it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field below is assigned once, in the constructor, and is never null, because
     * bind builds no binding until every lookup has returned a view.
     */
    @NonNull
    public final SeekBar audio3dVoiceCircle;

    @NonNull
    public final LinearLayout audio3dVoiceLayout;

    /**
     * The view found at each AppCompatSpinner ID must be of that class or a subclass; otherwise
     * the assignment in bind throws ClassCastException instead of reporting a missing view.
     */
    @NonNull
    public final AppCompatSpinner audioChatBeautifier;

    @NonNull
    public final AppCompatSpinner audioCustomBandFreq;

    @NonNull
    public final SeekBar audioCustomBandGain;

    @NonNull
    public final SeekBar audioCustomPitch;

    @NonNull
    public final AppCompatSpinner audioCustomReverbKey;

    @NonNull
    public final SeekBar audioCustomReverbValue;

    @NonNull
    public final AppCompatSpinner audioPitchCorrection;

    @NonNull
    public final LinearLayout audioPitchModeLayout;

    @NonNull
    public final AppCompatSpinner audioPitchModeOption;

    @NonNull
    public final LinearLayout audioPitchValueLayout;

    @NonNull
    public final AppCompatSpinner audioPitchValueOption;

    /**
     * AudioOnlyLayout is a custom view from the app's widget package, and bind casts its lookup
     * result to that type on assignment, so the layout must place an AudioOnlyLayout or a subclass
     * at these two IDs.
     */
    @NonNull
    public final AudioOnlyLayout audioPlace01;

    @NonNull
    public final AudioOnlyLayout audioPlace02;

    @NonNull
    public final LinearLayout audioProfileLayout;

    @NonNull
    public final AppCompatSpinner audioProfileSpinner;

    @NonNull
    public final AppCompatSpinner audioRoomAcoustics;

    @NonNull
    public final LinearLayout audioScenarioLayout;

    @NonNull
    public final AppCompatSpinner audioScenarioSpinner;

    @NonNull
    public final AppCompatSpinner audioStyleTransformation;

    @NonNull
    public final AppCompatSpinner audioTimbreTransformation;

    @NonNull
    public final AppCompatSpinner audioVoiceChanger;

    @NonNull
    public final AppCompatSpinner audioVoiceConversion;

    @NonNull
    public final SeekBar audioVoiceFormantValue;

    /**
     * btnJoin, etChannel and llJoin are the last three lookups in bind. If one of them is missing,
     * every earlier lookup has already run and succeeded before the throw.
     */
    @NonNull
    public final Button btnJoin;

    @NonNull
    public final AppCompatEditText etChannel;

    @NonNull
    public final LinearLayout llJoin;

    /**
     * The constructor is private, so instances come only from bind, which checks that every
     * argument is non-null. Parameter order matches the field declarations and the argument list
     * in bind, so adding a view means changing all three places together.
     */
    private FragmentVoiceEffectsBinding(@NonNull LinearLayout rootView,
            @NonNull SeekBar audio3dVoiceCircle, @NonNull LinearLayout audio3dVoiceLayout,
            @NonNull AppCompatSpinner audioChatBeautifier,
            @NonNull AppCompatSpinner audioCustomBandFreq, @NonNull SeekBar audioCustomBandGain,
            @NonNull SeekBar audioCustomPitch, @NonNull AppCompatSpinner audioCustomReverbKey,
            @NonNull SeekBar audioCustomReverbValue,
            @NonNull AppCompatSpinner audioPitchCorrection,
            @NonNull LinearLayout audioPitchModeLayout,
            @NonNull AppCompatSpinner audioPitchModeOption,
            @NonNull LinearLayout audioPitchValueLayout,
            @NonNull AppCompatSpinner audioPitchValueOption, @NonNull AudioOnlyLayout audioPlace01,
            @NonNull AudioOnlyLayout audioPlace02, @NonNull LinearLayout audioProfileLayout,
            @NonNull AppCompatSpinner audioProfileSpinner,
            @NonNull AppCompatSpinner audioRoomAcoustics,
            @NonNull LinearLayout audioScenarioLayout,
            @NonNull AppCompatSpinner audioScenarioSpinner,
            @NonNull AppCompatSpinner audioStyleTransformation,
            @NonNull AppCompatSpinner audioTimbreTransformation,
            @NonNull AppCompatSpinner audioVoiceChanger,
            @NonNull AppCompatSpinner audioVoiceConversion,
            @NonNull SeekBar audioVoiceFormantValue, @NonNull Button btnJoin,
            @NonNull AppCompatEditText etChannel, @NonNull LinearLayout llJoin) {
        this.rootView = rootView;
        this.audio3dVoiceCircle = audio3dVoiceCircle;
        this.audio3dVoiceLayout = audio3dVoiceLayout;
        this.audioChatBeautifier = audioChatBeautifier;
        this.audioCustomBandFreq = audioCustomBandFreq;
        this.audioCustomBandGain = audioCustomBandGain;
        this.audioCustomPitch = audioCustomPitch;
        this.audioCustomReverbKey = audioCustomReverbKey;
        this.audioCustomReverbValue = audioCustomReverbValue;
        this.audioPitchCorrection = audioPitchCorrection;
        this.audioPitchModeLayout = audioPitchModeLayout;
        this.audioPitchModeOption = audioPitchModeOption;
        this.audioPitchValueLayout = audioPitchValueLayout;
        this.audioPitchValueOption = audioPitchValueOption;
        this.audioPlace01 = audioPlace01;
        this.audioPlace02 = audioPlace02;
        this.audioProfileLayout = audioProfileLayout;
        this.audioProfileSpinner = audioProfileSpinner;
        this.audioRoomAcoustics = audioRoomAcoustics;
        this.audioScenarioLayout = audioScenarioLayout;
        this.audioScenarioSpinner = audioScenarioSpinner;
        this.audioStyleTransformation = audioStyleTransformation;
        this.audioTimbreTransformation = audioTimbreTransformation;
        this.audioVoiceChanger = audioVoiceChanger;
        this.audioVoiceConversion = audioVoiceConversion;
        this.audioVoiceFormantValue = audioVoiceFormantValue;
        this.btnJoin = btnJoin;
        this.etChannel = etChannel;
        this.llJoin = llJoin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVoiceEffectsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVoiceEffectsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root from its layout_
        // attributes. Passing false keeps inflate returning the inflated root rather than the
        // parent, and bind needs that root.
        View root = inflater.inflate(R.layout.fragment_voice_effects, parent, false);
        // Attaching is done by hand here instead. With attachToParent true, parent must be
        // non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVoiceEffectsBinding bind(@NonNull View rootView) {
        // Looks up each required view in order; the first missing one is reported by its ID.
        int id;
        // The labelled block lets each failed lookup jump past the return to the throw below with
        // a single break. id is reassigned before every lookup, so after a break it still holds
        // the ID that failed. A run that finds every view returns from inside the block and never
        // reaches the throw.
        missingId: {
            // Example: if audio_custom_pitch is absent, the five lookups before it succeed and the
            // sixth findViewById returns null. The break then leaves id equal to
            // R.id.audio_custom_pitch, and the thrown message ends in id/audio_custom_pitch.
            id = R.id.audio_3d_voice_circle;
            // findViewById searches rootView and its descendants and returns the first match. The
            // generic result is cast to SeekBar on assignment, so a view of another class with
            // this ID throws ClassCastException rather than returning null.
            SeekBar audio3dVoiceCircle = rootView.findViewById(id);
            if (audio3dVoiceCircle == null) {
                break missingId;
            }

            id = R.id.audio_3d_voice_layout;
            LinearLayout audio3dVoiceLayout = rootView.findViewById(id);
            if (audio3dVoiceLayout == null) {
                break missingId;
            }

            id = R.id.audio_chat_beautifier;
            AppCompatSpinner audioChatBeautifier = rootView.findViewById(id);
            if (audioChatBeautifier == null) {
                break missingId;
            }

            id = R.id.audio_custom_band_freq;
            AppCompatSpinner audioCustomBandFreq = rootView.findViewById(id);
            if (audioCustomBandFreq == null) {
                break missingId;
            }

            id = R.id.audio_custom_band_gain;
            SeekBar audioCustomBandGain = rootView.findViewById(id);
            if (audioCustomBandGain == null) {
                break missingId;
            }

            id = R.id.audio_custom_pitch;
            SeekBar audioCustomPitch = rootView.findViewById(id);
            if (audioCustomPitch == null) {
                break missingId;
            }

            id = R.id.audio_custom_reverb_key;
            AppCompatSpinner audioCustomReverbKey = rootView.findViewById(id);
            if (audioCustomReverbKey == null) {
                break missingId;
            }

            id = R.id.audio_custom_reverb_value;
            SeekBar audioCustomReverbValue = rootView.findViewById(id);
            if (audioCustomReverbValue == null) {
                break missingId;
            }

            id = R.id.audio_pitch_correction;
            AppCompatSpinner audioPitchCorrection = rootView.findViewById(id);
            if (audioPitchCorrection == null) {
                break missingId;
            }

            id = R.id.audio_pitch_mode_layout;
            LinearLayout audioPitchModeLayout = rootView.findViewById(id);
            if (audioPitchModeLayout == null) {
                break missingId;
            }

            id = R.id.audio_pitch_mode_option;
            AppCompatSpinner audioPitchModeOption = rootView.findViewById(id);
            if (audioPitchModeOption == null) {
                break missingId;
            }

            id = R.id.audio_pitch_value_layout;
            LinearLayout audioPitchValueLayout = rootView.findViewById(id);
            if (audioPitchValueLayout == null) {
                break missingId;
            }

            id = R.id.audio_pitch_value_option;
            AppCompatSpinner audioPitchValueOption = rootView.findViewById(id);
            if (audioPitchValueOption == null) {
                break missingId;
            }

            // The first of the two custom-view lookups. A missing view here is reported like any
            // other, but a view of the wrong class fails the cast on assignment.
            id = R.id.audio_place_01;
            AudioOnlyLayout audioPlace01 = rootView.findViewById(id);
            if (audioPlace01 == null) {
                break missingId;
            }

            id = R.id.audio_place_02;
            AudioOnlyLayout audioPlace02 = rootView.findViewById(id);
            if (audioPlace02 == null) {
                break missingId;
            }

            id = R.id.audio_profile_layout;
            LinearLayout audioProfileLayout = rootView.findViewById(id);
            if (audioProfileLayout == null) {
                break missingId;
            }

            id = R.id.audio_profile_spinner;
            AppCompatSpinner audioProfileSpinner = rootView.findViewById(id);
            if (audioProfileSpinner == null) {
                break missingId;
            }

            id = R.id.audio_room_acoustics;
            AppCompatSpinner audioRoomAcoustics = rootView.findViewById(id);
            if (audioRoomAcoustics == null) {
                break missingId;
            }

            id = R.id.audio_scenario_layout;
            LinearLayout audioScenarioLayout = rootView.findViewById(id);
            if (audioScenarioLayout == null) {
                break missingId;
            }

            id = R.id.audio_scenario_spinner;
            AppCompatSpinner audioScenarioSpinner = rootView.findViewById(id);
            if (audioScenarioSpinner == null) {
                break missingId;
            }

            id = R.id.audio_style_transformation;
            AppCompatSpinner audioStyleTransformation = rootView.findViewById(id);
            if (audioStyleTransformation == null) {
                break missingId;
            }

            id = R.id.audio_timbre_transformation;
            AppCompatSpinner audioTimbreTransformation = rootView.findViewById(id);
            if (audioTimbreTransformation == null) {
                break missingId;
            }

            id = R.id.audio_voice_changer;
            AppCompatSpinner audioVoiceChanger = rootView.findViewById(id);
            if (audioVoiceChanger == null) {
                break missingId;
            }

            id = R.id.audio_voice_conversion;
            AppCompatSpinner audioVoiceConversion = rootView.findViewById(id);
            if (audioVoiceConversion == null) {
                break missingId;
            }

            id = R.id.audio_voice_formant_value;
            SeekBar audioVoiceFormantValue = rootView.findViewById(id);
            if (audioVoiceFormantValue == null) {
                break missingId;
            }

            id = R.id.btn_join;
            Button btnJoin = rootView.findViewById(id);
            if (btnJoin == null) {
                break missingId;
            }

            id = R.id.et_channel;
            AppCompatEditText etChannel = rootView.findViewById(id);
            if (etChannel == null) {
                break missingId;
            }

            id = R.id.ll_join;
            LinearLayout llJoin = rootView.findViewById(id);
            if (llJoin == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. A root of another class throws
            // ClassCastException here even after all twenty-eight lookups have succeeded.
            return new FragmentVoiceEffectsBinding((LinearLayout) rootView, audio3dVoiceCircle,
                    audio3dVoiceLayout, audioChatBeautifier, audioCustomBandFreq,
                    audioCustomBandGain, audioCustomPitch, audioCustomReverbKey,
                    audioCustomReverbValue, audioPitchCorrection, audioPitchModeLayout,
                    audioPitchModeOption, audioPitchValueLayout, audioPitchValueOption,
                    audioPlace01, audioPlace02, audioProfileLayout, audioProfileSpinner,
                    audioRoomAcoustics, audioScenarioLayout, audioScenarioSpinner,
                    audioStyleTransformation, audioTimbreTransformation, audioVoiceChanger,
                    audioVoiceConversion, audioVoiceFormantValue, btnJoin, etChannel, llJoin);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // names the missing view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and both inflate methods never
        // receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
