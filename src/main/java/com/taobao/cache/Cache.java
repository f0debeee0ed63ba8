/*
 * Keeps a byte-array cache keyed by a feed ID and an array index, spread over three file-backed
 * ChocolateCache stores: traveler, inhabitant and an optional permanent one. Every public call
 * first runs ensureInitialized, which opens the stores under the class lock. It uses external
 * storage when that is mounted and sdcardRatio is nonzero, otherwise the app cache dir, with a
 * per-process subdirectory in either case; if the stores can't be opened the calls return null,
 * false or 0. Reads try permanent, then inhabitant, then traveler, and copy well-hit inhabitant
 * entries into permanent; writes pick traveler or the inhabitant side by cache type. init and
 * setDirName must come before the first such call to affect the paths, and reset makes the next
 * call reopen everything.
 */
package com.taobao.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class Cache {

    /**
     * Cache type for putObject and containsObject; any other value, including
     * CACHE_TYPE_INHABITANT, takes the inhabitant/permanent path.
     */
    public final static int CACHE_TYPE_TRAVELER = 1;
    public final static int CACHE_TYPE_INHABITANT = 2;
    
    private static final String TAG = "Cache";
    
    /**
     * travelerCache and inhabitantCache are both non-null whenever initialized is true;
     * permanentCache may stay null, and every use of it checks for that.
     */
    private static ChocolateCache        travelerCache = null;
    private static ChocolateCache        inhabitantCache = null;
    private static ChocolateCache        permanentCache = null;
    private static Context              appContext;
    /**
     * Outer listener: getObject reports each lookup to it directly, and chocolateStatistics
     * forwards the stores' put and timing events to it.
     */
    private static CacheStatistics       statistics;
    private static ChocolateCacheStatistics chocolateStatistics;
    /**
     * Read and written under the class lock in ensureInitialized, setStatistics and reset; only
     * reset clears it.
     */
    private static boolean              initialized = false;
    /**
     * Fractions of the volume size to budget for the stores; 0 skips that location in
     * ensureInitialized. They are read only while opening, so a change takes effect after reset.
     */
    private static float                sdcardRatio = 1.0f;
    private static float                cacheDirRatio = 1.0f;

    /**
     * Divisors applied to the scaled volume size; ensureInitialized has a worked example for each.
     */
    private static final int            SDCARD_BLOCK_DIVISOR = 0xCC;
    private static final int            CACHE_DIR_BLOCK_DIVISOR = 0x200;
    /**
     * An inhabitant hit whose hitCount is at least this value is copied into the permanent store.
     */
    private static final int            PROMOTE_HIT_THRESHOLD = 20;

    /**
     * Lower bounds on the total budget: 5 MiB for the app cache dir, 20 MiB for external storage.
     */
    private static final int            MIN_CACHE_DIR_SIZE = 5 * (1 << 20);
    private static final int            MIN_SDCARD_SIZE = 20 * (1 << 20);
    
    private static final String         DEFAULT_DIR_NAME = "chocolate";
    
    private static final String         TRAVELER_FILE_NAME = "chocolate4traveler.cache";
    /**
     * The three ratios split the total budget between traveler, inhabitant and permanent.
     */
    private static final float          TRAVELER_RATIO = 0.2f;
    
    private static final String         INHABITANT_FILE_NAME = "chocolate4inhabitan.cache";
    private static final float          INHABITANT_RATIO = 0.6f;
    
    private static final String         PERMANENT_FILE_NAME = "chocolate4permanent.cache";
    private static final float          PERMANENT_RATIO = 0.2f;
    
    /**
     * Null means DEFAULT_DIR_NAME is used.
     */
    private static String  dirName = null;
    
    public static void setDirName(String actualUserDirName){
        dirName = actualUserDirName;
    }
    
    /**
     * Keeps the application context rather than the one passed in. Without it, the process
     * subdirectory and the app cache dir fallback are both skipped.
     */
    public static void init(Context context){
        appContext = context.getApplicationContext();   
    }
    
    public static void setSdcardRatio(float inputSdcardRatio){
        sdcardRatio = inputSdcardRatio;
    }
    
    public static void setCacheDirRatio(float inputCacheDirRatio){
        cacheDirRatio = inputCacheDirRatio;
    }
    
    /**
     * Ignored once the stores are open, so it must run before the first cache call or after reset.
     */
    public static synchronized void setStatistics(CacheStatistics inputStatistics){
        if(!initialized){
            statistics = inputStatistics;
        }
        
    }
    
    /**
     * Returns the entry from the first store that has it, or null when the stores aren't open, the
     * ID is empty or no store has it. Example: an inhabitant hit with hitCount 20 is returned and
     * also written into permanent, so the next lookup finds it there first.
     */
    public static ChocolateCache.CacheObject getObject(String feedID, int arrayIndex) {
        if(!ensureInitialized()){
            return null;
        }
        
        ChocolateCache.CacheObject cacheObject = null;
        
        if (TextUtils.isEmpty(feedID))
            return cacheObject;
        
        // The finally block records a hit or a miss even if a store throws; the exception still
        // propagates to the caller.
        try{
            if (permanentCache != null){
                cacheObject = permanentCache.get(feedID, arrayIndex);
            }
            
            if (cacheObject == null) {
                cacheObject = inhabitantCache.get(feedID, arrayIndex);
                
                if (cacheObject == null) {
                    cacheObject = travelerCache.get(feedID, arrayIndex);
                } else {
                    // frequently hit entries are copied into the permanent cache
                    if(cacheObject.hitCount >= PROMOTE_HIT_THRESHOLD && permanentCache != null){
                        // Promotion copies both data and extra, and the inhabitant copy is left in
                        // place, so the entry then exists in both stores.
                        permanentCache.put(feedID, arrayIndex, cacheObject.data, cacheObject.extra);
                    }
                }
            }
        }finally{
            // Only lookups that get past initialization and the empty-ID check are counted.
            if(statistics != null){
                if(cacheObject != null){
                    statistics.onLookup(true);
                }else{
                    statistics.onLookup(false);
                }
            }
        }
        
        return cacheObject;
    }
    
    public static ChocolateCache.CacheObject getObjectDefault(String feedID) {
        return getObject(feedID, 0);
    }
    
    /**
     * Concatenates the indexes each store holds for the ID in traveler, inhabitant, permanent
     * order, without removing duplicates. It returns null when the stores aren't open or all three
     * are empty. Example: traveler [0, 1], inhabitant null and permanent [1] give [0, 1, 1].
     */
    public static int[] getEntryIndexes(String feedID) {
        
        if(!ensureInitialized()){
            return null;
        }
        
        int[] travelerIndexes = travelerCache.getIndexes(feedID);
        int[] inhabitantIndexes = inhabitantCache.getIndexes(feedID);
        int[] permanentIndexes = null;
        if(permanentCache != null){
            permanentIndexes = permanentCache.getIndexes(feedID);
        }
        int totalLength = 0;
        
        if (travelerIndexes != null) {
            totalLength += travelerIndexes.length;
        }
        
        if (inhabitantIndexes != null) {
            totalLength += inhabitantIndexes.length;
        }
        
        if (permanentIndexes != null) {
            totalLength += permanentIndexes.length;
        }
        
        if (totalLength == 0) {
            return null;
        }
        
        int[] combinedIndexes = new int[totalLength];
        
        int combinedIndex = 0;
        
        if (travelerIndexes != null) {
            System.arraycopy(travelerIndexes, 0, combinedIndexes, 0, travelerIndexes.length);
            combinedIndex += travelerIndexes.length;
        }
        
        if (inhabitantIndexes != null) {
            System.arraycopy(inhabitantIndexes, 0, combinedIndexes, combinedIndex, inhabitantIndexes.length);
            combinedIndex += inhabitantIndexes.length;
        }
        
        if (permanentIndexes != null) {
            System.arraycopy(permanentIndexes, 0, combinedIndexes, combinedIndex, permanentIndexes.length);
        }
        
        return combinedIndexes;
    }
    
    /**
     * The traveler type checks only the traveler store; any other type checks permanent first,
     * then inhabitant. An entry held only in traveler therefore reports false for a non-traveler
     * type.
     */
    public static boolean containsObject(String feedID, int arrayIndex, int cacheType){    
        if(!ensureInitialized()){
            return false;
        }
        
        if(cacheType == CACHE_TYPE_TRAVELER){
            return travelerCache.contains(feedID, arrayIndex);      
        }else{
            if(permanentCache != null){
                if(permanentCache.contains(feedID, arrayIndex)){
                    return true;
                }
            }
            
            return inhabitantCache.contains(feedID, arrayIndex);
        }
        
    }
    
    public static boolean containsObjectDefault(String feedID, int cacheType) {
        return containsObject(feedID, 0, cacheType);
    }
    
    /**
     * Traveler writes go to the traveler store. Other writes go to permanent when
     * permanentCache.hasSlot(feedID, arrayIndex) is true, and to inhabitant otherwise. The result
     * is the chosen store's put result.
     */
    public static boolean putObject(String feedID, int arrayIndex, byte[] buffer, byte[] extra, int cacheType) {
        // Stays false when there is no permanent store, which sends the write to inhabitant.
        boolean shouldVerify = false;
        if(!ensureInitialized()){
            return false;
        }
        
        if(cacheType == CACHE_TYPE_TRAVELER){
            return travelerCache.put(feedID, arrayIndex, buffer, extra);       
        }else{
            if(permanentCache != null){
                shouldVerify  = permanentCache.hasSlot(feedID, arrayIndex);
            }
            
            if(shouldVerify){
                return permanentCache.put(feedID, arrayIndex, buffer, extra);
            }else{
                return inhabitantCache.put(feedID, arrayIndex, buffer, extra);
            }
        }
    }
    
    public static boolean putObjectDefault(String feedID, byte[] buffer, byte[] extra, int cacheType) {
        return putObject(feedID, 0, buffer, extra, cacheType);
    }
    
    /**
     * Stores the bytes at index 0 with a null extra.
     */
    public static boolean putBytes(String feedID, byte[] bufer, int cacheType) {
        return putObject(feedID, 0, bufer, null, cacheType);
    }
    
    /**
     * Checks permanent (when present), then traveler, then inhabitant, stopping at the first one
     * that is not ready. It returns true only if every open store is ready.
     */
    public static boolean isReady(){
        if(!ensureInitialized()){
            return false;
        }
        
        boolean permanentCacheSupport = true;
        boolean travelCacheReady = false;
        boolean inhabitantCacheReady = false;
        
        if(permanentCache != null){
            permanentCacheSupport = permanentCache.isReady();
        }
        
        if(permanentCacheSupport){
            travelCacheReady = travelerCache.isReady();
        }
        
        if(travelCacheReady){
            inhabitantCacheReady = inhabitantCache.isReady();
        }
        
        return inhabitantCacheReady;
    }
    
    /**
     * Sum of getSize over the open stores, or 0 when they can't be opened.
     */
    public static long getTotalSize(){
        if(!ensureInitialized()){
            return 0;
        }
        
        long permanentSize = 0;
        
        if(permanentCache != null){
            permanentSize = permanentCache.getSize();
        }
        
        return permanentSize + travelerCache.getSize() + inhabitantCache.getSize();
    }
    
    /**
     * Marks the class uninitialized and resets each store. The next cache call reopens the stores
     * with the current dirName, ratios and context.
     */
    public static synchronized void reset(){
        initialized = false;
        if(permanentCache != null){
            permanentCache.reset();
        }
        travelerCache.reset();
        inhabitantCache.reset();  
    }
    
    /**
     * Runs under the class lock, so concurrent first calls open the stores only once. A failed
     * attempt leaves initialized false, and the next call tries again.
     */
    private synchronized static boolean ensureInitialized(){
        if(initialized){
            return true;
        }

        String baseDirName = dirName == null ? DEFAULT_DIR_NAME : dirName;
        if(chocolateStatistics == null){
            chocolateStatistics = new ChocolateCacheStatistics();
        }
        
        String stage = Environment.getExternalStorageState();
        
        // External storage is used only when it is mounted and sdcardRatio is nonzero. Otherwise
        // the app cache dir is tried, and if neither applies nothing opens and false is returned.
        if(stage != null && stage.equals(Environment.MEDIA_MOUNTED) && sdcardRatio != 0f){
            String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        
            StatFs statFs = new StatFs(cacheDirPath);      
            long total;
            // API 18 and later use the long getters. The older int block size is widened to long
            // before multiplying so the product cannot overflow int.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                total = (long)((statFs.getBlockSizeLong() * statFs.getBlockCountLong() * sdcardRatio) / SDCARD_BLOCK_DIVISOR);
            else
                total =
                        (long)(((long) statFs.getBlockSize() * statFs.getBlockCount() * sdcardRatio) / SDCARD_BLOCK_DIVISOR);
        
            // Example: a 2 GiB volume at ratio 1.0 gives 2147483648 / 204 ≈ 10526880, which is
            // below the floor. Total becomes 20971520, so traveler gets about 4194304 bytes and
            // inhabitant about 12582912.
            if (total < MIN_SDCARD_SIZE) {
                total = MIN_SDCARD_SIZE;
            }
            
            long travelerCapacity = (long)(total * TRAVELER_RATIO);
    
            long inhabitantCapacity = (long)(total * INHABITANT_RATIO);
            
            long permanentCapacity = (long)(total * PERMANENT_RATIO);
            
            Log.i(TAG, "sdcard dir; traveler size：" + travelerCapacity + " inhabitant size: " + inhabitantCapacity + " permanent size: " + permanentCapacity);
            File baseDir = new File(cacheDirPath, baseDirName);
            
            // The process-name subdirectory gives each process of the app its own files. If no
            // name is found, the files go directly in baseDir.
            if(appContext != null){
                String processName = getProcessName(appContext);
                if(processName != null){
                    baseDir = new File(baseDir, processName);
                }
            }
            
            File travelerCacheFile = new File(baseDir, TRAVELER_FILE_NAME);
            File inhabitantCacheFile = new File(baseDir, INHABITANT_FILE_NAME);
            File permanentCacheFile = new File(baseDir, PERMANENT_FILE_NAME);
            
            inhabitantCache = ChocolateCache.open(inhabitantCacheFile.getAbsolutePath(), (int)inhabitantCapacity,false); 
            travelerCache = ChocolateCache.open(travelerCacheFile.getAbsolutePath(), (int)travelerCapacity,false);
    
            // Opened with travelerCapacity, which equals permanentCapacity while both ratios are
            // 0.2f.
            permanentCache = ChocolateCache.open(permanentCacheFile.getAbsolutePath(), (int)travelerCapacity,false);
    
            // Only the traveler store runs in traveler mode; all three stores share
            // chocolateStatistics.
            if(travelerCache != null){
                travelerCache.setTravelerMode(true);
                travelerCache.setStatistics(chocolateStatistics);
            }
            
            if(inhabitantCache != null){
                inhabitantCache.setStatistics(chocolateStatistics);
            }
            
            if(permanentCache != null){
                permanentCache.setStatistics(chocolateStatistics);
            }
            
            // The permanent store is optional: only traveler and inhabitant must open for the
            // class to count as initialized.
            if(inhabitantCache != null && travelerCache != null){
                initialized = true;
            }
            
            return initialized;
        }else if(appContext != null && cacheDirRatio != 0 && appContext.getCacheDir() != null){
            // Same sequence as the external-storage branch, with a divisor of 0x200 and a 5 MiB
            // floor. Example: 4 GiB at ratio 1.0 gives 4294967296 / 512 = 8388608, above the
            // floor, so traveler gets about 1677721 bytes and inhabitant about 5033164.
            String cacheDirPath = appContext.getCacheDir().getAbsolutePath();
            
            StatFs statFs = new StatFs(cacheDirPath);      
            long total;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                total = (long)((statFs.getBlockSizeLong() * statFs.getBlockCountLong() * cacheDirRatio) / CACHE_DIR_BLOCK_DIVISOR);
            else
                total =
                        (long)(((long) statFs.getBlockSize() * statFs.getBlockCount() * cacheDirRatio) / CACHE_DIR_BLOCK_DIVISOR);
        
            if (total < MIN_CACHE_DIR_SIZE) {
                total = MIN_CACHE_DIR_SIZE;
            }
            
            long travelerCapacity = (long)(total * TRAVELER_RATIO);
    
            long inhabitantCapacity = (long)(total * INHABITANT_RATIO);
            
            long permanentCapacity = (long)(total * PERMANENT_RATIO);
            
            Log.i(TAG, "app cache dir;traveler size：" + travelerCapacity + " inhabitant size: " + inhabitantCapacity + " permanent size: " + permanentCapacity);
            File baseDir = new File(cacheDirPath, baseDirName);
            
            if(appContext != null){
                String processName = getProcessName(appContext);
                if(processName != null){
                    baseDir = new File(baseDir, processName);
                }
            }
            
            File travelerCacheFile = new File(baseDir, TRAVELER_FILE_NAME);
            File inhabitantCacheFile = new File(baseDir, INHABITANT_FILE_NAME);
            File permanentCacheFile = new File(baseDir, PERMANENT_FILE_NAME);
            
            inhabitantCache = ChocolateCache.open(inhabitantCacheFile.getAbsolutePath(), (int)inhabitantCapacity,false); 
            travelerCache = ChocolateCache.open(travelerCacheFile.getAbsolutePath(), (int)travelerCapacity,false);
    
            permanentCache = ChocolateCache.open(permanentCacheFile.getAbsolutePath(), (int)travelerCapacity,false);
    
            if(travelerCache != null){
                travelerCache.setTravelerMode(true);
                travelerCache.setStatistics(chocolateStatistics);
            }
            
            if(inhabitantCache != null){
                inhabitantCache.setStatistics(chocolateStatistics);
            }
            
            if(permanentCache != null){
                permanentCache.setStatistics(chocolateStatistics);
            }
            
            if(inhabitantCache != null && travelerCache != null){
                initialized = true;
            }
            
            return initialized;
        }
        return initialized;
    }
    
    /**
     * Scans the running app processes for one whose pid matches this process and returns its name,
     * or null if none matches.
     */
    private static String getProcessName(Context context)
    {
          int pid = android.os.Process.myPid();

          ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);       
          for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses())     
          {
              if (processInfo.pid == pid)               
              {
                  return processInfo.processName;           
              }       
          }       
          return null;
    }
    
    /**
     * Listener given to each store. Put and timing events go to whatever statistics is set at the
     * moment they fire. Store-level lookups are dropped, while getObject records one lookup per
     * call itself.
     */
    static class ChocolateCacheStatistics implements CacheStatistics{

        @Override
        public void onLookup(boolean hit) {
            
        }

        @Override
        public void onPut(long totalPut) {
            if(statistics != null){
                statistics.onPut(totalPut);
            }
        }

        @Override
        public void onTiming(long ms, long tps) {
            if(statistics != null){
                statistics.onTiming(ms, tps);
            }
        }
        
    }
}
