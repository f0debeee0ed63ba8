// Stand-in for the maker's anet BodyEntry: the body of a request
package anet.channel.request;

public interface BodyEntry {
    byte[] getBytes();

    String getContentType();
}
