/*
 * Holds the fifteen views of the fragment_media_player layout beside its RelativeLayout root: a
 * channel field and join button, a link field, two FrameLayouts, a SeekBar, the open, play, pause,
 * stop and publish buttons, and their LinearLayout containers. The inflate overloads create the
 * tree and pass its root to bind, which fetches each id in alphabetical order and builds the
 * instance through the private constructor. That constructor is the only way in. All fields are
 * final, so a binding refers to one view tree for its whole life.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentMediaPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final SeekBar ctrlProgressBar;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final AppCompatEditText link;

  @NonNull
  public final LinearLayout linkBox;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final AppCompatButton open;

  @NonNull
  public final AppCompatButton pause;

  @NonNull
  public final AppCompatButton play;

  @NonNull
  public final LinearLayout playerController;

  @NonNull
  public final AppCompatButton publish;

  @NonNull
  public final AppCompatButton stop;

  @NonNull
  public final LinearLayout videoContainer;

  /**
   * Parameters follow the same order as the lookups in bind. Adding a view means changing the
   * field list, this parameter list, the lookup chain and the final call in bind together.
   */
  private FragmentMediaPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull SeekBar ctrlProgressBar,
      @NonNull AppCompatEditText etChannel, @NonNull FrameLayout flLocal,
      @NonNull FrameLayout flRemote, @NonNull AppCompatEditText link,
      @NonNull LinearLayout linkBox, @NonNull LinearLayout llJoin, @NonNull AppCompatButton open,
      @NonNull AppCompatButton pause, @NonNull AppCompatButton play,
      @NonNull LinearLayout playerController, @NonNull AppCompatButton publish,
      @NonNull AppCompatButton stop, @NonNull LinearLayout videoContainer) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.ctrlProgressBar = ctrlProgressBar;
    this.etChannel = etChannel;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.link = link;
    this.linkBox = linkBox;
    this.llJoin = llJoin;
    this.open = open;
    this.pause = pause;
    this.play = play;
    this.playerController = playerController;
    this.publish = publish;
    this.stop = stop;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must place getRoot() in a hierarchy before the
    // root's layout attributes take effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the View returned here is always the layout's root and
    // never the parent.
    View root = inflater.inflate(R.layout.fragment_media_player, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups stop at the first null. For example, if only the play button is missing, btn_join
    // through pause are found, id becomes R.id.play at the break, and player_controller through
    // video_container are never searched.
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.ctrl_progress_bar;
      SeekBar ctrlProgressBar = rootView.findViewById(id);
      if (ctrlProgressBar == null) {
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

      id = R.id.link;
      // link and etChannel share the AppCompatEditText type and differ only by id, so swapped ids
      // in the layout would swap the fields without any error.
      AppCompatEditText link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_box;
      LinearLayout linkBox = rootView.findViewById(id);
      if (linkBox == null) {
        break missingId;
      }

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
        break missingId;
      }

      id = R.id.open;
      AppCompatButton open = rootView.findViewById(id);
      if (open == null) {
        break missingId;
      }

      id = R.id.pause;
      AppCompatButton pause = rootView.findViewById(id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatButton play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.player_controller;
      LinearLayout playerController = rootView.findViewById(id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.publish;
      AppCompatButton publish = rootView.findViewById(id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.stop;
      AppCompatButton stop = rootView.findViewById(id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.video_container;
      LinearLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // Only reached with all fifteen views present. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentMediaPlayerBinding((RelativeLayout) rootView, btnJoin, ctrlProgressBar,
          etChannel, flLocal, flRemote, link, linkBox, llJoin, open, pause, play, playerController,
          publish, stop, videoContainer);
    }
    // The numeric id from the failed lookup is turned into its package:type/entry name, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
