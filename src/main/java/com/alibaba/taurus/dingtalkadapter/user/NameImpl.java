/*
 * Resolves display names for users in a conversation and returns them as NameWrapper objects
 * through a Callback. Single-user lookups try the cached user profile first and fall back to an
 * async profile fetch; the SESSION_GROUP_NORMAL scheme goes through getLatestGroupNickWrapName
 * instead, which may ask GroupNickService to load the group nick before the name is built.
 * Multi-user lookups split uids into cached and uncached sets and fetch the uncached ones in one
 * list call. Every path ends in convertToNameWrapper, which reads the group nick synchronously and
 * combines it with the profile's alias and nick through ImUserShowUtils.
 */
package com.alibaba.taurus.dingtalkadapter.user;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME;
import com.alibaba.android.dingtalkim.utils.name.ImUserShowUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NameImpl extends NameInterface {

    /**
     * A null callback makes the call a no-op, so no lookup or network request is started.
     */
    @Override
    public void getNameToShow(final String cid, final long sessionId, final long uid, final NAME_SCHEME scheme, final Callback<NameWrapper> callback) {
        if (callback == null) return;
        // Group-normal names skip the profile-cache shortcut below because they also depend on the
        // group nick, which may still need loading.
        if (scheme == NAME_SCHEME.SESSION_GROUP_NORMAL) {
            getLatestGroupNickWrapName(cid, sessionId, uid, scheme, callback);
            return;
        }

        NameWrapper nameToShowFromCache = getNameToShowFromCache(cid, sessionId, uid, scheme);
        if (nameToShowFromCache != null) {
            CallbackUtils.onSuccess(callback, nameToShowFromCache);
            return;
        }

        // Cache miss: the profile is fetched asynchronously, and the result or error is passed to
        // the caller's callback from the listener.
        ContactInterface.getInterfaceImpl().getUserProfile(uid, new ApiEventListener<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject userProfileObject) {
                deliverProfile(userProfileObject);
            }

            private void deliverProfile(UserProfileObject userProfileObject) {
                CallbackUtils.onSuccess(callback, NameImpl.convertToNameWrapper(cid, sessionId, uid, userProfileObject, scheme));
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    @Override
    public void getNameToShowAsync(String cid, long sessionId, long uid, NAME_SCHEME scheme, Callback<NameWrapper> callback) {
        // The async variant shares the same path, so it may still answer synchronously when the
        // cache hits.
        getNameToShow(cid, sessionId, uid, scheme, callback);
    }

    /**
     * Gets the profile from cache or by fetching it, then hands it to wrapLatestGroupNick; a fetch
     * error goes to the callback and no name is built.
     */
    public void getLatestGroupNickWrapName(final String cid, final long sessionId, final long uid, final NAME_SCHEME scheme, final Callback<NameWrapper> callback) {
        UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
        if (userProfileObject == null) {
            ContactInterface.getInterfaceImpl().getUserProfile(uid, new ApiEventListener<UserProfileObject>() {
                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onDataReceived(UserProfileObject userProfileObject) {
                    deliverProfile(userProfileObject);
                }

                private void deliverProfile(UserProfileObject userProfileObject) {
                    wrapLatestGroupNick(scheme, cid, sessionId, uid, userProfileObject, callback);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    CallbackUtils.onException(callback, errorCode, errorMsg);
                }
            });
        } else {
            wrapLatestGroupNick(scheme, cid, sessionId, uid, userProfileObject, callback);
        }
    }

    /**
     * Fails with code "404" when GroupNickService is missing; otherwise it succeeds even if no
     * group nick can be found.
     */
    private void wrapLatestGroupNick(final NAME_SCHEME scheme, final String cid, final long sessionId, final long uid, final UserProfileObject userProfileObject, final Callback<NameWrapper> callback) {
        GroupNickService groupNickService = IMEngine.getIMService(GroupNickService.class);
        if (groupNickService == null) {
            CallbackUtils.onException(callback, "404", "no groupNickService");
            return;
        }

        GroupNickObject groupNickObject = groupNickService.getGroupNickSync(cid, uid, true);
        // A locally known group nick means no load is needed; convertToNameWrapper then reads the
        // same nick again through getNickName.
        if (groupNickObject != null) {
            CallbackUtils.onSuccess(callback, convertToNameWrapper(cid, sessionId, uid, userProfileObject, scheme));
            return;
        }

        // The listed nicks are not used directly: once loading ends, convertToNameWrapper repeats
        // the synchronous lookup, which can now see the loaded nick.
        List<Long> originals = new ArrayList(1);
        originals.add(uid);
        groupNickService.listGroupNicks(cid, originals, new Callback<List<GroupNickObject>>() {
            @Override
            public void onProgress(List<GroupNickObject> groupNickObjects, int progress) {
                onNicksProgress(groupNickObjects, progress);
            }

            @Override
            public void onSuccess(List<GroupNickObject> groupNickObjects) {
                onNicksLoaded(groupNickObjects);
            }

            private void onNicksLoaded(List<GroupNickObject> groupNickObjects) {
                CallbackUtils.onSuccess(callback, convertToNameWrapper(cid, sessionId, uid, userProfileObject, scheme));
            }

            @Override
            public void onException(String errorCode, String reason) {
                // A failed nick load still reports success, with a name built from the profile
                // alone and an empty group nick if none is cached.
                CallbackUtils.onSuccess(callback, convertToNameWrapper(cid, sessionId, uid, userProfileObject, scheme));
            }

            private void onNicksProgress(List<GroupNickObject> currentLoadedGroupNicks, int progress) {
            }
        });
    }

    /**
     * Purely synchronous: it returns null when the profile is not cached and does not start a
     * fetch.
     */
    @Override
    public NameWrapper getNameToShowFromCache(String cid, long sessionId, long uid, NAME_SCHEME scheme) {
        UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
        if (userProfileObject == null) {
            return null;
        }
        return convertToNameWrapper(cid, sessionId, uid, userProfileObject, scheme);
    }

    /**
     * Batch lookup; null entries in uids are skipped, and any uncached uid triggers one
     * getUserProfileList request for all of them.
     */
    @Override
    public void getNameToShow(String cid, long sessionId, List<Long> uids, NAME_SCHEME scheme, Callback<List<NameWrapper>> callback) {
        if (callback == null) return;
        // A null or empty uid list succeeds at once with an empty list.
        if (uids == null || uids.isEmpty()) {
            CallbackUtils.onSuccess(callback, Collections.emptyList());
            return;
        }

        final List<Long> unFoundCacheUids = new ArrayList(uids.size());
        final List<NameWrapper> results = new ArrayList(uids.size());
        for (Long uid : uids) {
            if (uid == null) continue;
            NameWrapper nameToShowFromCache = getNameToShowFromCache(cid, sessionId, uid, scheme);
            if (nameToShowFromCache == null) {
                unFoundCacheUids.add(uid);
            } else {
                results.add(nameToShowFromCache);
            }
        }

        // If every uid was cached, for example 3 uids with 3 hits, the results return without a
        // network call.
        if (unFoundCacheUids.isEmpty()) {
            CallbackUtils.onSuccess(callback, results);
            return;
        }

        // On a fetch error the cached results gathered so far are dropped and only the exception
        // is reported.
        ContactInterface.getInterfaceImpl().getUserProfileList(unFoundCacheUids, new ApiEventListener<List<UserProfileObject>>() {
            @Override
            public void onDataReceived(List<UserProfileObject> userProfileObjects) {
                deliverProfiles(userProfileObjects);
            }

            private void deliverProfiles(List<UserProfileObject> profiles) {
                for (int i = 0; i < profiles.size(); i++) {
                    // Fetched names are appended after the cached ones, so the result order
                    // follows cache hits first, not the order of uids, and uses the uid from each
                    // returned profile.
                    results.add(NameImpl.convertToNameWrapper(cid, sessionId, profiles.get(i).uid, profiles.get(i), scheme));
                }

                CallbackUtils.onSuccess(callback, results);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    /**
     * The group nick is stored on the wrapper as it is and is also one of the candidates that
     * ImUserShowUtils picks from for the shown name according to scheme.
     */
    private static NameWrapper convertToNameWrapper(String cid, long sessionId, long uid, UserProfileObject userProfileObject, NAME_SCHEME scheme) {
        NameWrapper nameWrapper = new NameWrapper(cid, sessionId, uid);
        nameWrapper.setGroupNick(getNickName(uid, cid));
        nameWrapper.setName(ImUserShowUtils.getShowName(scheme, getNickName(uid, cid), getAlias(userProfileObject), getUserName(userProfileObject)));
        return nameWrapper;
    }

    private static String getUserName(UserProfileObject userProfileObject) {
        // Null nick and alias become empty strings so the name chooser always gets non-null
        // inputs.
        return userProfileObject.nick == null ? "" : userProfileObject.nick;
    }

    private static String getAlias(UserProfileObject userProfileObject) {
        return userProfileObject.alias == null ? "" : userProfileObject.alias;
    }

    /**
     * Returns "" when the service or the cached nick is missing; the true argument is passed
     * through to getGroupNickSync as it stands.
     */
    private static String getNickName(long uid, String cid) {
        GroupNickService groupNickService = IMEngine.getIMService(GroupNickService.class);
        if (groupNickService != null) {
            GroupNickObject groupNickObject = groupNickService.getGroupNickSync(cid, uid, true);
            if (groupNickObject != null) {
                return groupNickObject.getGroupNick();
            }
        }
        return "";
    }

    @Override
    public String getDisplayName(String id, String name, String alias, String extra) {
        // Returns name unchanged; id, alias and extra are ignored.
        return name;
    }
}
