/*
 * Downloads one file over HTTP into a directory in the background, resumes from a partial temp
 * file, and reports progress, errors and completion to a single listener. download starts a
 * DownloadTask on an AsyncTask executor. onPreExecute checks network and free space on the UI
 * thread and sets ready. doInBackground fetches into name.download and renames it to the final
 * name on success, with writeToFile streaming the body and closing the client, streams and file.
 * onPostExecute then maps the integer result to a listener call: 1 success, 0 nothing done, -2 no
 * space, -3 no network, -5 bad URL, -6 file error, -7 network failure or incomplete file.
 */
package com.selrovel.update.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import com.selrovel.protocol.android.AndroidHttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class DefaultDownloader
  implements Downloader
{
  private static final String DOWNLOAD_SUFFIX = ".download";
  private final int bufferSize = 8192;
  private final long reservedSpace = 2097152L;
  private Context context;
  /**
   * Holds only the most recent task: download replaces it and cancel stops it.
   */
  private DefaultDownloader.DownloadTask downloadTask;
  /**
   * One listener shared by every task. It may be null, and each callback checks for that before
   * calling it.
   */
  private Downloader.OnDownloaderListener listener;
  private final int resultNone = 0;
  private final int resultSuccess = 1;

  /**
   * Keeps the application context, so a long-lived downloader does not retain a shorter-lived
   * context.
   */
  public DefaultDownloader(Context context)
  {
    this.context = context.getApplicationContext();
  }

  /**
   * True if any reported network is connected or connecting. A missing ConnectivityManager or
   * network list counts as offline.
   */
  private boolean isNetworkAvailable()
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null)
      return false;
    NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
    if (networkInfos != null)
      for (int i = 0; i < networkInfos.length; i++)
        if ((networkInfos[i].getState() == NetworkInfo.State.CONNECTED) || (networkInfos[i].getState() == NetworkInfo.State.CONNECTING))
          return true;
    return false;
  }

  @Override
  public void setOnDownloaderListener(Downloader.OnDownloaderListener listener)
  {
    this.listener = listener;
  }

  /**
   * Goes through stop, not plain cancel, so the write loop in writeToFile also sees the stopped
   * flag and exits.
   */
  @Override
  public void cancel()
  {
    Log.d("DefaultDownloader", "cancel download");
    if (this.downloadTask != null)
      this.downloadTask.stop(true);
  }

  /**
   * Any earlier task is cancelled before a new one replaces it. Above API 11 the task runs on the
   * thread pool executor, so it does not queue behind other AsyncTasks on the default serial
   * executor.
   */
  @Override
  public void download(String url, String saveDir, long fileSize)
  {
    if (this.downloadTask != null)
      this.downloadTask.cancel(true);
    this.downloadTask = new DefaultDownloader.DownloadTask(saveDir, fileSize);
    if (Build.VERSION.SDK_INT > 11)
      this.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
    else
      this.downloadTask.execute(new String[] { url });
  }

  /**
   * Runs one download. Its parameter is the URL, progress values are pairs of bytes so far and
   * expected total, and the result is one of the integer codes handled in onPostExecute.
   */
  class DownloadTask extends AsyncTask<String, Long, Integer>
  {
    /**
     * Minimum milliseconds between delivered progress callbacks.
     */
    private static final long PROGRESS_INTERVAL = 500L;
    private HttpGet httpGet;
    private AndroidHttpClient httpClient;
    private String filePath;
    private long lastProgressTime;
    private long fileSize;
    private String saveDir;
    private HttpResponse httpResponse;
    /**
     * Set by stop or at end of stream; the write loop in writeToFile runs while it is false.
     */
    private boolean stopped = false;
    /**
     * Set only when the network and space checks in onPreExecute pass; doInBackground does nothing
     * without it.
     */
    private boolean ready = false;

    public DownloadTask(String saveDir, long fileSize)
    {
      this.saveDir = saveDir;
      this.fileSize = fileSize;
    }

    @Override
    protected Integer doInBackground(String... urls)
    {
      // A failed precheck has already reported its error from onPreExecute, so returning 0 makes
      // onPostExecute return silently.
      if (!this.ready)
        return Integer.valueOf(0);
      Log.d("DefaultDownloader", "start download");
      URL url;
      try
      {
        url = new URL(urls[0]);
      }
      catch (MalformedURLException e)
      {
        e.printStackTrace();
        return Integer.valueOf(-5);
      }
      // The final name is the last path segment of the URL, so .../app.apk becomes app.apk in
      // saveDir. Partial data is kept in app.apk.download.
      String name = new File(url.getFile()).getName();
      File targetFile = new File(this.saveDir, name);
      File tempFile = new File(this.saveDir, name + DOWNLOAD_SUFFIX);
      this.filePath = targetFile.getAbsolutePath();
      // A target already at the expected size counts as done without any request, after reporting
      // full progress.
      if ((targetFile.exists()) && (this.fileSize == targetFile.length()))
      {
        publishProgress(new Long[] { Long.valueOf(this.fileSize), Long.valueOf(this.fileSize) });
        return Integer.valueOf(1);
      }
      this.httpClient = AndroidHttpClient.newInstance("DefaultDownloader");
      this.httpGet = new HttpGet(urls[0]);
      long downloaded = 0L;
      // A temp file longer than expected is discarded, and the download starts from 0. A shorter
      // one is resumed with a Range header: 4096 bytes of 10000 asks for bytes=4096-. An
      // exact-size one skips the request and is only renamed.
      if (tempFile.exists())
      {
        long length = tempFile.length();
        if (length > this.fileSize)
        {
          tempFile.delete();
        }
        else
        {
          // resume a partial download
          if (length < this.fileSize)
            this.httpGet.addHeader("Range", "bytes=" + length + "-");
          downloaded = length;
        }
      }
      publishProgress(new Long[] { Long.valueOf(downloaded), Long.valueOf(this.fileSize) });
      int result;
      if (downloaded != this.fileSize)
      {
        InputStream content;
        try
        {
          this.httpResponse = this.httpClient.execute(this.httpGet);
          int status = this.httpResponse.getStatusLine().getStatusCode();
          // 206 means the server honoured the Range, and the body is appended. 200 means the full
          // body, so the stale temp file is deleted; otherwise the new bytes would land after the
          // old ones.
          if ((status != 200) && (status != 206))
            throw new IOException("HTTP status " + status);
          // full content sent, start the temp file over
          if (status == 200)
            tempFile.delete();
          content = this.httpResponse.getEntity().getContent();
        }
        catch (Exception e)
        {
          e.printStackTrace();
          this.httpClient.close();
          this.httpClient = null;
          return Integer.valueOf(-7);
        }
        RandomAccessFile output;
        try
        {
          output = new RandomAccessFile(tempFile, "rw");
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
          this.httpClient.close();
          this.httpClient = null;
          try
          {
            content.close();
          }
          catch (IOException ce)
          {
            ce.printStackTrace();
          }
          return Integer.valueOf(-6);
        }
        // writeToFile closes the client, the file and both streams on every path, so nothing is
        // closed here.
        result = writeToFile(content, output);
      }
      else
      {
        // The temp file already holds fileSize bytes, so the unused client is closed and the file
        // is only renamed.
        this.httpClient.close();
        this.httpClient = null;
        result = 1;
      }
      // The rename happens only on success. A failed or stopped download leaves its bytes in the
      // temp file for the next attempt to resume.
      if (result == 1)
        tempFile.renameTo(targetFile);
      return Integer.valueOf(result);
    }

    /**
     * The flag is set before cancelling, so the loop in writeToFile ends once its current read
     * returns, even if the thread is not interrupted.
     */
    public void stop(boolean mayInterruptIfRunning)
    {
      this.stopped = true;
      cancel(mayInterruptIfRunning);
    }

    @Override
    protected void onPreExecute()
    {
      // Runs on the UI thread before doInBackground. On failure it reports the error itself and
      // leaves ready false.
      super.onPreExecute();
      if (!DefaultDownloader.this.isNetworkAvailable())
      {
        if (DefaultDownloader.this.listener != null)
          DefaultDownloader.this.listener.onError(-3, "网络异常，请稍后再试");
        return;
      }
      File dir = new File(this.saveDir);
      if (!dir.exists())
        dir.mkdirs();
      StatFs statFs = null;
      try
      {
        statFs = new StatFs(dir.getAbsolutePath());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // If StatFs cannot be created, available space counts as 0, so the check below fails with
      // -2. The check requires fileSize plus 2 MiB (2097152 bytes) free, so a 10 MiB file needs 12
      // MiB.
      long available = statFs != null ? (long)statFs.getAvailableBlocks() * statFs.getBlockSize() : 0L;
      if (available < this.fileSize + 2097152L)
      {
        if (DefaultDownloader.this.listener != null)
          DefaultDownloader.this.listener.onError(-2, "系统空间不足");
        return;
      }
      this.ready = true;
    }

    @Override
    protected void onProgressUpdate(Long... values)
    {
      // Updates closer than 500 ms to the last delivered one are dropped. lastProgressTime starts
      // at 0, so the first update always passes.
      long now = System.currentTimeMillis();
      if (now - this.lastProgressTime > PROGRESS_INTERVAL)
      {
        // Integer percent of done over total, e.g. 3000000 of 6000000 gives 50, capped at 100.
        int percent = (int)(values[0].longValue() * 100L / values[1].longValue());
        if (percent > 100)
          percent = 100;
        if (DefaultDownloader.this.listener != null)
          DefaultDownloader.this.listener.onProgress(percent);
        this.lastProgressTime = now;
      }
    }

    @Override
    protected void onPostExecute(Integer result)
    {
      // AsyncTask calls this only when the task was not cancelled, so a stopped or replaced
      // download gets no completion or error callback. On success the listener gets the absolute
      // path of the renamed target.
      super.onPostExecute(result);
      if (result.intValue() == 0)
        return;
      if (result.intValue() == 1)
      {
        if (DefaultDownloader.this.listener != null)
          DefaultDownloader.this.listener.onComplete(this.filePath);
        return;
      }
      if (DefaultDownloader.this.listener == null)
        return;
      // Only -7, -6 and -5 reach a listener call here; any other code is ignored.
      switch (result.intValue())
      {
      case -7:
        DefaultDownloader.this.listener.onError(-7, "网络错误");
        return;
      case -6:
        DefaultDownloader.this.listener.onError(-6, "文件读写错误");
        return;
      case -5:
        DefaultDownloader.this.listener.onError(-5, "url错误");
        return;
      default:
        return;
      }
    }

    private int writeToFile(InputStream stream, RandomAccessFile file)
    {
      // Appends the stream in 8192-byte chunks from the file's current end, so a 206 body extends
      // the resumed data. It returns 1 only if the file ends exactly at fileSize; a read error or
      // short file gives -7, a write or channel error gives -6.
      if ((stream == null) || (file == null))
        return -6;
      byte[] buffer = new byte[8192];
      BufferedInputStream input = new BufferedInputStream(stream, 8192);
      FileChannel channel = null;
      try
      {
        try
        {
          channel = file.getChannel();
          // append after what was already downloaded
          channel.position(file.length());
        }
        catch (IOException e)
        {
          e.printStackTrace();
          return -6;
        }
        // End of stream also sets stopped, so this is the loop's single exit condition, shared
        // with stop.
        while (!this.stopped)
        {
          int read;
          try
          {
            read = input.read(buffer, 0, 8192);
          }
          catch (IOException e)
          {
            e.printStackTrace();
            return -7;
          }
          if (read == -1)
          {
            this.stopped = true;
            continue;
          }
          long size;
          try
          {
            channel.write(ByteBuffer.wrap(buffer, 0, read));
            size = channel.size();
          }
          catch (IOException e)
          {
            e.printStackTrace();
            return -6;
          }
          // size is the whole file length including resumed bytes, so progress also counts earlier
          // attempts.
          publishProgress(new Long[] { Long.valueOf(size), Long.valueOf(this.fileSize) });
        }
        try
        {
          // Stopping before end of stream leaves a short file, which returns -7 here.
          if (this.fileSize != file.length())
            return -7;
        }
        catch (IOException e)
        {
          e.printStackTrace();
          return -7;
        }
        return 1;
      }
      finally
      {
        // Runs on every return, early ones included, so the client and all streams are released.
        // Each close has its own catch, so one failure does not skip the rest.
        this.httpClient.close();
        this.httpClient = null;
        try
        {
          file.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        try
        {
          input.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        if (channel != null)
        {
          try
          {
            channel.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
