/*
 * A plain holder for one app's download entry: title, links, path, version, checksum, description,
 * size, progress and several flags, each read and written only through its getter and setter, with
 * no checks or derived values.
 */
package app.device;

public class AppInfo2 {

    /**
     * Each String field stays null and each number or flag stays 0 or false until its setter is
     * called, since no constructor or initializer sets them.
     */
    private String path;
    private String title;
    private String url;
    private String iconUrl;
    private boolean resumable;
    private boolean checked;
    private boolean autoStart;
    private boolean supportsRange;
    private boolean finished;
    private String description;
    private String version;
    private String md5;
    /**
     * Any int is accepted; the setter keeps no 0 to 100 range, so callers must keep the value
     * within whatever range they use.
     */
    private int progress;
    /**
     * Held as an int, so a size above Integer.MAX_VALUE cannot be stored here without being cut
     * down by the caller.
     */
    private int size;

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getTitle() {
        return title;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSupportsRange(boolean supportsRange) {
        this.supportsRange = supportsRange;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getPath() {
        return path;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public int getSize() {
        return size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isSupportsRange() {
        return supportsRange;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isResumable() {
        return resumable;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersion() {
        return version;
    }
}
