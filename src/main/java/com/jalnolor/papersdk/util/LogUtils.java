/*
 * Mirrors every log line to logcat and to one shared static Writer. Whichever init call came last
 * sets that Writer. All writes to the Writer pass through one synchronized method and are flushed
 * per line, so lines from different threads don't interleave and each reaches the file as soon as
 * it is logged.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.util.Log;

import com.jalnolor.papersdk.Config;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK log: every line goes to logcat and, once init has been called, also to the log Writer
 * (the one the app passes in Config, or a file opened from the configured log path). Debug lines
 * are written only while Config.isDebug() is true.
 */
public class LogUtils {

    private static final String TAG = "PaperAnalysiserSdk";

    private static Writer writer;

    /**
     * This formatter is shared, but it is used only inside the synchronized write, which keeps its
     * mutable state from concurrent use.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss SSS]:", Locale.US);

    /**
     * Logs into the app's own Writer.
     */
    public static void init(Writer logWriter) {
        writer = logWriter;
    }

    /**
     * Logs into a file, appending. A relative path is taken under the app's external files dir.
     */
    public static void init(Context context, String logFilePath) {
        try {
            File file = new File(logFilePath);
            // With a null context, a relative path stays relative to the process working
            // directory.
            if (!file.isAbsolute() && context != null) {
                file = new File(context.getExternalFilesDir(null), logFilePath);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Append mode keeps earlier logs. If the file cannot be opened, the previous writer
            // stays in place.
            writer = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException e) {
            Log.e(TAG, "open log file failed: " + e.getMessage());
        }
    }

    public static void d(String msg) {
        // The debug check also skips logcat, not just the file.
        if (!Config.isDebug()) {
            return;
        }
        Log.d(TAG, msg);
        write("D", msg);
    }

    public static void d(String msg, Throwable throwable) {
        if (!Config.isDebug()) {
            return;
        }
        Log.d(TAG, msg, throwable);
        // The stack trace is appended as text because a Writer has no form that takes a Throwable.
        write("D", msg + "\n" + Log.getStackTraceString(throwable));
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
        write("I", msg);
    }

    public static void i(String msg, Throwable throwable) {
        Log.i(TAG, msg, throwable);
        write("I", msg + "\n" + Log.getStackTraceString(throwable));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
        write("E", msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
        write("E", msg + "\n" + Log.getStackTraceString(throwable));
    }

    private static synchronized void write(String level, String msg) {
        // Before any init call, lines go to logcat only.
        if (writer == null) {
            return;
        }
        try {
            writer.write(DATE_FORMAT.format(new Date()));
            writer.write(level + "/" + TAG + ": " + msg);
            writer.write("\n");
            writer.flush();
        } catch (IOException e) {
            // Write errors go to logcat only and never back through write, so a broken Writer
            // cannot cause recursion.
            Log.e(TAG, "write log failed: " + e.getMessage());
        }
    }
}
