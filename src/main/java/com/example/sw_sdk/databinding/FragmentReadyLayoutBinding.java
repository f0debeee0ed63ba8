/*
 * Binds the ready layout, a RelativeLayout root with a next button and a tips text view, to final
 * fields. Both inflate overloads route into bind, which checks the two IDs in order and either
 * builds the binding or throws naming the first one missing.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentReadyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final AppCompatTextView tips;

  private FragmentReadyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton next, @NonNull AppCompatTextView tips) {
    this.rootView = rootView;
    this.next = next;
    this.tips = tips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is forced off during inflation and done by addView afterward, so a true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentReadyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ready_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadyLayoutBinding bind(@NonNull View rootView) {
    // Resolve each required view; the first missing one is reported by its ID.
    int id;
    // If next is absent the break skips the tips lookup, so only next is named even when both are
    // missing.
    missingId: {
      id = R.id.next;
      AppCompatButton next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentReadyLayoutBinding((RelativeLayout) rootView, next, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
