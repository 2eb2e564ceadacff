/*
 * Manages one app log file: where it lives, how big it is, and which copy of it is handed out. A
 * single instance holds the log path, trimmed-copy path, app name and version, which init sets.
 * The other public methods build File objects from these paths, so they rely on init having run
 * first. getFile stops FileLogger writing, then returns either the log itself or a copy of its
 * last 5 MB. The start and end banners are written through AppLogger.w, so they reach both Logcat
 * and the file logger. Several helpers move files rather than copy them, because copyFile deletes
 * its source.
 */
package com.jalnolor.shecare.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalnolor.shecare.user.AppSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 此类用于初始化Log路径、进行文件拷贝及输出应用与设备信息。输出log文件写入具体实现交由 FileLogger。
 */
public class LogFileWriter {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile LogFileWriter instance;

    private String logFilePath;
    private String backupFilePath;
    /**
     * At 5 MB, getFile switches to a trimmed copy and deleteIfTooLarge removes the log. The gap up
     * to MAX_LOG_SIZE_MB, also 5 MB, is the tail length getTrimmedLogFile copies.
     */
    private final int BACKUP_TRIGGER_MB = 5;
    private final int MAX_LOG_SIZE_MB = 10;
    private String appVersion;
    private String appName;
    /**
     * These unit codes select the divisor in convertSize. Any other code yields 0.
     */
    private final int UNIT_BYTE = 1;
    private final int UNIT_KB = 2;
    private final int UNIT_MB = 3;
    private final int UNIT_GB = 4;


    private LogFileWriter() {
    }

    /**
     * 单位转化：b,kb,mb,gb
     * 
     * @param fileS 文件大小（byte）
     * @param sizeType 单位
     * @return
     */
    private double convertSize(long fileS, int sizeType) {// 转换文件大小
        // 7,340,032 bytes in UNIT_MB is 7.0, formatted as "7.00" and parsed back to 7.0. 1,500
        // bytes in UNIT_KB is 1.46484…, formatted as "1.46".
        double fileSize;
        // Rounds to two decimals by going through a string. The formatter uses Locale.US, so the
        // decimal separator is a dot that Double.valueOf reads in every locale.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        switch (sizeType) {
            case UNIT_BYTE:
                fileSize = Double.valueOf(df.format((double) fileS));
                break;
            case UNIT_KB:
                fileSize = Double.valueOf(df.format(fileS / (double) 1024));
                break;
            case UNIT_MB:
                fileSize = Double.valueOf(df.format(fileS / (double) 1048576));
                break;
            case UNIT_GB:
                fileSize = Double.valueOf(df.format(fileS / (double) 1073741824));
                break;
            default:
                fileSize = 0;
                break;
        }
        return fileSize;
    }

    /**
     * 获得的结果为格式化字符串
     *
     * @param fileS
     * @return
     */
    private String formatFileSize(long fileS) {// 转换文件大小
        String fileSizeString = "";
        // This formatter uses the default locale, so the separator may be a comma. The string is
        // only for display. 512 gives "512.00B", 1536 gives "1.50KB" and 0 is special-cased to
        // "0B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * The banner is written only if logLevel allows warnings, because every line goes through
     * AppLogger.w.
     */
    private void printStartInfo(String appVersion, String appName, int targetSdk) {
        AppLogger.w("=======================START====================================");
        AppLogger.w("应用名称:" + appName);
        AppLogger.w("应用版本号:" + appVersion);
        AppLogger.w("当前设备语言:" + AppSession.getInstance().getCurrentLanguate());
        AppLogger.w("机型: " + Build.MODEL);
        AppLogger.w("SDK API Level: " + Build.VERSION.SDK_INT);
        AppLogger.w("Android 版本号: Android " + Build.VERSION.RELEASE);
        AppLogger.w("App targetSdkVersion :" + targetSdk);
        AppLogger.w("TimeZone :" + getTimeZoneInfo());
        AppLogger.w("=======================START=====================================");
    }

    private void deleteIfTooLarge() {
        // The size stays 0 if parsing fails. getFileSizeInUnit also creates a missing log file, so
        // in that case the file exists, empty, afterwards.
        double fileSizeInMB = 0;
        try {
            fileSizeInMB = getFileSizeInUnit(this.logFilePath, UNIT_MB);
        } catch (NumberFormatException e) {
            AppLogger.e("NumberFormatException = " + e.getMessage());
        }

        // The comparison is strict: 5.00 MB is kept and 5.01 MB is deleted.
        if (fileSizeInMB > BACKUP_TRIGGER_MB) {// 若日志大于预设大小则删除
            deleteFile(this.logFilePath);
            AppLogger.i("文件大小 = " + fileSizeInMB + "M > " + BACKUP_TRIGGER_MB + "M, " + "删除文件!");
        } else {
            AppLogger.i("文件大小 = " + fileSizeInMB + "M < " + BACKUP_TRIGGER_MB + "M, " + "继续写文件!");
        }
    }


    /**
     * The destination path comes first and the source second. The copy truncates the destination
     * and then acts as a move: the finally block closes both channels and then deletes the source
     * file.
     */
    private void copyFile(String backupFilePath, String originalFilePath) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        File dbFile = null;
        try {
            dbFile = new File(originalFilePath);
            inChannel = new FileInputStream(dbFile).getChannel();// 读取源文件
            File file = new File(backupFilePath);
            outChannel = new FileOutputStream(file).getChannel();// 读取目的文件
            outChannel.transferFrom(inChannel, 0, inChannel.size());// 进行拷贝
        } finally {
            if (null != inChannel) {
                inChannel.close();
            }

            if (null != outChannel) {
                outChannel.close();
            }

            if ((dbFile != null) && dbFile.exists()) {
                dbFile.delete();
            }

        }
    }


    /**
     * 获取指定文件大小(String)
     * 
     * @param filePath
     * @return
     */
    private String getFormattedFileSize(String filePath) {
        // If the size lookup throws, the size stays 0, so the result is "0B".
        long blockSize = 0;
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getSingleFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatFileSize(blockSize);
    }


    /**
     * 获取指定文件大小(double)
     * 
     * @param filePath
     * @return
     */
    private double getFileSizeInUnit(String filePath, int unit) {
        // A missing path is created as an empty file and reported as 0 in any unit. Exceptions are
        // only logged and also give 0.
        long blockSize = 0;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    blockSize = getDirectorySize(file);
                } else {
                    blockSize = getSingleFileSize(file);
                }
            } else {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return convertSize(blockSize, unit);
    }


    /**
     * 单例。
     * 
     * @return
     */
    public static LogFileWriter getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter();
                }
            }
        }

        return instance;
    }

    /**
     * 取得单个文件的大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private static long getSingleFileSize(File f) throws Exception {
        // fis.available() on a fresh stream is used as the file's length. A missing file is
        // created and reported as 0.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
        } else {
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }


    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getDirectorySize(File f) throws Exception {
        // Sums file sizes recursively through subdirectories. Each file found is sized with
        // getSingleFileSize.
        long size = 0;
        File[] flist = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getSingleFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 初始化外部数据库
     * @param externalDbPath 外部数据库路径
     * @param internalDbPath 内部数据库路径
     * @throws Exception
     */
    private void initExternalDb(String externalDbPath, String internalDbPath) throws Exception {
        // A copy happens only when the external database is missing and the internal one exists.
        // Because copyFile moves files, the internal file is gone afterwards. An empty external or
        // internal path skips the whole step.
        if (TextUtils.isEmpty(externalDbPath)) {
            return;
        }
        File copyToPathFile = new File(externalDbPath);
        if (!copyToPathFile.exists()) {

            // path is not exists
            if (TextUtils.isEmpty(internalDbPath)) {
                return;
            }
            AppLogger.i("外部数据库不存在");
            File copyFromPathFile = new File(internalDbPath);
            if (copyFromPathFile.exists()) {
                AppLogger.i("将数据从内部数据进行迁移");
                copyFile(externalDbPath, internalDbPath);
            } else {
                AppLogger.i("内部数据库不存在");
            }

        } else {
            AppLogger.i("外部数据库已存在");
        }
    }

    /**
     * 若指定路径的日志文件存在，则将其迁移到当前日志文件路径。
     */
    private void backupLogFile(String copyToPath) throws Exception {
        // The file at copyToPath, if present, replaces the contents of the current log and is then
        // deleted.
        if (new File(copyToPath).exists()) {
            copyFile(logFilePath, copyToPath);
        }
    }


    /**
     * 获取当前设备的时区信息
     * 
     * @return
     */
    private String getTimeZoneInfo() {
        // The result looks like "TimeZone:<short display name> Timezon id:<zone id>". The display
        // name is taken without daylight time.
        final TimeZone tz = TimeZone.getDefault();
        final String name = tz.getDisplayName(false, TimeZone.SHORT);
        final String id = tz.getID();

        return "TimeZone:" + name + " Timezon id:" + id;
    }

    private File getTrimmedLogFile() throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        long backupInLines = 0;
        // 10 − 5 = 5, the number of megabytes kept from the end of the log.
        long overflow = MAX_LOG_SIZE_MB - BACKUP_TRIGGER_MB;
        try {
            File dbFile = new File(logFilePath);
            File backupFile = new File(backupFilePath);

            inChannel = new FileInputStream(dbFile).getChannel();// 读取源文件
            outChannel = new FileOutputStream(backupFile).getChannel();// 读取目的文件
            // For an 8 MB log, copying starts at 8 MB − 5 MB = 3 MB. The count passed is the full
            // size, but transferTo stops at the end of the file, so exactly the last 5 MB are
            // copied. getFile calls this only above 5 whole MB, so the start offset is positive.
            backupInLines = inChannel.size() - overflow * 1024 * 1024;
            inChannel.transferTo(backupInLines, inChannel.size(), outChannel);// 拷贝日志末尾部分
        } catch (Throwable e) {
            // 拷贝失败时仍返回已存在的备份文件
        } finally {
            if (null != inChannel) {
                inChannel.close();
            }

            if (null != outChannel) {
                outChannel.close();
            }

        }
        // The copy is judged by what is on disk, so an earlier non-empty backup can be returned
        // after a failed copy, and an empty or missing one gives null.
        File backupFile = new File(backupFilePath);
        if (backupFile.exists() && backupFile.isFile() && backupFile.length() > 0) {
            return backupFile;
        } else {
            return null;
        }
    }

    /**
     * appName and appVersion are null here unless init ran. Like the start banner, these lines are
     * written only if logLevel allows warnings.
     */
    public void addEndSummary() {
        AppLogger.w("=======================END====================================");
        AppLogger.w("应用名称:" + appName);
        AppLogger.w("应用版本号:" + appVersion);
        AppLogger.w("机型: " + Build.MODEL);
        AppLogger.w("SDK API Level: " + Build.VERSION.SDK_INT);
        AppLogger.w("Android 版本号: Android " + Build.VERSION.RELEASE);
        AppLogger.w("TimeZone :" + getTimeZoneInfo());
        AppLogger.w("=======================END=====================================");
    }

    /**
     * 清空log文件中的内容。
     */
    public void clearFileContent() {
        // The log file is kept but truncated to zero length by opening it for writing. The trimmed
        // copy is deleted outright. I/O failures are only printed.
        File deleteLogFile = new File(logFilePath);
        File deleteBackupLogFile = new File(backupFilePath);
        FileWriter out = null;
        try {
            if (deleteLogFile.exists()) {
                out = new FileWriter(deleteLogFile);
                out.write("");
                out.flush();
                out.close();
            }
            if (deleteBackupLogFile.exists()) {
                deleteBackupLogFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a regular file existed and its deletion succeeded. A directory or
     * missing path gives false.
     */
    public boolean deleteFile(String filePath) {
        AppLogger.i("delete file! filePath = " + filePath);
        boolean flag = false;
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 获取日志文件，超过5M时只取其末尾5M
     * 
     * @return
     */
    public File getFile() {
        try {
            // File writing is switched off before the log is read, and it stays off whenever a
            // file is returned. Only the exception path below turns it back on.
            FileLogger.getInstance().setAllowWrite(false);
            File myLogFile = new File(logFilePath);

            if (myLogFile.exists() && myLogFile.isFile()) {
                long logFileSizeInMB = myLogFile.length() / 1024 / 1024;// 日志的大小(M为单位),即使日志大小大于10M也只取其5M的量。
                // The size is in whole megabytes, truncated: a 5.9 MB log counts as 5 and is
                // returned whole, while 6 MB or more is replaced by its trimmed copy. That copy
                // can be null.
                if (logFileSizeInMB > BACKUP_TRIGGER_MB) {
                    myLogFile = getTrimmedLogFile();
                }
            }
            return myLogFile;
        } catch (Exception e) {
            e.printStackTrace();
        }

        FileLogger.getInstance().setAllowWrite(true);
        return null;
    }


    /**
     * 
     * @param logPath 当前log文件路径
     * @param backupFilePath 备份文件路径
     * @param externalDbPath 外部数据库路径
     * @throws Exception
     */
    public void init(String logPath, String backupFilePath, String backupPath, String appVersion, String appName, int targetSdk, String externalDbPath, String internalDbPath) throws Exception {
        // The log path and app details are stored first because the banners and other methods read
        // them.
        this.logFilePath = logPath;
        this.appVersion = appVersion;
        this.appName = appName;

        // Only for this exact app name is the log file, with its parent directories, created ahead
        // of time, the file at backupPath moved into it, and the database migrated.
        if (appName.equals("SHECARE-GLOABAL")) {
            File desFile = new File(logPath);
            if (!desFile.exists()) {
                if (!desFile.getParentFile().exists()) {
                    desFile.getParentFile().mkdirs();
                }
                desFile.createNewFile();
            }
            backupLogFile(backupPath);
            initExternalDb(externalDbPath, internalDbPath);
        }

        // backupFilePath is where getTrimmedLogFile writes its copy. backupPath is only the source
        // moved into the log above.
        this.backupFilePath = backupFilePath;
        FileLogger.getInstance().initLogWriterPath(logPath);
        // The banner is printed after FileLogger receives the log path, so its lines are printed
        // through a logger that already has the path.
        printStartInfo(appVersion, appName, targetSdk);
    }

    /**
     * 日志文件是否在限定的大小内
     * 
     * @return
     */
    public boolean logSizeLegal() {
        // A missing log counts as within limits. The limit is 10 × 1024 × 1024 = 10,485,760 bytes,
        // and a file of exactly that size still passes.
        File file = new File(logFilePath);
        return (!file.exists() || file.length() <= (MAX_LOG_SIZE_MB * 1024 * 1024));// 日志不存在或未超过10M
    }
}
