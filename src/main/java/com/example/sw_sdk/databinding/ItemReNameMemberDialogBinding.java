/*
 * Gives typed access to the views of the item_re_name_member_dialog layout. inflate builds the
 * tree and passes its root to bind. bind resolves the EditText, the guideline, three TextViews and
 * two plain Views by ID and stores them with the root. The root also serves as clBg, so only seven
 * IDs are searched, and a missing one throws with that ID's name.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemReNameMemberDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final EditText etReName;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  private ItemReNameMemberDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBg, @NonNull EditText etReName, @NonNull Guideline guideline2,
      @NonNull TextView textView, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.clBg = clBg;
    this.etReName = etReName;
    this.guideline2 = guideline2;
    this.textView = textView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach.
   */
  @NonNull
  public static ItemReNameMemberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReNameMemberDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout root for bind. The parent, when given, only
    // supplies layout params, and attachToParent true needs it to be non-null.
    View root = inflater.inflate(R.layout.item_re_name_member_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReNameMemberDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // clBg is the root view itself, so there is no lookup and no null check. This cast runs
      // first, so a root of another type fails here with ClassCastException before any ID is
      // searched.
      ConstraintLayout clBg = (ConstraintLayout) rootView;

      // From here on, id is set before each lookup, so a break leaves it on the first missing
      // view. For example, with etReName present but guideline2 absent, the message names
      // guideline2.
      id = R.id.etReName;
      EditText etReName = rootView.findViewById(id);
      if (etReName == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      return new ItemReNameMemberDialogBinding((ConstraintLayout) rootView, clBg, etReName,
          guideline2, textView, tvCancel, tvConfirm, view3, view4);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
