/*
 * Static helpers around the ImageMagician artifact from Doraemon. Media-id URIs are turned into
 * displayable URLs before cache lookups, preloads and display, toStorageUrl converts the other
 * way, and displayImage also flags GIFs. preload() remembers the last 128 URIs it handled so it
 * can skip repeats.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.List;

public class ImageMagicianUtils {
  /**
   * Only the presence of a key matters; a URI evicted after 128 newer ones can be preloaded again.
   */
  private static LruCache<String, Boolean> preloadedUrls = new LruCache<>(128);

  /**
   * Empty input gives null; media-id URIs are converted, and anything else passes through
   * unchanged.
   */
  public static String resolveUrl(final String url) {
    String newUrl = null;
    if (!TextUtils.isEmpty(url)) {
        newUrl = MediaIdManager.isMediaIdUri(url) ? toDisplayUrl(url) : url;
    } else {
      return null;
    }
    return newUrl;
  }

  public static String toDisplayUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    return MediaIdUtils.toUrl(url);
  }

  /**
   * Media-id URIs are kept as they are; other URLs are converted, and on an exception the stack
   * trace is printed and the URL is returned unchanged.
   */
  public static String toStorageUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    if (MediaIdManager.isMediaIdUri(url)) {
      return url;
    }

    String newUrl = url;
    try {
      newUrl = MediaIdUtils.toMediaId(url);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return newUrl;
  }

  /**
   * Empty input returns false without asking the image cache.
   */
  public static boolean hasCache(String uri) {
    ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    String newUrl = resolveUrl(uri);
    if (!TextUtils.isEmpty(newUrl)) {
      return imageMagician.hasImageCache(newUrl);
    }
    return false;
  }

  public static ImageInputStream getCachedImage(String uri) {
    ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    String newUrl = resolveUrl(uri);
    if (!TextUtils.isEmpty(newUrl)) {
      return imageMagician.getImageCache(newUrl);
    }
    return null;
  }

  public static void preload(String uri) {
    // An empty uri has nothing to load (and LruCache rejects null keys).
    if (TextUtils.isEmpty(uri)) {
      return;
    }
    Boolean isAlreadyPreloaded = preloadedUrls.get(uri);
    if (isAlreadyPreloaded != null) {
      return;
    }

    // The URI is marked before the download starts, so it is not retried even when it resolves to
    // nothing.
    preloadedUrls.put(uri, false);
    ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    String newUrl = resolveUrl(uri);
    if (!TextUtils.isEmpty(newUrl)) {
      imageMagician.preDownloadImage(newUrl, "im-chat-scene", false, null);
    }
  }

  public static void preloadAll(List<String> imageUrls) {
    if (imageUrls == null || imageUrls.isEmpty()) {
      return;
    }
    for (String url : imageUrls) {
      preload(url);
    }
  }

  /**
   * Media-id URIs of GIF type, and URLs ending in .gif in any letter case, pass gifType 2; all
   * others pass 0. An empty URI is passed on as null. ImageViews get a drawable, and other views
   * get a background.
   */
  public static void displayImage(String uri, final View imageView) {
    if (imageView == null) {
      return;
    }

    ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    int gifType = 0;
    String newUrl = uri;
    if (!TextUtils.isEmpty(uri)) {
        if (MediaIdManager.isMediaIdUri(uri)) {
          MediaId mediaId =  MediaIdUtils.parseMediaId(uri);
          if (mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF) {
            gifType = 2;
          }
          newUrl = MediaIdUtils.toUrl(uri);
        } else if (uri.toUpperCase().endsWith(".GIF")) {
          gifType = 2;
        }
    } else {
      newUrl = null;
    }

    if (imageView instanceof ImageView) {
      imageMagician.setImageDrawable((ImageView) imageView, newUrl, null, gifType, true, false, null);
    } else {
      imageMagician.setImageBackground(imageView, newUrl, null, gifType, true, false, null);
    }
  }
}
