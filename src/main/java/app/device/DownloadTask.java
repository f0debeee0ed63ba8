/*
 * Mutable record for one download: source URL, title and target File, plus a length, a position
 * and a finished flag. The constructor leaves these last three at 0 and false; only url, file,
 * length and position can be read back.
 */
package app.device;

import java.io.File;

public class DownloadTask {
    private String url;
    private String title;
    private File file;
    private long length;
    private long position;
    private boolean finished;

    public DownloadTask(String url, String title, File file) {
        this.url = url;
        this.title = title;
        this.file = file;
     }

    public File getFile() {
        return file;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getLength() {
        return length;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }
}
