/*
 * Inflates or wraps the fragment_extension layout and keeps eleven child views as fields, among
 * them a TextView, a SeekBar and several LinearLayout containers. Both inflate overloads end in
 * bind, which finds every view by id in a fixed order. If any lookup returns null, bind throws a
 * NullPointerException naming that id, so a constructed instance always holds all eleven. The root
 * must be a RelativeLayout and is returned as is by getRoot.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentExtensionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  /**
   * The LinearLayout with id controlPanel; bind looks it up second, right after btn_join.
   */
  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final LinearLayout llJoin;

  /**
   * recordingLabel is a TextView and recordingVol a SeekBar, bound to the ids of the same names.
   */
  @NonNull
  public final TextView recordingLabel;

  @NonNull
  public final SeekBar recordingVol;

  /**
   * videoContainer and videoContainerRow1 are separate LinearLayouts found by their own ids. Both
   * are searched from the root, so neither has to be nested inside the other for bind to succeed.
   */
  @NonNull
  public final LinearLayout videoContainer;

  @NonNull
  public final LinearLayout videoContainerRow1;

  /**
   * The LinearLayout with id volbar1, and the last view bind checks.
   */
  @NonNull
  public final LinearLayout volbar1;

  /**
   * Private, so bind is the only path in, and bind has already confirmed that each view exists.
   */
  private FragmentExtensionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull LinearLayout controlPanel,
      @NonNull AppCompatEditText etChannel, @NonNull FrameLayout flLocal,
      @NonNull FrameLayout flRemote, @NonNull LinearLayout llJoin,
      @NonNull TextView recordingLabel, @NonNull SeekBar recordingVol,
      @NonNull LinearLayout videoContainer, @NonNull LinearLayout videoContainerRow1,
      @NonNull LinearLayout volbar1) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.controlPanel = controlPanel;
    this.etChannel = etChannel;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.llJoin = llJoin;
    this.recordingLabel = recordingLabel;
    this.recordingVol = recordingVol;
    this.videoContainer = videoContainer;
    this.videoContainerRow1 = videoContainerRow1;
    this.volbar1 = volbar1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout parameters from a container.
   */
  @NonNull
  public static FragmentExtensionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false so that root is the layout's RelativeLayout and not the
   * parent; addView attaches it afterwards. attachToParent true with a null parent fails at
   * addView.
   */
  @NonNull
  public static FragmentExtensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_extension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtensionBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the first view not found.
    int id;
    // The order of checks decides which id is reported. If both recordingLabel and volbar1 are
    // missing, only recordingLabel is named, because the block exits there and never reaches
    // volbar1.
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.controlPanel;
      LinearLayout controlPanel = rootView.findViewById(id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.fl_local;
      FrameLayout flLocal = rootView.findViewById(id);
      if (flLocal == null) {
        break missingId;
      }

      id = R.id.fl_remote;
      FrameLayout flRemote = rootView.findViewById(id);
      if (flRemote == null) {
        break missingId;
      }

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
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

      id = R.id.video_container;
      LinearLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_container_row1;
      LinearLayout videoContainerRow1 = rootView.findViewById(id);
      if (videoContainerRow1 == null) {
        break missingId;
      }

      id = R.id.volbar1;
      LinearLayout volbar1 = rootView.findViewById(id);
      if (volbar1 == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a RelativeLayout.
      return new FragmentExtensionBinding((RelativeLayout) rootView, btnJoin, controlPanel,
          etChannel, flLocal, flRemote, llJoin, recordingLabel, recordingVol, videoContainer,
          videoContainerRow1, volbar1);
    }
    // Turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
