/*
 * Appends log text to rotating files in one directory, named Log-VV- plus month-day-hour-minute
 * and .txt. writeLog keeps using the current file until it reaches MAX_FILE_SIZE bytes, then
 * findOrCreateLogFile picks the most recently modified matching file if it still has room, or
 * creates a new one.
 */
package com.solrelio.local;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LogFileManager {
	private static final int MAX_FILE_COUNT = 5;
	private static final int MAX_FILE_SIZE = 1000000;
	private File currentFile;
	private String logDirectory;
	private FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			String name = file.getName().toLowerCase();
			return name.startsWith("log-vv") && name.endsWith(".txt");
		}
	};

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-HH-mm");

	LogFileManager(String logDirectory) {
		this.logDirectory = logDirectory;
	}


	/**
	 * Write log to file.
	 * @param log log string.
	 */
	public void writeLog(String log) {
		// The size check happens before writing, so a file can pass 1000000 bytes by the length of
		// its last write.
		if (currentFile == null || currentFile.length() >= MAX_FILE_SIZE) {
			currentFile = findOrCreateLogFile();
		}
		if (currentFile != null && !TextUtils.isEmpty(currentFile.getPath())) {
			FileUtils.appendToFile(log, currentFile.getPath());
		}
	}


	private File findOrCreateLogFile() {
		File directory = new File(logDirectory);
		File[] files = directory.listFiles(fileFilter);

		if (files == null || files.length == 0) {
			return createLogFile();
		}

		List<File> fileList = sortFiles(files);
		// Only the oldest file is removed per call, e.g. six matching files drop to five.
		if (files.length > MAX_FILE_COUNT) {
			FileUtils.deleteWithResult(fileList.get(0));
		}

		File lastFile = fileList.get(fileList.size() - 1);
		if (lastFile.length() < MAX_FILE_SIZE) {
			return lastFile;
		}

		return createLogFile();
	}

	private File createLogFile() {
		// The filter lowercases names, so this mixed-case prefix still matches "log-vv".
		String path = logDirectory + "/Log-VV-" + DATE_FORMAT.format(new Date()) + ".txt";
		return FileUtils.createFile(path);
	}

	private List<File> sortFiles(File[] files) {
		// Arrays.asList is backed by the array, so sorting orders the files too: oldest
		// modification time first, newest last.
		List<File> fileList = Arrays.asList(files);
		Collections.sort(fileList, new FileComparator());

		return fileList;
	}

	class FileComparator implements Comparator{
		private FileComparator() {}

		@Override
		public int compare(Object o1, Object o2) {
			File f1 = (File)o1;
			File f2 = (File)o2;

			return compareByModified(f1, f2);
		}

		public int compareByModified(File f1, File f2) {
			if (f1.lastModified() < f2.lastModified()) return -1;
			return 1;
		}

	}
}
