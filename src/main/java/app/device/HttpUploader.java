/*
 * Sends a multipart/form-data POST with form fields and files taken from a MultipartBuilder, and
 * reports whether the server reply looks successful. upload builds the boundary, opens the
 * connection and copies the builder's text parts into request headers. It then writes the field
 * parts, the file parts and the closing boundary through a StreamWriter before reading the reply.
 * setParams must come before upload for any body to be written; the connection, writer and
 * boundary are instance state that each upload overwrites.
 */
package app.device;

import android.content.Context;
import android.util.Log;

import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.TimeoutConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

public class HttpUploader {

	private Context context;

	private StreamWriter writer;

	/**
	 * Holds CRLF, "--" plus the boundary, and CRLF; the leading CRLF ends whatever content the
	 * previous part wrote.
	 */
	private byte[] boundaryStart;

	private byte[] boundaryEnd;

	private HttpURLConnection connection;

	private MultipartBuilder request = null;

	private static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");
	String boundary;

	public HttpUploader(Context context) {
		this.context = context;
	}

	/**
	 * 获得上传结果
	 */
	private String readResponse(HttpURLConnection conn) {
		String reuslt = "";
		InputStreamReader in = null;
		try {
			Log.e("HttpUpload", "错误码为" + conn.getResponseCode());
			// Codes below 400 are read from the normal stream and others from the error stream, so
			// a server error body still reaches isSuccess.
			InputStream inputStream = (conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream());
			in = new InputStreamReader(inputStream);
			BufferedReader buffer = new BufferedReader(in);
			String line = null;
			while ((line = buffer.readLine()) != null) {
				// Lines are joined without separators.
				reuslt += line;
			}
			NsLog.i("HttpUpload", "------上传结果----------" + reuslt);
		} catch (Exception e) {
			NsLog.e("HttpUpload", "get upload result error:" + e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					NsLog.e("HttpUpload", "close reader error:" + e.toString());
				}
			}
			// Runs in finally, so the connection is closed after every read, whether it succeeded
			// or failed.
			conn.disconnect();
		}
		return reuslt;
	}

	private HttpURLConnection openConnection(String url) throws IOException {
		URL conn = new URL(url);
		if (conn.getProtocol().equals("https")) {
			// Both branches store into the connection field, which upload then writes to.
			connection = (HttpsURLConnection) conn.openConnection();
		} else {
			connection = (HttpURLConnection) conn.openConnection();
		}
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setConnectTimeout(TimeoutConfig.timeoutMillis);
		connection.setReadTimeout(60000);
		connection.setUseCaches(false);// 不允许使用缓存
		connection.setRequestMethod("POST");
		connection.setRequestProperty("connection", "Keep-Alive");
		// The boundary must already be set, which is why upload calls initBoundary before this
		// method.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		return connection;
	}

	private void initBoundary() {
		boundary = "-------AndroidUploadService";
		String boundaryPref = "\r\n" + "--" + boundary + "\r\n";
		boundaryStart = boundaryPref.getBytes(ASCII_CHARSET);
		// The closing boundary adds a trailing "--" after the boundary to mark the end of the
		// body.
		String boundarySuff = "\r\n--" + boundary + "--\r\n";
		boundaryEnd = boundarySuff.getBytes(ASCII_CHARSET);
	}

	/**
	 * 构造文本信息头
	 */
	private byte[] buildFieldHeader(StringPair valuePair) {
		StringBuilder builder = new StringBuilder();
		builder.append("Content-Disposition: form-data; name=\"").append(valuePair.getKey()).append("\"\r\n")
				.append("\r\n").append(valuePair.getValue());
		return builder.toString().getBytes();
	}

	/**
	 * 构造文件信息头
	 */
	private byte[] buildFileHeader(ConfigStore param) {
		StringBuilder builder = new StringBuilder();
		builder.append("Content-Disposition: form-data; name=\"").append(param.getValue("httpParamName")).append("\"; ")
				.append("filename=\"").append(param.getValue("httpRemoteFileName")).append("\"\r\n")
				.append("Content-Type").append(": ").append(param.getValue("httpContentType")).append("\r\n")
				.append("\r\n");

		return builder.toString().getBytes();
	}

	/**
	 * 写入文件信息
	 */
	private void writeFiles() throws IOException {
		if (request == null) {
			return;
		}
		for (ConfigStore param : request.getParts()) {
			writer.writeBytes(boundaryStart);
			byte[] fileHeader = buildFileHeader(param);
			writer.writeBytes(fileHeader);
			// The file header is followed by the raw file bytes, and the stream is closed in
			// finally even if copying fails.
			FileInputStream fileInputStream = new FileInputStream(param.getFilePath());
			try {
				writer.copyFrom(fileInputStream);
			} finally {
				fileInputStream.close();
			}
		}
	}

	/**
	 * 对服务器的响应数据进行解析
	 */
	private boolean isSuccess(String result) {
		boolean success = false;
		// Any non-empty reply containing the character 1 anywhere counts as success; an empty
		// reply is failure.
		if (!"".equals(result) && result.contains("1")) {
			success = true;
		}
		return success;
	}

	/**
	 * 写入文本信息
	 */
	private void writeFields() throws IOException {
		if (request != null && !request.getFileParts().isEmpty()) {
			for (StringPair valuePair : request.getFileParts()) {
				writer.writeBytes(boundaryStart);
				byte[] fieldHeader = buildFieldHeader(valuePair);
				writer.writeBytes(fieldHeader);
			}
		}
	}

	public void setParams(MultipartBuilder params) {
		this.request = params;
	}

	public boolean upload(String url) throws IOException {
		NsLog.i("HttpUpload", "startUpload url: " + url);
		initBoundary();
		connection = openConnection(url);

		// Text parts are sent as HTTP headers and must be set here, before getOutputStream
		// connects, because HttpURLConnection rejects header changes once connected.
		if (request != null && !request.getTextParts().isEmpty()) {
			for (StringPair pair : request.getTextParts()) {
				connection.setRequestProperty(pair.getKey(), pair.getValue());
			}
		}
		writer = new StreamWriter(connection.getOutputStream());
		writeFields();
		writeFiles();
		// Without a builder no parts are written, so the closing boundary is skipped too and the
		// POST body is empty.
		if (request != null) {
			writer.writeBytes(boundaryEnd);
		}
		return isSuccess(readResponse(connection));
	}
}
