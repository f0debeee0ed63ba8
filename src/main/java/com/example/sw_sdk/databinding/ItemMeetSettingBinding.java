/*
 * Binds the item_meet_setting layout by exposing typed references to its arrow image, switch, text
 * views, a ConstraintLayout group and several plain views under a ConstraintLayout root. inflate
 * builds the tree without attaching it, attaches it only on request, and passes it to bind. bind
 * resolves each child by id in declaration order and throws a NullPointerException naming the
 * first id not found. Otherwise it builds an immutable binding whose getRoot returns the root for
 * placing on screen.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemMeetSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgRight;

  @NonNull
  public final Switch switchState;

  /**
   * A ConstraintLayout Group, which controls the visibility of the views it references. It is
   * found and required like any other child.
   */
  @NonNull
  public final Group tvGroup;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final View vSwitchClick;

  @NonNull
  public final View viewLien;

  @NonNull
  public final View viewRole;

  /**
   * Private, so instances come only from bind, with all nine child fields non-null.
   */
  private ItemMeetSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgRight,
      @NonNull Switch switchState, @NonNull Group tvGroup, @NonNull TextView tvItem,
      @NonNull TextView tvTitle, @NonNull TextView tvVersionName, @NonNull View vSwitchClick,
      @NonNull View viewLien, @NonNull View viewRole) {
    this.rootView = rootView;
    this.imgRight = imgRight;
    this.switchState = switchState;
    this.tvGroup = tvGroup;
    this.tvItem = tvItem;
    this.tvTitle = tvTitle;
    this.tvVersionName = tvVersionName;
    this.vSwitchClick = vSwitchClick;
    this.viewLien = viewLien;
    this.viewRole = viewRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root itself; any parent only provides
    // layout params at this point.
    View root = inflater.inflate(R.layout.item_meet_setting, parent, false);
    // A true flag requires a non-null parent, because addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it naming the view not found. For
      // example, if img_right and switch_state resolve but tv_group does not, the message reports
      // tv_group.
      id = R.id.img_right;
      ImageView imgRight = rootView.findViewById(id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.switch_state;
      // The result is cast by assignment, so a view with this id that is not a Switch throws
      // ClassCastException rather than counting as missing.
      Switch switchState = rootView.findViewById(id);
      if (switchState == null) {
        break missingId;
      }

      id = R.id.tv_group;
      Group tvGroup = rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tvItem;
      TextView tvItem = rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = rootView.findViewById(id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.vSwitchClick;
      View vSwitchClick = rootView.findViewById(id);
      if (vSwitchClick == null) {
        break missingId;
      }

      id = R.id.view_lien;
      View viewLien = rootView.findViewById(id);
      if (viewLien == null) {
        break missingId;
      }

      id = R.id.view_role;
      View viewRole = rootView.findViewById(id);
      if (viewRole == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root of another type fails here with
      // ClassCastException.
      return new ItemMeetSettingBinding((ConstraintLayout) rootView, imgRight, switchState, tvGroup,
          tvItem, tvTitle, tvVersionName, vSwitchClick, viewLien, viewRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
