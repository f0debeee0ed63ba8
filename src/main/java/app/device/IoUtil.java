package app.device;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {
	/**
	 * Close the closeable object if it is not null.
	 * 
	 * @param closeable
	 *            the closeable to be closed
	 * @throws IOException
	 */
	public static final void closeQuietly(Closeable closeable) throws IOException {
		if (closeable != null) {
			synchronized (IoUtil.class) {
				closeable.close();
			}
		}
	}
}
