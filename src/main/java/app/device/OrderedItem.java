package app.device;

/**
 * An app of the Knox container as the local store keeps it: sort key (package name), title (app
 * name), url (version) and icon (status).
 */
public class OrderedItem {
    private String sortKey;
    private String title;
    private String url;
    private String icon;

    public OrderedItem() {
    }

    public OrderedItem(String sortKey, String title, String url, String icon) {
        this.sortKey = sortKey;
        this.title = title;
        this.url = url;
        this.icon = icon;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getPackageName() {
        return sortKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "OrderedItem{" + sortKey + ", " + title + ", " + url + ", " + icon + "}";
    }
}
