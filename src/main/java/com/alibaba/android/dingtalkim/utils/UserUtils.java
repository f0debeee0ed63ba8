/*
 * Fetches user profiles for a list of uids and hands them back indexed by uid. The uids can be
 * deduplicated before one request to the contact service. The inner listener passes progress and
 * errors through unchanged, and turns the returned list into a LongSparseArray keyed by uid. A
 * null or empty result becomes a null array.
 */
package com.alibaba.android.dingtalkim.utils;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UserUtils {
    /**
     * 获取用户信息并且构建Map
     * @param distinct 是否需要去重
     * @param listener 返回一个Map
     */
    public static void fetchUserProfiles(
        @Nullable List<Long> uids, boolean distinct, boolean forceSync,
        @Nullable final ApiEventListener<LongSparseArray<UserProfileObject>> listener) {

        // Without a listener nothing is fetched; a null or empty uid list reports null data at
        // once.
        if (listener == null) {
            return;
        }

        if (uids == null || uids.isEmpty()) {
            listener.onDataReceived(null);
            return;
        }

        List<Long> realUids = uids;
        // Deduplicating through a HashSet drops the original order, so the request order is not
        // the caller's.
        if (distinct) {
            // 去重
            realUids = new ArrayList<>(new HashSet<>(uids));
        }

        ApiEventListener<List<UserProfileObject>> innerListener = new ApiEventListener<List<UserProfileObject>>() {
            @Override
            public void onDataReceived(List<UserProfileObject> o) {
                applyProfileArray(o);
            }

            @Override
            public void onProgress(Object data, int progress) {
                listener.onProgress(data, progress);
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }

            private void applyProfileArray(List<UserProfileObject> profiles) {
                if (profiles != null && !profiles.isEmpty()) {
                    // append is fast when uids arrive in ascending order; otherwise it acts like
                    // put, and a repeated uid keeps the last profile.
                    LongSparseArray<UserProfileObject> array = new LongSparseArray<>();
                    for (UserProfileObject uObj : profiles) {
                        if (uObj == null) {
                            continue;
                        }
                        array.append(uObj.uid, uObj);
                    }

                    listener.onDataReceived(array);
                    return;
                }

                // Both a null list and an empty list reach the caller as null, never as an empty
                // array.
                listener.onDataReceived(null);
            }
        };

        // forceSync is passed straight to the contact service.
        ContactInterface.getInterfaceImpl().getUserProfileListByOnce(realUids, forceSync, innerListener);
    }
}
