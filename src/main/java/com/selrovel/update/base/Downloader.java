/*
 * Contract for starting a download into a directory, cancelling it, and receiving percent
 * progress, coded errors and the saved file path through a listener.
 */
package com.selrovel.update.base;

public abstract interface Downloader
{
  public abstract void download(String url, String saveDir, long fileSize);

  public abstract void setOnDownloaderListener(Downloader.OnDownloaderListener listener);

  public abstract void cancel();

  public static abstract interface OnDownloaderListener
  {
    public abstract void onProgress(int percent);

    public abstract void onError(int code, String message);

    public abstract void onComplete(String filePath);
  }
}
