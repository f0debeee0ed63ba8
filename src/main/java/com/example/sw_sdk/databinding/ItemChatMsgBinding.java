/*
 * Inflates or wraps a chat message row layout and gives callers typed references to its
 * LinearLayout root and five child views. Both inflate overloads end in bind, which looks up each
 * child by id and either builds the binding or throws with the first missing id's name. A binding
 * therefore never holds a null view.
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

/**
 * A view Binding object can inflate and bind with an XML layout
 */
@SuppressWarnings("all")
public final class ItemChatMsgBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type is narrowed from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once in the constructor; because bind throws before
   * constructing when any lookup fails, none is null on a live instance.
   */
  @NonNull
  public final TextView chatText;

  @NonNull
  public final TextView chatTextTop;

  @NonNull
  public final TextView chatUserName;

  @NonNull
  public final ImageView iconMe;

  @NonNull
  public final TextView tvCenterIco;

  /**
   * Private, so every instance comes from bind after all five lookups have succeeded.
   */
  private ItemChatMsgBinding(@NonNull LinearLayout rootView, @NonNull TextView chatText,
      @NonNull TextView chatTextTop, @NonNull TextView chatUserName, @NonNull ImageView iconMe,
      @NonNull TextView tvCenterIco) {
    this.rootView = rootView;
    this.chatText = chatText;
    this.chatTextTop = chatTextTop;
    this.chatUserName = chatUserName;
    this.iconMe = iconMe;
    this.tvCenterIco = tvCenterIco;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container; whoever adds it to a
    // parent later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, while a
    // non-null parent still supplies layout params. The view is attached separately afterwards, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMsgBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and the first null one breaks out, so only that id is reported
    // even when later views are missing as well.
    missingId: {
      id = R.id.chat_text;
      TextView chatText = rootView.findViewById(id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.chat_text_top;
      TextView chatTextTop = rootView.findViewById(id);
      if (chatTextTop == null) {
        break missingId;
      }

      id = R.id.chat_user_name;
      TextView chatUserName = rootView.findViewById(id);
      if (chatUserName == null) {
        break missingId;
      }

      id = R.id.icon_me;
      ImageView iconMe = rootView.findViewById(id);
      if (iconMe == null) {
        break missingId;
      }

      id = R.id.tv_center_ico;
      TextView tvCenterIco = rootView.findViewById(id);
      if (tvCenterIco == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout.
      return new ItemChatMsgBinding((LinearLayout) rootView, chatText, chatTextTop, chatUserName,
          iconMe, tvCenterIco);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
