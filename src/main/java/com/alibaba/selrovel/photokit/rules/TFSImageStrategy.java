package com.alibaba.selrovel.photokit.rules;

import com.selrovel.protocol.media.MediaIdManager;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Makes the url of an image at the size that a view shows it, so that the media server sends no
 * more pixels than are needed. A media id is first turned into its url; an encrypted image is
 * sent as it is. The app's proxy, when it
 * gives a url, decides; otherwise the size goes to a media domain's server as the query "w", "h" and, for a
 * picture cut to fit, "crop=1". Local paths and other text stay as they are.
 */
public class TFSImageStrategy {

    /** The app's own choice of url for an image at a size; null to leave it to this strategy. */
    public interface ITFSImageStrategyProxy {
        String getFinalImageUrl(String originUrl, int width, int height);
    }

    private static final TFSImageStrategy sInstance = new TFSImageStrategy();

    private volatile ITFSImageStrategyProxy mProxy;

    private volatile boolean mEncryptEnabled;

    public static TFSImageStrategy getInstance() {
        return sInstance;
    }

    public void setProxy(ITFSImageStrategyProxy proxy) {
        mProxy = proxy;
    }

    /** The largest size that is asked for: the width, and the height up to the long edge. */
    public ChatMsgImageCalculator.Size getMaxSize(int width, int maxHeight) {
        return new ChatMsgImageCalculator.Size(width, maxHeight);
    }

    public ChatMsgImageCalculator.Size getRequestSize(int width, int maxHeight) {
        return getMaxSize(width, maxHeight);
    }

    public ChatMsgImageCalculator.Size getThumbnailSize(int width, int maxHeight) {
        return getMaxSize(width, maxHeight);
    }

    /** Images are stored encrypted while this is on, so the server can't size them. */
    public void setEncryptEnabled(boolean enabled) {
        mEncryptEnabled = enabled;
    }

    /** Whether the server at the host sizes images: it is one of the media domains. */
    public boolean isSupported(String host) {
        return MediaIdManager.isMediaHost(host);
    }

    /** The url of the image at its own size. */
    public String buildDefaultUrl(String url) {
        return url != null && MediaIdManager.isMediaIdUri(url) ? MediaIdManager.transferToHttpUrl(url) : url;
    }

    /** The url of the image at the size, in WebP where the image may be sent so. */
    public String buildResizedUrl(String url, int width, int height, boolean webp) {
        String sized = sized(url, width, height, false);
        return webp && sized != null && sized.contains("w=") ? sized + "&format=webp" : sized;
    }

    public String getResizedUrl(String url, int width, int height) {
        return sized(url, width, height, false);
    }

    public String getResizedUrl(String url, int width, int height, boolean crop) {
        return sized(url, width, height, crop);
    }

    public String getScaledUrl(String url, int width, int height) {
        return sized(url, width, height, false);
    }

    public String getScaledUrl(String url, int width, int height, boolean crop) {
        return sized(url, width, height, crop);
    }

    public String buildResizedUrl(String url, int width, int height) {
        return sized(url, width, height, false);
    }

    public String buildSizedUrl(String url, int width, int height, boolean crop) {
        return sized(url, width, height, crop);
    }

    public String buildImageUrl(String url, int width, int height, boolean crop) {
        return sized(url, width, height, crop);
    }

    public String resizeUrl(String url, int width, int height, boolean crop) {
        return sized(url, width, height, crop);
    }

    public String getThumbUrl(String url, int width, int height, boolean crop) {
        return sized(url, width, height, crop);
    }

    public String getThumbnailUrl(String url, int width, int height, boolean crop) {
        return sized(url, width, height, crop);
    }

    /** The url of a media id at the size. */
    public String getMediaUrl(String mediaId, int width, int height) {
        return sized(mediaId, width, height, false);
    }

    private String sized(String url, int width, int height, boolean crop) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        String httpUrl = MediaIdManager.isMediaIdUri(url) ? MediaIdManager.transferToHttpUrl(url) : url;
        if (!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://")) {
            return httpUrl;
        }
        if (mEncryptEnabled) {
            return httpUrl;
        }
        ITFSImageStrategyProxy proxy = mProxy;
        String fromProxy = proxy == null ? null : proxy.getFinalImageUrl(httpUrl, width, height);
        if (fromProxy != null) {
            return fromProxy;
        }
        if ((width <= 0 && height <= 0) || !isMediaUrl(httpUrl)) {
            return httpUrl;
        }
        StringBuilder sb = new StringBuilder(httpUrl).append(httpUrl.indexOf('?') < 0 ? '?' : '&');
        sb.append("w=").append(Math.max(width, 0)).append("&h=").append(Math.max(height, 0));
        if (crop) {
            sb.append("&crop=1");
        }
        return sb.toString();
    }

    private boolean isMediaUrl(String httpUrl) {
        try {
            String host = new URI(httpUrl).getHost();
            return host != null && isSupported(host);
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
