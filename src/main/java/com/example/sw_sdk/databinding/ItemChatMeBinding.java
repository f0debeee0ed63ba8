/*
 * Holds typed references to the sixteen child views of the item_chat_me layout, whose root is a
 * ConstraintLayout: three FrameLayouts, four ImageViews, two LinearLayouts and seven TextViews.
 * Both inflate methods inflate that layout and pass the root to bind, which can also be given a
 * view inflated elsewhere. bind looks up each child by ID and only constructs the binding when all
 * are found; otherwise it throws naming the first missing ID. The class only finds and exposes the
 * views and sets none of their content.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemChatMeBinding implements ViewBinding {
  /**
   * The layout root, cast to ConstraintLayout in bind and returned unchanged by getRoot. Unlike
   * the fields below, it is not found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is assigned once in the constructor and is never null, because bind throws
   * before construction when any lookup returns null.
   */
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flFile;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageView ivFileType;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageLoadState;

  @NonNull
  public final ImageView ivImageState;

  @NonNull
  public final LinearLayout llFile;

  @NonNull
  public final LinearLayout llImageLoadState;

  @NonNull
  public final TextView tvCompereIdentification;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvImageLoadState;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way to build an instance. The parameter order must match both the
   * field list and the argument list in bind.
   */
  private ItemChatMeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flFile, @NonNull FrameLayout flImage, @NonNull ImageView ivFileType,
      @NonNull ImageView ivImage, @NonNull ImageView ivImageLoadState,
      @NonNull ImageView ivImageState, @NonNull LinearLayout llFile,
      @NonNull LinearLayout llImageLoadState, @NonNull TextView tvCompereIdentification,
      @NonNull TextView tvContent, @NonNull TextView tvFileName, @NonNull TextView tvFileSize,
      @NonNull TextView tvImageLoadState, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flFile = flFile;
    this.flImage = flImage;
    this.ivFileType = ivFileType;
    this.ivImage = ivImage;
    this.ivImageLoadState = ivImageLoadState;
    this.ivImageState = ivImageState;
    this.llFile = llFile;
    this.llImageLoadState = llImageLoadState;
    this.tvCompereIdentification = tvCompereIdentification;
    this.tvContent = tvContent;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvImageLoadState = tvImageLoadState;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root itself. After inflate(inflater) it has no parent, and the caller
    // must attach it.
    return rootView;
  }

  @NonNull
  public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root's layout_ attributes then have nothing to resolve against,
    // and the inflater drops them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create the root's layout params, and false makes inflate
    // return the root rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.item_chat_me, parent, false);
    // Attaching is done by hand. With attachToParent true, parent must be non-null, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks to the throw after this block, and id keeps the ID that failed
    // because it is set before each findViewById. A full run returns from inside the block.
    missingId: {
      // findViewById searches rootView and its descendants. Each result is cast to the declared
      // type on assignment, so a view of another class at one of these IDs throws
      // ClassCastException rather than being reported as missing.
      id = R.id.flContent;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.flFile;
      FrameLayout flFile = rootView.findViewById(id);
      if (flFile == null) {
        break missingId;
      }

      id = R.id.flImage;
      FrameLayout flImage = rootView.findViewById(id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.ivFileType;
      ImageView ivFileType = rootView.findViewById(id);
      if (ivFileType == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivImageLoadState;
      ImageView ivImageLoadState = rootView.findViewById(id);
      if (ivImageLoadState == null) {
        break missingId;
      }

      id = R.id.ivImageState;
      ImageView ivImageState = rootView.findViewById(id);
      if (ivImageState == null) {
        break missingId;
      }

      id = R.id.llFile;
      LinearLayout llFile = rootView.findViewById(id);
      if (llFile == null) {
        break missingId;
      }

      id = R.id.llImageLoadState;
      LinearLayout llImageLoadState = rootView.findViewById(id);
      if (llImageLoadState == null) {
        break missingId;
      }

      id = R.id.tv_compere_identification;
      TextView tvCompereIdentification = rootView.findViewById(id);
      if (tvCompereIdentification == null) {
        break missingId;
      }

      // Example: if tv_content is absent, the ten lookups before it succeed and the break leaves
      // id equal to R.id.tv_content, so the thrown message ends in id/tv_content.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = rootView.findViewById(id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = rootView.findViewById(id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvImageLoadState;
      TextView tvImageLoadState = rootView.findViewById(id);
      if (tvImageLoadState == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root class throws ClassCastException here
      // even after all sixteen lookups succeed.
      return new ItemChatMeBinding((ConstraintLayout) rootView, flContent, flFile, flImage,
          ivFileType, ivImage, ivImageLoadState, ivImageState, llFile, llImageLoadState,
          tvCompereIdentification, tvContent, tvFileName, tvFileSize, tvImageLoadState, tvName,
          tvTime);
    }
    // getResourceName gives the package:type/entry name of the failed ID, so the exception names
    // the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
