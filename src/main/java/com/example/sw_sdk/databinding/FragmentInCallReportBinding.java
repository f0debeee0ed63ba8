/*
 * Gives typed access to the RelativeLayout root of the fragment_in_call_report layout and eight
 * views inside it: a button, an edit text, two frame layouts, a linear layout, two text views and
 * a plain view. Both inflate overloads build the hierarchy and then delegate to bind, which can
 * also be called on a root inflated elsewhere. bind checks the ids in a fixed order and either
 * returns a fully populated holder or throws, naming the first missing id. Nothing is cached
 * between calls; each bind creates a new holder for the views it is given.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

 public final class FragmentInCallReportBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;
 
   @NonNull
   public final AppCompatButton btnJoin;
 
   @NonNull
   public final AppCompatEditText etChannel;
 
   @NonNull
   public final FrameLayout flLocal;
 
   @NonNull
   public final FrameLayout flRemote;
 
   @NonNull
   public final LinearLayout llJoin;
 
   @NonNull
   public final TextView localStats;
 
   @NonNull
   public final TextView remoteStats;
 
   @NonNull
   public final View strut1;
 
   private FragmentInCallReportBinding(@NonNull RelativeLayout rootView,
       @NonNull AppCompatButton btnJoin, @NonNull AppCompatEditText etChannel,
       @NonNull FrameLayout flLocal, @NonNull FrameLayout flRemote, @NonNull LinearLayout llJoin,
       @NonNull TextView localStats, @NonNull TextView remoteStats, @NonNull View strut1) {
     this.rootView = rootView;
     this.btnJoin = btnJoin;
     this.etChannel = etChannel;
     this.flLocal = flLocal;
     this.flRemote = flRemote;
     this.llJoin = llJoin;
     this.localStats = localStats;
     this.remoteStats = remoteStats;
     this.strut1 = strut1;
   }
 
   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }
 
   @NonNull
   public static FragmentInCallReportBinding inflate(@NonNull LayoutInflater inflater) {
     // With no parent, the inflater has nothing to generate layout params from, so the root's own
     // layout_ attributes are not applied until some container sets params on it.
     return inflate(inflater, null, false);
   }
 
   @NonNull
   public static FragmentInCallReportBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passing the parent with false lets the inflater build the root's layout params from that
     // parent without attaching it. Attaching here would make inflate return the parent instead of
     // the layout root.
     View root = inflater.inflate(R.layout.fragment_in_call_report, parent, false);
     if (attachToParent) {
       // Callers that pass true must also pass a parent; a null parent throws NullPointerException
       // on this line.
       parent.addView(root);
     }
     return bind(root);
   }
 
   @NonNull
   public static FragmentInCallReportBinding bind(@NonNull View rootView) {
     // A missing view breaks out of the block with its id, which is then reported.
     int id;
     missingId: {
       // findViewById searches rootView itself and all of its descendants, so each id may sit at
       // any depth. If an id appears more than once, the first match is taken.
       id = R.id.btn_join;
       AppCompatButton btnJoin = rootView.findViewById(id);
       if (btnJoin == null) {
         break missingId;
       }
 
       id = R.id.et_channel;
       AppCompatEditText etChannel = rootView.findViewById(id);
       if (etChannel == null) {
         break missingId;
       }
 
       id = R.id.fl_local;
       FrameLayout flLocal = rootView.findViewById(id);
       if (flLocal == null) {
         break missingId;
       }
 
       id = R.id.fl_remote;
       FrameLayout flRemote = rootView.findViewById(id);
       if (flRemote == null) {
         break missingId;
       }
 
       id = R.id.ll_join;
       LinearLayout llJoin = rootView.findViewById(id);
       if (llJoin == null) {
         break missingId;
       }
 
       id = R.id.local_stats;
       TextView localStats = rootView.findViewById(id);
       if (localStats == null) {
         break missingId;
       }
 
       id = R.id.remote_stats;
       TextView remoteStats = rootView.findViewById(id);
       if (remoteStats == null) {
         break missingId;
       }
 
       id = R.id.strut1;
       View strut1 = rootView.findViewById(id);
       if (strut1 == null) {
         break missingId;
       }
 
       // Requires the root to be a RelativeLayout; another root type makes this cast throw
       // ClassCastException.
       return new FragmentInCallReportBinding((RelativeLayout) rootView, btnJoin, etChannel, flLocal,
           flRemote, llJoin, localStats, remoteStats, strut1);
     }
     // Example: a layout lacking local_stats passes the first five checks, breaks at the sixth and
     // reports the name of local_stats. remote_stats and strut1 are never looked up.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
