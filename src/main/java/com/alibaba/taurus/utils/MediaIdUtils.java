/*
 * Answers questions about IM media ids through IMMediaService, looking the service up on each
 * call; when it cannot be found, isMediaId returns false and the two lookups return the id itself
 * unchanged.
 */
package com.alibaba.taurus.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.base.IMMediaService;

public class MediaIdUtils {
   public static boolean isMediaId(String mediaId) {
      IMMediaService imMediaService = (IMMediaService)BundlePlatform.getService(IMMediaService.class);
      // A null or empty id is rejected before the cache is asked.
      return imMediaService == null ? false : !TextUtils.isEmpty(mediaId) && imMediaService.isMediaCached(mediaId);
   }

   public static String getMediaLocalPath(String mediaId) {
      IMMediaService imMediaService = (IMMediaService)BundlePlatform.getService(IMMediaService.class);
      return imMediaService == null ? mediaId : imMediaService.getLocalMediaPath(mediaId);
   }

   public static String getMediaRemoteUrl(String mediaId) {
      IMMediaService imMediaService = (IMMediaService)BundlePlatform.getService(IMMediaService.class);
      return imMediaService == null ? mediaId : imMediaService.getMediaCacheKey(mediaId);
   }
}
