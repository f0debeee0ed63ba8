/*
 * Gives typed access to the views of the item_set_compere_layout layout. inflate builds the tree
 * and passes its LinearLayout root to bind. bind resolves two TextViews, two ImageViews, a nested
 * LinearLayout and a HeadPortraitView by ID. The root is also exposed as memberItem, so six IDs
 * are searched, and the first one missing throws with its name.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.HeadPortraitView;

public final class ItemSetCompereLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final ImageView imgSelectId;

  @NonNull
  public final LinearLayout memberItem;

  @NonNull
  public final LinearLayout memberLvView;

  @NonNull
  public final ImageView memberTypeImg;

  @NonNull
  public final HeadPortraitView roleImage;

  @NonNull
  public final TextView tvRole;

  private ItemSetCompereLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView displayName, @NonNull ImageView imgSelectId,
      @NonNull LinearLayout memberItem, @NonNull LinearLayout memberLvView,
      @NonNull ImageView memberTypeImg, @NonNull HeadPortraitView roleImage,
      @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.displayName = displayName;
    this.imgSelectId = imgSelectId;
    this.memberItem = memberItem;
    this.memberLvView = memberLvView;
    this.memberTypeImg = memberTypeImg;
    this.roleImage = roleImage;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetCompereLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetCompereLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that root is the layout root. It is attached below by hand,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_set_compere_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetCompereLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break reports the first absent view. For example, if
    // displayName and img_select_id are found but member_lv_view is missing, the message names
    // member_lv_view.
    missingId: {
      id = R.id.displayName;
      TextView displayName = rootView.findViewById(id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.img_select_id;
      ImageView imgSelectId = rootView.findViewById(id);
      if (imgSelectId == null) {
        break missingId;
      }

      // memberItem is the root itself, so it is cast rather than searched and needs no null check.
      // The cast sits after two lookups, so a root that is not a LinearLayout fails here only when
      // displayName and img_select_id are both present.
      LinearLayout memberItem = (LinearLayout) rootView;

      id = R.id.member_lv_view;
      LinearLayout memberLvView = rootView.findViewById(id);
      if (memberLvView == null) {
        break missingId;
      }

      id = R.id.memberTypeImg;
      ImageView memberTypeImg = rootView.findViewById(id);
      if (memberTypeImg == null) {
        break missingId;
      }

      id = R.id.roleImage;
      HeadPortraitView roleImage = rootView.findViewById(id);
      if (roleImage == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = rootView.findViewById(id);
      if (tvRole == null) {
        break missingId;
      }

      // rootView already passed the same cast for memberItem, so this second cast cannot fail.
      return new ItemSetCompereLayoutBinding((LinearLayout) rootView, displayName, imgSelectId,
          memberItem, memberLvView, memberTypeImg, roleImage, tvRole);
    }
    // The resource name of the last ID assigned is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
