// Stand-in for the maker's downloader StoreListener: the type of a download store's listener
package downloader;

public interface StoreListener {
}
