package com.selrovel.protocol.media;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Writes and reads media ids, and turns them into the urls of the media server and back.
 *
 * <p>A media id is "@" followed by the url-safe Base64 of its fields, comma-separated: version,
 * type code, width, height, size, sequence, open id and auth type. Its url is the media domain,
 * "/", the id without "@", and the type's extension; a strictly authorised id of version 2 goes
 * to the private domain. The domains come from {@link #setDefaultDomain}; until then from the
 * system property {@code wukong.media.domain}, which a run on this machine points at the local
 * media server.</p>
 */
public final class MediaIdManager {

    private static final String PREFIX = "@";
    private static final int FIELD_COUNT = 8;
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private static volatile String sMediaDomain;
    private static volatile String sPrivateMediaDomain;
    private static volatile String sNewMediaDomain;
    private static volatile String sNewPrivateMediaDomain;

    private MediaIdManager() {
    }

    public static void setDefaultDomain(String mediaDomain, String privateMediaDomain,
            String newMediaDomain, String newPrivateMediaDomain) {
        sMediaDomain = trimSlash(mediaDomain);
        sPrivateMediaDomain = trimSlash(privateMediaDomain);
        sNewMediaDomain = trimSlash(newMediaDomain);
        sNewPrivateMediaDomain = trimSlash(newPrivateMediaDomain);
    }

    /** Whether the text has the form of a media id; see {@link #isMediaIdString} for a full check. */
    public static boolean isMediaIdUri(String text) {
        return text != null && text.length() > PREFIX.length() && text.startsWith(PREFIX);
    }

    /** Whether the text is a media id that can be read. */
    public static boolean isMediaIdString(String text) {
        if (!isMediaIdUri(text)) {
            return false;
        }
        try {
            decode(text);
            return true;
        } catch (MediaIdEncodingException e) {
            return false;
        }
    }

    public static String transferToMediaIdFrom(MediaId mediaId) throws MediaIdEncodingException {
        if (mediaId == null) {
            throw new MediaIdEncodingException("media id is null");
        }
        String fields = mediaId.getVersion() + "," + mediaId.getType().getCode() + "," + mediaId.getWidth()
                + "," + mediaId.getHeight() + "," + mediaId.getSize() + "," + mediaId.getSequence()
                + "," + mediaId.getOpenId() + "," + mediaId.getAuthType();
        return PREFIX + Base64.encodeToString(fields.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static MediaId transferToMediaIdObj(String mediaId) throws MediaIdEncodingException {
        return decode(mediaId);
    }

    /** The url of a media id; any other text is returned as it is. */
    public static String transferToHttpUrl(String mediaId) throws MediaIdEncodingException {
        if (!isMediaIdUri(mediaId)) {
            return mediaId;
        }
        MediaId id = decode(mediaId);
        boolean strict = id.getVersion() == 2 && id.getAuthType() == AuthType.STRICT_AUTH.getValue();
        String domain = strict ? firstOf(sNewPrivateMediaDomain, sPrivateMediaDomain, defaultDomain())
                : firstOf(sNewMediaDomain, sMediaDomain, defaultDomain());
        String extension = id.getExtType();
        return domain + "/" + mediaId.substring(PREFIX.length()) + (extension.isEmpty() ? "" : "." + extension);
    }

    public static String convertToUrl(String mediaId) throws MediaIdEncodingException {
        return transferToHttpUrl(mediaId);
    }

    /** The media id of a url on one of the media domains; any other text is returned as it is. */
    public static String transferToMediaIdFromUrl(String url) {
        if (url == null || isMediaIdUri(url)) {
            return url;
        }
        for (String domain : new String[]{sNewMediaDomain, sNewPrivateMediaDomain, sMediaDomain,
                sPrivateMediaDomain, defaultDomain()}) {
            if (domain != null && !domain.isEmpty() && url.startsWith(domain + "/")) {
                String path = url.substring(domain.length() + 1);
                int query = path.indexOf('?');
                if (query >= 0) {
                    path = path.substring(0, query);
                }
                int dot = path.lastIndexOf('.');
                if (dot > 0) {
                    path = path.substring(0, dot);
                }
                String candidate = PREFIX + path;
                if (isMediaIdString(candidate)) {
                    return candidate;
                }
            }
        }
        return url;
    }

    /** Whether the host is that of one of the media domains. */
    public static boolean isMediaHost(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        for (String domain : new String[]{sNewMediaDomain, sNewPrivateMediaDomain, sMediaDomain,
                sPrivateMediaDomain, defaultDomain()}) {
            if (domain != null && !domain.isEmpty() && host.equalsIgnoreCase(android.net.Uri.parse(domain).getHost())) {
                return true;
            }
        }
        return false;
    }

    private static MediaId decode(String mediaId) throws MediaIdEncodingException {
        if (!isMediaIdUri(mediaId)) {
            throw new MediaIdEncodingException("not a media id: " + mediaId);
        }
        String[] fields;
        try {
            byte[] raw = Base64.decode(mediaId.substring(PREFIX.length()), FLAGS);
            fields = new String(raw, StandardCharsets.UTF_8).split(",", -1);
        } catch (IllegalArgumentException e) {
            throw new MediaIdEncodingException("bad media id: " + mediaId);
        }
        if (fields.length != FIELD_COUNT) {
            throw new MediaIdEncodingException("bad media id: " + mediaId);
        }
        try {
            MediaId id = new MediaId(MediaType.fromCode(Integer.parseInt(fields[1])));
            id.setVersion(Integer.parseInt(fields[0]));
            id.setWidth(Integer.parseInt(fields[2]));
            id.setHeight(Integer.parseInt(fields[3]));
            id.setSize(Long.parseLong(fields[4]));
            id.setSequence(Long.parseLong(fields[5]));
            id.setOpenId(Long.parseLong(fields[6]));
            id.setAuthType(Integer.parseInt(fields[7]));
            return id;
        } catch (NumberFormatException e) {
            throw new MediaIdEncodingException("bad media id: " + mediaId);
        }
    }

    private static String defaultDomain() {
        return trimSlash(System.getProperty("wukong.media.domain", ""));
    }

    private static String firstOf(String... candidates) {
        for (String candidate : candidates) {
            if (candidate != null && !candidate.isEmpty()) {
                return candidate;
            }
        }
        return "";
    }

    private static String trimSlash(String domain) {
        if (domain == null) {
            return null;
        }
        String d = domain.trim();
        while (d.endsWith("/")) {
            d = d.substring(0, d.length() - 1);
        }
        return d;
    }
}
