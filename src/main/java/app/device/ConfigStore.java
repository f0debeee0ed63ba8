package app.device;

import java.util.HashMap;
import java.util.Map;

/**
 * One file part of a multipart upload: the file and its part values (httpParamName,
 * httpRemoteFileName, httpContentType).
 */
public class ConfigStore {
    private final String filePath;
    private final Map<String, String> values = new HashMap<String, String>();

    public ConfigStore(String filePath, String paramName, String remoteFileName, String contentType) {
        this.filePath = filePath;
        values.put("httpParamName", paramName);
        values.put("httpRemoteFileName", remoteFileName);
        values.put("httpContentType", contentType);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
