package app.device;

import java.util.List;

/** Where the parts of a resumable download are recorded, by task key and part id. */
public interface TrafficRecordStore {

    List<RequestCache> queryRecords(String key);

    void saveRecord(String key, int downloadId, long downSize);

    void updateRecord(RequestCache requestCache);

    boolean hasRecord(String key, int downloadId);

    void delete(String key);
}
