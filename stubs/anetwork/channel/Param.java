// Stand-in for the maker's anetwork Param: one request parameter
package anetwork.channel;

public interface Param {
    String getKey();

    String getValue();
}
