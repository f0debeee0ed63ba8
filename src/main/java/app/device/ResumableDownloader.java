package app.device;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/** One byte range of a download from a server that serves ranges; its progress is kept in the store so it resumes. */
public class ResumableDownloader extends AbstractDownloader {
    private final TrafficRecordStore store;

    public ResumableDownloader(DownloadTask task, RequestCache downloadInfo, TrafficRecordStore store, CancellableTask.TaskListener listener) {
        super(task, downloadInfo, listener);
        this.store = store;
    }

    @Override
    protected RandomAccessFile openRandomAccessFile(File path, String fileName, long offset) throws IOException {
        RandomAccessFile file = new RandomAccessFile(new File(path, fileName), "rwd");
        file.seek(offset);
        return file;
    }

    @Override
    protected Map<String, String> getExtraParams(RequestCache downloadInfo) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Range", "bytes=" + (downloadInfo.getStart() + downloadInfo.getFinished()) + "-" + downloadInfo.getEnd());
        return headers;
    }

    @Override
    protected void onOpen(RequestCache downloadInfo) {
        if (!store.hasRecord(downloadInfo.getTag(), downloadInfo.getId())) {
            store.updateRecord(downloadInfo);
        }
    }

    @Override
    protected void onClose(RequestCache downloadInfo) {
        store.saveRecord(downloadInfo.getTag(), downloadInfo.getId(), downloadInfo.getFinished());
    }

    @Override
    protected int getMaxSize() {
        return 206;
    }
}
