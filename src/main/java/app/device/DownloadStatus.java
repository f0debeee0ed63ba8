/*
 * Mutable holder for one download's progress: state code, error, timestamp, total and downloaded
 * byte counts, percentage, pause flag and a callback. Values are only stored here; nothing derives
 * percent from finished and length, so callers must keep the three consistent.
 */
package app.device;

public class DownloadStatus {

    private int status; // 当前状态
    private ErrorCodeException error; // 错误信息
    private long time;
    private long length; // 文件长度
    /**
     * Bytes received so far, compared against length by callers. percent is stored separately, not
     * computed.
     */
    private long finished; // 已下载长度
    private int percent; // 完成百分比
    private SandboxCallback callback;
    private boolean paused;

    public SandboxCallback getCallback() {
        return callback;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public void setCallback(SandboxCallback callback) {
        this.callback = callback;
    }

    public void setError(ErrorCodeException error) {
        this.error = error;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns the stored ErrorCodeException typed as Exception; null until setError is called.
     */
    public Exception getError() {
        return error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLength() {
        return length;
    }

    public int getPercent() {
        return percent;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Leaves out error, callback and the paused flag.
     */
    @Override
    public String toString() {
        return "NQDownloadStatus{" +
                "status=" + status +
                ", time=" + time +
                ", length=" + length +
                ", finished=" + finished +
                ", percent=" + percent +
                '}';
    }
}
