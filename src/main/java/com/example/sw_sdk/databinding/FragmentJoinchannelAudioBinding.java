/*
 * Collects the twenty-six views of the fragment_joinchannel_audio layout under its RelativeLayout
 * root. These are six AudioOnlyLayout views, seven linear layouts, two spinners, three buttons, an
 * edit text, three text views, a switch and three seek bars. The inflate overloads create the
 * hierarchy, and bind then resolves every id in a fixed sequence. bind returns a holder only when
 * all views are present, and otherwise throws with the name of the first absent id. Each field
 * name follows its id: snake_case ids such as audio_place_01 appear in camelCase, and camelCase
 * ids such as inEarMonitorLabel are kept as written.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.AudioOnlyLayout;

 public final class FragmentJoinchannelAudioBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;
 
   @NonNull
   public final AudioOnlyLayout audioPlace01;
 
   @NonNull
   public final AudioOnlyLayout audioPlace02;
 
   @NonNull
   public final AudioOnlyLayout audioPlace03;
 
   @NonNull
   public final AudioOnlyLayout audioPlace04;
 
   @NonNull
   public final AudioOnlyLayout audioPlace05;
 
   @NonNull
   public final AudioOnlyLayout audioPlace06;
 
   @NonNull
   public final LinearLayout audioProfileLayout;
 
   @NonNull
   public final Spinner audioProfileSpinner;
 
   @NonNull
   public final LinearLayout audioScenarioLayout;
 
   @NonNull
   public final Spinner audioScenarioSpinner;
 
   @NonNull
   public final AppCompatButton btnJoin;
 
   @NonNull
   public final AppCompatButton btnSpeaker;
 
   @NonNull
   public final AppCompatEditText etChannel;
 
   @NonNull
   public final TextView inEarMonitorLabel;
 
   @NonNull
   public final Switch inEarMonitorSwitch;
 
   @NonNull
   public final SeekBar inEarMonitorVol;
 
   @NonNull
   public final LinearLayout llJoin;
 
   @NonNull
   public final AppCompatButton microphone;
 
   @NonNull
   public final TextView playoutLabel;
 
   @NonNull
   public final SeekBar playoutVol;
 
   @NonNull
   public final TextView recordingLabel;
 
   @NonNull
   public final SeekBar recordingVol;
 
   @NonNull
   public final LinearLayout volbar1;
 
   @NonNull
   public final LinearLayout volbar2;
 
   @NonNull
   public final LinearLayout volbar3;
 
   @NonNull
   public final LinearLayout volbar4;
 
   /**
    * Every parameter is positional, and several share a type: seven LinearLayout, three
    * AppCompatButton, three TextView and three SeekBar. Swapping two of the same type still
    * compiles but binds the wrong views, so this order must stay in step with the call at the end
    * of bind.
    */
   private FragmentJoinchannelAudioBinding(@NonNull RelativeLayout rootView,
       @NonNull AudioOnlyLayout audioPlace01, @NonNull AudioOnlyLayout audioPlace02,
       @NonNull AudioOnlyLayout audioPlace03, @NonNull AudioOnlyLayout audioPlace04,
       @NonNull AudioOnlyLayout audioPlace05, @NonNull AudioOnlyLayout audioPlace06,
       @NonNull LinearLayout audioProfileLayout, @NonNull Spinner audioProfileSpinner,
       @NonNull LinearLayout audioScenarioLayout, @NonNull Spinner audioScenarioSpinner,
       @NonNull AppCompatButton btnJoin, @NonNull AppCompatButton btnSpeaker,
       @NonNull AppCompatEditText etChannel, @NonNull TextView inEarMonitorLabel,
       @NonNull Switch inEarMonitorSwitch, @NonNull SeekBar inEarMonitorVol,
       @NonNull LinearLayout llJoin, @NonNull AppCompatButton microphone,
       @NonNull TextView playoutLabel, @NonNull SeekBar playoutVol,
       @NonNull TextView recordingLabel, @NonNull SeekBar recordingVol,
       @NonNull LinearLayout volbar1, @NonNull LinearLayout volbar2,
       @NonNull LinearLayout volbar3, @NonNull LinearLayout volbar4) {
     this.rootView = rootView;
     this.audioPlace01 = audioPlace01;
     this.audioPlace02 = audioPlace02;
     this.audioPlace03 = audioPlace03;
     this.audioPlace04 = audioPlace04;
     this.audioPlace05 = audioPlace05;
     this.audioPlace06 = audioPlace06;
     this.audioProfileLayout = audioProfileLayout;
     this.audioProfileSpinner = audioProfileSpinner;
     this.audioScenarioLayout = audioScenarioLayout;
     this.audioScenarioSpinner = audioScenarioSpinner;
     this.btnJoin = btnJoin;
     this.btnSpeaker = btnSpeaker;
     this.etChannel = etChannel;
     this.inEarMonitorLabel = inEarMonitorLabel;
     this.inEarMonitorSwitch = inEarMonitorSwitch;
     this.inEarMonitorVol = inEarMonitorVol;
     this.llJoin = llJoin;
     this.microphone = microphone;
     this.playoutLabel = playoutLabel;
     this.playoutVol = playoutVol;
     this.recordingLabel = recordingLabel;
     this.recordingVol = recordingVol;
     this.volbar1 = volbar1;
     this.volbar2 = volbar2;
     this.volbar3 = volbar3;
     this.volbar4 = volbar4;
   }
 
   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }
 
   @NonNull
   public static FragmentJoinchannelAudioBinding inflate(@NonNull LayoutInflater inflater) {
     // Inflates with no container. The root is left detached, and its layout_ attributes are not
     // turned into layout params until a container takes it.
     return inflate(inflater, null, false);
   }
 
   @NonNull
   public static FragmentJoinchannelAudioBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The false argument keeps the return value as the layout root. A non-null parent is used
     // only to generate the root's layout params.
     View root = inflater.inflate(R.layout.fragment_joinchannel_audio, parent, false);
     if (attachToParent) {
       // This branch requires a non-null parent; passing true with a null parent throws
       // NullPointerException here.
       parent.addView(root);
     }
     return bind(root);
   }
 
   @NonNull
   public static FragmentJoinchannelAudioBinding bind(@NonNull View rootView) {
     // A missing view breaks out of the block with its id, which is then reported.
     int id;
     missingId: {
       // Lookups run in the same order as the fields and constructor parameters. That order
       // decides which id is reported when several are missing: the earliest one in this sequence
       // wins.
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
 
       id = R.id.audio_place_03;
       AudioOnlyLayout audioPlace03 = rootView.findViewById(id);
       if (audioPlace03 == null) {
         break missingId;
       }
 
       id = R.id.audio_place_04;
       AudioOnlyLayout audioPlace04 = rootView.findViewById(id);
       if (audioPlace04 == null) {
         break missingId;
       }
 
       id = R.id.audio_place_05;
       AudioOnlyLayout audioPlace05 = rootView.findViewById(id);
       if (audioPlace05 == null) {
         break missingId;
       }
 
       id = R.id.audio_place_06;
       AudioOnlyLayout audioPlace06 = rootView.findViewById(id);
       if (audioPlace06 == null) {
         break missingId;
       }
 
       id = R.id.audio_profile_layout;
       LinearLayout audioProfileLayout = rootView.findViewById(id);
       if (audioProfileLayout == null) {
         break missingId;
       }
 
       id = R.id.audio_profile_spinner;
       // A Spinner is required under this id. A view of another class fails the implicit cast on
       // assignment with ClassCastException instead of reaching the missing-view branch.
       Spinner audioProfileSpinner = rootView.findViewById(id);
       if (audioProfileSpinner == null) {
         break missingId;
       }
 
       id = R.id.audio_scenario_layout;
       LinearLayout audioScenarioLayout = rootView.findViewById(id);
       if (audioScenarioLayout == null) {
         break missingId;
       }
 
       id = R.id.audio_scenario_spinner;
       Spinner audioScenarioSpinner = rootView.findViewById(id);
       if (audioScenarioSpinner == null) {
         break missingId;
       }
 
       id = R.id.btn_join;
       AppCompatButton btnJoin = rootView.findViewById(id);
       if (btnJoin == null) {
         break missingId;
       }
 
       id = R.id.btn_speaker;
       AppCompatButton btnSpeaker = rootView.findViewById(id);
       if (btnSpeaker == null) {
         break missingId;
       }
 
       id = R.id.et_channel;
       AppCompatEditText etChannel = rootView.findViewById(id);
       if (etChannel == null) {
         break missingId;
       }
 
       // This and the other camelCase ids below are looked up as written. Only their presence is
       // checked here, not their contents.
       id = R.id.inEarMonitorLabel;
       TextView inEarMonitorLabel = rootView.findViewById(id);
       if (inEarMonitorLabel == null) {
         break missingId;
       }
 
       id = R.id.inEarMonitorSwitch;
       // The field is android.widget.Switch, so the layout must place that class or a subclass
       // under inEarMonitorSwitch. Any other compound button type throws ClassCastException at
       // this line.
       Switch inEarMonitorSwitch = rootView.findViewById(id);
       if (inEarMonitorSwitch == null) {
         break missingId;
       }
 
       id = R.id.inEarMonitorVol;
       // inEarMonitorVol, playoutVol and recordingVol are all SeekBar references. Each is checked
       // on its own, so one missing bar stops binding even if the other two exist.
       SeekBar inEarMonitorVol = rootView.findViewById(id);
       if (inEarMonitorVol == null) {
         break missingId;
       }
 
       id = R.id.ll_join;
       LinearLayout llJoin = rootView.findViewById(id);
       if (llJoin == null) {
         break missingId;
       }
 
       id = R.id.microphone;
       AppCompatButton microphone = rootView.findViewById(id);
       if (microphone == null) {
         break missingId;
       }
 
       id = R.id.playoutLabel;
       TextView playoutLabel = rootView.findViewById(id);
       if (playoutLabel == null) {
         break missingId;
       }
 
       id = R.id.playoutVol;
       SeekBar playoutVol = rootView.findViewById(id);
       if (playoutVol == null) {
         break missingId;
       }
 
       id = R.id.recordingLabel;
       TextView recordingLabel = rootView.findViewById(id);
       if (recordingLabel == null) {
         break missingId;
       }
 
       id = R.id.recordingVol;
       SeekBar recordingVol = rootView.findViewById(id);
       if (recordingVol == null) {
         break missingId;
       }
 
       // The four volbar ids are checked last; when one of these is absent, every earlier view has
       // already been found.
       id = R.id.volbar1;
       LinearLayout volbar1 = rootView.findViewById(id);
       if (volbar1 == null) {
         break missingId;
       }
 
       id = R.id.volbar2;
       LinearLayout volbar2 = rootView.findViewById(id);
       if (volbar2 == null) {
         break missingId;
       }
 
       id = R.id.volbar3;
       LinearLayout volbar3 = rootView.findViewById(id);
       if (volbar3 == null) {
         break missingId;
       }
 
       id = R.id.volbar4;
       LinearLayout volbar4 = rootView.findViewById(id);
       if (volbar4 == null) {
         break missingId;
       }
 
       // Constructed only after all twenty-six lookups succeed, which is what makes each @NonNull
       // field hold. The (RelativeLayout) cast throws ClassCastException if the root is another
       // type.
       return new FragmentJoinchannelAudioBinding((RelativeLayout) rootView, audioPlace01,
           audioPlace02, audioPlace03, audioPlace04, audioPlace05, audioPlace06, audioProfileLayout,
           audioProfileSpinner, audioScenarioLayout, audioScenarioSpinner, btnJoin, btnSpeaker,
           etChannel, inEarMonitorLabel, inEarMonitorSwitch, inEarMonitorVol, llJoin, microphone,
           playoutLabel, playoutVol, recordingLabel, recordingVol, volbar1, volbar2, volbar3,
           volbar4);
     }
     // Example: if the layout lacks microphone but has every view before it, the eighteenth lookup
     // fails. The message then names the microphone id, and playoutLabel through volbar4 are never
     // looked up.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
