/*
 * Binds the fragment_chat layout: a LinearLayout root holding twenty-three required child views,
 * including a RecyclerView, a PhotoView and several plain Views. Callers either inflate through
 * one of the inflate overloads or wrap an existing tree with bind. Both paths end in one pass of
 * findViewById calls that stops at the first missing id and throws with its resource name. The
 * layout has a child whose id is rootView, so the class keeps the outer root in rootLayout and the
 * inner FrameLayout in a public field named rootView; getRoot returns the outer one.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;
import com.example.sw_sdk.widget.view.photoview.PhotoView;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Outer root of the inflated layout. It is named rootLayout so it does not clash with the public
   * rootView field below, and it is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final EditText etSendContent;

  @NonNull
  public final FrameLayout flBigPic;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivBigPicState;

  @NonNull
  public final ImageView ivClosePhotoView;

  @NonNull
  public final ImageView ivDownloadImg;

  @NonNull
  public final ImageView ivSendFile;

  @NonNull
  public final ImageView ivSendImg;

  @NonNull
  public final LinearLayout llBigPicState;

  @NonNull
  public final LinearLayout llChatEmpty;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * PhotoView is declared in this app's widget package. The view at this id must be that class or
   * a subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PhotoView photoView;

  /**
   * Not the layout root: this is the child FrameLayout with the id rootView, found by lookup in
   * bind. Use getRoot for the outer LinearLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final TextView tvBigPicState;

  @NonNull
  public final TextView tvForbidChat;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvTitle;

  /**
   * This and the next three fields are typed as plain View, so any widget class at these ids
   * passes the lookup. Only View methods are available on them without a cast.
   */
  @NonNull
  public final View vCenter;

  @NonNull
  public final View view33;

  @NonNull
  public final View view433;

  @NonNull
  public final View viewBack;

  @NonNull
  public final View viewEditBg;

  /**
   * Parameters follow the same order as the lookups in bind. rootLayout comes first as the outer
   * root, while rootView is the inner FrameLayout found by lookup.
   */
  private FragmentChatBinding(@NonNull LinearLayout rootLayout, @NonNull EditText etSendContent,
      @NonNull FrameLayout flBigPic, @NonNull ImageView imageView4, @NonNull ImageView ivBigPicState,
      @NonNull ImageView ivClosePhotoView, @NonNull ImageView ivDownloadImg,
      @NonNull ImageView ivSendFile, @NonNull ImageView ivSendImg,
      @NonNull LinearLayout llBigPicState, @NonNull LinearLayout llChatEmpty,
      @NonNull LinearLayout llEmpty, @NonNull PhotoView photoView, @NonNull FrameLayout rootView,
      @NonNull RecyclerView rvChat, @NonNull TextView tvBigPicState,
      @NonNull TextView tvForbidChat, @NonNull TextView tvSend, @NonNull TextView tvTitle,
      @NonNull View vCenter, @NonNull View view33, @NonNull View view433, @NonNull View viewBack,
      @NonNull View viewEditBg) {
    this.rootLayout = rootLayout;
    this.etSendContent = etSendContent;
    this.flBigPic = flBigPic;
    this.imageView4 = imageView4;
    this.ivBigPicState = ivBigPicState;
    this.ivClosePhotoView = ivClosePhotoView;
    this.ivDownloadImg = ivDownloadImg;
    this.ivSendFile = ivSendFile;
    this.ivSendImg = ivSendImg;
    this.llBigPicState = llBigPicState;
    this.llChatEmpty = llChatEmpty;
    this.llEmpty = llEmpty;
    this.photoView = photoView;
    this.rootView = rootView;
    this.rvChat = rvChat;
    this.tvBigPicState = tvBigPicState;
    this.tvForbidChat = tvForbidChat;
    this.tvSend = tvSend;
    this.tvTitle = tvTitle;
    this.vCenter = vCenter;
    this.view33 = view33;
    this.view433 = view433;
    this.viewBack = viewBack;
    this.viewEditBg = viewEditBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout, not the rootView field, so this is the view to add to a
    // parent or window.
    return rootLayout;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; attaching, if asked for, is
    // done afterwards with addView. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so after a break it identifies exactly the view that
    // was missing. Views after it in this order are never searched.
    missingId: {
      id = R.id.et_send_content;
      EditText etSendContent = rootView.findViewById(id);
      if (etSendContent == null) {
        break missingId;
      }

      id = R.id.flBigPic;
      FrameLayout flBigPic = rootView.findViewById(id);
      if (flBigPic == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ivBigPicState;
      ImageView ivBigPicState = rootView.findViewById(id);
      if (ivBigPicState == null) {
        break missingId;
      }

      id = R.id.ivClosePhotoView;
      ImageView ivClosePhotoView = rootView.findViewById(id);
      if (ivClosePhotoView == null) {
        break missingId;
      }

      id = R.id.ivDownloadImg;
      ImageView ivDownloadImg = rootView.findViewById(id);
      if (ivDownloadImg == null) {
        break missingId;
      }

      id = R.id.ivSendFile;
      ImageView ivSendFile = rootView.findViewById(id);
      if (ivSendFile == null) {
        break missingId;
      }

      id = R.id.ivSendImg;
      ImageView ivSendImg = rootView.findViewById(id);
      if (ivSendImg == null) {
        break missingId;
      }

      id = R.id.llBigPicState;
      LinearLayout llBigPicState = rootView.findViewById(id);
      if (llBigPicState == null) {
        break missingId;
      }

      id = R.id.llChatEmpty;
      LinearLayout llChatEmpty = rootView.findViewById(id);
      if (llChatEmpty == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      // The layout's child with id rootView is stored in rootView2 because the parameter already
      // uses that name. It becomes the binding's rootView field.
      id = R.id.rootView;
      FrameLayout rootView2 = rootView.findViewById(id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.rv_chat;
      RecyclerView rvChat = rootView.findViewById(id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.tvBigPicState;
      TextView tvBigPicState = rootView.findViewById(id);
      if (tvBigPicState == null) {
        break missingId;
      }

      id = R.id.tvForbidChat;
      TextView tvForbidChat = rootView.findViewById(id);
      if (tvForbidChat == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vCenter;
      View vCenter = rootView.findViewById(id);
      if (vCenter == null) {
        break missingId;
      }

      id = R.id.view33;
      View view33 = rootView.findViewById(id);
      if (view33 == null) {
        break missingId;
      }

      id = R.id.view433;
      View view433 = rootView.findViewById(id);
      if (view433 == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = rootView.findViewById(id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.view_edit_bg;
      View viewEditBg = rootView.findViewById(id);
      if (viewEditBg == null) {
        break missingId;
      }

      // The parameter rootView is the outer root and is cast to LinearLayout, while rootView2
      // fills the slot for the rootView field. A root of any other class throws ClassCastException
      // here.
      return new FragmentChatBinding((LinearLayout) rootView, etSendContent, flBigPic, imageView4,
          ivBigPicState, ivClosePhotoView, ivDownloadImg, ivSendFile, ivSendImg, llBigPicState,
          llChatEmpty, llEmpty, photoView, rootView2, rvChat, tvBigPicState, tvForbidChat, tvSend,
          tvTitle, vCenter, view33, view433, viewBack, viewEditBg);
    }
    // Builds the error text from the resource entry name of the first missing id. The thrown
    // NullPointerException ends binding, so a partly filled instance never exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
