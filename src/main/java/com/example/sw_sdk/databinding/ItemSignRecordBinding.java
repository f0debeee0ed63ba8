/*
 * Gives typed access to the item_sign_record layout's LinearLayout root, its ivRight ImageView and
 * three TextViews. inflate creates the tree and hands its root to bind. bind searches for the four
 * children in order and throws at the first one missing, naming its ID.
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

public final class ItemSignRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvSignStatu;

  @NonNull
  public final TextView tvSignedMem;

  @NonNull
  public final TextView tvStartTime;

  private ItemSignRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRight,
      @NonNull TextView tvSignStatu, @NonNull TextView tvSignedMem,
      @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.tvSignStatu = tvSignStatu;
    this.tvSignedMem = tvSignedMem;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout root that bind searches. The parent only
    // supplies layout params, and attachToParent true needs it to be non-null.
    View root = inflater.inflate(R.layout.item_sign_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup. If ivRight and tvSignStatu resolve but tvSignedMem does not,
    // the break leaves id on tvSignedMem, and tvStartTime is never searched.
    missingId: {
      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tvSignStatu;
      TextView tvSignStatu = rootView.findViewById(id);
      if (tvSignStatu == null) {
        break missingId;
      }

      id = R.id.tvSignedMem;
      TextView tvSignedMem = rootView.findViewById(id);
      if (tvSignedMem == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ItemSignRecordBinding((LinearLayout) rootView, ivRight, tvSignStatu, tvSignedMem,
          tvStartTime);
    }
    // getResourceName converts the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
