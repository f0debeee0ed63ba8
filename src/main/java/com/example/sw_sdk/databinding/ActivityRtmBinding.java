/*
 * Gives typed access to the activity_rtm ConstraintLayout screen: text fields for a user ID, a
 * channel name, a peer name and a message, six buttons, and a message history TextView. inflate
 * builds the tree and passes its root to bind. bind resolves the eleven child views by ID in a
 * fixed order and either returns a binding holding all of them or throws, naming the first ID it
 * could not find.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * bind is the only source of instances, so every public field is non-null once a caller holds one.
 */
public final class ActivityRtmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText channelName;

  @NonNull
  public final Button joinButton;

  @NonNull
  public final Button leaveButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final TextView messageHistory;

  @NonNull
  public final EditText msgBox;

  @NonNull
  public final EditText peerName;

  @NonNull
  public final Button sendChannelMsgButton;

  @NonNull
  public final Button sendPeerMsgButton;

  @NonNull
  public final EditText uid;

  /**
   * Stores references only; the views stay owned by the tree under rootView.
   */
  private ActivityRtmBinding(@NonNull ConstraintLayout rootView, @NonNull EditText channelName,
      @NonNull Button joinButton, @NonNull Button leaveButton, @NonNull Button loginButton,
      @NonNull Button logoutButton, @NonNull TextView messageHistory, @NonNull EditText msgBox,
      @NonNull EditText peerName, @NonNull Button sendChannelMsgButton,
      @NonNull Button sendPeerMsgButton, @NonNull EditText uid) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.joinButton = joinButton;
    this.leaveButton = leaveButton;
    this.loginButton = loginButton;
    this.logoutButton = logoutButton;
    this.messageHistory = messageHistory;
    this.msgBox = msgBox;
    this.peerName = peerName;
    this.sendChannelMsgButton = sendChannelMsgButton;
    this.sendPeerMsgButton = sendPeerMsgButton;
    this.uid = uid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRtmBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches the view nor supplies a parent, so the caller has to place getRoot() in the
    // UI itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to shape layout params here; the attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_rtm, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtmBinding bind(@NonNull View rootView) {
    // Declared outside the block so the ID that failed is still known after a break.
    int id;
    // Lookups run in field order, and the first one that is missing ends the search. For example,
    // if channel_name is present but join_button is not, the break leaves id at R.id.join_button
    // and the nine later IDs are never checked.
    missingId: {
      id = R.id.channel_name;
      EditText channelName = (EditText) rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.join_button;
      Button joinButton = (Button) rootView.findViewById(id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.leave_button;
      Button leaveButton = (Button) rootView.findViewById(id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = (Button) rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logout_button;
      Button logoutButton = (Button) rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.message_history;
      TextView messageHistory = (TextView) rootView.findViewById(id);
      if (messageHistory == null) {
        break missingId;
      }

      id = R.id.msg_box;
      EditText msgBox = (EditText) rootView.findViewById(id);
      if (msgBox == null) {
        break missingId;
      }

      id = R.id.peer_name;
      EditText peerName = (EditText) rootView.findViewById(id);
      if (peerName == null) {
        break missingId;
      }

      id = R.id.send_channel_msg_button;
      Button sendChannelMsgButton = (Button) rootView.findViewById(id);
      if (sendChannelMsgButton == null) {
        break missingId;
      }

      id = R.id.send_peer_msg_button;
      Button sendPeerMsgButton = (Button) rootView.findViewById(id);
      if (sendPeerMsgButton == null) {
        break missingId;
      }

      id = R.id.uid;
      EditText uid = (EditText) rootView.findViewById(id);
      if (uid == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws ClassCastException if the layout's root
      // is of another type.
      return new ActivityRtmBinding((ConstraintLayout) rootView, channelName, joinButton,
          leaveButton, loginButton, logoutButton, messageHistory, msgBox, peerName,
          sendChannelMsgButton, sendPeerMsgButton, uid);
    }
    // Turns the numeric id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
