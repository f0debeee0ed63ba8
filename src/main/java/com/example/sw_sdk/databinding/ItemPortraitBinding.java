/*
 * Gives typed access to the item_portrait layout's root, its RoundImage and its tv_uname TextView.
 * inflate creates the tree and passes the root to bind. bind resolves both children by ID and
 * throws, naming the ID, if either one is absent.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.RoundImage;

public final class ItemPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImage contactPortrait;

  @NonNull
  public final TextView tvUname;

  private ItemPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImage contactPortrait, @NonNull TextView tvUname) {
    this.rootView = rootView;
    this.contactPortrait = contactPortrait;
    this.tvUname = tvUname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so root is always the layout root that bind expects.
    // The parent, when given, only supplies layout params, and attachToParent true needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.item_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPortraitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // contact_portrait is checked before tv_uname, so when both are missing the exception names
    // contact_portrait.
    missingId: {
      id = R.id.contact_portrait;
      RoundImage contactPortrait = rootView.findViewById(id);
      if (contactPortrait == null) {
        break missingId;
      }

      id = R.id.tv_uname;
      TextView tvUname = rootView.findViewById(id);
      if (tvUname == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed. A root that is not a
      // ConstraintLayout fails with ClassCastException.
      return new ItemPortraitBinding((ConstraintLayout) rootView, contactPortrait, tvUname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
