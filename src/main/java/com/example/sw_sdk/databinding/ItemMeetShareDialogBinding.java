/*
 * Binds the item_meet_share_dialog layout by exposing typed references to its share-option images,
 * labels, a RelativeLayout, a cancel text view and a plain view under a ConstraintLayout root.
 * inflate builds the tree without attaching it, optionally adds it to a parent, and passes it to
 * bind. bind first takes the root itself as one of the fields. It then resolves the remaining
 * children by id in declaration order, throwing a NullPointerException that names the first id not
 * found. The root is exposed twice: through getRoot and through a public field holding the same
 * object.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemMeetShareDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind takes it from the root itself
   * rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout itemMemberSettingDialog;

  @NonNull
  public final ImageView ivAddressBook;

  @NonNull
  public final ImageView ivCopyingMeetingInformation;

  @NonNull
  public final ImageView ivMeetingQrCode;

  @NonNull
  public final ImageView ivQqShare;

  @NonNull
  public final ImageView ivTerminal;

  @NonNull
  public final ImageView ivWxShare;

  @NonNull
  public final RelativeLayout rlShareType;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to build one; every field is non-null, and the root argument
   * is passed in two positions.
   */
  private ItemMeetShareDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemMemberSettingDialog, @NonNull ImageView ivAddressBook,
      @NonNull ImageView ivCopyingMeetingInformation, @NonNull ImageView ivMeetingQrCode,
      @NonNull ImageView ivQqShare, @NonNull ImageView ivTerminal, @NonNull ImageView ivWxShare,
      @NonNull RelativeLayout rlShareType, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14,
      @NonNull TextView textView15, @NonNull TextView textView5, @NonNull TextView tvCancel,
      @NonNull View view) {
    this.rootView = rootView;
    this.itemMemberSettingDialog = itemMemberSettingDialog;
    this.ivAddressBook = ivAddressBook;
    this.ivCopyingMeetingInformation = ivCopyingMeetingInformation;
    this.ivMeetingQrCode = ivMeetingQrCode;
    this.ivQqShare = ivQqShare;
    this.ivTerminal = ivTerminal;
    this.ivWxShare = ivWxShare;
    this.rlShareType = rlShareType;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView5 = textView5;
    this.tvCancel = tvCancel;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no layout params until the caller
    // supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than the parent, which bind
    // needs. Attaching is done separately.
    View root = inflater.inflate(R.layout.item_meet_share_dialog, parent, false);
    // A true flag requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetShareDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException at
      // once, ahead of any missing-view error. No id lookup is made for this view, so it is never
      // the one reported missing.
      ConstraintLayout itemMemberSettingDialog = (ConstraintLayout) rootView;
      // id is set before each lookup so a break leaves it naming the view not found. For example,
      // if the three first images resolve but iv_qq_share does not, the message reports
      // iv_qq_share.
      id = R.id.iv_address_book;
      ImageView ivAddressBook = rootView.findViewById(id);
      if (ivAddressBook == null) {
        break missingId;
      }

      id = R.id.iv_copying_meeting_information;
      ImageView ivCopyingMeetingInformation = rootView.findViewById(id);
      if (ivCopyingMeetingInformation == null) {
        break missingId;
      }

      id = R.id.iv_meeting_qr_code;
      ImageView ivMeetingQrCode = rootView.findViewById(id);
      if (ivMeetingQrCode == null) {
        break missingId;
      }

      id = R.id.iv_qq_share;
      ImageView ivQqShare = rootView.findViewById(id);
      if (ivQqShare == null) {
        break missingId;
      }

      id = R.id.iv_terminal;
      ImageView ivTerminal = rootView.findViewById(id);
      if (ivTerminal == null) {
        break missingId;
      }

      id = R.id.iv_wx_share;
      ImageView ivWxShare = rootView.findViewById(id);
      if (ivWxShare == null) {
        break missingId;
      }

      id = R.id.rl_share_type;
      // Typed by assignment: a view with this id that is not a RelativeLayout throws
      // ClassCastException instead of being reported as missing.
      RelativeLayout rlShareType = rootView.findViewById(id);
      if (rlShareType == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.view;
      // findViewById checks the root first and then its descendants, so if the root itself carried
      // this id, the root would be returned here.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as itemMemberSettingDialog, so both fields hold
      // the same object.
      return new ItemMeetShareDialogBinding((ConstraintLayout) rootView, itemMemberSettingDialog,
          ivAddressBook, ivCopyingMeetingInformation, ivMeetingQrCode, ivQqShare, ivTerminal,
          ivWxShare, rlShareType, textView10, textView11, textView12, textView13, textView14,
          textView15, textView5, tvCancel, view);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
