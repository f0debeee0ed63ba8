/*
 * Binds a confirmation dialog layout rooted in a ConstraintLayout and exposes a LinearLayout,
 * three TextViews and one plain View. inflate creates the view tree and bind resolves each child
 * by id, throwing on the first one it cannot find. Because the constructor is private and called
 * only from bind, every field of a returned binding refers to a real view.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * A view Binding object can inflate and bind with an XML layout
 */
@SuppressWarnings("all")
public final class ItemConfirmMatterDialogSwBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns the ConstraintLayout type so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMsgContent;

  /**
   * Typed as plain View, so callers get only View methods; code needing a specific subclass must
   * cast it.
   */
  @NonNull
  public final View view3;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private ItemConfirmMatterDialogSwBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvMsgContent, @NonNull View view3) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMsgContent = tvMsgContent;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfirmMatterDialogSwBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment; the caller adds the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfirmMatterDialogSwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not the parent; a true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_confirm_matter_dialog_sw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfirmMatterDialogSwBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The checks follow field order, and the first null lookup jumps past the return to the throw,
    // carrying that lookup's id.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // findViewById searches only this root's subtree, so the same tv_cancel id used by another
      // layout does not collide with this one.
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

      id = R.id.tv_msg_content;
      TextView tvMsgContent = rootView.findViewById(id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      return new ItemConfirmMatterDialogSwBinding((ConstraintLayout) rootView, linearLayout,
          tvCancel, tvConfirm, tvMsgContent, view3);
    }
    // Builds the message from the failing id's full resource name and throws instead of returning
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
