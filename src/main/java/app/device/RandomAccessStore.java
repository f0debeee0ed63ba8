/*
 * Supplies the base downloader with its target file and leaves extra request parameters and the
 * open and close hooks empty.
 */
package app.device;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

public class RandomAccessStore extends AbstractDownloader {

	public RandomAccessStore(DownloadTask task, RequestCache downloadInfo, CancellableTask.TaskListener listener) {
		super(task, downloadInfo, listener);
	}

	@Override
	protected RandomAccessFile openRandomAccessFile(File path, String fileName, long size) throws IOException {
		File file = new File(path, fileName);

		// Mode rwd writes every content update to the storage device synchronously, and seeking to
		// 0 makes writing start at the beginning of the file.
		RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
		randomAccessFile.seek(0);
		return randomAccessFile;
	}

	@Override
	protected Map<String, String> getExtraParams(RequestCache downloadInfo) {
		return null;
	}

	@Override
	protected void onOpen(RequestCache downloadInfo) {

	}

	@Override
	protected void onClose(RequestCache downloadInfo) {

	}

	@Override
	protected int getMaxSize() {
		return 200;
	}

}
