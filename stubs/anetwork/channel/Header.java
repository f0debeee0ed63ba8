// Stand-in for the maker's anetwork Header: one request header, a() its name and b() its value
package anetwork.channel;

public interface Header {
    String a();

    String b();
}
