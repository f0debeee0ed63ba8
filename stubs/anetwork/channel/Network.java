// Stand-in for the maker's anetwork Network: sends a request and waits for its response
package anetwork.channel;

public interface Network {
    /** Sends the request synchronously. */
    Response a(Request request, Object context);
}
