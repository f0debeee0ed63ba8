/*
 * Gives typed access to the seven required child views of the fragment_channel_encryption layout,
 * whose root is a RelativeLayout. Inflation goes through the inflate overloads into bind. bind
 * checks each child id in turn and either returns a fully filled binding or throws an exception
 * naming the first missing id.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentChannelEncryptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as AppCompatButton, so the view at this id must be that class or a subclass. A view of
   * another class there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final Spinner encryModeSpinner;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final EditText etEncryPass;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final FrameLayout flRemote;

  @NonNull
  public final LinearLayout llJoin;

  private FragmentChannelEncryptionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull Spinner encryModeSpinner,
      @NonNull AppCompatEditText etChannel, @NonNull EditText etEncryPass,
      @NonNull FrameLayout flLocal, @NonNull FrameLayout flRemote,
      @NonNull LinearLayout llJoin) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.encryModeSpinner = encryModeSpinner;
    this.etChannel = etChannel;
    this.etEncryPass = etEncryPass;
    this.flLocal = flLocal;
    this.flRemote = flRemote;
    this.llJoin = llJoin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelEncryptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelEncryptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step the parent is used only for layout params. Attaching, if requested, happens
    // after inflation through addView, and the returned binding wraps the layout root either way.
    View root = inflater.inflate(R.layout.fragment_channel_encryption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelEncryptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order. The first null breaks out with id still holding the missing
    // view's id, which the code after the block turns into the error message.
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.encry_mode_spinner;
      Spinner encryModeSpinner = rootView.findViewById(id);
      if (encryModeSpinner == null) {
        break missingId;
      }

      id = R.id.et_channel;
      AppCompatEditText etChannel = rootView.findViewById(id);
      if (etChannel == null) {
        break missingId;
      }

      id = R.id.et_encry_pass;
      EditText etEncryPass = rootView.findViewById(id);
      if (etEncryPass == null) {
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

      // Every lookup has succeeded by this point. The root itself is cast to RelativeLayout rather
      // than looked up, so passing a view of another class throws ClassCastException.
      return new FragmentChannelEncryptionBinding((RelativeLayout) rootView, btnJoin,
          encryModeSpinner, etChannel, etEncryPass, flLocal, flRemote, llJoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
