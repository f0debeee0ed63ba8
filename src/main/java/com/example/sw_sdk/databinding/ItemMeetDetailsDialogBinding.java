/*
 * Holds typed references to the views of the item_meet_details_dialog layout so callers can reach
 * each one without repeating lookups. Both inflate overloads create the layout and pass its root
 * to bind. A caller can also pass an already inflated root straight to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one absent with a
 * NullPointerException naming that id. Otherwise it hands all of them to the private constructor,
 * which only stores them. Every field is final and set once, so an instance never changes after
 * bind returns it.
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

public final class ItemMeetDetailsDialogBinding implements ViewBinding {
  /**
   * The inflated layout's root, returned by getRoot. bind also stores it as ivShe, so both fields
   * refer to the same object.
   */
  @NonNull
  private final View rootView;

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
   * Not found by a child lookup: bind assigns the root view here. It is therefore the same object
   * as rootView, is never null and is typed only as View.
   */
  @NonNull
  public final View ivShe;

  /**
   * Declared as LinearLayout, so bind's generic findViewById result is cast on assignment. A view
   * with this id of another type fails with ClassCastException, not with the missing-view
   * exception.
   */
  @NonNull
  public final LinearLayout llTextView8;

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
   * Typed as plain View, so any kind of view carrying this id satisfies bind's lookup.
   */
  @NonNull
  public final View viewLine3;

  /**
   * Only stores references that bind has already checked for null. Because the constructor is
   * private, instances come only from bind, either directly or through inflate.
   */
  private ItemMeetDetailsDialogBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull ImageView imageView3, @NonNull ImageView ivCopyMeetInfo,
      @NonNull ImageView ivMeetNumberCopy, @NonNull ImageView ivMeetQrCode,
      @NonNull ImageView ivNetworkState, @NonNull ImageView ivShare, @NonNull View ivShe,
      @NonNull LinearLayout llTextView8, @NonNull TextView meetTitle, @NonNull TextView textView15,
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
    this.ivShe = ivShe;
    this.llTextView8 = llTextView8;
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
  public View getRoot() {
    // Returns the root exactly as it was passed to bind. This is the view a caller must add to a
    // container or hand to whatever displays it.
    return rootView;
  }

  @NonNull
  public static ItemMeetDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. No parent can generate layout params, so the
    // root's layout_ attributes from XML are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // that parent. Whether the root is actually attached is left to the next step.
    View root = inflater.inflate(R.layout.item_meet_details_dialog, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it. The
    // root is attached before bind runs, so if a child is missing the exception comes after the
    // root is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetDetailsDialogBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for. It is assigned before each lookup, so after a
    // break it names exactly the view that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, while full success
    // returns from inside and never reaches it. Lookups run in the listed order and stop at the
    // first miss, so later ids are not checked.
    missingId: {
      id = R.id.imageView;
      // findViewById checks the root and then its descendants, and returns null when no view has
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
      View ivShe = rootView;

      id = R.id.ll_textView8;
      LinearLayout llTextView8 = rootView.findViewById(id);
      if (llTextView8 == null) {
        break missingId;
      }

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
      // Assigned without a cast because the field is a plain View, so only absence can fail here.
      View viewLine3 = rootView.findViewById(id);
      if (viewLine3 == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. Arguments must keep the constructor's
      // parameter order: many share the TextView or ImageView type, so a swap would still compile
      // but bind the wrong views.
      return new ItemMeetDetailsDialogBinding(rootView, imageView, imageView3, ivCopyMeetInfo,
          ivMeetNumberCopy, ivMeetQrCode, ivNetworkState, ivShare, ivShe, llTextView8, meetTitle,
          textView15, textView16, textView17, textView18, textView20, textView6, textView7,
          textView8, textView9, tvDownLinkBandwidth, tvMeetInfo, tvMeetNumber, tvMeetPwd,
          tvMeetTime, tvNetworkState, tvPeopleMakeAppointment, tvProbabilityPacketLoss,
          tvUplinkBandwidth, viewLine3);
    }
    // getResourceName turns the failed id into its full package:type/entry name. For example, if
    // tv_meet_pwd is absent while all earlier ids are found, id still holds R.id.tv_meet_pwd and
    // the name ends in id/tv_meet_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so a caller that wants to handle it must
    // catch that type. The message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
