// Stand-in for the maker's anetwork Request: the mutable request that callers fill before Network.a sends it
package anetwork.channel;

import anet.channel.request.BodyEntry;

import java.net.URI;
import java.util.List;

public interface Request {
    /** Adds a header. */
    void a(String key, String value);

    /** Sets the URI. */
    void a(URI uri);

    /** Sets the body. */
    void a(BodyEntry body);

    /** Sets how often a failed request is retried. */
    void a(int retryTime);

    /** Sets whether redirects are followed. */
    void a(boolean followRedirects);

    /** Sets the method. */
    void b(String method);

    /** Sets an extra property. */
    void b(String key, String value);

    /** Sets the connect timeout in ms. */
    void b(int ms);

    /** Sets the parameters. */
    void b(List<Param> params);

    /** The URL. */
    String c();

    /** Sets the charset. */
    void c(String charset);

    /** Sets the read timeout in ms. */
    void c(int ms);

    /** Sets the method (by its name). */
    void d(String method);

    /** The headers. */
    List<Header> e();

    /** The method. */
    String f();

    /** The parameters. */
    List<Param> h();

    /** The charset. */
    String i();
}
