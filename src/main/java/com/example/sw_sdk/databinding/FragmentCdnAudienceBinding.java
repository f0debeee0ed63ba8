/*
 * Binds the fragment_cdn_audience layout, whose root is a RelativeLayout, to sixteen typed view
 * fields. These cover channel and RTC controls, a volume bar and four video frames. inflate builds
 * the tree and passes the root to bind, which looks up each id from the root in the order the
 * fields are declared. Only when all sixteen are present does bind call the private constructor.
 * The fields are final and non-null from then on. The first missing id ends binding with a
 * NullPointerException.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentCdnAudienceBinding implements ViewBinding {
  /**
   * The layout's RelativeLayout root, reachable only through getRoot; the same object bind
   * received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout channelCtrl;

  @NonNull
  public final TextView channelLabel;

  @NonNull
  public final Spinner channelsSpinner;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final FrameLayout flRemote2;

  @NonNull
  public final FrameLayout flRemote3;

  @NonNull
  public final SeekBar recordVol;

  @NonNull
  public final LinearLayout rtcCtrl;

  @NonNull
  public final TextView rtcLabel;

  @NonNull
  public final Switch rtcSwitch;

  @NonNull
  public final LinearLayout videoContainer;

  @NonNull
  public final LinearLayout videoContainerRow1;

  @NonNull
  public final LinearLayout videoContainerRow2;

  @NonNull
  public final LinearLayout volBar;

  @NonNull
  public final TextView volLabel;

  /**
   * Takes the sixteen views in bind's lookup order; being private, it only ever receives views
   * bind has already checked for null.
   */
  private FragmentCdnAudienceBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout channelCtrl, @NonNull TextView channelLabel,
      @NonNull Spinner channelsSpinner, @NonNull FrameLayout flLocal,
      @NonNull FrameLayout flRemote, @NonNull FrameLayout flRemote2,
      @NonNull FrameLayout flRemote3, @NonNull SeekBar recordVol, @NonNull LinearLayout rtcCtrl,
      @NonNull TextView rtcLabel, @NonNull Switch rtcSwitch, @NonNull LinearLayout videoContainer,
      @NonNull LinearLayout videoContainerRow1, @NonNull LinearLayout videoContainerRow2,
      @NonNull LinearLayout volBar, @NonNull TextView volLabel) {
    this.rootView = rootView;
    this.channelCtrl = channelCtrl;
    this.channelLabel = channelLabel;
    this.channelsSpinner = channelsSpinner;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.flRemote2 = flRemote2;
    this.flRemote3 = flRemote3;
    this.recordVol = recordVol;
    this.rtcCtrl = rtcCtrl;
    this.rtcLabel = rtcLabel;
    this.rtcSwitch = rtcSwitch;
    this.videoContainer = videoContainer;
    this.videoContainerRow1 = videoContainerRow1;
    this.videoContainerRow2 = videoContainerRow2;
    this.volBar = volBar;
    this.volLabel = volLabel;
  }

  /**
   * Returns the RelativeLayout type rather than View, so callers can use the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCdnAudienceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no container to resolve
    // against until the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCdnAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind needs; parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_cdn_audience, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached at this point, so a failing lookup throws with the new tree
    // left inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCdnAudienceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Every lookup lives in this labeled block; a null result breaks out past the return to the
    // error code.
    missingId: {
      id = R.id.channel_ctrl;
      LinearLayout channelCtrl = rootView.findViewById(id);
      if (channelCtrl == null) {
        break missingId;
      }

      id = R.id.channel_label;
      TextView channelLabel = rootView.findViewById(id);
      if (channelLabel == null) {
        break missingId;
      }

      id = R.id.channels_spinner;
      Spinner channelsSpinner = rootView.findViewById(id);
      if (channelsSpinner == null) {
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

      id = R.id.fl_remote2;
      FrameLayout flRemote2 = rootView.findViewById(id);
      if (flRemote2 == null) {
        break missingId;
      }

      id = R.id.fl_remote3;
      FrameLayout flRemote3 = rootView.findViewById(id);
      if (flRemote3 == null) {
        break missingId;
      }

      id = R.id.record_vol;
      SeekBar recordVol = rootView.findViewById(id);
      if (recordVol == null) {
        break missingId;
      }

      id = R.id.rtc_ctrl;
      LinearLayout rtcCtrl = rootView.findViewById(id);
      if (rtcCtrl == null) {
        break missingId;
      }

      id = R.id.rtc_label;
      TextView rtcLabel = rootView.findViewById(id);
      if (rtcLabel == null) {
        break missingId;
      }

      id = R.id.rtc_switch;
      Switch rtcSwitch = rootView.findViewById(id);
      if (rtcSwitch == null) {
        break missingId;
      }

      // Like every lookup here, video_container and both row ids are searched from rootView and
      // its descendants, not from one another.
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

      id = R.id.video_container_row2;
      LinearLayout videoContainerRow2 = rootView.findViewById(id);
      if (videoContainerRow2 == null) {
        break missingId;
      }

      id = R.id.vol_bar;
      LinearLayout volBar = rootView.findViewById(id);
      if (volBar == null) {
        break missingId;
      }

      id = R.id.vol_label;
      TextView volLabel = rootView.findViewById(id);
      if (volLabel == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // after all sixteen lookups have succeeded.
      return new FragmentCdnAudienceBinding((RelativeLayout) rootView, channelCtrl, channelLabel,
          channelsSpinner, flLocal, flRemote, flRemote2, flRemote3, recordVol, rtcCtrl, rtcLabel,
          rtcSwitch, videoContainer, videoContainerRow1, videoContainerRow2, volBar, volLabel);
    }
    // For example, if fl_remote2 is absent, the first five lookups succeed, id is left at
    // R.id.fl_remote2, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
