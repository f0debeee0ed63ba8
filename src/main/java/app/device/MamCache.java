/*
 * Stores packets as files in the external cache directory, reads them back, and rewrites status
 * fields inside the cached XML. saveCache and loadCache dispatch on the type codes 1001, 4010 and
 * 1004 to helpers that build a file name from ContentBundle values. writeCacheFile can first clear
 * a whole group of files. updateCacheFiles reads each matching file, keeps its first 20 bytes, and
 * parses the rest as XML through PacketUtil. It edits App or Message status values and writes the
 * header plus the new XML back only when a value changed.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MamCache {
	private static final String LOG_TAG = "sxsgsdk.hf";
	/**
	 * Any other type code does nothing; the save result is only logged.
	 */
	public static final void saveCache(Context context, int type, ContentBundle bundle, byte[] data) {
		boolean result = false;
		if (type == 1001)
		{
			result = saveAppCache(context, bundle, data);
			NsLog.d(LOG_TAG, "保存MAM列表缓存:" + result);
		}
		else if (type == 4010)
		{
			result = saveMessageCache(context, bundle, data);
			NsLog.d(LOG_TAG, "保存消息缓存:" + result);
		}
		else if (type == 1004)
		{
			result = saveFilteredCache(context, bundle, data);
			NsLog.d(LOG_TAG, "保存MAM列表缓存:" + result);
		}
	}

	/**
	 * Sets the first Status to "0" in each App whose PackageName equals uuid, in every cache file
	 * whose name does not start with 4010.
	 */
	public static final void setStatusOff(Context context, String uuid) {
		updateCacheFiles(context, uuid, "0", null, null);
	}

	public static final void setStatusOn(Context context, String uuid) {
		updateCacheFiles(context, uuid, "1", null, null);
	}

	/**
	 * Its arguments go into the message parameters, so only files starting with 4010 are scanned
	 * and the MessageStatus of the Message whose Uuid matches is set.
	 */
	public static final void updateAppStatus(Context context, String uuid, String status) {
		updateCacheFiles(context, null, null, uuid, status);
	}

	/**
	 * both is true only when msgUuid and msgStatus are both non-empty; it chooses which file names
	 * the filter accepts.
	 */
	private static final void updateCacheFiles(Context context, String uuid, String status, String msgUuid,
			String msgStatus) {
		boolean both = true;
		if ((TextUtils.isEmpty(msgUuid)) || (TextUtils.isEmpty(msgStatus)))
			both = false;
		final boolean both_ = both;
		// a message update scans only the 4010 caches, otherwise all other caches are scanned
		String[] fileNames = context.getExternalCacheDir().list(
				new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						if (both_)
							return name.startsWith(String.valueOf(4010)) && name.endsWith(".cache");
						return (!name.startsWith(String.valueOf(4010))) && (name.endsWith(".cache"));
					}
				});
		// list returns null when the directory cannot be listed, and then no file is touched.
		if (fileNames == null) {
			NsLog.d(LOG_TAG, "========updateCommonCache========fileList is null");
			return;
		}
		for (int l = 0; l < fileNames.length; l++) {
			String fileName = fileNames[l];
			NsLog.d(LOG_TAG, "开始更新缓存文件:" + fileName);
			ByteArrayOutputStream bo = null;
			FileOutputStream os = null;
			Document doc = null;
			DOMSource source = null;
			StreamResult result = null;
			boolean changed = false;
			Element root = null;
			NodeList messageList = null;
			NodeList appList = null;
			int n = 0;
			try {
				bo = new ByteArrayOutputStream();
				byte[] cache = readCacheFile(context, fileName); // \u4ece\u7f13\u5b58\u4e2d\u8bfb\u53d6\u6587\u4ef6
				// keep the 20-byte packet header in front of the rewritten XML
				bo.write(cache, 0, 20);
				cache = PacketUtil.readBody(cache);
				String xmlData = PacketUtil.readResponseString(cache);// 从消息体中读取到字符串
				// 获取到完整的缓存信息已经被转化为字符串
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				// never resolve external entities from the cached XML
				db.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				InputStream xml = new ByteArrayInputStream(xmlData.getBytes("utf-8"));// 把消息体转化为输入流
				doc = db.parse(new InputSource(xml));
				root = doc.getDocumentElement();
				// An AppList takes precedence: when one is found, MessageList is not searched,
				// even for a message update.
				appList = root.getElementsByTagName("AppList");
				n = appList.getLength();
				if (n > 0) {
					NsLog.d(LOG_TAG, "定位到:AppList");
					changed = setAppStatus(appList, uuid, status);
				} else if (both_) {
					messageList = root.getElementsByTagName("MessageList");
					n = messageList.getLength();
					if (n > 0) {
						NsLog.d(LOG_TAG, "定位到:MessageList");
						changed = setMessageStatus(messageList, msgUuid, msgStatus);
					}
				}
				// continue still runs the finally block, and a file with no matching entry is left
				// as it was.
				if (!changed) {
					continue; // \u65e0\u66f4\u65b0\uff0c\u7ee7\u7eed\u6267\u884c\u4e0b\u4e00\u4e2a
				}
				NsLog.d(LOG_TAG, "将新内容写到文件中");
				source = new DOMSource(doc);
				result = new StreamResult(bo);
				// The transformer appends to bo after the 20 header bytes, so a 300-byte XML
				// result gives a 320-byte file.
				TransformerFactory.newInstance().newTransformer().transform(source, result);
				byte[] output = bo.toByteArray();
				File file = new File(context.getExternalCacheDir(), fileName);
				if (file.exists()) {
					file.delete();
				}
				os = new FileOutputStream(file);
				os.write(output);
				os.flush();
			} catch (Exception ex) {
				NsLog.e(LOG_TAG, "exception:" + ex);
			} finally {
				if (bo != null) {
					try {
						bo.close();
					} catch (IOException ex) {
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException ex) {
					}
				}
			}
		}
	}

	/**
	 * An unknown key returns null, the same as a cache miss.
	 */
	public static byte[] loadCache(Context context, int key, ContentBundle bundle) {
		byte[] data = null;
		if (key == 1001)
			data = loadAppCache(context, bundle);
		else if (key == 4010)
			data = loadMessageCache(context, bundle);
		else if (key == 1004)
			data = loadFilteredCache(context, bundle);
		return data;
	}

	/**
	 * An offset of 0 or -1 marks a refresh: the whole appName group is cleared before the new page
	 * is written. For example, fileName "1001-A-3-0.cache" with appName "1001-A-3" removes every
	 * "1001-A-3-*" page.
	 */
	private static boolean writeCacheFile(Context context, String cacheFileName, String appName, int offset, byte[] data) {
		File file = context.getExternalCacheDir();
		if ((offset == 0) || (offset == -1)) {
			NsLog.d(LOG_TAG, "刷新操作，删除当前分类的所有数据");
			for (File cachedFile : file.listFiles()) {
				// Every file whose name begins with appName followed by "-" is removed.
				if (cachedFile.getName().startsWith(appName + "-")) {
					NsLog.d(LOG_TAG, "删除文件：" + cachedFile.getName());
					cachedFile.delete();
				}
			}
		}
		File cacheFile = new File(context.getExternalCacheDir(), cacheFileName); 
		NsLog.d(LOG_TAG, "缓存文件：" + cacheFile.getName());
		// If a stale file cannot be deleted, nothing is written and false is returned.
		if ((cacheFile.exists()) && (!cacheFile.delete())) {
			NsLog.e(LOG_TAG, "删除缓存文件失败！");
			return false;
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(cacheFile);
			os.write(data);
		} catch (Exception ex) {
			NsLog.e(LOG_TAG, "保存缓存时出错：" + ex);
			NsLog.e(LOG_TAG, "exception:" + ex);
			return false;
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (IOException ex) {
					NsLog.e(LOG_TAG, "exception:" + ex);
				}
		}		
		return true;
	}

	/**
	 * Class "A", CateId 3 and StartIdx 20 give "1001-A-3-20.cache". A missing integer throws when
	 * it is unboxed to int, and the catch block returns false.
	 */
	private static boolean saveAppCache(Context context, ContentBundle bundle, byte[] data) {
		try {
			ContentValues values = bundle.values;
			String clsStr_ = values.getAsString("Class");
			int i = values.getAsInteger("CateId");
			int j = values.getAsInteger("StartIdx");
			String clsStr = "1001-" + clsStr_;
			String fileName = clsStr + "-" + i + "-" + j + ".cache";
			return writeCacheFile(context, fileName, clsStr + "-" + i, j, data);
		} catch (Exception ex) {
			NsLog.e(LOG_TAG, "exception:" + ex);
			NsLog.e(LOG_TAG, ex);
			return false;
		}
	}

	/**
	 * Only the first AppList is searched, and getElementsByTagName matches descendants at any
	 * depth. Every App whose first PackageName matches gets its first Status replaced, so
	 * duplicates are all updated. The result is true if at least one was changed.
	 */
	private static boolean setAppStatus(NodeList appList, String packajeName, String status) {
		Element root = (Element) appList.item(0);
		NodeList appNodes = root.getElementsByTagName("App");
		boolean updated = false;
		for (int i = 0; i < appNodes.getLength(); ++i) {
			Node appNode = appNodes.item(i);
			NsLog.d(LOG_TAG, "定位到:App");
			Element appElement = (Element) appNode;
			NodeList ps2 = appElement.getElementsByTagName("PackageName");
			int n2 = ps2.getLength();
			if (n2 > 0) {
				NsLog.d(LOG_TAG, "定位到:PackageName");
				if (packajeName.equals(ps2.item(0).getTextContent())) {
					NsLog.d(LOG_TAG, "匹配到:PackageName");
					NodeList statusNodes = appElement.getElementsByTagName("Status");
					if (statusNodes.getLength() > 0) {
						NsLog.d(LOG_TAG, "开始修改:Status");
						statusNodes.item(0).setTextContent(status);
						updated = true;
					}
				}
			}
		}
		return updated;
	}

	/**
	 * Reads the whole file in 512-byte chunks. The result is null when the file is missing or a
	 * read fails, because b stays null.
	 */
	private static byte[] readCacheFile(Context context, String cacheFileName) {
		File file = new File(context.getExternalCacheDir(), cacheFileName);
		NsLog.d(LOG_TAG, "缓存文件：" + file.getName());
		if (file.exists()) {
			byte[] b = null;
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);				
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] buf = new byte[512];
				int len;
				while ((len = is.read(buf)) != -1)
					os.write(buf, 0, len);
				b = os.toByteArray();
			} catch (Exception ex) {
				NsLog.e(LOG_TAG, "读取缓存时出错：" + ex);
				NsLog.e(LOG_TAG, "exception:" + ex);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex) {
						NsLog.e(LOG_TAG, "exception:" + ex);
					}
				}				
			}
			return b;
		}
		NsLog.d(LOG_TAG, "没有找到对应的缓存文件！");
		return null;
	}

	/**
	 * Builds the same name as saveAppCache, so a page saved with the same Class, CateId and
	 * StartIdx is found again.
	 */
	private static byte[] loadAppCache(Context context, ContentBundle bundle) {
		try {
			ContentValues values = bundle.values;
			String className = values.getAsString("Class");
			int cateId = values.getAsInteger("CateId");
			int startIdx = values.getAsInteger("StartIdx");
			String clsStr = "1001-" + className;
			String fileName = clsStr + "-" + cateId + "-" + startIdx + ".cache";
			return readCacheFile(context, fileName);
		} catch (Exception ex) {
			NsLog.e(LOG_TAG, "exception:" + ex);
			NsLog.e(LOG_TAG, ex);
		}
		return null;
	}

	/**
	 * A RowNum of 0 is not stored. MinId is both the page key and the offset, so Type 2 with MinId
	 * 0 writes "4010-2-0.cache" after clearing every "4010-2-*" file.
	 */
	private static boolean saveMessageCache(Context context, ContentBundle bundle, byte[] data) {
		try {
			ContentValues values = bundle.values;
			if (values.getAsInteger("RowNum").intValue() == 0)
				return false;
			int indx = values.getAsInteger("MinId");
			String clsStr = "4010-" + values.getAsInteger("Type").intValue();
			String fileName = clsStr + "-" + indx + ".cache";
			return writeCacheFile(context, fileName, clsStr, indx, data);
		} catch (Exception ex) {
			NsLog.e(LOG_TAG, "exception:" + ex);
		}
		return false;
	}

	/**
	 * Uses the same matching rules as setAppStatus, but with Message, Uuid and MessageStatus.
	 */
	private static boolean setMessageStatus(NodeList messageList, String uuid,
			String msgStatus) {
		Element root = (Element) messageList.item(0);
		NodeList messageNodes = root.getElementsByTagName("Message");
		boolean updated = false;
		for (int i = 0; i < messageNodes.getLength(); ++i) {
			Node messageNode = messageNodes.item(i);
			NsLog.d(LOG_TAG, "定位到:Message");
			Element messageElement = (Element) messageNode;
			NodeList ps2 = messageElement.getElementsByTagName("Uuid");
			int n2 = ps2.getLength();
			if (n2 > 0) {
				NsLog.d(LOG_TAG, "定位到:Uuid");
				if (uuid.equals(ps2.item(0).getTextContent())) {
					NsLog.d(LOG_TAG, "匹配到:Uuid");
					NodeList statusNodes = messageElement.getElementsByTagName("MessageStatus");
					if (statusNodes.getLength() > 0) {
						NsLog.d(LOG_TAG, "开始修改:MessageStatus");
						statusNodes.item(0).setTextContent(msgStatus);
						updated = true;
					}
				}
			}
		}
		return updated;
	}

	/**
	 * RowNum is not checked here, so the name depends only on Type and MinId.
	 */
	private static byte[] loadMessageCache(Context context, ContentBundle bundle) {
		try {
			ContentValues values = bundle.values;
			int minId = values.getAsInteger("MinId");
			String clsStr = "4010-" + values.getAsInteger("Type").intValue();
			String fileName = clsStr + "-" + minId + ".cache";
			return readCacheFile(context, fileName);
		} catch (Exception ex) {
			NsLog.e(LOG_TAG, "exception:" + ex);
			NsLog.e(LOG_TAG, ex);
		}
		return null;
	}

	/**
	 * Filter 5 with StartIdx 0 writes "1004-5-0.cache" after removing every "1004-5-*" file.
	 */
	private static boolean saveFilteredCache(Context context, ContentBundle bundle, byte[] data) {
		try {
			ContentValues values = bundle.values;
			int filter = values.getAsInteger("Filter");
			int startIdx = values.getAsInteger("StartIdx");
			String filter_ = "1004-" + filter;
			String fileName = filter_ + "-" + startIdx + ".cache";
			return writeCacheFile(context, fileName, filter_, startIdx, data);
		} catch (Exception ex) {
			NsLog.e(LOG_TAG, "exception:" + ex);
			NsLog.e(LOG_TAG, ex);
		}
		return false;
	}

	/**
	 * Builds the same name as saveFilteredCache from Filter and StartIdx.
	 */
	private static byte[] loadFilteredCache(Context context, ContentBundle bundle) {
		try {
			ContentValues values = bundle.values;
			int filter = values.getAsInteger("Filter");
			int startIdx = values.getAsInteger("StartIdx");
			String filter_ = "1004-" + filter;
			String fileName = filter_ + "-" + startIdx + ".cache";
			return readCacheFile(context, fileName);
		} catch (Exception ex) {
			NsLog.e(LOG_TAG, "exception:" + ex);
			NsLog.e(LOG_TAG, ex);
		}
		return null;
	}
}
