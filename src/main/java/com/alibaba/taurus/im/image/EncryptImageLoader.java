/*
 * Prepares network image URLs for TUrlImageView loads. Building the loader registers an
 * EncryptImageUrlInterceptor as the view's final-URL inspector, and getImageLoader returns the
 * "IMAGE" artifact from Doraemon. For each URL, beforeImageLoad lets local absolute paths through
 * untouched and copies any encryption extras parsed from the URL into the headers. It then
 * rebuilds encrypted URLs, and plain URLs without an explicit port, from scheme, host and path,
 * dropping the crypto query parameters. The chosen request artifact reaches the loader in the
 * "artifact" header.
 */
package com.alibaba.taurus.im.image;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.taurus.im.utils.EncryptUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EncryptImageLoader implements TUrlImageView.ImageLoaderInterceptor {

    private static final String TAG = "EncryptImageLoader";

    private static final int MAX_FILE_SIZE = 1024 * 1024 * 20;

    /**
     * The inspector is set through a static call on TUrlImageView, so it applies to the view class
     * as a whole rather than to this loader instance.
     */
    public EncryptImageLoader() {
        TUrlImageView.setFinalUrlInspector(new EncryptImageUrlInterceptor());
    }

    private boolean hasExplicitPort(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            URL url2 = new URL(url);
            return url2.getPort() >= 0;
        } catch (MalformedURLException e) {
            IMLogger.logError(TAG, "获取url端口失败:" + e.getMessage());
            return false;
        }
    }

    @Override
    public ImageMagician getImageLoader(String url) {
        return (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public String beforeImageLoad(String url, Map<String, String> headers, Map<String, String> options) {
        if (isLocalPath(url)) { //本地图片直接本地加载
            return url;
        }
        // A null map is replaced with a local one so the puts below cannot fail.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        String artifact = "REQUEST";
        // Encryption extras are forwarded as headers whether or not the URL is later classified as
        // encrypted.
        EncryptUtils.EncryptExtras encryptExtras = EncryptUtils.parseEncryptExtras(url);
        if (encryptExtras != null) {
            headers.put("open_crypto_cwk", encryptExtras.getCwk());
            headers.put("encryptionMetas", encryptExtras.getEncryptMeta());
            headers.put("cid", encryptExtras.getCid());
            headers.put("msgId", encryptExtras.getMid());
        }
        if (EncryptImageUtil.isEncryptedImageUrl(url)) { //判断是否是加密图片链接
            IMLogger.logInfo(TAG, "下载加密图片");
            artifact = "ENCRYPT_ARTIFACT";
        } else {
            // A plain URL with a port returns at once with the "REQUEST" artifact, so its port and
            // query stay exactly as given.
            if (hasExplicitPort(url)) { //如果是非加密图片则要保留port
                IMLogger.logInfo(TAG, "url里面带端口号:" + url);
                headers.put("artifact", artifact);
                return url;
            }
        }

        //去掉port和加密相关的query参数
        headers.put("artifact", artifact);
        // Only encrypted URLs and plain URLs without a port reach this rebuild.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Uri.Builder builder = Uri.parse(uri.getScheme() + "://" + uri.getHost() + uri.getPath()).buildUpon();
                // The names are copied into a HashSet because the set returned by Uri cannot be
                // modified; HashSet order means the surviving parameters may come back in a
                // different order.
                Set<String> nameSet = new HashSet<String>(uri.getQueryParameterNames());
                Iterator<String> iterator = nameSet.iterator();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    if (TextUtils.equals("open_crypto_cwk", name)
                            || TextUtils.equals("encryptionMetas", name)
                            || TextUtils.equals("auth_bizEntity", name)) {
                        iterator.remove();
                    }
                }
                for (String name : nameSet) {
                    // getQueryParameter returns only the first value, so a repeated parameter
                    // keeps just its first occurrence.
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }

                url = builder.build().toString();
            } catch (Exception e) {
            }
        }
        // If parsing throws, url still holds its incoming value and is returned unchanged.
        return url;
    }

    /**
     * True only for strings that fail Patterns.WEB_URL and start with "/", such as
     * "/sdcard/a.jpg".
     */
    public boolean isLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return !Patterns.WEB_URL.matcher(url).matches() && url.startsWith("/");
    }

}
