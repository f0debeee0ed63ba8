// Stand-in for the maker's MTOP MtopListener: the marker type of call listeners
package mtopsdk.mtop.common;

public interface MtopListener {
}
