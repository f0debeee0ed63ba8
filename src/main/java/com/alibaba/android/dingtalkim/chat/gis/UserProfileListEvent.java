/*
 * Loads profiles for a list of user ids through ContactInterface and delivers either the list or
 * the error to a callback on the main looper. fetchUserProfiles clears the stopped flag and starts
 * the request with this object as listener. cancel sets the flag, after which results not yet
 * delivered are dropped, including any already posted. The userIdentities list is reset on each
 * fetch but not read in the shown code.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;

import java.util.ArrayList;
import java.util.List;

public class UserProfileListEvent implements ApiEventListener {
   public interface UserProfileListEventCallback {
    void onProfilesLoaded(List<UserProfileObject> userProfileObjects);

    void onError(String errorCode, String errorMessage);
  }

  /**
   * Sent unchanged with every fetch.
   */
  private final List<Long>        userIds;
  private List<UserIdentityObject> userIdentities;
  private final UserProfileListEventCallback callback;
  /**
   * Set by cancel and cleared by fetchUserProfiles; both delivery paths read it twice.
   */
  private boolean                 stopped;

  public UserProfileListEvent(List<Long> userIds, UserProfileListEventCallback callback) {
    this.userIds = userIds;
    this.callback = callback;
  }



  @Override
  public void onDataReceived(Object data) {
    // The data is cast unchecked to a profile list; a null is passed on to the callback as it is.
    final List<UserProfileObject> profiles = (List<UserProfileObject>) data;
    dispatchProfiles(profiles);
  }

  public void dispatchProfiles(final List<UserProfileObject> profiles) {
    // stopped is checked when data arrives and again when the posted runnable runs, so a
    // callback already posted does not fire after cancel.
    if (stopped) {
      return;
    }

    // With no callback, results are dropped after the stopped check.
    if (callback != null) {
      MainLooperHandler.getInstance().post(new Runnable() {
        public void run() {
          if (!stopped) {
            callback.onProfilesLoaded(profiles);
          }
        }
      });
    }
  }

  @Override
  public void onException(final String errorCode, final String errorMessage) {
    // Follows the same two checks as dispatchProfiles, on arrival and again on the main thread.
    if (stopped) {
      return;
    }

    if (callback != null) {
      MainLooperHandler.getInstance().post(new Runnable() {
        public void run() {
          if (!stopped) {
            callback.onError(errorCode, errorMessage);
          }
        }
      });
    }
  }

  @Override
  public void onProgress(Object data, int progress) {
    // empty implementation
  }

  public void fetchUserProfiles() {
    // Clearing the flag lets the same instance fetch again after cancel.
    stopped = false;
    userIdentities = new ArrayList<UserIdentityObject>();
    ContactInterface.getInterfaceImpl().getUserProfileList(this.userIds, this, false);
  }

  public void cancel() {
    stopped = true;
  }


}
