// Stand-in helper for the maker's anetwork layer: points every request at the base URL of the "anetwork.baseUrl" setting (this machine unless set)
package anetwork.channel.degrade;

import java.net.URI;

public final class LocalBase {
    /** The system property that names the server all requests go to. */
    public static final String PROPERTY = "anetwork.baseUrl";
    public static final String DEFAULT = "http://127.0.0.1:8080";

    private LocalBase() {
    }

    /** The url with its scheme, host and port replaced by those of the base URL. */
    public static String rewrite(String url) {
        URI base = URI.create(System.getProperty(PROPERTY, DEFAULT));
        URI uri = URI.create(url);
        StringBuilder sb = new StringBuilder().append(base.getScheme()).append("://").append(base.getHost());
        if (base.getPort() > 0) {
            sb.append(':').append(base.getPort());
        }
        String basePath = base.getRawPath() == null ? "" : base.getRawPath().replaceAll("/+$", "");
        sb.append(basePath).append(uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath());
        if (uri.getRawQuery() != null) {
            sb.append('?').append(uri.getRawQuery());
        }
        return sb.toString();
    }
}
