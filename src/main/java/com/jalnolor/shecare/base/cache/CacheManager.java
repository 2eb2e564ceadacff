/*
 * Stores string data as serialized CacheEntry objects in files under a base directory set by
 * initAppCachePath. That call must run before any read or write, because every path is built by
 * appending to that base. Writers hash the caller's key with getMd5 and pass a CacheEntry to
 * saveObject, which writes only while BitUtil.getSDSize reports more than SIZE_LIMIT. Readers hash
 * the same way, check that the file exists, restore the object and drop it once its timestamp has
 * passed. Entry reads and writes are synchronized on the one shared instance; the clear, contains
 * and directory methods are not.
 */
package com.jalnolor.shecare.base.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.auth.CacheEntry;
import com.jalnolor.shecare.base.util.BitUtil;

import java.io.File;

/**
 * 数据缓存加载类
 */

public class CacheManager {

    /**
     * Base path prefix. The optional subpath and the key are appended by plain string
     * concatenation with no separator added, so they must carry their own.
     */
    private String cachePath;

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built object.
     */
    private static volatile CacheManager instance;

    // 数据缓存大小 10M（10,485,760 bytes）
    public final static long SIZE_LIMIT = 10 * 1024 * 1024;

    /**
     * 私有构造方法
     */
    private CacheManager() {
    }

    /**
     * 功能：创建文件夹
     */
    private void createDirectory(@NonNull String Path) {
        File path = new File(Path);

        // mkdirs also creates any missing parent directories.
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    /**
     * 功能：缓存管理类对象
     */
    public static CacheManager getInstance() {
        // The unlocked check avoids taking the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks the key up directly under the base directory; the key is used as given, not hashed.
     */
    synchronized CacheEntry getObjectCache(@NonNull String key) {
        return getObjectCache(null, key);
    }

    /**
     * 功能：从缓存文件中获取缓存数据，并检查失效时间，当缓存过期时返回null
     */
    synchronized CacheEntry getObjectCache(@Nullable String path, @NonNull String key) {

        Object obj;
        if (TextUtils.isEmpty(path)) {
            obj = BitUtil.restoreObject(cachePath + key);
        }
        else {
            obj = BitUtil.restoreObject(cachePath + path + key);
        }

        CacheEntry entry = obj != null ? (CacheEntry) obj : null;

        if (entry == null) {  //没有缓存，返回null
            return null;
        } else {  //根据过期时间判断是否过期，过期返回null，否则返回对象
            // The stored timestamp is treated as the expiry moment. With a timestamp of 1000 ms, a
            // read at 1000 returns the entry and a read at 1001 returns null.
            long expireTimeStamp = entry.getTimeStamp();

            if (System.currentTimeMillis() > expireTimeStamp) {  //已经过期
                return null;
            } else {
                return entry;
            }
        }
    }

    /**
     * Saves under the base directory with no subpath and returns saveObject's result.
     */
    synchronized boolean putObjectCache(@NonNull CacheEntry entry) {
        return saveObject(null, entry);
    }

    /**
     * 功能：清除缓存文件
     */
    public void clearAllData() {
        // Runs only when BitUtil reports the card mounted. It deletes only direct children of the
        // base directory; File.delete does not remove a non-empty subdirectory.
        if (BitUtil.sdcardMounted()) {
            File root = new File(cachePath);
            File[] files = root.listFiles();
            // listFiles returns null when the directory is missing or cannot be listed, so the
            // loop is then skipped.
            if (files != null) {
                for (File file : files) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    public void clearData(@NonNull String path) {
        if (BitUtil.sdcardMounted()) {
            // Works like clearAllData but on the folder named by the base plus path, joined with
            // no separator.
            File root = new File(cachePath + path);
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 功能：判断缓存是否存在
     */
    public boolean contains(@Nullable String path, @NonNull String key) {
        File file;
        // A null or empty path falls back to the base directory, matching how getObjectCache
        // builds its lookup path.
        if (TextUtils.isEmpty(path)) {
            file = new File(cachePath + key);
        }
        else {
            file = new File(cachePath + path + key);
        }
        return file.exists();
    }

    /**
     * 功能：保存缓存文件
     */
    synchronized boolean saveObject(@Nullable String path, @NonNull CacheEntry entry) {
        // Writes only when getSDSize exceeds SIZE_LIMIT: a reported 20 MB passes, while 5 MB
        // returns false with nothing saved. The target is the entry's key followed by
        // File.separator.
        long length = BitUtil.getSDSize();
        if (length > SIZE_LIMIT) {
            if (TextUtils.isEmpty(path)) {
                BitUtil.saveObject(cachePath + entry.getKey() + File.separator, entry);
            }
            else {
                BitUtil.saveObject(cachePath + path + entry.getKey() + File.separator, entry);
            }
            return true;
        }
        return false;
    }

    public String getFileCache(@NonNull String key) {
        return getFileCache(null, key);
    }

    /**
     * 功能：初始化APP缓存文件夹目录
     */
    public void initAppCachePath(String packageName) {
        // The base is set first because clearAllData and initCacheDir both build paths from it.
        // Existing cache contents are cleared on every init.
        cachePath = packageName;
        clearAllData();
        initCacheDir();
    }

    /**
     * 功能：初始化缓存文件夹目录
     */
    public void initCacheDir() {

        if (BitUtil.sdcardMounted()) {

            // 获取SD剩余空间，空间不足时清除缓存，否则创建缓存目录
            long sdCard = BitUtil.getSDSize();

            // With less than SIZE_LIMIT of space the cache is emptied, and in that case the
            // directory is not created.
            if (sdCard < SIZE_LIMIT) {
                clearAllData();
            } else {
                createDirectory(cachePath);
            }
        }
    }

    public void putFileCache(@NonNull String key, @NonNull String data, @NonNull long duration) {
        // Delegates to the four-argument overload through the shared instance, with no subpath.
        CacheManager.getInstance().putFileCache(null, key, data, duration);
    }

    /**
     * 功能：从缓存文件中获取数据
     */
    public String getFileCache(@Nullable String path, @NonNull String key) {
        // Hashes the key the same way putFileCache does, so reads and writes agree on the file
        // name. A missing file or an expired entry yields null.
        String md5Key = BitUtil.getMd5(key);
        if (CacheManager.getInstance().contains(path, md5Key)) {
            CacheEntry entry = CacheManager.getInstance().getObjectCache(path, md5Key);
            if (entry != null) {
                return entry.getData();
            }
        }
        return null;
    }

    /**
     * 功能：把数据缓存到文件中
     */
    public void putFileCache(@Nullable String path, @NonNull String key, @NonNull String data, @NonNull long duration) {

        if (TextUtils.isEmpty(path)) {
            createDirectory(cachePath);
        }
        else {
            createDirectory(cachePath + path);
        }

        // The directory is made before the save so the write has a parent. The raw key is hashed
        // and stored in the entry along with the data and duration.
        String md5Key = BitUtil.getMd5(key);
        CacheManager.getInstance().saveObject(path, new CacheEntry(md5Key, data, duration));
    }
}
