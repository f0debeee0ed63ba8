/*
 * Binds the item_meet_details_dialog_pad layout, whose root must be a ConstraintLayout, to typed
 * fields for its views. inflate creates the layout and forwards the root to bind, and bind can
 * also be called on a root inflated elsewhere. bind searches for each required child by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. Otherwise it
 * casts the root and passes every view to the private constructor, which only stores them. All
 * fields are final, so the object is fully set when bind returns it.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class ItemMeetDetailsDialogPadBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, unlike a plain View root, so getRoot can return it without a cast.
   * bind also assigns it to ivShePad.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView ivCopyMeetInfo;

  @NonNull
  public final ImageView ivMeetNumberCopy;

  @NonNull
  public final ImageView ivMeetQrCode;

  @NonNull
  public final ImageView ivNetworkState;

  @NonNull
  public final ImageView ivShare;

  /**
   * Same object as rootView: bind casts the root instead of searching for a child, so this field
   * can never be null.
   */
  @NonNull
  public final ConstraintLayout ivShePad;

  @NonNull
  public final TextView meetTitle;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvDownLinkBandwidth;

  @NonNull
  public final TextView tvMeetInfo;

  @NonNull
  public final TextView tvMeetNumber;

  @NonNull
  public final TextView tvMeetPwd;

  @NonNull
  public final TextView tvMeetTime;

  @NonNull
  public final TextView tvNetworkState;

  @NonNull
  public final TextView tvPeopleMakeAppointment;

  @NonNull
  public final TextView tvProbabilityPacketLoss;

  @NonNull
  public final TextView tvUplinkBandwidth;

  /**
   * A plain View, so any view type carrying this id passes bind's lookup.
   */
  @NonNull
  public final View viewLine3;

  /**
   * Stores only the references that bind has already found. Being private, it forces every
   * instance to go through bind.
   */
  private ItemMeetDetailsDialogPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView imageView3, @NonNull ImageView ivCopyMeetInfo,
      @NonNull ImageView ivMeetNumberCopy, @NonNull ImageView ivMeetQrCode,
      @NonNull ImageView ivNetworkState, @NonNull ImageView ivShare,
      @NonNull ConstraintLayout ivShePad, @NonNull TextView meetTitle, @NonNull TextView textView15,
      @NonNull TextView textView16, @NonNull TextView textView17, @NonNull TextView textView18,
      @NonNull TextView textView20, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView tvDownLinkBandwidth,
      @NonNull TextView tvMeetInfo, @NonNull TextView tvMeetNumber, @NonNull TextView tvMeetPwd,
      @NonNull TextView tvMeetTime, @NonNull TextView tvNetworkState,
      @NonNull TextView tvPeopleMakeAppointment, @NonNull TextView tvProbabilityPacketLoss,
      @NonNull TextView tvUplinkBandwidth, @NonNull View viewLine3) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView3 = imageView3;
    this.ivCopyMeetInfo = ivCopyMeetInfo;
    this.ivMeetNumberCopy = ivMeetNumberCopy;
    this.ivMeetQrCode = ivMeetQrCode;
    this.ivNetworkState = ivNetworkState;
    this.ivShare = ivShare;
    this.ivShePad = ivShePad;
    this.meetTitle = meetTitle;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView20 = textView20;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvDownLinkBandwidth = tvDownLinkBandwidth;
    this.tvMeetInfo = tvMeetInfo;
    this.tvMeetNumber = tvMeetNumber;
    this.tvMeetPwd = tvMeetPwd;
    this.tvMeetTime = tvMeetTime;
    this.tvNetworkState = tvNetworkState;
    this.tvPeopleMakeAppointment = tvPeopleMakeAppointment;
    this.tvProbabilityPacketLoss = tvProbabilityPacketLoss;
    this.tvUplinkBandwidth = tvUplinkBandwidth;
    this.viewLine3 = viewLine3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root with its ConstraintLayout type, which narrows the View return type declared
    // by ViewBinding.
    return rootView;
  }

  @NonNull
  public static ItemMeetDetailsDialogPadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root gets no layout params from its XML layout_ attributes,
    // and the caller must attach it before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetDetailsDialogPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive the root's layout params. attachToRoot
    // stays false so that attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.item_meet_details_dialog_pad, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    // Attachment happens before bind, so a missing child throws with the root already added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetDetailsDialogPadBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is reset before each search so that, after a break, it
    // identifies the missing view.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, and success returns
    // from within it. The order of lookups decides which id is reported when several are missing,
    // since only the first miss is seen.
    missingId: {
      id = R.id.imageView;
      // findViewById covers the root itself and all descendants, and yields null when no view has
      // the id.
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.ivCopyMeetInfo;
      ImageView ivCopyMeetInfo = rootView.findViewById(id);
      if (ivCopyMeetInfo == null) {
        break missingId;
      }

      id = R.id.iv_meet_number_copy;
      ImageView ivMeetNumberCopy = rootView.findViewById(id);
      if (ivMeetNumberCopy == null) {
        break missingId;
      }

      id = R.id.iv_meet_qr_code;
      ImageView ivMeetQrCode = rootView.findViewById(id);
      if (ivMeetQrCode == null) {
        break missingId;
      }

      id = R.id.iv_network_state;
      ImageView ivNetworkState = rootView.findViewById(id);
      if (ivNetworkState == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      // The root view itself carries this id.
      ConstraintLayout ivShePad = (ConstraintLayout) rootView;

      id = R.id.meet_title;
      TextView meetTitle = rootView.findViewById(id);
      if (meetTitle == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = rootView.findViewById(id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_down_link_bandwidth;
      TextView tvDownLinkBandwidth = rootView.findViewById(id);
      if (tvDownLinkBandwidth == null) {
        break missingId;
      }

      id = R.id.tvMeetInfo;
      TextView tvMeetInfo = rootView.findViewById(id);
      if (tvMeetInfo == null) {
        break missingId;
      }

      id = R.id.tv_meet_number;
      TextView tvMeetNumber = rootView.findViewById(id);
      if (tvMeetNumber == null) {
        break missingId;
      }

      id = R.id.tv_meet_pwd;
      TextView tvMeetPwd = rootView.findViewById(id);
      if (tvMeetPwd == null) {
        break missingId;
      }

      id = R.id.tv_meet_time;
      TextView tvMeetTime = rootView.findViewById(id);
      if (tvMeetTime == null) {
        break missingId;
      }

      id = R.id.tv_network_state;
      TextView tvNetworkState = rootView.findViewById(id);
      if (tvNetworkState == null) {
        break missingId;
      }

      id = R.id.tv_people_make_appointment;
      TextView tvPeopleMakeAppointment = rootView.findViewById(id);
      if (tvPeopleMakeAppointment == null) {
        break missingId;
      }

      id = R.id.tv_probability_packet_loss;
      TextView tvProbabilityPacketLoss = rootView.findViewById(id);
      if (tvProbabilityPacketLoss == null) {
        break missingId;
      }

      id = R.id.tv_uplink_bandwidth;
      TextView tvUplinkBandwidth = rootView.findViewById(id);
      if (tvUplinkBandwidth == null) {
        break missingId;
      }

      id = R.id.view_line3;
      View viewLine3 = rootView.findViewById(id);
      if (viewLine3 == null) {
        break missingId;
      }

      // Runs only after every lookup succeeds. Arguments must follow the constructor's order
      // exactly, because many share a type and a swap would compile yet bind the wrong views.
      return new ItemMeetDetailsDialogPadBinding((ConstraintLayout) rootView, imageView, imageView3,
          ivCopyMeetInfo, ivMeetNumberCopy, ivMeetQrCode, ivNetworkState, ivShare, ivShePad,
          meetTitle, textView15, textView16, textView17, textView18, textView20, textView6,
          textView7, textView8, textView9, tvDownLinkBandwidth, tvMeetInfo, tvMeetNumber, tvMeetPwd,
          tvMeetTime, tvNetworkState, tvPeopleMakeAppointment, tvProbabilityPacketLoss,
          tvUplinkBandwidth, viewLine3);
    }
    // getResourceName gives the package:type/entry form of the failed id. For example, if
    // textView9 is the first missing id, id holds R.id.textView9 and the message ends in
    // id/textView9.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException with the fixed prefix followed by the resource name, so
    // callers handling it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
