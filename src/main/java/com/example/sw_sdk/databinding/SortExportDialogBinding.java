/*
 * Binds the sort_export_dialog layout to typed fields: two image views, four text views, an inner
 * linear layout, three plain Views and the root LinearLayout, which is also exposed as
 * itemMemberSettingDialog. The inflate overloads attach the root only when attachToParent asks for
 * it and then call bind. bind can also be called directly on a view inflated elsewhere. Lookups
 * run in a fixed order, and the first absent id ends binding with an exception naming it, so a
 * partly built binding never escapes.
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

public final class SortExportDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout itemMemberSettingDialog;

  @NonNull
  public final ImageView ivSelectDefault;

  @NonNull
  public final ImageView ivSelectWeight;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvExportMems;

  @NonNull
  public final TextView tvSortDefault;

  @NonNull
  public final TextView tvSortWeight;

  @NonNull
  public final View view;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  private SortExportDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemMemberSettingDialog, @NonNull ImageView ivSelectDefault,
      @NonNull ImageView ivSelectWeight, @NonNull LinearLayout llOperate, @NonNull TextView tvCancel,
      @NonNull TextView tvExportMems, @NonNull TextView tvSortDefault,
      @NonNull TextView tvSortWeight, @NonNull View view, @NonNull View viewLine1,
      @NonNull View viewLine2) {
    this.rootView = rootView;
    this.itemMemberSettingDialog = itemMemberSettingDialog;
    this.ivSelectDefault = ivSelectDefault;
    this.ivSelectWeight = ivSelectWeight;
    this.llOperate = llOperate;
    this.tvCancel = tvCancel;
    this.tvExportMems = tvExportMems;
    this.tvSortDefault = tvSortDefault;
    this.tvSortWeight = tvSortWeight;
    this.view = view;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortExportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortExportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, using parent only for layout params; addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sort_export_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortExportDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself is used as itemMemberSettingDialog, so it gets no lookup or null check;
      // the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout itemMemberSettingDialog = (LinearLayout) rootView;

      // From here on, each lookup sets id before searching, so when a check fails the value left
      // in id is exactly the one reported.
      id = R.id.ivSelectDefault;
      ImageView ivSelectDefault = rootView.findViewById(id);
      if (ivSelectDefault == null) {
        break missingId;
      }

      id = R.id.ivSelectWeight;
      ImageView ivSelectWeight = rootView.findViewById(id);
      if (ivSelectWeight == null) {
        break missingId;
      }

      id = R.id.ll_operate;
      LinearLayout llOperate = rootView.findViewById(id);
      if (llOperate == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvExportMems;
      TextView tvExportMems = rootView.findViewById(id);
      if (tvExportMems == null) {
        break missingId;
      }

      id = R.id.tvSortDefault;
      TextView tvSortDefault = rootView.findViewById(id);
      if (tvSortDefault == null) {
        break missingId;
      }

      id = R.id.tvSortWeight;
      TextView tvSortWeight = rootView.findViewById(id);
      if (tvSortWeight == null) {
        break missingId;
      }

      // R.id.view is an id of its own, distinct from view_line1 and view_line2, and all three are
      // held only as plain View.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held in
      // itemMemberSettingDialog, so both fields refer to one view.
      return new SortExportDialogBinding((LinearLayout) rootView, itemMemberSettingDialog,
          ivSelectDefault, ivSelectWeight, llOperate, tvCancel, tvExportMems, tvSortDefault,
          tvSortWeight, view, viewLine1, viewLine2);
    }
    // For example, if ll_operate is absent but both image views exist, id holds R.id.ll_operate
    // here and the message ends with id/ll_operate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
