/*
 * Inflates the pop_split_screen layout, or binds one already inflated, and keeps typed references
 * to its button and its image and layout views. For each of the 4, 9 and 16 variants there are
 * three views: an ImageView, a circle ImageView and a LinearLayout, plus a close ImageView and a
 * confirm button. Both inflate overloads end in bind, which resolves every reference in a fixed
 * order and either returns a complete instance or throws for the first view it cannot find.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * Every instance comes from bind, because the constructor is private and does no checks of its
 * own.
 */
public final class PopSplitScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSplitScreenConfirm;

  @NonNull
  public final ImageView iv16SplitScreen;

  @NonNull
  public final ImageView iv4SplitScreen;

  @NonNull
  public final ImageView iv9SplitScreen;

  @NonNull
  public final ImageView ivCircle16;

  @NonNull
  public final ImageView ivCircle4;

  @NonNull
  public final ImageView ivCircle9;

  @NonNull
  public final ImageView ivCloseSplitScreenPop;

  /**
   * This LinearLayout goes with iv16SplitScreen and ivCircle16 by id naming only. The binding
   * keeps no link between the three, and any such grouping is up to the code that uses them.
   */
  @NonNull
  public final LinearLayout ll16SplitScreen;

  @NonNull
  public final LinearLayout ll4SplitScreen;

  @NonNull
  public final LinearLayout ll9SplitScreen;

  private PopSplitScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btSplitScreenConfirm, @NonNull ImageView iv16SplitScreen,
      @NonNull ImageView iv4SplitScreen, @NonNull ImageView iv9SplitScreen,
      @NonNull ImageView ivCircle16, @NonNull ImageView ivCircle4, @NonNull ImageView ivCircle9,
      @NonNull ImageView ivCloseSplitScreenPop, @NonNull LinearLayout ll16SplitScreen,
      @NonNull LinearLayout ll4SplitScreen, @NonNull LinearLayout ll9SplitScreen) {
    this.rootView = rootView;
    this.btSplitScreenConfirm = btSplitScreenConfirm;
    this.iv16SplitScreen = iv16SplitScreen;
    this.iv4SplitScreen = iv4SplitScreen;
    this.iv9SplitScreen = iv9SplitScreen;
    this.ivCircle16 = ivCircle16;
    this.ivCircle4 = ivCircle4;
    this.ivCircle9 = ivCircle9;
    this.ivCloseSplitScreenPop = ivCloseSplitScreenPop;
    this.ll16SplitScreen = ll16SplitScreen;
    this.ll4SplitScreen = ll4SplitScreen;
    this.ll9SplitScreen = ll9SplitScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSplitScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSplitScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; attachToRoot is false so the layout
    // root is returned. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.pop_split_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSplitScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a missing view breaks out to the error below.
    int id;
    missingId: {
      // The button is looked up first, so if it is missing, its id is reported even when image
      // views are missing too.
      id = R.id.bt_split_screen_confirm;
      Button btSplitScreenConfirm = rootView.findViewById(id);
      if (btSplitScreenConfirm == null) {
        break missingId;
      }

      // All three iv lookups have the same type, ImageView, so a view of any other class with
      // these ids throws ClassCastException at assignment.
      id = R.id.iv_16_split_screen;
      ImageView iv16SplitScreen = rootView.findViewById(id);
      if (iv16SplitScreen == null) {
        break missingId;
      }

      id = R.id.iv_4_split_screen;
      ImageView iv4SplitScreen = rootView.findViewById(id);
      if (iv4SplitScreen == null) {
        break missingId;
      }

      id = R.id.iv_9_split_screen;
      ImageView iv9SplitScreen = rootView.findViewById(id);
      if (iv9SplitScreen == null) {
        break missingId;
      }

      id = R.id.iv_circle_16;
      ImageView ivCircle16 = rootView.findViewById(id);
      if (ivCircle16 == null) {
        break missingId;
      }

      id = R.id.iv_circle_4;
      ImageView ivCircle4 = rootView.findViewById(id);
      if (ivCircle4 == null) {
        break missingId;
      }

      id = R.id.iv_circle_9;
      ImageView ivCircle9 = rootView.findViewById(id);
      if (ivCircle9 == null) {
        break missingId;
      }

      id = R.id.iv_close_split_screen_pop;
      ImageView ivCloseSplitScreenPop = rootView.findViewById(id);
      if (ivCloseSplitScreenPop == null) {
        break missingId;
      }

      id = R.id.ll_16_split_screen;
      LinearLayout ll16SplitScreen = rootView.findViewById(id);
      if (ll16SplitScreen == null) {
        break missingId;
      }

      id = R.id.ll_4_split_screen;
      LinearLayout ll4SplitScreen = rootView.findViewById(id);
      if (ll4SplitScreen == null) {
        break missingId;
      }

      id = R.id.ll_9_split_screen;
      LinearLayout ll9SplitScreen = rootView.findViewById(id);
      if (ll9SplitScreen == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed. A root that is not a
      // RelativeLayout therefore throws ClassCastException, and only once no view is missing.
      return new PopSplitScreenBinding((RelativeLayout) rootView, btSplitScreenConfirm,
          iv16SplitScreen, iv4SplitScreen, iv9SplitScreen, ivCircle16, ivCircle4, ivCircle9,
          ivCloseSplitScreenPop, ll16SplitScreen, ll4SplitScreen, ll9SplitScreen);
    }
    // id keeps the value of the lookup that broke out, for example R.id.iv_circle_9 if that view
    // alone is absent, and getResourceName turns it into the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
