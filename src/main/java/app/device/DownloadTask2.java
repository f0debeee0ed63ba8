/*
 * Runs one download as a small state machine kept in the state field. start() queues a connect
 * task; its callbacks move the state and, once connected, record the length and range support in
 * fileStore and split the work into worker tasks. With ranges, each range comes from stored
 * RequestCache records or a fresh even split; without them, one worker takes the whole file.
 * Worker callbacks are folded into one outcome: one failure stops the rest, and completion needs
 * every worker to report completed. The completed, canceled and failed outcomes end with
 * notifyStateChanged, which hands taskId and this to the callback.
 */
package app.device;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Coordinates one download: a connect task, then one or more worker tasks, and folds their
 * callbacks into one state. Listener calls and notifyStateChanged report it outward. isRunning() is
 * true only in states 101 to 104.
 */
public class DownloadTask2 implements CancellableTask.TaskListener, TaskHandle, CancellableTask2.ProgressListener {
    private static final String TAG = "j";
    private DownloadTask fileStore;
    private TaskHandle.TaskListener callback;
    private CancellableTask2 connection;
    private List<CancellableTask> workers;
    private FileEntry config;
    private TrafficRecordStore taskDao;
    private Settings2 splitter;
    private Executor executor;
    private DownloadEventListener listener;
    /**
     * Values set in this class: 101 start, 102 onStart, 103 onConnected, 104 startDownload, 105
     * completed, 106 paused, 107 canceled, 108 failed.
     */
    private int state;
    private String taskId;
    /**
     * Once set, onProgress ignores every later call, so the 100% report is sent at most once
     * through the throttled branch.
     */
    private boolean progressDone;
    /**
     * Zero means nothing has been reported yet, which forces the first onProgress call to report.
     */
    private long lastProgressTime;

    public DownloadTask2(FileEntry config, DownloadEventListener listener, Executor executor, TrafficRecordStore taskDao, String taskId, Settings2 splitter, TaskHandle.TaskListener callback) {
        this.config = config;
        this.listener = listener;
        this.executor = executor;
        this.taskDao = taskDao;
        this.taskId = taskId;
        this.splitter = splitter;
        this.callback = callback;
        this.initHelpers();
    }

    /**
     * Stored records for taskId win, so a resumed download keeps its earlier ranges. New records
     * are added to the list queryRecords returned, and a threadCount of 0 leaves the list empty.
     */
    private List<RequestCache> buildThreadInfos(long length) {
        List<RequestCache> infos = this.taskDao.queryRecords(this.taskId);
        if(infos.isEmpty()) {
            int threadCount = this.splitter.getInterval();

            // Split the length evenly; the last part runs to the end of the file.
            for(int index = 0; index < threadCount; ++index) {
                // Example: length 1000, threadCount 3, share 333: index 0 gives 0 to 332, index 1
                // gives 333 to 665, and index 2 starts at 666.
                long start = length / (long)threadCount * (long)index;
                // Only the last range ends at length itself; the others end one byte before the
                // next range's start.
                long end = index == threadCount - 1?length:start + length / (long)threadCount - 1L;
                NdLog.debug(TAG, "===getMultiThreadInfos==start: " + start + "   end: " + end + "   length: " + length + "  average: " + length / (long)threadCount);
                RequestCache info = new RequestCache(index, this.taskId, this.config.name, start, end, 0L);
                infos.add(info);
            }
        }

        return infos;
    }

    /**
     * State 104 is set before any worker is queued. From then on, pause() and cancel() leave the
     * aggregate pause or cancel check to the worker callbacks.
     */
    private void startDownload(long length, boolean acceptRanges) {
        this.state = 104;
        this.prepareWorkers(length, acceptRanges);
        Iterator iterator = this.workers.iterator();

        while(iterator.hasNext()) {
            CancellableTask worker = (CancellableTask)iterator.next();
            this.executor.execute(worker);
        }

    }

    /**
     * Workers are cleared first so a repeated call never keeps tasks from an earlier run.
     */
    private void prepareWorkers(long length, boolean acceptRanges) {
        this.workers.clear();
        if(acceptRanges) {
            List<RequestCache> infos = this.buildThreadInfos(length);
            // The bytes already finished across all ranges are summed and passed to
            // fileStore.setLength, so progress resumes from the saved total.
            long finished = 0L;

            RequestCache info;
            for(Iterator iterator = infos.iterator(); iterator.hasNext(); finished = finished + info.getFinished()) {
                info = (RequestCache)iterator.next();
            }

            this.fileStore.setLength(finished);
            Iterator infoIterator = infos.iterator();

            while(infoIterator.hasNext()) {
                RequestCache threadInfo = (RequestCache)infoIterator.next();
                // A range gets a worker only if bytes remain; for start 0, end 332 and finished
                // 332, the test 332 < 332 fails and no worker is made.
                if(threadInfo.getStart() + threadInfo.getFinished() < threadInfo.getEnd()) {
                    ResumableDownloader downloader = new ResumableDownloader(this.fileStore, threadInfo, this.taskDao, this);
                    this.workers.add(downloader);
                }
            }
        } else {
            // Without range support, one record from offset 0 is always made fresh, so stored
            // records are not used for this path.
            RequestCache singleInfo = this.createSingleThreadInfo();
            RandomAccessStore store = new RandomAccessStore(this.fileStore, singleInfo, this);
            this.workers.add(store);
        }

    }

    /**
     * The connection field is set before the task is queued, because onConnected and
     * onConnectFailed read it to check for cancel and pause.
     */
    private void startConnect() {
        ConnectTask connectTask = new ConnectTask(this.config.name, this);
        this.connection = connectTask;
        this.executor.execute(connectTask);
    }

    private void deleteLocalFile() {
        NdLog.debug(TAG, "deleteFile  name:" + this.fileStore.getUrl());
        // The path joins fileStore.getFile() as the folder and fileStore.getUrl() as the name; the
        // file is removed only if it exists as a regular file, and the delete result is ignored.
        File file = new File(this.fileStore.getFile(), this.fileStore.getUrl());
        if(file.exists() && file.isFile()) {
            file.delete();
        }

    }

    private void deleteFromDb() {
        NdLog.debug(TAG, "deleteFromDB  name:" + this.fileStore.getUrl());
        this.taskDao.delete(this.taskId);
    }

    private RequestCache createSingleThreadInfo() {
        return new RequestCache(0, this.taskId, this.config.name, 0L);
    }

    /**
     * Runs from the constructor, so workers is never null after construction, though it stays
     * empty until onConnected.
     */
    private void initHelpers() {
        this.fileStore = new DownloadTask(this.config.label, this.config.name, this.config.file);
        this.workers = new LinkedList<>();
    }

    /**
     * Returns true as soon as no worker is running, including when the list is empty.
     */
    private boolean allWorkersCanceled() {
        Iterator iterator = this.workers.iterator();

        CancellableTask worker;
        do {
            if(!iterator.hasNext()) {
                return true;
            }

            worker = (CancellableTask)iterator.next();
        } while(!worker.isRunning());

        return false;
    }

    /**
     * An empty list counts as all completed; a null list does not.
     */
    private boolean allWorkersCompleted() {
        if(this.workers == null) {
            return false;
        } else {
            Iterator iterator = this.workers.iterator();

            CancellableTask worker;
            do {
                if(!iterator.hasNext()) {
                    return true;
                }

                worker = (CancellableTask)iterator.next();
            } while(worker.isCompleted());

            return false;
        }
    }

    /**
     * The same test as allWorkersCanceled: the list counts as paused once no worker reports
     * running.
     */
    private boolean allWorkersPaused() {
        Iterator iterator = this.workers.iterator();

        CancellableTask worker;
        do {
            if(!iterator.hasNext()) {
                return true;
            }

            worker = (CancellableTask)iterator.next();
        } while(!worker.isRunning());

        return false;
    }

    /**
     * Running workers are paused rather than canceled, so their stored progress is kept after a
     * failure.
     */
    private void stopRunningWorkers() {
        if(this.workers == null) {
            return;
        }

        Iterator iterator = this.workers.iterator();

        CancellableTask worker;
        while(iterator.hasNext()) {
            worker = (CancellableTask)iterator.next();
            if(worker.isRunning()) {
                worker.pause();
            }
        }

    }

    /**
     * Outside state 104 the worker list is empty or idle, so onDownloadPaused finds no running
     * worker and moves straight to 106.
     */
    @Override
    public void pause() {
        // connection stays null until start() has run startConnect().
        if(this.connection != null) {
            this.connection.pause();
        }

        Iterator iterator = this.workers.iterator();

        while(iterator.hasNext()) {
            CancellableTask worker = (CancellableTask)iterator.next();
            worker.pause();
        }

        if(this.state != 104) {
            this.onDownloadPaused();
        }

    }

    @Override
    public void onProgress(long finished, long length) {
        if(!this.progressDone) {
            // The length must be nonzero, since zero throws ArithmeticException; for example,
            // finished 512 and length 2048 give 25.
            int percent = (int)(finished * 100L / length);
            long now = System.currentTimeMillis();
            // Report at most every 200 ms, but always report reaching 100%.
            if(this.lastProgressTime != 0L && now - this.lastProgressTime < 200L) {
                if(percent == 100) {
                    this.progressDone = true;
                    this.listener.onProgress(finished, length, percent);
                }
            } else {
                this.listener.onProgress(finished, length, percent);
                // The time stored is read again after the listener call, so the 200 ms gap counts
                // from the end of that report.
                this.lastProgressTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * A cancel during connect wins over the result: files and records are dropped instead of
     * starting workers.
     */
    @Override
    public void onConnected(long time, long length, boolean acceptRanges) {
        NdLog.debug(TAG, "onConnected  length:" + length + "   isAcceptRanges:" + acceptRanges + "   name:" + this.fileStore.getUrl());
        if(this.connection.isCancelled()) {
            this.onConnectCanceled();
        } else {
            // State 103 and the listener call come before startDownload, which then moves the
            // state to 104.
            this.state = 103;
            this.listener.onConnected(time, length, acceptRanges);
            this.fileStore.setFinished(acceptRanges);
            this.fileStore.setPosition(length);
            this.startDownload(length, acceptRanges);
        }
    }

    /**
     * Called by any one worker; the others are paused and the whole task fails with state 108.
     */
    @Override
    public void onDownloadFailed(ErrorCodeException error) {
        NdLog.debug(TAG, "onDownloadFailed   name:" + this.fileStore.getUrl());
        this.stopRunningWorkers();
        this.state = 108;
        NdLog.debug(TAG, "onDownloadFailed   one failed is equals all failed");
        this.listener.onDownloadFailed(error);
        this.notifyStateChanged();
    }

    /**
     * Each worker calls this as it stops; only the last one, when none is still running, sets 106.
     * Pause never calls notifyStateChanged.
     */
    @Override
    public void onDownloadPaused() {
        NdLog.debug(TAG, "onDownloadPaused   name:" + this.fileStore.getUrl());
        if(this.allWorkersPaused()) {
            this.state = 106;
            NdLog.debug(TAG, "onDownloadPaused    isAllPaused  true====name:" + this.fileStore.getUrl());
            this.listener.onDownloadPaused();
        }

    }

    @Override
    public void onConnectFailed(ErrorCodeException error) {
        NdLog.debug(TAG, "onConnectFailed :" + error.getMessage());
        // On a connect failure, a cancel takes precedence over a pause. Only a plain
        // failure reports an error.
        if(this.connection.isCancelled()) {
            this.onConnectCanceled();
        } else if(this.connection.isPaused()) {
            this.onDownloadPaused();
        } else {
            this.state = 108;
            this.listener.onConnectFailed(error);
            this.notifyStateChanged();
        }

    }

    /**
     * Each worker reports on its own, so only the call that finds every worker completed ends the
     * task; deleting the records means a later start splits the file afresh.
     */
    @Override
    public void onDownloadCompleted() {
        NdLog.debug(TAG, "onDownloadCompleted   name:" + this.fileStore.getUrl());
        if(this.allWorkersCompleted()) {
            this.deleteFromDb();
            this.state = 105;
            NdLog.debug(TAG, "onDownloadCompleted   isAllComplete  true====name:" + this.fileStore.getUrl());
            this.listener.onDownloadCompleted();
            this.notifyStateChanged();
        }

    }

    /**
     * Works like pause(): outside state 104 the cancel finishes at once, deleting records and the
     * local file.
     */
    @Override
    public void cancel() {
        if(this.connection != null) {
            this.connection.cancel();
        }

        Iterator iterator = this.workers.iterator();

        while(iterator.hasNext()) {
            CancellableTask worker = (CancellableTask)iterator.next();
            worker.cancel();
        }

        if(this.state != 104) {
            this.onDownloadCanceled();
        }

    }

    @Override
    public void start() {
        // State 101 is set before the connect task is queued, so isRunning() already returns true
        // while it runs.
        this.state = 101;
        this.listener.onStarted();
        this.startConnect();
    }

    /**
     * Called from the connect task once it begins, moving state from 101 to 102.
     */
    @Override
    public void onStart() {
        this.state = 102;
        this.listener.onConnecting();
    }

    @Override
    public void onConnectCanceled() {
        // Records are deleted before the file. State 107 matches the end state of onDownloadCanceled.
        this.deleteFromDb();
        this.deleteLocalFile();
        this.state = 107;
        this.listener.onConnectCanceled();
        this.notifyStateChanged();
    }

    @Override
    public void onDownloadCanceled() {
        NdLog.debug(TAG, "onDownloadCanceled   name:" + this.fileStore.getUrl());
        if(this.allWorkersCanceled()) {
            this.deleteFromDb();
            this.deleteLocalFile();
            this.state = 107;
            NdLog.debug(TAG, "onDownloadCanceled   isAllCanceled  true====name:" + this.fileStore.getUrl());
            this.listener.onDownloadCanceled();
            this.notifyStateChanged();
        }

    }

    /**
     * Shares the paused path; with no workers yet, the state becomes 106 at once.
     */
    @Override
    public void onConnectPaused() {
        this.onDownloadPaused();
    }

    @Override
    public boolean isRunning() {
        return this.state == 101 || this.state == 102 || this.state == 103 || this.state == 104;
    }

    /**
     * Called only on completed, canceled and failed outcomes; a pause leaves the callback unaware.
     */
    public void notifyStateChanged() {
        this.callback.onTaskFinished(this.taskId, this);
    }
}
