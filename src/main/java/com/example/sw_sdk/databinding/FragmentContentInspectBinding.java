/*
 * Binds the fragment_content_inspect layout, whose root is a LinearLayout, to six typed child
 * fields. The inflate overloads create the view tree and pass it to bind. bind looks up each child
 * id in a fixed order and either returns a complete binding or throws a NullPointerException
 * naming the first id it could not find, so there is no partly bound state.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * A [Binding] class of the fragment_content_inspect.xml
 */
public final class FragmentContentInspectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  /**
   * Typed as plain Button, while btnJoin is an AppCompatButton. Each field's type is the class its
   * lookup in bind casts to, so changing a widget class in the layout means changing the matching
   * type here.
   */
  @NonNull
  public final Button btnSwitchCamera;

  @NonNull
  public final AppCompatEditText etChannel;

  @NonNull
  public final FrameLayout flLocal;

  @NonNull
  public final LinearLayout llJoin;

  @NonNull
  public final TextView retContentInspect;

  private FragmentContentInspectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull Button btnSwitchCamera,
      @NonNull AppCompatEditText etChannel, @NonNull FrameLayout flLocal,
      @NonNull LinearLayout llJoin, @NonNull TextView retContentInspect) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.btnSwitchCamera = btnSwitchCamera;
    this.etChannel = etChannel;
    this.flLocal = flLocal;
    this.llJoin = llJoin;
    this.retContentInspect = retContentInspect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment; the root then carries no layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_content_inspect, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentInspectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Stops at the first null lookup with id still set to that view's id. When several views are
    // absent, this order decides which one is reported.
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      Button btnSwitchCamera = rootView.findViewById(id);
      if (btnSwitchCamera == null) {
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

      id = R.id.ll_join;
      LinearLayout llJoin = rootView.findViewById(id);
      if (llJoin == null) {
        break missingId;
      }

      id = R.id.ret_content_inspect;
      TextView retContentInspect = rootView.findViewById(id);
      if (retContentInspect == null) {
        break missingId;
      }

      // Reached only when all six lookups have found their views. The outer root is cast rather
      // than looked up, and it must be a LinearLayout.
      return new FragmentContentInspectBinding((LinearLayout) rootView, btnJoin, btnSwitchCamera,
          etChannel, flLocal, llJoin, retContentInspect);
    }
    // Converts the failing numeric id into its resource name for the exception text; an id with no
    // name in the view's resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
