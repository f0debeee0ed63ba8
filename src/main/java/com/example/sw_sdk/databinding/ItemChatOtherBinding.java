/*
 * Binds a chat row layout whose root is a ConstraintLayout and exposes its sixteen child views as
 * public final fields: three FrameLayouts, four ImageViews, two LinearLayouts and seven TextViews.
 * Callers either inflate the layout, with or without a parent, or pass an already inflated view to
 * bind. Both routes go through bind, which finds each child by id inside the given root.
 * Construction happens only after every lookup has returned a view, so callers can use any field
 * without a null check.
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

/**
 * A view Binding object can inflate and bind with an XML layout
 */
@SuppressWarnings("all")
public final class ItemChatOtherBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot, which returns it as a ConstraintLayout instead of a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, assigned once from bind's lookup under the matching id and never
   * null on a constructed instance.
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
   * The parameters must stay in the same order as the call in bind. Several share a type, such as
   * the seven TextViews, so swapping two of them still compiles but binds each field to the wrong
   * view.
   */
  private ItemChatOtherBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContent,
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
    return rootView;
  }

  @NonNull
  public static ItemChatOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no container layout params until
    // a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind needs, while the
    // parent, if given, still provides layout params. Attaching is then done by hand, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_chat_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatOtherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each step stores the id before searching, so a break leaves id pointing at the view that was
    // not found. For example, if flFile and tvTime are both absent, the break happens at flFile
    // and the message names only that id.
    missingId: {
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

      // findViewById is generic, so the assignment to ImageView casts the result; a view of
      // another class under this id throws ClassCastException here rather than failing as missing.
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

      // This id is spelled with underscores while the field is camelCase, as are tv_content,
      // tv_name and tv_time, so search the layout by the id spelling.
      id = R.id.tv_compere_identification;
      TextView tvCompereIdentification = rootView.findViewById(id);
      if (tvCompereIdentification == null) {
        break missingId;
      }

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

      // The root cast throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new ItemChatOtherBinding((ConstraintLayout) rootView, flContent, flFile, flImage,
          ivFileType, ivImage, ivImageLoadState, ivImageState, llFile, llImageLoadState,
          tvCompereIdentification, tvContent, tvFileName, tvFileSize, tvImageLoadState, tvName,
          tvTime);
    }
    // Turns the numeric id back into its full resource name, in package:type/entry form, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
